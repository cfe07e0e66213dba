/*
 * Sends the id, name and info of the safe device to the updatesafedevice URI on channel type 2. It
 * keeps the request so UpdateSafeDeviceCallback can parse the response. The three listener
 * accessors all return the one inherited listener.
 */
package unnamed;

public final class NetSceneUpdateSafeDevice extends NetScene
{

    public NetSceneUpdateSafeDevice()
    {
        request = null;
    }

    public final void cancel()
    {
        // Expects updateSafeDevice to have run, since it flags the request created there.
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean send()
    {
        return false;
    }

    public final boolean updateSafeDevice(String s, String s1, String s2)
    {
        Identity identity = NetRequest.buildHead(0);
        UpdateSafeDeviceReq updatesafedevicereq = UpdateSafeDeviceReq.create();
        updatesafedevicereq.setHeader(identity);
        updatesafedevicereq.setDeviceId(s);
        // Arguments map as s to the id, s1 to the name and s2 to the info.
        updatesafedevicereq.setDeviceInfo(s2);
        updatesafedevicereq.setDeviceName(s1);
        request = new NetRequest();
        request.payload = updatesafedevicereq;
        request.uri = "/cgi-bin/micromsg-bin/updatesafedevice";
        request.channelType = 2;
        request.callback = new UpdateSafeDeviceCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    // Accessors to the scene listener, used by the response callback
    static AsyncCallback getFailCallback(NetSceneUpdateSafeDevice netsceneupdatesafedevice)
    {
        return netsceneupdatesafedevice.callback;
    }

    static AsyncCallback getExceptionCallback(NetSceneUpdateSafeDevice netsceneupdatesafedevice)
    {
        return netsceneupdatesafedevice.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneUpdateSafeDevice netsceneupdatesafedevice)
    {
        return netsceneupdatesafedevice.callback;
    }

    NetRequest request;
}
