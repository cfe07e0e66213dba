/*
 * Processes replies to the registration-time mobile requests sent by BindMobileForRegScene.
 * onSuccess parses the request's bytes as a BindOpMobileResponse. On ret 0 it posts an event
 * chosen by the scene's opCode, sometimes saving the response ticket in the static
 * BindMobileForRegScene.ticket. A ret of -301 stores new host values, clears hosts and the send
 * queue, and schedules a BindMobileForRegRetry up to three times. Other failures go through
 * BindMobileForRegScene.onSceneError. The scene's idcRedirectCount is the retry counter shared
 * across these calls.
 */
package unnamed;

//bindMobileForReg Http请求返回的处理
final class BindMobileForRegCallback extends AsyncCallback {
	private final BindMobileForRegScene scene;

	BindMobileForRegCallback(final BindMobileForRegScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(final Object obj) {

		if (BindMobileForRegScene.getRequest(scene).data == null) {
			LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg", "response is null(buildCallBack).");
			scene.callback.onError("resp is null.");
			return;
		}

		byte[] respBuf = BindMobileForRegScene.getRequest(scene).data;

		new StringBuffer("respBuf.length").append(respBuf.length).toString();
		LogWriter.emptyHook2();
		
		BindOpMobileResponse resp = null;
		try {
			resp = BindOpMobileResponse.parseFrom(respBuf);
			LogWriter.emptyHook2();

			int ret = resp.getBaseResponse().getRet();
			LogWriter.debug("MicroMsg.NetSceneBindOpMobileForReg", "onSuccess ret = "+ret);

			if (ret == 0) {	
				LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
						new StringBuffer().append("success. opCode =")
							.append(scene.opCode)
							.toString());
				if(scene.opCode == 5)
				{
					// verifyType 1 is a voice-code request: only 403 is posted, and the method
					// returns without resetting idcRedirectCount or calling the scene callback.
					if (scene.verifyType == 1) {
						LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
								"get voice verify code success,phone ");
						EventCenter.postEvent(403);
						return;
					}

					else {
						// The ticket from step 5 or 6 goes into a static field shared by every
						// scene instance.
						BindMobileForRegScene.ticket = resp.getTicket();
						LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
									"set phone success, phone ");
						EventCenter.postEvent(410);
					}
				}
				else if (scene.opCode == 6) 
				{
					LogWriter.info("MicroMsg.NetSceneBindOpMobileForReg",
							new StringBuffer().append(BindMobileForRegScene.mobile).append("verify success").toString());
					BindMobileForRegScene.ticket = resp.getTicket();
					EventCenter.postEvent(412);
				}
				
				//绑定设备的微信号列表获取
				else if(scene.opCode == 10){
					LogWriter.emptyHook2();
					DeviceList sdl = resp.getSafeDeviceList();
					new StringBuffer("DeviceList count = ").append(sdl.getCount()).toString();
					LogWriter.emptyHook2();
					// opCode 10 passes the device list with event 405; opCode 11 passes it with
					// 408.
					EventCenter.postEvent(405, sdl);
				}
				
				
				else if(scene.opCode == 11){
					EventCenter.postEvent(408, resp.getSafeDeviceList());
					
				}
				else if(scene.opCode == 8){
					EventCenter.postEvent(450);
				}
				else if(scene.opCode == 9){
					int needPwd = resp.getNeedPwd();
					new StringBuffer("isNeedPwd = ").append(needPwd).toString();
					LogWriter.emptyHook2();
					EventCenter.postEvent(452, resp);
				}
				
				// Success resets the redirect counter before notifying the scene callback.
				scene.idcRedirectCount = 0;
				scene.callback.onSuccess("");
				return;
			}
			// to deal with the redirect to another IDC
			// (IP/Port/URL/...) case;
			else if (ret == -301) {
				// Keys 154 and 155 take the host and IP from the response, then cached hosts and
				// queued scenes are dropped before any resend.
				ConfigStore.getInstance().setString((short) 154, resp.getIdcHost().getValue());
				ConfigStore.getInstance().setString((short) 155, resp.getIdcIp().getValue());
				IpStrategy.clearHosts();
				NetSceneQueue.clearAll();
				// Resends are allowed while the count is 0, 1 or 2, so at most three, each 1300 ms
				// later; a fourth -301 falls through to the error path below.
				if (scene.idcRedirectCount < 3) {
					LogWriter
							.info("MicroMsg.NetSceneBindOpMobileForReg",
									new StringBuffer()
											.append("MM_ERR_IDC_REDIRECT doSceneEx again mIDCMobileRegCount = ")
											.append(scene.idcRedirectCount)
											.toString());

					++scene.idcRedirectCount;
					TaskScheduler.schedule(new BindMobileForRegRetry(this),
							1300L);
					return;
				}
				LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg", "Redirect IDC too much, bindmobile failed!");
			}
			// Every failure resets the counter, so a later request starts counting from zero.
			scene.idcRedirectCount = 0;
			LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg",
					new StringBuffer().append("error in opCode =")
							.append(scene.opCode)
							.append("  ret = ")
							.append(ret)
							.toString());
			BindMobileForRegScene.onSceneError(scene, ret);
			return;
		} 
		catch (Exception e) {
			
			// Parse failures post the opCode event with -800000 and also call onError, while
			// server errors only post the event.
			LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg", e.getMessage());
			LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg", "parse BindOpMobileResponse failed.");
			BindMobileForRegScene.onSceneError(scene, -800000);
			scene.callback.onError("parse BindOpMobileResponse failed");
			return;
		}
	}

	public final void onError(final Object obj) {
		LogWriter.error("MicroMsg.NetSceneBindOpMobileForReg", "onError");
		// Transport failure posts the opCode-specific event with -800000 and does not call the
		// scene callback.
		BindMobileForRegScene.onSceneError(scene, -800000);
	}

	public final void onFinish(Object obj) {
		scene.callback.onFinish(obj);
	}

	/**
	 * Gives BindMobileForRegRetry access to the private scene field.
	 */
	static BindMobileForRegScene getScene(BindMobileForRegCallback callback) {
		return callback.scene;
	}
}
