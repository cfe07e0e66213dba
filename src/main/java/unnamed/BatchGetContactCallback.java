/*
 * Handles the reply to a batch contact lookup sent by BatchGetContactScene. It parses the reply
 * bytes left by the queue and stops on a non-zero result. It then stores each returned contact
 * through BatchGetContactScene.updateContact and finally passes the whole contact list to the
 * scene's callback.
 */
package unnamed;

final class BatchGetContactCallback extends AsyncCallback {
	private final BatchGetContactScene scene;

	BatchGetContactCallback(BatchGetContactScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(Object obj) {
		ContactResponse response = null;
		byte[] resp = null;
		if (BatchGetContactScene.getRequest(scene).data == null) {
	        LogWriter.error("MicroMsg.NetSceneBatchGetContact", "response is null(buildCallBack).");
	        // Unlike the other error paths, this one passes a plain string rather than a
	        // NetResult.
	        scene.callback.onError("resp is null.");
	        return;
	    }
		resp = BatchGetContactScene.getRequest(scene).data;
		try {
			response = ContactResponse.parseFrom(resp);
			int baseRet = response.getBaseResponse().getRet();
			if (baseRet != 0) {
				LogWriter.error("MicroMsg.NetSceneBatchGetContact", new StringBuffer().append("onSuccess : ret = ").append(baseRet).toString());
				scene.callback.onError(new NetResult(-1, baseRet, "", BatchGetContactScene.getRequest(scene).cmdId, null));
				return;
			}
			LogWriter.info("MicroMsg.NetSceneBatchGetContact", new StringBuffer().append("onSuccess : ret = ").append(baseRet).toString());
			
			// A null or empty list is still reported as success, with that list (possibly null) as
			// the value, and nothing is stored.
			if (response.getContacts() == null || response.getContacts().getSize() <= 0) {
				scene.callback.onSuccess(response.getContacts());
				return;
			}
			
			final ContactService contactService = ServiceLocator.getInstance().getContactStorage();
			
			for (int i = 0; i < response.getContacts().getSize(); i++) {
				final ConfigMessage info = (ConfigMessage) response.getContacts().get(i);
				
                if (info == null) {
                    continue;
                }
                
                // Contacts are stored one at a time. If one throws, the ones before it stay stored
                // while the catch below reports error code -800000.
                BatchGetContactScene.updateContact(info, contactService);
            
			}
		    scene.callback.onSuccess(response.getContacts());

		} catch (Exception e) {
			LogWriter.error("MicroMsg.NetSceneBatchGetContact", 
								new StringBuffer().append("GetContact failed, err:").append(e.toString()).toString());
			scene.callback.onError(new NetResult(-1, -800000, "", BatchGetContactScene.getRequest(scene).cmdId, null));
		}
    
	}

	public final void onError(Object obj) {
		LogWriter.error("MicroMsg.NetSceneBatchGetContact", "onError");
		scene.callback.onError(obj);
	}

	public final void onCancel(Object obj) {
		scene.callback.onCancel(obj);
	}
	
}
