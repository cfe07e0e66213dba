/*
 * Interprets the reply to the sign-in request sent by AuthScene. The reply bytes are parsed as
 * SyncData, and the result code picks the path. Codes 0 and -17 save the sign-in through
 * AuthScene.saveAuthResult before the scene's callback and an event fire. Three codes only post an
 * event, one code re-sends up to a limit, and every other code reports an error.
 */
package unnamed;

final class AuthCallback extends AsyncCallback {
	
	private final AuthScene scene;
	
	AuthCallback(AuthScene scene) {
		this.scene = scene;
	}

	public final void onSuccess(Object arg) {
		
		final byte[] bytes = AuthScene.getRequest(scene).data;
		SyncData syncData = null;
		try {
			syncData = SyncData.parseFrom(bytes);

			LogWriter.debug("MicroMsg.NetSceneNewAuth", new StringBuffer().append("seqId:").append(AuthScene.getRequest(scene).seqId).append(" ").append(syncData).toString());
			
			final int ret = syncData.getBaseResponse().getRet();
			if (ret == 0 || ret == -17) {
				
				//save auth result
				
				AuthScene.saveAuthResult(scene, syncData);
				
				scene.callback.onSuccess(new NetResult(0, ret, "", AuthScene.getRequest(scene).cmdId, syncData));
				EventCenter.postEvent(318);
				LogWriter.emptyHook();
				return;
				
			} else if (ret == -30) {
				// The three branches that post events return without calling the scene's callback,
				// so these outcomes reach listeners only through EventCenter.
				EventCenter.postEvent(314, syncData.getRedirectInfo());
				return;
			} else if (ret == -3) {
				EventCenter.postEvent(107);
				LogWriter.error("MicroMsg.NetSceneNewAuth", new StringBuffer().append("onSuccess : ret == ").append(ret).toString());
				return;
			} else if (ret == -4) {
				EventCenter.postEvent(108);
				LogWriter.error("MicroMsg.NetSceneNewAuth", new StringBuffer().append("onSuccess : ret == ").append(ret).toString());
				return;
			} else if (ret == -301) {
				// The retry counter is static in AuthScene and is read before it is bumped.
				// Resends happen at counts 0, 1, 2 and 3, so the fifth such reply reports the
				// error and resets the count to 0.
				if (AuthScene.getRetryCount() <= 3) {
					
					scene.send();
					AuthScene.incrementRetryCount();
					return;
				} else {
					
					scene.callback.onError(new NetResult(-1, ret, "", AuthScene.getRequest(scene).cmdId, syncData.getDetail()));
					LogWriter.error("MicroMsg.NetSceneNewAuth", "Redirect IDC too much auth fail!");
					AuthScene.resetRetryCount(0);
					return;
				}
				
			}
			
			scene.callback.onError(new NetResult(-1, ret, "", AuthScene.getRequest(scene).cmdId, syncData.getDetail()));
			LogWriter.error("MicroMsg.NetSceneNewAuth",
					new StringBuffer().append("auth  ERR ret = ").append(ret).toString());
		} catch (Exception e) {
			// Parse and other exceptions print a trace and report an error to the scene's callback.
			e.printStackTrace();
			scene.callback.onError(new NetResult(-1, -1, "", AuthScene.getRequest(scene).cmdId, null));
		}
	}

	public final void onError(Object arg) {
		LogWriter.emptyHook();
		scene.callback.onError(new NetResult(-1, -1, "", AuthScene.getRequest(scene).cmdId, null));
	}

	public final void onCancel(Object arg) {
		scene.callback.onCancel(arg);
	}

}
