/*
 * Sends a feedback text. sendFeedback wraps the content, with a fresh header, into a request that
 * has cmdId 0, an explicit URI and channel type 2, and queues it. SendFeedbackCallback handles the
 * reply and reads this request back through getRequest.
 */
package unnamed;

public final class SendFeedbackScene extends NetScene {
	private NetRequest request = null;
	private AsyncCallback callback16 = null;
	
	public final void cancel() {
		if(request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}
	
	public final boolean sendFeedback(String content){
		Identity hdr = NetRequest.buildHead(0);
		FeedbackRequest feedbackReq = FeedbackRequest.create().setHeader(hdr).setContent(content);
		request = new NetRequest();
		request.payload = feedbackReq;

		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/sendfeedback";
		request.channelType = 2;
		// The callback is created on first use and reused by later sends from this scene.
		if (callback16 == null)
			callback16 = new SendFeedbackCallback(this);
		request.callback = callback16;
		return NetSceneQueue.getInstance().send(request);
	}
	
	public final boolean send() {		
		// Only sendFeedback queues anything; this entry point always returns false.
		return false;
	}

	static NetRequest getRequest(SendFeedbackScene scene) {
		return scene.request;
	}
}
