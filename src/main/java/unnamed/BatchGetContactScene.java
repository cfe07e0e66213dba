/*
 * Sends a batch contact lookup (command 71) and writes each returned contact into local storage,
 * along with the member list for chat-room entries. The static send builds both the request and a
 * new scene. updateContact maps the fields of one returned ConfigMessage onto a stored Contact2,
 * creating a blank one when none exists, and replaces it in the ContactService.
 */
package unnamed;

import java.util.Date;

public final class BatchGetContactScene extends NetScene {

	private NetRequest request = null;
	private AsyncCallback callback2 = null;
	
	public final void cancel() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Each element of contactIds must be a String, which is converted with AppUtils.fromString.
	 * The scene is created here and never handed back, so no caller can set its callback, and that
	 * callback stays NetScene's EmptyCallback default.
	 */
	public static boolean send(ContactList2 contactIds) {
        final ContactList2 cl = new ContactList2();
		for (int i = 0; i < contactIds.getSize(); i++) {
			cl.add(AppUtils.fromString((String) contactIds.get(i)));
		}
		
		final BatchGetContactScene scene_ = new BatchGetContactScene();		
		final ContactList2 list = cl;
		final BatchGetContactScene scene = scene_;
		
	    LogWriter.info("MicroMsg.NetSceneBatchGetContact", "doscene in");
	    final Identity identity = NetRequest.buildHead(0);
		ContactRequest _req = ContactRequest.create()  
				.setIdentity(identity)
				.setContacts(list)
				.setCount(list.getSize());
	   
		scene.request = new NetRequest();
		scene.request.payload = _req;
		scene.request.cmdId = 71;
		if(scene.callback2 == null) {
			scene.callback2 = new BatchGetContactCallback(scene);
		}
		scene.request.callback = scene.callback2;
		return NetSceneQueue.getInstance().send(scene.request);
	}
	
	public final boolean send() {
		return false;
	}
	
	public static void updateContact(ConfigMessage info, ContactService contactService) {
		
		{
			//debug log
			LogWriter.debug("MicroMsg.NetSceneBatchGetContact",new StringBuffer().append("GetContact doCmd modContant:").append(info.getFirst().getValue()).toString());
		}
		// With a positive priority the entry is handled as a chat room. Every member is saved as a
		// contact, and the member names are joined with commas into the room's member string, so
		// members a and b give "a,b".
		if(info.getPriority() > 0) {
			final ContactList2 md_contactList = info.getEntries();
			String members = "";
			
			for(int i = 0; i < md_contactList.getSize(); i++) {
				if(i != 0) {
					members = new StringBuffer().append(members).append(",").toString();
				}
				final Item mem = (Item) md_contactList.get(i);
				Contact2 contact = contactService.getContact(mem.getName().getValue());
		        // A missing member gets a blank contact, whose user name and nickname are then
		        // filled from the entry.
		        if(contact == null) {
		            contact = Contact2.builder()
		                    .setType(0)
		                    .setUserName("")
		                    .setAlias("")
		                    .setNickName("")
		                    .setRemark("")
		                    .setSex(0)
		                    .build();
		        }
		        contact.setUsername(mem.getName().getValue());
		        contact.setNickname(mem.getNick().getValue());
		        contact.normalize();
                contact.normalize();
                contact.commit();
                contactService.replaceContact(contact);
                members =new StringBuffer().append(members).append(mem.getName().getValue()).toString();
			}
			// An existing room record keeps its id and add time and only has its member string
			// replaced, while a new record gets id 0 and the current time.
			ChatRoomMessage chatRoom = ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName(info.getFirst().getValue());
			if(chatRoom == null) {
				chatRoom = ChatRoomMessage.newBuilder()
				                 .setId(0)
				                 .setChatroomName(info.getFirst().getValue())
				                 .setUsername(members)
				                 .setAddTime(new Date().getTime())
				                 .build();
			} else {
				chatRoom.setUsername(members);
			}
			ServiceLocator.getInstance().getChatroomMemberStorage().saveMember(info.getFirst().getValue(), chatRoom);
		}
		Contact2 contact = contactService.getContact(info.getFirst().getValue());
        // Only a newly created contact gets its user name set here; an existing contact keeps its
        // stored name.
        if(contact == null) {
            contact = Contact2.builder()
                    .setType(0)
                    .setUserName("")
                    .setAlias("")
                    .setNickName("")
                    .setRemark("")
                    .setSex(0)
                    .build();
            contact.setUsername(info.getFirst().getValue());
        }
		
	    // The type is the bitwise AND of the two fields, so count 7 and offset 3 give type 3.
	    contact.setType(info.getCount() & info.getOffset());

	    final String nickname = info.getSecond().getValue();
		contact.setNickname((nickname != null && nickname.length() > 0) ? nickname : info.getSecond().getValue());
		contact.setRegion(info.getThird().getValue());
		contact.setProvince(info.getFourth().getValue());
		contact.setSex(info.getMode());
		contact.setTag(info.getTag());
		contact.setSignature(info.getTail().getValue());
		contact.setEncryptName(info.getFooter().getValue());
		contact.setAvatarUrl(info.getHeader().getValue());
		contact.setVerifyFlag(info.getWeight());
		contact.setBigImage(info.getTrailer().getValue());
		contact.setStatus(info.getRank());
		
		// Source is overwritten only by a positive value, so a stored source survives a zero.
		if (info.getHeight() > 0 ) {
			contact.setSource(info.getHeight());
		}
	    
	    // The four text fields below are stored as empty strings when absent. The later optional
	    // fields instead leave the old value in place when they are null.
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
	    // A non-null source string replaces the encrypted name that was set from the footer above.
	    if (null != info.getSource() ) {
	    	{
	    	    //debug log
	    		new StringBuffer().append("cmdMC.getSmallHeadImgUrl()= ").append(info.getSource()).toString();
	    	    LogWriter.emptyHook2();
	    	}
	    	contact.setEncryptName(info.getSource());
	    }
	    if (null != info.getOwner()) {
	    	contact.setTicket(info.getOwner());
	    }
	    String extra = info.getNote();
	    if (null != extra) {
	        contact.setExtra(extra);
	    }
	    
	    {
	    	//debug log
	    	LogWriter.debug("MicroMsg.NetSceneBatchGetContact", new StringBuffer().append("doCmd modContact imgFlag:").append(info.getLimit()).toString());
	    }
	    
	    // Value 2 also drops the cached avatar and stores contact type 3. Values 3 and 4 are
	    // stored as they are, and any other value leaves the contact type unchanged.
	    switch(info.getLimit()) {
	    	case 2 :
	    		AvatarCache.remove(info.getFirst().getValue());
	    		contact.setContactType(3);
	    		break;
	    	case 3 :
	    	case 4 :
	    		contact.setContactType(info.getLimit());
	    		break;
	    	default:
	    		break;
	    }
	    contact.commit();
	    contactService.replaceContact(contact);
	}

	static NetRequest getRequest(BatchGetContactScene batchGetContactScene) {
		return batchGetContactScene.request;
	}
	
}
