/*
 * Turns the outcome of a location-based lookup into events and listener calls for its NetSceneLbs.
 * Each handler first clears the scene's running flag, even for cancelled requests, and then drops
 * the result if the request was cancelled. A parsed response with ret 0 posts event 461 and
 * reaches the success or room listener, depending on scene. Any failure posts event 460 and
 * reaches a failure listener.
 */
package unnamed;

final class NetSceneLbsCallback extends AsyncCallback
{
    private final NetSceneLbs owner;

    NetSceneLbsCallback(NetSceneLbs netscenelbs)
    {
        owner = netscenelbs;
    }

    public final void onSuccess(Object obj)
    {
        NetSceneLbs.setRunning(false);
        if(NetSceneLbs.getRequest(owner).cancelled)
            return;
        if(NetSceneLbs.getRequest(owner).data == null)
        {
            LogWriter.error("NetSceneLbs", "response is null(buildCallBack).");
            NetSceneLbs.getNullRespCallback(owner).onError("resp is null.");
            return;
        }
        byte abyte0[] = NetSceneLbs.getRequest(owner).data;
        LbsResponse lbsresponse = null;
        try
        {
            lbsresponse = LbsResponse.parseFrom(abyte0);
            int i = lbsresponse.getHeader().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneLbs", "onSuccess : ret != 0");
                // The failure is reported with result -1, and the server ret is the second
                // NetResult value.
                EventCenter.postEvent(460, owner.scene);
                NetSceneLbs.getFailCallback(owner).onError(new NetResult(-1, i, "", NetSceneLbs.getRequest(owner).cmdId, null));
                return;
            }
            LogWriter.info("NetSceneLbs", (new StringBuffer("onSuccess : ret = ")).append(i).append(", findType = ").append(owner.scene).toString());
            if(owner.scene != 2)
            {
                LogWriter.debug("NetSceneLbs", (new StringBuffer("ContactCount:")).append(lbsresponse.getContactCount()).append(" FlushTime:").append(lbsresponse.getFlushTime()).append(" RoomMemberCount:").append(lbsresponse.getRoomMemberCount()).toString());
                // flushTime is in seconds, so a flushTime of 60 stores the current time plus 60000
                // ms.
                LocationManager.saveOutOfDateTime(lbsresponse.getFlushTime() * 1000 + System.currentTimeMillis());
                EventCenter.postEvent(461, lbsresponse);
                NetSceneLbs.getSuccessCallback(owner).onSuccess(new NetResult(0, i, "", NetSceneLbs.getRequest(owner).cmdId, lbsresponse));
                return;
            } else
            {
                // Scene 2 posts the scene number instead of the response and passes no payload to
                // its listener.
                EventCenter.postEvent(461, owner.scene);
                NetSceneLbs.getRoomCallback(owner).onSuccess(new NetResult(0, i, "", NetSceneLbs.getRequest(owner).cmdId, null));
                return;
            }
        }
        catch(Exception exception)
        {
            LogWriter.error("NetSceneLbs", (new StringBuffer("getmfriend failed. ")).append(exception.toString()).toString());
        }
        // Reached only when something in the try threw, since every branch there returns.
        EventCenter.postEvent(460);
        NetSceneLbs.getExceptionCallback(owner).onError("getmfriend failed");
    }

    public final void onError(Object obj)
    {
        NetSceneLbs.setRunning(false);
        if(NetSceneLbs.getRequest(owner).cancelled)
            return;
        LogWriter.error("NetSceneLbs", "onError");
        EventCenter.postEvent(460);
        NetSceneLbs.getErrorCallback(owner).onError(obj);
    }

    public final void onCancel(Object obj)
    {
        NetSceneLbs.setRunning(false);
        if(NetSceneLbs.getRequest(owner).cancelled)
        {
            return;
        } else
        {
            NetSceneLbs.getCancelCallback(owner).onCancel(obj);
            return;
        }
    }
}
