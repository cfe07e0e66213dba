/*
 * Handles the response to a shake location report. A cancelled request is only logged, and a null
 * response goes to the listener. A parsed ret of 0 replaces ShakeManager's shakeGet with a fetch
 * that carries the same shakeId and the range from the response. Other outcomes post event 463 and
 * reach the scene's single listener, except a cancel, which posts no event.
 */
package unnamed;

final class ShakeReportCallback extends AsyncCallback
{
    private final NetSceneShakeReport owner;

    ShakeReportCallback(NetSceneShakeReport netsceneshakereport)
    {
        owner = netsceneshakereport;
    }

    public final void onSuccess(Object obj)
    {
        if(NetSceneShakeReport.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeReport", (new StringBuffer("mShakeId: ")).append(owner.shakeId).append(" has been canceled.").toString());
            return;
        }
        if(NetSceneShakeReport.getRequest(owner).data == null)
        {
            LogWriter.error("NetSceneShakeReport", "response is null(buildCallBack).");
            NetSceneShakeReport.getNullRespCallback(owner).onError("resp is null.");
            return;
        }
        byte abyte0[] = NetSceneShakeReport.getRequest(owner).data;
        ShakeReportResp shakereportresp = null;
        try
        {
            shakereportresp = ShakeReportResp.parseFrom(abyte0);
            // Here the ret comes from getInfo, whereas the fetch response reads it from getHeader.
            int i = shakereportresp.getInfo().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneShakeReport", (new StringBuffer("onSuccess : ret != 0 ret = ")).append(i).toString());
                EventCenter.postEvent(463);
                NetSceneShakeReport.getRetCallback(owner).onError(new Integer(i));
                return;
            }
            LogWriter.info("NetSceneShakeReport", "onSuccess : ret = 0");
            // The report succeeded: fetch the shake results with the same shake id
            ShakeManager.getInstance().shakeGet = new NetSceneShakeGet(owner.shakeId);
            // Storing the fetch in ShakeManager first lets the next reportShake cancel it. Because
            // the send sits inside the try, an exception from it is reported as a parse failure.
            ShakeManager.getInstance().shakeGet.sendShakeGet(shakereportresp.getSettings());
            int j = shakereportresp.getHeight();
            (new StringBuffer("imgId = ")).append(j).toString();
            LogWriter.emptyHook();
            return;
        }
        catch(Exception exception)
        {
            LogWriter.error("NetSceneShakeReport", (new StringBuffer("parse sendCard failed.")).append(exception.toString()).toString());
        }
        NetSceneShakeReport.getParseErrorCallback(owner).onError("parse sendCard failed");
        EventCenter.postEvent(463);
    }

    public final void onError(Object obj)
    {
        LogWriter.error("NetSceneShakeReport", "onError");
        // Logged before the cancel check, so cancelled requests also produce this line.
        if(NetSceneShakeReport.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeReport", (new StringBuffer("mShakeId: ")).append(owner.shakeId).append(" has been canceled.").toString());
            return;
        } else
        {
            EventCenter.postEvent(463);
            NetSceneShakeReport.getErrorCallback(owner).onError(obj);
            return;
        }
    }

    public final void onCancel(Object obj)
    {
        if(NetSceneShakeReport.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeReport", (new StringBuffer("mShakeId: ")).append(owner.shakeId).append(" has been canceled.").toString());
            return;
        } else
        {
            NetSceneShakeReport.getCancelCallback(owner).onCancel(obj);
            return;
        }
    }
}
