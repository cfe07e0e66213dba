/*
 * Handles the server reply to a bind, verify or unbind mobile request sent by BindMobileScene.
 * onSuccess takes the raw bytes left on the scene's request and parses them as a
 * BindOpMobileResponse. It then branches on the static opCode and verifyType that the scene's last
 * doScene call stored, updating UiSettings and posting EventCenter events. A zero ret ends with
 * the scene callback's onSuccess; other rets post an error event and, outside the voice-code case,
 * also call onError with a NetResult. The statics are shared, so the branch follows whichever
 * BindMobileScene sent last.
 */
package unnamed;

final class BindMobileCallback extends AsyncCallback {
	private final BindMobileScene scene;

	BindMobileCallback(BindMobileScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(final Object obj) {
		// The response bytes live on the scene's current request; a null body is reported as an
		// error string and no event is posted.
		if (BindMobileScene.getRequest(scene).data == null) {
			LogWriter.error("MicroMsg.NetSceneBindOpMobile",
					"response is null(buildCallBack).");
			scene.callback.onError("resp is null.");
			return;
		}

		byte[] respBuf = BindMobileScene.getRequest(scene).data;
		BindOpMobileResponse resp = null;
		try {

			resp = BindOpMobileResponse.parseFrom(respBuf);

			int ret = resp.getBaseResponse().getRet();

			if (ret == 0) {
				LogWriter.info("MicroMsg.NetSceneBindOpMobile",
						"onSuccess : ret = 0");
				// opCode 1 is the first bind step; a voice-code request (verifyType equal to
				// voiceVerifyType) only posts 403 and returns without calling the scene callback.
				if (BindMobileScene.opCode == 1) {
					if (BindMobileScene.verifyType == BindMobileScene.voiceVerifyType) {
						LogWriter.info("MicroMsg.NetSceneBindOpMobile",
								"get voice verify code success,phone ");
						EventCenter.postEvent(403);
						return;
					} else {
						LogWriter.debug("MicroMsg.NetSceneBindOpMobile",
								"set phone success,need verify, phone ");
						UiSettings configStore = ServiceLocator
								.getInstance().getSettings();
						// Key 4 gets the number and it is marked unverified; the opCode 2 branch
						// below marks it verified.
						configStore.setString((short) 4,
								BindMobileScene.getMobile());
						configStore.setMobileVerified(false);

						EventCenter.postEvent(405);
					}
				} else if (BindMobileScene.opCode == 2) {
					LogWriter.debug("MicroMsg.NetSceneBindOpMobile",
							"phone  verify success");

					UiSettings configStore = ServiceLocator
							.getInstance().getSettings();
					configStore.setString((short) 4,
							BindMobileScene.getMobile());
					// Key 30 is set to 1 and the change is committed, while the opCode 1 branch
					// stores without committing.
					configStore.setInt((short) 30, 1);
					configStore.setMobileVerified(true);
					configStore.commit(true);

					EventCenter.postEvent(401);
				} else if (BindMobileScene.opCode == 3) {
					LogWriter.debug("MicroMsg.NetSceneBindOpMobile",
							"phone  unbind success");
					UiSettings configStore = ServiceLocator
							.getInstance().getSettings();
					// Unbinding removes the stored number, commits, and clears the mobile-friend
					// records.
					configStore.removeKey((short) 4);
					configStore.commit(true);

					MobileFriendStorage mobileFriendStore = ServiceLocator
							.getInstance().getMfcStorage();
					mobileFriendStore.store.clearRecords();

					EventCenter.postEvent(406);
				} else if (BindMobileScene.opCode == 10) {
					// opCode 10 and 11 copy the device name and verify flag into keys 29 and 30,
					// which doScene later reads back as the session key; neither branch commits.
					UiSettings ss = ServiceLocator
							.getInstance().getSettings();
					ss.setString((short) 29, resp.getDeviceName());
					ss.setInt((short) 30, resp.getVerifyFlag());
					EventCenter.postEvent(405);
				} else if (BindMobileScene.opCode == 11) {
					UiSettings ss = ServiceLocator
							.getInstance().getSettings();
					ss.setString((short) 29, resp.getDeviceName());
					ss.setInt((short) 30, resp.getVerifyFlag());
					EventCenter.postEvent(408,
							resp.getSafeDeviceList());
				}

				// Any other opCode with ret 0 posts no event but still reports success.
				scene.callback.onSuccess("");
				return;
			}

			LogWriter.error("MicroMsg.NetSceneBindOpMobile",
					new StringBuffer()
							.append("error in opCode =")
							.append(BindMobileScene.opCode)
							.append("  ret = ")
							.append(ret)
							.toString());

			// Error events by case: opCode 3 posts 407, 10 and 11 post 409, voice requests post
			// 404 and return without onError, and the rest post 402.
			if (BindMobileScene.opCode == 3) {
				EventCenter.postEvent(407, ret);
			} else if (BindMobileScene.opCode == 10
					|| BindMobileScene.opCode == 11) {
				EventCenter.postEvent(409, ret);
			} else if (BindMobileScene.verifyType == BindMobileScene.voiceVerifyType) {
				LogWriter.info("MicroMsg.NetSceneBindOpMobile",
						"get voice verify code failed,phone");
				EventCenter.postEvent(404, ret);
				return;
			} else {
				EventCenter.postEvent(402, ret);
			}

			// The NetResult carries -1, the server ret and the request's cmdId.
			scene.callback.onError(new NetResult(-1, ret, "",
					BindMobileScene.getRequest(scene).cmdId, null));
			return;

		} catch (final Exception e) {

			// Any exception from parsing or from the branches above lands here and reports a plain
			// string error; the catch posts no event.
			LogWriter.error(
					"MicroMsg.NetSceneBindOpMobile",
					new StringBuffer().append(
							"parse  BindOpMobileResponse failed, err: ")
							.append(e.toString()).toString());

			scene.callback.onError("parse  BindOpMobileResponse failed");
			return;
		}

	}

	/**
	 * Transport failure posts both 402 and 409 with -1 without checking opCode, and does not call
	 * the scene callback.
	 */
	public final void onError(final Object obj) {
		LogWriter.error("MicroMsg.NetSceneBindOpMobile", "onError");
		EventCenter.postEvent(402, -1);
		EventCenter.postEvent(409, -1);
	}

	public final void onFinish(Object obj) {
		scene.callback.onFinish(obj);
	}
}
