/*
 * Handles the reply to a BindQQScene request and turns it into EventCenter events. It parses the
 * request's bytes as a BindQQResponse, logs by operation type, and drops replies for an unknown
 * type. ret 0 posts 429 and, except after password verification, stores the QQ number and verify
 * flag. ret -6 posts 430 with the sid and verify data, and other codes post 428. Success does not
 * call the scene callback.
 */
package unnamed;

final class BindQQCallback extends AsyncCallback {
	private final BindQQScene scene;

	BindQQCallback(BindQQScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(final Object o) {
		LogWriter.debug("NetSceneBindQQ", "NetSceneBindQQ retrun success !");

		byte[] buf = scene.request.data;
		BindQQResponse resp = null;
		try {
			resp = BindQQResponse.parseFrom(buf);
			int ret = resp.getBaseResponse().getRet();

			if (3 == BindQQScene.getOpType(scene))
				LogWriter.debug("NetSceneBindQQ", "verify qq pwd return.");
			else if (2 == BindQQScene
					.getOpType(scene))
				LogWriter.debug("NetSceneBindQQ", "bindQQ get verifyimg return.");
			else if (1 == BindQQScene.getOpType(scene))
				LogWriter.debug("NetSceneBindQQ", "bindQQ return.");
			else {
				LogWriter.error("NetSceneBindQQ", "bindQQ return for unknown op.");
				return;
			}

			if (ret == 0) {
				if (3 == BindQQScene
						.getOpType(scene))
					LogWriter.debug("NetSceneBindQQ",
							new StringBuffer()
									.append("Verify QQ PWD success. QQ = ")
									.append(AppUtils.unsignedInt(BindQQScene
											.getQQ(scene))).toString());
				else {
					LogWriter.debug("NetSceneBindQQ", new StringBuffer()
									.append("bindQQ success. QQ = ")
									.append(AppUtils.unsignedInt(BindQQScene
											.getQQ(scene))).toString());
					UiSettings settingStore = ServiceLocator
							.getInstance().getSettings();
					// Key 7 stores the number as a decimal string and key 30 the verify flag;
					// neither is committed here.
					settingStore.setString((short)7, Long.toString(AppUtils.unsignedInt(BindQQScene.getQQ(scene))));
					settingStore.setInt((short)30,resp.getVerifyFlag());
				}

				EventCenter.postEvent(429);
				return;

			}

			// -6 asks for extra verification; the sid and verify data go out with event 430 so
			// they can be sent back with operation 3.
			if (ret == -6) {
				LogWriter.debug("NetSceneBindQQ", 
						new StringBuffer().append("bindQQ need verify, QQ = ")
								.append(AppUtils.unsignedInt(BindQQScene.getQQ(scene)))
							.append(", sid = ")
							.append(resp.getSid())
							.toString());

				EventCenter.postEvent(
						430,
						resp.getSid(), resp.getVerifyInfo()
								.getValue());
			} else if (ret == -3) {
				LogWriter.debug("NetSceneBindQQ",
						new StringBuffer().append("QQ PWD verify, pwd err, QQ = ")
								.append(AppUtils.unsignedInt(BindQQScene.getQQ(scene)))
								.toString());
				EventCenter.postEvent(428, ret);
			} else {
				LogWriter.debug("NetSceneBindQQ",
						new StringBuffer().append("bindQQ failed,   ret = ")
								.append(ret).toString());

				EventCenter.postEvent(428, ret);
			}

		} catch (Exception e) {
			// Parse failures report the inherited result to the scene callback and post 428 with
			// -800000.
			scene.callback.onError(result);
			e.printStackTrace();
			EventCenter.postEvent(428, -800000);
		}
	}
	public final void onError(final Object o) {
		// Transport errors take the same route as parse failures.
		LogWriter.debug("NetSceneBindQQ", "Bind qq error !");
		scene.callback.onError(result);
		EventCenter.postEvent(428, -800000);
	}
}
