/*
 * Handles each reply to a head-image request from BatchGetHeadImgScene. It parses the reply, saves
 * each returned image in AvatarCache and collects the user names that came back. If more names are
 * waiting in the scene's vector, it reports them as partial and sends the next batch; otherwise it
 * reports them as the final result.
 */
package unnamed;

import java.util.Vector;

final class BatchGetHeadImgCallback extends AsyncCallback {
	
	private final BatchGetHeadImgScene scene;

	BatchGetHeadImgCallback(BatchGetHeadImgScene scene) {
		this.scene = scene;
	}
	public final void onSuccess(Object obj) {
		LogWriter.info("mm.business.NetSceneBatchGetHeadImg", new StringBuffer().append("batchgetHeadImg onSuccess! seqId:").append(BatchGetHeadImgScene.getRequest(scene).seqId).toString());
        HeadImgResponse response = null;
        try {
            if(BatchGetHeadImgScene.getRequest(scene).data == null) {
                scene.callback.onError(obj);
                return;
            }
            response = HeadImgResponse.parseFrom(BatchGetHeadImgScene.getRequest(scene).data);
            // The reply buffer is released as soon as it is parsed, so the request no longer holds
            // it.
            BatchGetHeadImgScene.getRequest(scene).data = null;
            {
                LogWriter.debug("mm.business.NetSceneBatchGetHeadImg", response);
            }
        } catch(Exception e) {
            // Parse failures are logged and reported through the error callback.
            LogWriter.error("mm.business.NetSceneBatchGetHeadImg", new StringBuffer().append("parseFrom err: ").append(e.toString()).toString());
            scene.callback.onError(obj);
        }
        // A parse failure has already been reported to the error callback, so the method just
        // stops.
        if(response == null) {
            return;
        }
        ContactList2 headImgList = null;
        if((headImgList = response.getUserHeadImgs()) != null) {
        	LogWriter.info("mm.business.NetSceneBatchGetHeadImg", new StringBuffer().append("response userHeadImg size:").append(headImgList.getSize()).toString());
            Vector resultList = parseHeadImgList(headImgList);
            // The scene's send empties the vector, so this check sees only names added to it after
            // the request went out. Any such names make this a partial result, followed by another
            // send.
            if(BatchGetHeadImgScene.getUserNames(scene).size() > 0) {
                scene.callback.onPartial(resultList);
                scene.send();
            } else {
                scene.callback.onSuccess(resultList);
            }
        }
        
	}

	public final void onError(Object obj) {
		LogWriter.info("mm.business.NetSceneBatchGetHeadImg", "onError!");
		scene.callback.onError(obj);
	}

	
	/**
	 * Entries without a user name are skipped. When an avatar save fails it is logged, but the
	 * name is still returned and removed from the waiting vector.
	 */
	private Vector parseHeadImgList(ContactList2 headImgList) {
        Vector resultList = new Vector();
        for(int i = 0; i < headImgList.getSize(); i++) {
            final HeadImgEntry headImgInfo = (HeadImgEntry) headImgList.get(i);
            if(headImgInfo.getUser() == null || headImgInfo.getUser().getValue() == null) {
                continue;
            }
            resultList.addElement(headImgInfo.getUser().getValue());
            BatchGetHeadImgScene.getUserNames(scene).removeElement(headImgInfo.getUser().getValue());
            
            try {
            	AvatarCache.save(headImgInfo.getUser().getValue(), headImgInfo.getImage().getBuffer().toByteArray());
            } catch (Exception e) {
            	LogWriter.errorWithCause("mm.business.NetSceneBatchGetHeadImg", "failed to get avatar", e);
            }
            
        }
        LogWriter.emptyHook2();
        return resultList;
    }

}
