/*
 * Handles the response to a shake fetch for its NetSceneShakeGet; results for a cancelled request
 * are only logged. A parsed ret of 0 posts event 462 with the returned records and calls no
 * listener. A nonzero ret, a null or unparsable response, a transport error or a cancel reaches
 * the scene's single listener. Every one of these except the null response and the cancel also
 * posts event 463.
 */
package unnamed;

final class ShakeGetCallback extends AsyncCallback
{
    private final NetSceneShakeGet owner;

    ShakeGetCallback(NetSceneShakeGet netsceneshakeget)
    {
        owner = netsceneshakeget;
    }

    public final void onSuccess(Object obj)
    {
        if(NetSceneShakeGet.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeGet", (new StringBuffer("mShakeId: ")).append(NetSceneShakeGet.getShakeId(owner)).append(" has been canceled.").toString());
            return;
        }
        if(NetSceneShakeGet.getRequest(owner).data == null)
        {
            LogWriter.error("NetSceneShakeGet", "response is null(buildCallBack).");
            NetSceneShakeGet.getNullRespCallback(owner).onError("resp is null.");
            return;
        }
        byte abyte0[] = NetSceneShakeGet.getRequest(owner).data;
        FullResponse fullresponse = null;
        try
        {
            fullresponse = FullResponse.parseFrom(abyte0);
            int i = fullresponse.getHeader().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneShakeGet", (new StringBuffer("onSuccess : ret != 0 ret = ")).append(i).toString());
                EventCenter.postEvent(463);
                // The listener gets the ret as an Integer, whereas the null-response and parse
                // failures pass a String.
                NetSceneShakeGet.getRetCallback(owner).onError(new Integer(i));
                return;
            }
            LogWriter.info("NetSceneShakeGet", "onSuccess : ret = 0");
            EventCenter.postEvent(462, fullresponse.getRecords());
            return;
        }
        catch(Exception exception)
        {
            LogWriter.error("NetSceneShakeGet", (new StringBuffer("parse sendCard failed.")).append(exception.toString()).toString());
        }
        // Reached only when something in the try threw, because both branches there return.
        NetSceneShakeGet.getParseErrorCallback(owner).onError("parse sendCard failed");
        EventCenter.postEvent(463);
    }

    public final void onError(Object obj)
    {
        // Logged before the cancel check, so a cancelled request still leaves this error line.
        LogWriter.error("NetSceneShakeGet", "onError");
        if(NetSceneShakeGet.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeGet", (new StringBuffer("mShakeId: ")).append(NetSceneShakeGet.getShakeId(owner)).append(" has been canceled.").toString());
            return;
        } else
        {
            EventCenter.postEvent(463);
            NetSceneShakeGet.getErrorCallback(owner).onError(obj);
            return;
        }
    }

    public final void onCancel(Object obj)
    {
        if(NetSceneShakeGet.getRequest(owner).cancelled)
        {
            LogWriter.debug("NetSceneShakeGet", (new StringBuffer("mShakeId: ")).append(NetSceneShakeGet.getShakeId(owner)).append(" has been canceled.").toString());
            return;
        } else
        {
            NetSceneShakeGet.getCancelCallback(owner).onCancel(obj);
            return;
        }
    }
}
