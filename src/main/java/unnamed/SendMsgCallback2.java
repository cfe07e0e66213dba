/*
 * Routes the reply to MessageSender's request. A zero ret code lets handleResponse settle each
 * message on its own. A non-zero code, a parse exception or a transport error marks every pending
 * message failed. In every case the scene callback receives the whole pendingMsgs vector.
 */
package unnamed;

final class SendMsgCallback2 extends AsyncCallback{
	private final MessageSender scene;
	
	SendMsgCallback2(MessageSender scene){
		this.scene = scene;
	}
	
	public final void onAdd(Object obj) {
		byte[] buffer = MessageSender.getRequest(scene).data;
		SearchResponse resp = null;

		try {
			resp = SearchResponse.parseFrom(buffer);
			int ret = resp.getHeader().getRet();

			if (ret != 0) {
				LogWriter.error("MicroMsg.NetSceneSendMsg",
						new StringBuffer("onSuccess : ret =").append(ret).toString());
				MessageSender.failAll(scene);
				scene.callback.onRemove(MessageSender.getPendingMsgs(scene));
				return;
			}
			LogWriter.debug("MicroMsg.NetSceneSendMsg", "onSuccess : ret = 0");
			// handleResponse writes each message to storage before the callback runs, so listeners
			// see the updated statuses.
			MessageSender.handleResponse(scene, resp.getItems());
			scene.callback.onAdd(MessageSender.getPendingMsgs(scene));
		} catch (Exception e) {
			MessageSender.failAll(scene);
			scene.callback.onRemove(MessageSender.getPendingMsgs(scene));
			e.printStackTrace();
		}
	}

	public final void onRemove(Object obj) {
		LogWriter.error("MicroMsg.NetSceneSendMsg", "onError");
		// A cancelled request or a logged-out account leaves the pending messages untouched and
		// notifies no one.
		if (MessageSender.getRequest(scene).cancelled || AccountMgr.isLoggedIn() == false) {
			LogWriter.info("MicroMsg.NetSceneSendMsg", "request has been canceled!");
			return;
		}
		MessageSender.failAll(scene);
		scene.callback.onRemove(MessageSender.getPendingMsgs(scene));
	}
}
