/*
 * Fetches shake results for one shake id with command 57, sending the range that came from the
 * shake report. ShakeGetCallback reads the id and request through the static accessors. cancel
 * flags the request and removes its callback, so late responses are dropped; it does nothing
 * before sendShakeGet has run. Every listener accessor returns the same inherited listener.
 */
package unnamed;

public final class NetSceneShakeGet extends NetScene
{

    public NetSceneShakeGet(long l)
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

    public final boolean sendShakeGet(Annotation shakerange)
    {
        Identity identity = NetRequest.buildHead(0);
        PairRecord pairrecord = ((PairRecord)PairRecord.create().setHeader(identity)).setCover(shakerange).setOrder(1);
        request = new NetRequest();
        request.payload = pairrecord;
        request.cmdId = 57;
        // The callback is created once per scene and reused if sendShakeGet runs again, while the
        // request is new each time.
        if(requestCallback == null)
            requestCallback = new ShakeGetCallback(this);
        request.callback = requestCallback;
        return NetSceneQueue.getInstance().send(request);
    }

    static NetRequest getRequest(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.request;
    }

    static long getShakeId(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.shakeId;
    }

    // Accessors to the scene listener, used by the response callback
    static AsyncCallback getNullRespCallback(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.callback;
    }

    static AsyncCallback getRetCallback(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.callback;
    }

    static AsyncCallback getParseErrorCallback(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.callback;
    }

    static AsyncCallback getCancelCallback(NetSceneShakeGet netsceneshakeget)
    {
        return netsceneshakeget.callback;
    }

    private NetRequest request;
    private AsyncCallback requestCallback;
    /**
     * Set in the constructor; ShakeGetCallback uses it only in its cancel log messages.
     */
    private long shakeId;
}
