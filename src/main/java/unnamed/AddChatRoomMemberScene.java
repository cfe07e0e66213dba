/*
 * Builds and sends an add-members request (command 36) for one chat room and holds the member
 * lists that its callback fills from the reply, one list per status. The constructor turns each
 * user name into a member entry. send attaches a fresh AddChatRoomMemberCallback and queues the
 * request, and after the reply the getters expose the sorted names.
 */
package unnamed;

import java.util.Vector;

public final class AddChatRoomMemberScene extends NetScene {
	private NetRequest request = null;
	private String chatRoomName = null;
	private Vector pendingMembers = new Vector();
	private Vector invitedMembers = new Vector();
	private Vector joinedMembers = new Vector();
	private Vector rejectedMembers = new Vector();
	private Vector failedMembers = new Vector();
    
	public AddChatRoomMemberScene(final String chatRoomName, final Vector userNames) {
		this.chatRoomName = chatRoomName;
		
		ContactList2 _contactList = new ContactList2();
		for (int i = 0; i < userNames.size(); i++) {
            String userName = (String) userNames.elementAt(i);
            Segment _contact = Segment.create().setText(userName);
            _contactList.add(MemberInfoBuilder.newInstance().build(_contact));
        }
		
	    final Identity _identity = NetRequest.buildHead(36);
		RoomRequest req = RoomRequest.create().setIdentity(_identity);
	    req = req.setRoomName(Segment.create().setText(chatRoomName));
	    req = req.setCount(_contactList.getSize());
	    req = req.setMembers(_contactList);
		
		request = new NetRequest();
		request.cmdId = 36;
		request.payload = req;
		
	}
	
	public final boolean send() {
		// A new callback is made on every send and cancel sets it to null, so a cancelled request
		// has no callback to deliver to.
		request.callback = new AddChatRoomMemberCallback(this);
		return NetSceneQueue.getInstance().send(request);
	}

	public final void cancel() {
		request.cancelled = true;
		request.callback = null;
	}

	/**
	 * The getters return the live vectors, not copies, and these stay empty until a reply with
	 * result 0 has been sorted.
	 */
	public final Vector getPendingMembers() {
		return pendingMembers;
	}

	public final Vector getAddedMembers() {
		return invitedMembers;
	}

	public final Vector getJoinedMembers() {
		return joinedMembers;
	}

	public final Vector getRejectedMembers() {
		return rejectedMembers;
	}

	public final Vector getFailedMembers() {
		return failedMembers;
	}

	static NetRequest getRequest(AddChatRoomMemberScene addChatRoomMemberScene) {
		return addChatRoomMemberScene.request;
	}

	// 按返回的状态把成员名分到对应的名单中
	static boolean dealWithMemberList(AddChatRoomMemberScene addChatRoomMemberScene, ContactList2 memberRespList) {
		// Returns false when any member comes back with a status other than 0 (added).
		boolean result = true;
		
		for (int i = 0; i < memberRespList.getSize(); i++) {
			Vector vMembers = null;
			MemberInfo memberResult = (MemberInfo) memberRespList.get(i);
			// Status 0 maps to pendingMembers, 1 to invitedMembers, 2 to joinedMembers, 3 to
			// rejectedMembers and 4 to failedMembers. Any other status goes into a throwaway
			// vector, so that name is dropped. Example: statuses [0, 2, 7] put the first name in
			// pendingMembers and the second in joinedMembers, discard the third, and return false.
			switch (memberResult.getStatus()) {
				case 0:
					vMembers = addChatRoomMemberScene.pendingMembers;
					break;
				case 1:
					vMembers = addChatRoomMemberScene.invitedMembers;
					break;
				case 2:
					vMembers = addChatRoomMemberScene.joinedMembers;
					break;
				case 3:
					vMembers = addChatRoomMemberScene.rejectedMembers;
					break;
				case 4:
					vMembers = addChatRoomMemberScene.failedMembers;
					break;
				default:
					vMembers = new Vector();
					break;
			}
			vMembers.addElement(memberResult.getUsername().getValue());
			if (memberResult.getStatus() != 0)
				result = false;
		}
		return result;
	}

	static String getChatRoomName(AddChatRoomMemberScene addChatRoomMemberScene) {
		return addChatRoomMemberScene.chatRoomName;
	}
    
}
