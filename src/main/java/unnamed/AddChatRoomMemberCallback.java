/*
 * Handles the server reply to an add-members request for a chat room, on behalf of one
 * AddChatRoomMemberScene. onSuccess reads the reply bytes that the queue leaves in the scene's
 * request and checks the header result. It then lets the scene sort the members into its lists and
 * passes the reply to ByteWriter.addChatroomMembers. The scene's callback gets a success result
 * only when all three steps pass; every failure path reports a NetResult carrying the request's
 * command id instead.
 */
package unnamed;

/**
 * 增加成员请求的异步回调函数
 *
 */
final class AddChatRoomMemberCallback extends AsyncCallback{
	private final AddChatRoomMemberScene scene;

	AddChatRoomMemberCallback(AddChatRoomMemberScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(Object obj) {
		try {
			// The reply is read from the request's data field, not from obj, which this method
			// does not read.
			final byte[] resp = AddChatRoomMemberScene.getRequest(scene).data;
			final UpdateResponse response = UpdateResponse.parseFrom(resp);
	        int baseRet = response.getHeader().getRet();
	        if(baseRet != 0) {
	        	LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret != 0");
	        	scene.callback.onError(new NetResult(-1, baseRet, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
	        	return;
	        }
	        LogWriter.info("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret = 0");
	        // A false result does not undo the sorting, so the scene's member lists stay filled
	        // even though an error is reported, and a caller can still read them.
	        boolean isDealOk = AddChatRoomMemberScene.dealWithMemberList(scene, response.getItems());
	        if(!isDealOk) {
	        	LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "dealWithMemberRespList : status not support!");
	        	scene.callback.onError(new NetResult(-1, 0, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
	        	return;
	        }
	        isDealOk = ByteWriter.addChatroomMembers(AddChatRoomMemberScene.getChatRoomName(scene), response);
	        if(!isDealOk) {
	        	LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "addChatroomMember fail");
	        	scene.callback.onError(new NetResult(-1, 0, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
	        	return;
	        }
	        scene.callback.onSuccess(new NetResult(0, 0, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
		} catch (Exception e) {
    		// Exceptions, including parse failures, are logged and reported to the scene's
    		// callback as an error.
    		LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", new StringBuffer().append("onSuccess Exception:").append(e.toString()).toString());
			e.printStackTrace();
			if (null!=AddChatRoomMemberScene.getRequest(scene)) {
			    scene.callback.onError(new NetResult(-1, 0, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
			}
		}
	}

	/**
	 * Transport-level failures carry first code -2, while the reply failures above carry -1, which
	 * keeps the two kinds distinguishable for the scene's callback.
	 */
	public final void onError(Object obj) {
		LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "onError");
		if (null!=AddChatRoomMemberScene.getRequest(scene)) {
		    scene.callback.onError(new NetResult(-2, 0, "", AddChatRoomMemberScene.getRequest(scene).cmdId, null));
		}
	}

	public final void onCancel(Object obj) {
		scene.callback.onCancel(obj);
	}
}
