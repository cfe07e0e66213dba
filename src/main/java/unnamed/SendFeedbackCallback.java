/*
 * Interprets the feedback reply, where success means the header ret code is 0. Each outcome posts
 * an event, 446 on success and 447 on every failure, besides notifying the scene's callback.
 */
package unnamed;

final class SendFeedbackCallback extends AsyncCallback{
	private final SendFeedbackScene scene;
	
	SendFeedbackCallback(SendFeedbackScene scene){
		this.scene = scene;
	}
	
	/**
	 * No cancelled flag is checked here, unlike the search callback.
	 */
	public final void onAdd(Object obj) {
		if (SendFeedbackScene.getRequest(scene).data == null) {
			LogWriter.error("NetSceneSendFeedback", "response is null(buildCallBack).");
			EventCenter.postEvent(447);
			scene.callback.onRemove("resp is null.");
			return;
		}
		
		byte[] buf = SendFeedbackScene.getRequest(scene).data;
		SendFeedbackResponse resp = null;
		try {
			resp = SendFeedbackResponse.parseFrom(buf);
			int ret = resp.getHeader().getRet();

			if (ret != 0) {
				LogWriter.error("NetSceneSendFeedback", "onSuccess : ret != 0");
				EventCenter.postEvent(447);
				scene.callback.onRemove(new NetResult(-1, ret, "", SendFeedbackScene.getRequest(scene).cmdId, null));
				return;
			}
			LogWriter.info("NetSceneSendFeedback", "onSuccess : ret = 0");
			EventCenter.postEvent(446);
			// Only the ret code is used from the reply, so success passes an empty string.
			scene.callback.onAdd("");
		} catch (Exception e) {
			LogWriter.error("NetSceneSendFeedback", new StringBuffer("Send feedback failed.").append(e.toString())
							.toString());
			// On a parse failure the scene callback is told before event 447 is posted, the
			// reverse of the order on the ret != 0 path.
			scene.callback.onRemove("Send feedback failed");
			EventCenter.postEvent(447);
		}
	}

	public final void onRemove(Object obj) {
		LogWriter.error("NetSceneSendFeedback", "onError");
		EventCenter.postEvent(447);
		scene.callback.onRemove(obj);
	}

	public final void onUpdate(Object obj) {
		scene.callback.onUpdate(obj);
	}
}
