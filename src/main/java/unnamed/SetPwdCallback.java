/*
 * Handles the set-password reply. On a zero ret code it takes the name value from the request's
 * own payload, not from the reply. It stores that value under string keys 1 and 17 and as the
 * connection's auth and session key, then posts event 457. Event 456 is posted only for a non-zero
 * ret or a transport error. A missing reply or a parse exception reports to the callback without
 * any event.
 */
package unnamed;

final class SetPwdCallback extends AsyncCallback {
	private final SetPwdScene scene;

	SetPwdCallback(SetPwdScene scene) {
		this.scene = scene;
	}

	public final void onAdd(Object obj) {
		if (SetPwdScene.getRequest(this.scene).data == null) {
			LogWriter.error("NetSceneSetPwd", "response is null(buildCallBack).");
			this.scene.callback.onRemove("resp is null.");
			return;
		}

		byte[] buf = SetPwdScene.getRequest(this.scene).data;
		SimpleResponse resp = null;
		try {
			resp = SimpleResponse.parseFrom(buf);
			int ret = resp.getHeader().getRet();

			if (ret != 0) {
				LogWriter.error("NetSceneSetPwd", new StringBuffer("onSuccess : ret = ").append(ret).toString());
				EventCenter.postEvent(456);
				this.scene.callback.onRemove(new NetResult(-1, ret, "", SetPwdScene.getRequest(this.scene).cmdId, null));
				return;
			}

			LogWriter.info("NetSceneSetPwd", "onSuccess : ret = 0");

			// The payload is cast back to the LabeledItem built in setPassword, so it must still
			// be that object.
			String location = ((LabeledItem) SetPwdScene.getRequest(this.scene).payload).getName();
			ServiceLocator.getInstance().getSettings().setString((short) 1, location);
			ServiceLocator.getInstance().getSettings().setString((short) 17, location);
			NetState.connState.setAuthKey(location);
			NetState.connState.setSessionKey(location);
			EventCenter.postEvent(457);
			this.scene.callback.onAdd("");
		} catch (Exception e) {
			LogWriter.error("NetSceneSetPwd", new StringBuffer("set Pswd failed.").append(e.toString()).toString());
			// -800000 is the code used here for a parse failure, as distinct from the server's own
			// ret codes reported above.
			this.scene.callback.onRemove(new NetResult(-1, -800000, "", SetPwdScene.getRequest(this.scene).cmdId, null));
		}
	}

	public final void onRemove(Object obj) {
		LogWriter.error("NetSceneSetPwd", "onError");
		EventCenter.postEvent(456);
		scene.callback.onRemove(obj);
	}

	public final void onUpdate(Object obj) {
		scene.callback.onUpdate(obj);
	}
}
