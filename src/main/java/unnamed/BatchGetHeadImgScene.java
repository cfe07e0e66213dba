/*
 * Sends one head-image request (command 15) for every name currently in the given vector, then
 * empties that vector. The reply goes to BatchGetHeadImgCallback, which may call send again for
 * names added later. Once the scene is cancelled, send returns false without queuing anything.
 */
package unnamed;

import java.util.Vector;

public final class BatchGetHeadImgScene extends NetScene {

	private NetRequest request = null;
	private Vector userNames;
	private boolean cancelled = false;
	
	public BatchGetHeadImgScene(Vector userNames) {
		// The vector is kept by reference, so each send empties the caller's own vector, which can
		// then be refilled for the next round.
		this.userNames = userNames;
	}

	public final boolean send() {
		if(cancelled)
            return false;
		request = new NetRequest();
        
        ContactList2 users = new ContactList2();
        for (int i = 0; i < userNames.size(); i++) {
        	String userName = (String) userNames.elementAt(i);
            Segment user = Segment.create().setText(userName);
            users.add(user);
        }
        userNames.removeAllElements();
        
        LogWriter.info("mm.business.NetSceneBatchGetHeadImg", new StringBuffer().append("requset userSize:").append(users.getSize()).toString());
        HeadImgRequest requestMc = HeadImgRequest.create().setIdentity(NetRequest.buildHead(15));
        requestMc = requestMc.setUserNames(users);
        requestMc = requestMc.setCount(users.getSize());
        request.payload = requestMc;
        request.cmdId = 15;
        
        request.callback = new BatchGetHeadImgCallback(this);
		return NetSceneQueue.getInstance().send(request);
	}

	public final void cancel() {
		if (request != null) {
			request.cancelled = true;
			request.callback = null;
		}
        cancelled = true;
	}

	static NetRequest getRequest(BatchGetHeadImgScene scene) {
		return scene.request;
	}

	static Vector getUserNames(BatchGetHeadImgScene scene) {
		return scene.userNames;
	}

}
