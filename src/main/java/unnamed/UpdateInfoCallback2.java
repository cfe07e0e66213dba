/*
 * Wraps a caller's callback around the update-info request. A response whose header ret is 0 is
 * saved with the current time and passed to the caller's onAdd. A null or failed response, or a
 * transport error, is logged and reported to the caller's onRemove.
 */
package unnamed;

final class UpdateInfoCallback2 extends AsyncCallback {

    private final AsyncCallback callback;
    private final UpdateManager manager;

    UpdateInfoCallback2(UpdateManager updatemgr, AsyncCallback asynccallback) {
        manager = updatemgr;
        callback = asynccallback;
    }

    public final void onAdd(Object obj)
    {
		DetailedRecord uGMsgResp = (DetailedRecord)obj;
    	if( (uGMsgResp != null) && ( uGMsgResp.getHeader().getRet() == 0) )
        {
            LogWriter.debug("MicroMsg.UpdateMgr", (new StringBuffer("NetSceneGetUpdateInfo MM_OK:")).append(uGMsgResp.getHeader().getRet()).toString());
            // Saving first means the cached copy and its one-day timestamp are already refreshed
            // when the caller's handler runs.
            UpdateManager.saveUpdateInfo(manager, System.currentTimeMillis(), uGMsgResp);
            callback.onAdd(obj);
        } else
        {
            if(uGMsgResp != null)
                LogWriter.error("MicroMsg.UpdateMgr", (new StringBuffer("NetSceneGetUpdateInfo MM_ERROR ret:")).append(uGMsgResp.getHeader().getRet()).toString());
            else
                LogWriter.error("MicroMsg.UpdateMgr", "NetSceneGetUpdateInfo resp == null");
            callback.onRemove(result);
        }
    }

    public final void onRemove(Object obj)
    {
        LogWriter.debug("MicroMsg.UpdateMgr", "NetSceneGetUpdateInfo onError");
        callback.onRemove(obj);
    }

}
