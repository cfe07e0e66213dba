/*
 * Sends invitation mails for the entries of the ContactList2 given at construction. send stamps a
 * new header, sets the count to the list size and the list itself as the items, and queues the
 * request as cmdId 41. Its SendInviteMailCallback is created once and reused.
 */
package unnamed;

public final class SendInviteMailScene extends NetScene{
	private NetRequest request = null;
	private AsyncCallback callback17 = null;
	private ContactList2 inviteData;
	
	public SendInviteMailScene(ContactList2 inviteData) {
		this.inviteData = inviteData;
	}
	
	public final void cancel() {
		if(request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}
	
	public final boolean send() {
		Identity hdr = NetRequest.buildHead(0);
		InviteMailRequest inviteReq = InviteMailRequest.create().setHeader(hdr).setCount(inviteData.getSize()).setItems(inviteData);
		request = new NetRequest();
		request.payload = inviteReq;

		request.cmdId = 41;
		if (callback17 == null)
			callback17 = new SendInviteMailCallback(this);
		request.callback = callback17;
		return NetSceneQueue.getInstance().send(request);
	}

	static NetRequest getRequest(SendInviteMailScene scene) {
		return scene.request;
	}
}
