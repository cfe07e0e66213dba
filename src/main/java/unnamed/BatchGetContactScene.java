package unnamed;

import java.util.Date;

/**
 * Only the static send(ContactList2) sends a request; the instance send returns false and cancel
 * throws.
 */
public final class BatchGetContactScene extends NetScene {

	private NetRequest request = null;
	private AsyncCallback callback2 = null;
	
	public final void cancel() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Every element must be a String. Each call builds a new scene, sends command 71 and returns
	 * whether the queue accepted the request.
	 */
	public static boolean send(ContactList2 contactIds) {
        final ContactList2 cl = new ContactList2();
		for (int i = 0; i < contactIds.size(); i++) {
			cl.add(AppUtils.fromString((String) contactIds.get(i)));
		}
		
		final BatchGetContactScene scene_ = new BatchGetContactScene();		
		final ContactList2 list = cl;
		final BatchGetContactScene scene = scene_;
		
	    LogWriter.info("MicroMsg.NetSceneBatchGetContact", "doscene in");
	    final Identity identity = NetRequest.forType(0);
		ContactRequest _req = ((ContactRequest) ContactRequest.create()  
				.setIdentity(identity))
				.setContacts(list)
				.setCount(list.size());
	   
		scene.request = new NetRequest();
		scene.request.body = _req;
		scene.request.cmdId = 71;
		// callback2 is always null on a freshly built scene, so each call creates a new callback.
		if(scene.callback2 == null) {
			scene.callback2 = new BatchGetContactCallback(scene);
		}
		scene.request.callback = scene.callback2;
		return NetSceneQueue.get().enqueue(scene.request);
	}
	
	public final boolean send() {
		return false;
	}
	
	/**
	 * Applies one reply entry. When priority is above 0, every member and the room's member list
	 * are saved first, then the entry's own contact is updated.
	 */
	public static void updateContact(ConfigMessage info, ContactService contactService) {
		
		{
			//debug log
			LogWriter.debug("MicroMsg.NetSceneBatchGetContact",new StringBuffer().append("GetContact doCmd modContant:").append(info.getFirst().getText()).toString());
		}
		if(info.getPriority() > 0) {
			final ContactList2 md_contactList = info.getEntries();
			// Member names are joined with commas in reply order, e.g. "a,b,c".
			String members = "";
			
			for(int i = 0; i < md_contactList.size(); i++) {
				if(i != 0) {
					members = new StringBuffer().append(members).append(",").toString();
				}
				final Item mem = (Item) md_contactList.get(i);
				Contact2 contact = contactService.getContact(mem.getName().getText());
		        if(contact == null) {
		            contact = Contact2.create()
		                    .setType(0)
		                    .setUserName("")
		                    .setAlias("")
		                    .setNickName("")
		                    .setRemark("")
		                    .setSex(0)
		                    .build();
		        }
		        contact.setUserName(mem.getName().getText());
		        contact.setNickName(mem.getNick().getText());
		        contact.normalize();
                contact.normalize();
                contact.commit();
                contactService.save(contact);
                members =new StringBuffer().append(members).append(mem.getName().getText()).toString();
			}
			ChatRoomInfo chatRoom = ServiceLocator.get().getChatRoomStore().getRoom(info.getFirst().getText());
			// A new room gets kind 0 and the current time as its creation time; an existing room
			// only has its members replaced.
			if(chatRoom == null) {
				chatRoom = ChatRoomInfo.create()
				                 .setKind(0)
				                 .setRoomId(info.getFirst().getText())
				                 .setMembers(members)
				                 .setCreateTime(new Date().getTime())
				                 .build();
			} else {
				chatRoom.setMembers(members);
			}
			ServiceLocator.get().getChatRoomStore().putRoom(info.getFirst().getText(), chatRoom);
		}
		Contact2 contact = contactService.getContact(info.getFirst().getText());
        // Only a newly created contact gets its user name set here; an existing contact keeps its
        // stored name.
        if(contact == null) {
            contact = Contact2.create()
                    .setType(0)
                    .setUserName("")
                    .setAlias("")
                    .setNickName("")
                    .setRemark("")
                    .setSex(0)
                    .build();
            contact.setUserName(info.getFirst().getText());
        }
		
	    // The flags are the bitwise AND of count and offset, e.g. 6 & 3 = 2.
	    contact.setFlags(info.getCount() & info.getOffset());

	    final String nickname = info.getSecond().getText();
		contact.setNickName((nickname != null && nickname.length() > 0) ? nickname : info.getSecond().getText());
		contact.setRegion(info.getThird().getText());
		contact.setProvince(info.getFourth().getText());
		contact.setSex(info.getMode());
		contact.setTag(info.getTag());
		contact.setSignature(info.getTail().getText());
		contact.setEncryptName(info.getFooter().getText());
		contact.setHeader(info.getHeader().getText());
		contact.setVerifyFlag(info.getWeight());
		contact.setBigImage(info.getTrailer().getText());
		contact.setAttr(info.getRank());
		
		// Height is overwritten only when it is positive.
		if (info.getHeight() > 0 ) {
			contact.setHeight(info.getHeight());
		}
	    
	    // A null remark, city, email or mobile stores ""; a null source, owner or note leaves the
	    // old value in place.
	    String remark = info.getCaption();
        if (null != remark) {
            contact.setRemark(remark);
        } else {
            contact.setRemark("");   
        }
        
        String city = info.getSubtitle();
	    if (null != city) {
	    	contact.setCity(city);
	    } else {
	    	contact.setCity("");
	    }
	    
	    String email = info.getTitle();
	    if (null != email) {
	        contact.setEmail(email);
	    } else {
	        contact.setEmail("");
	    }
	    
	    String mobile = info.getAuthor();
	    if (null != mobile) {
	        contact.setMobile(mobile);
	    } else {
	        contact.setMobile("");
	    }
	    if (null != info.getSource() ) {
	    	{
	    	    //debug log
	    		new StringBuffer().append("cmdMC.getSmallHeadImgUrl()= ").append(info.getSource()).toString();
	    	    LogWriter.emptyHook2();
	    	}
	    	contact.setSmallImage(info.getSource());
	    }
	    if (null != info.getOwner()) {
	    	contact.setLargeImage(info.getOwner());
	    }
	    String extra = info.getNote();
	    if (null != extra) {
	        contact.setExtra(extra);
	    }
	    
	    {
	    	//debug log
	    	LogWriter.debug("MicroMsg.NetSceneBatchGetContact", new StringBuffer().append("doCmd modContact imgFlag:").append(info.getLimit()).toString());
	    }
	    
	    // A limit of 2 evicts the cached avatar and stores 3, while 3 and 4 are stored as given.
	    // Any other value keeps the old flag.
	    switch(info.getLimit()) {
	    	case 2 :
	    		AvatarCache.evict(info.getFirst().getText());
	    		contact.setImgFlag(3);
	    		break;
	    	case 3 :
	    	case 4 :
	    		contact.setImgFlag(info.getLimit());
	    		break;
	    	default:
	    		break;
	    }
	    contact.commit();
	    contactService.save(contact);
	}

	static NetRequest getRequest(BatchGetContactScene batchGetContactScene) {
		return batchGetContactScene.request;
	}
	
}
