/*
 * Turns the reply to a contact search into a Contact2 and passes it to the owning UserInfoScene's
 * callback. The scene's request holds the response bytes. onAdd parses them, stores the built
 * contact back on the scene with setResponse, and then passes that stored object on. Every failure
 * path reports through onRemove instead. A request flagged cancelled silences onAdd and onRemove,
 * but onUpdate is always forwarded.
 */
package unnamed;

final class SearchContactCallback extends AsyncCallback {
	private final UserInfoScene scene;
	
	SearchContactCallback(UserInfoScene scene){
		this.scene = scene;
	}
	
	/**
	 * A failure arrives as a plain string when the data is missing or cannot be parsed. When the
	 * server answers with a non-zero ret, it arrives as a NetResult whose second field carries
	 * that code.
	 */
	public final void onAdd(Object obj) {
		if(UserInfoScene.getRequest(scene).cancelled)
			return;

		if (UserInfoScene.getRequest(scene).data == null) {
			LogWriter.error("MicroMsg.NetSceneSearchContact",
					"response is null(buildCallBack).");
			scene.callback.onRemove("resp is null.");
			return;
		}

		byte[] buf = UserInfoScene.getRequest(scene).data;
		SearchContactResponse resp = null;
		try {
			resp = SearchContactResponse.parseFrom(buf);
			int ret = resp.getHeader().getRet();
			if (ret != 0) {
				LogWriter
						.error("MicroMsg.NetSceneSearchContact",
								"onSuccess : ret != 0");
				scene.callback.onRemove(new NetResult(-1, ret, "",
						UserInfoScene.getRequest(scene).cmdId, null));
				return;
			}
			LogWriter.info("MicroMsg.NetSceneSearchContact",
					"onSuccess : ret = 0");
			
			// Type and sex are always set to 0 here; only the annotation check below can change
			// the type.
			UserInfoScene.setResponse(scene, Contact2.builder()
						.setType(0)
						.setUserName(resp.getContactInfo().getValue())
						.setNickName(resp.getProfile().getValue())
						.setVerifyFlag(resp.getVerifyFlag())
						.setSex(0)
						.setFlagExtra(resp.getStatus())
						.setCountry(resp.getCountry())
						.setProvince(resp.getProvince())
						.setCity(resp.getAddress().getValue())
						.setSignature(resp.getSignInfo().getValue())
						.setAlias(resp.getTag())
						.setBigImgUrl(resp.getBigHead())
						.setThumbUrl(resp.getSmallHead())
						.setExtraInfo(resp.getExtra())
						.build());
			
			Annotation anno = resp.getAnnotation();
			// The check changes the object already stored on the scene, so the callback below sees
			// type 3 for a limited contact.
			if(anno.isLimited())
				UserInfoScene.getResponse(scene).setType(3);

			scene.callback.onAdd(UserInfoScene.getResponse(scene));
			
		} catch (Exception e) {
			// A cancel that lands while parsing also suppresses the failure report.
			if (UserInfoScene.getRequest(scene).cancelled)
				return;

			LogWriter.error("MicroMsg.NetSceneSearchContact",
					"parse searchContact failed. err:" + e.toString());
			scene.callback.onRemove("parse searchContact failed");
		}
	}

	public final void onRemove(Object obj) {
		if (UserInfoScene.getRequest(scene).cancelled)
			return;

		LogWriter.error("MicroMsg.NetSceneSearchContact", "onError");
		scene.callback.onRemove(obj);
	}

	public final void onUpdate(Object obj) {
		scene.callback.onUpdate(obj);
	}
}
