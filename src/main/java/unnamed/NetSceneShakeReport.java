/*
 * Reports the device position for one shake with command 56. ShakeReportCallback reads the request
 * through getRequest and, on success, starts a NetSceneShakeGet with the same shakeId. cancel
 * flags the request and detaches its callback so late results are ignored, and does nothing before
 * reportLocation runs. All listener accessors return the single inherited listener.
 */
package unnamed;

public final class NetSceneShakeReport extends NetScene
{

    public NetSceneShakeReport(long l)
    {
        request = null;
        requestCallback = null;
        shakeId = 0L;
        shakeId = l;
    }

    public final void cancel()
    {
        if(request != null)
        {
            request.cancelled = true;
            request.callback = null;
        }
    }

    public final boolean send()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public final boolean reportLocation(double d, double d1)
    {
        Identity identity = NetRequest.buildHead(0);
        // Latitude and longitude are narrowed from double to float before they go into the
        // request.
        ShakeReportReq shakereportreq = ((ShakeReportReq)ShakeReportReq.create().setHeader(identity)).setRatio((float)d).setWeight((float)d1).resetCount(1).resetMode(0).setEnabled(0).setActive(1);
        request = new NetRequest();
        request.payload = shakereportreq;
        request.cmdId = 56;
        // The callback is built once per scene and reused across reportLocation calls.
        if(requestCallback == null)
            requestCallback = new ShakeReportCallback(this);
        request.callback = requestCallback;
        return NetSceneQueue.getInstance().send(request);
    }

    static NetRequest getRequest(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.request;
    }

    // Accessors to the scene listener, used by the response callback
    static AsyncCallback getNullRespCallback(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.callback;
    }

    static AsyncCallback getRetCallback(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.callback;
    }

    static AsyncCallback getParseErrorCallback(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.callback;
    }

    static AsyncCallback getCancelCallback(NetSceneShakeReport netsceneshakereport)
    {
        return netsceneshakereport.callback;
    }

    private NetRequest request;
    private AsyncCallback requestCallback;
    /**
     * Public because ShakeReportCallback reads it directly to pass it on to the follow-up fetch.
     */
    public long shakeId;
}
