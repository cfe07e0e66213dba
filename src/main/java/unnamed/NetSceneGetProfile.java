/*
 * Requests the profile for the given text under command 118, and keeps the NetRequest whose
 * received bytes GetProfileCallback parses. cancel flags that request and detaches its callback.
 * The three listener accessors give the callback the single inherited listener.
 */
package unnamed;

public final class NetSceneGetProfile extends NetScene
{

    public NetSceneGetProfile()
    {
        request = null;
    }

    public final void cancel()
    {
        // Does nothing until getProfile has run, because request stays null until then.
        if (request == null)
        {
            return;
        }
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean getProfile(String s)
    {
        Identity identity = NetRequest.buildHead(118);
        GetProfileReq getprofilereq = GetProfileReq.newBuilder();
        getprofilereq.setHeader(identity);
        getprofilereq.setText(s);
        request = new NetRequest();
        request.payload = getprofilereq;
        // The same id is passed to buildHead, so the header and the request both carry command
        // 118.
        request.cmdId = 118;
        request.callback = new GetProfileCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    public final boolean send()
    {
        return false;
    }

    // Accessors to the scene listener, used by the response callback
    static AsyncCallback getFailCallback(NetSceneGetProfile netscenegetprofile)
    {
        return netscenegetprofile.callback;
    }

    static AsyncCallback getExceptionCallback(NetSceneGetProfile netscenegetprofile)
    {
        return netscenegetprofile.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneGetProfile netscenegetprofile)
    {
        return netscenegetprofile.callback;
    }

    /**
     * Null until getProfile runs; each call replaces it.
     */
    NetRequest request;
}
