/*
 * Sends a request to delete the safe device with the given id, and keeps the NetRequest so
 * DelSafeDeviceCallback can read its response bytes. Each deleteSafeDevice call builds a fresh
 * request for the delsafedevice URI on channel type 2, with a callback bound to this scene. It
 * returns what the send queue reports.
 */
package unnamed;

public final class NetSceneDelSafeDevice extends NetScene
{

    public NetSceneDelSafeDevice()
    {
        request = null;
    }

    public final void cancel()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public final boolean deleteSafeDevice(String s)
    {
        Identity identity = NetRequest.buildHead(0);
        DeleteSafeDeviceReq deletesafedevicereq = DeleteSafeDeviceReq.create();
        deletesafedevicereq.setHeader(identity);
        deletesafedevicereq.setDeviceId(s);
        request = new NetRequest();
        request.payload = deletesafedevicereq;
        request.uri = "/cgi-bin/micromsg-bin/delsafedevice";
        request.channelType = 2;
        request.callback = new DelSafeDeviceCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    public final boolean send()
    {
        return false;
    }

    // Accessors to the scene listener, used by the response callback
    static AsyncCallback getFailCallback(NetSceneDelSafeDevice netscenedelsafedevice)
    {
        // All three accessors return the same inherited listener, so fail, exception and error
        // outcomes reach one object.
        return netscenedelsafedevice.callback;
    }

    static AsyncCallback getExceptionCallback(NetSceneDelSafeDevice netscenedelsafedevice)
    {
        return netscenedelsafedevice.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneDelSafeDevice netscenedelsafedevice)
    {
        return netscenedelsafedevice.callback;
    }

    /**
     * Null until deleteSafeDevice runs; each call replaces it.
     */
    NetRequest request;
}
