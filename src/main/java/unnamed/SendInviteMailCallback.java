/*
 * Reads the invite-mail reply from the scene's request and reports it both as an Event and to the
 * scene callback. Event 444 marks success. Event 445 is dispatched on a missing reply, a non-zero
 * ret code, a parse failure and a transport error alike.
 */
package unnamed;

final class SendInviteMailCallback extends AsyncCallback {
	private final SendInviteMailScene scene;
	
	SendInviteMailCallback(SendInviteMailScene scene){
		this.scene = scene;
	}
	
	public final void onAdd(Object obj) {
		if (SendInviteMailScene.getRequest(scene).data == null) {
			LogWriter.error("MicroMsg.NetSceneSendInviteMail",
					"response is null(buildCallBack).");
			scene.callback.onRemove("resp is null.");
			// On this path the callback is told first and the event follows.
			new Event(445).dispatch();
			return;
		}
		
		byte[] buf = SendInviteMailScene.getRequest(scene).data;
		InviteMailResponse resp = null;

		try {
			resp = InviteMailResponse.parseFrom(buf);
			int ret = resp.getHeader().getRet();

			if (ret != 0) {
				LogWriter.error("MicroMsg.NetSceneSendInviteMail",
						"onSuccess : ret != 0");
				scene.callback.onRemove(new NetResult(-1, ret, "", SendInviteMailScene.getRequest(scene).cmdId, null));
				new Event(445).dispatch();
				return;
			}
			LogWriter.info("MicroMsg.NetSceneSendInviteMail",
					"onSuccess : ret = 0");
			new Event(444).dispatch();
			// ret is always 0 here, so the callback receives Integer 0.
			scene.callback.onAdd(new Integer(ret));

		} catch (Exception e) {
			// Here the event goes out before the failure is logged and reported, the opposite of
			// the null-data path.
			new Event(445).dispatch();
			LogWriter.error("MicroMsg.NetSceneSendInviteMail",
					new StringBuffer("parse sendInvite Email failed.")
							.append(e.toString()).toString());
			scene.callback.onRemove("parse sendInvite Email failed");
			return;
		}
	}

	public final void onRemove(Object obj) {
		LogWriter.error("MicroMsg.NetSceneSendInviteMail", "onError");
		new Event(445).dispatch();
		scene.callback.onRemove(obj);
	}

	public final void onUpdate(Object obj) {
		scene.callback.onUpdate(obj);
	}
}
