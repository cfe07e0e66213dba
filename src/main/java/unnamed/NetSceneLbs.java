/*
 * Queues a nearby lookup with command id 110, and a static flag lets only one lookup be in flight
 * across all instances. find validates the coordinates and picks a scene value before doFind
 * builds the request, while findOnce sends scene 2 with zero coordinates. NetSceneLbsCallback,
 * created once per instance, reads the request and the inherited callback back through the static
 * accessors.
 */
package unnamed;

public final class NetSceneLbs extends NetScene
{

    private NetRequest request;
    private AsyncCallback callback22;
    private static boolean finding = false;
    int scene;

    public NetSceneLbs()
    {
        request = null;
        callback22 = null;
        scene = 1;
    }

    public final void cancel()
    {
        if(request != null)
        {
            request.cancelled = true;
            request.callback = null;
        }
        // Clears the static flag even when this instance has no request, so any instance's cancel
        // unblocks new finds.
        finding = false;
    }

    public final boolean send()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public final boolean find(double latitude, double longitude, int findType)
    {
        if(finding)
        {
        	LogWriter.info("NetSceneLbs", "finding nearby,can't do find any more before finish");
            return false;
        }
        LogWriter.emptyHook2();
        // The range checks run before any state changes. Latitude must lie within -90..90 and
        // longitude within -180..180, bounds included.
        if(latitude > 90D || latitude < -90D)
        {
        	LogWriter.error("NetSceneLbs", new StringBuffer("invalid args , latitude = ").append(latitude).toString());
            return false;
        }
        if(longitude > 180D || longitude < -180D)
        {
        	LogWriter.error("NetSceneLbs", new StringBuffer("invalid args , longitude = ").append(longitude).toString());
            return false;
        }
        // The shared prefix keeps only the integer parts, truncated toward zero. For example, 39.9
        // and 116.4 give "_39.116".
        ConstantsHolder.prefix = new StringBuffer("_").append((int)latitude).append(".").append((int)longitude).toString();
        // findType 3 and 4 are used as the scene value directly, and anything else becomes 1.
        // findType 2 is sent as scene 1 but first zeroes the saved out-of-date time.
        if(3 == findType)
            scene = 3;
        else
        if(4 == findType)
            scene = 4;
        else
            scene = 1;
        if(2 == findType)
            LocationManager.saveOutOfDateTime(0L);
        return doFind(scene, longitude, latitude, 200, "", "");
    }

    private boolean doFind(int scene, double longitude, double latitude, int limit, String label, String note)
    {
        LogWriter.debug("NetSceneLbs", new StringBuffer("lbs scene begin, latitude =  ").append(latitude).append(", longitude = ").append(longitude).toString());
        Identity identity = NetRequest.buildHead(0);
        ScoredHeader sh = ScoredHeader.create();
        ScoredHeader shh = (ScoredHeader) sh.setHeader(identity);
        ScoredHeader shid = shh.setId(scene);
        // Longitude goes into the score field and latitude into ratio, both narrowed to float.
        ScoredHeader score = shid.setScore((float)longitude);
        ScoredHeader ratio = score.setRatio((float)latitude);
        ScoredHeader count = ratio.setCount(limit);
        ScoredHeader label_r = count.setLabel(label);
        ScoredHeader body = label_r.setNote(note);
        request = new NetRequest();
        request.payload = body;
        request.cmdId = 110;
        if(callback22 == null)
            callback22 = new NetSceneLbsCallback(this);
        request.callback = callback22;
        // The flag is raised before queueing and lowered again if the queue refuses the
        // request.
        finding = true;
        boolean sent = NetSceneQueue.getInstance().send(request);
        if(!sent)
            finding = false;
        return sent;
    }

    public final void findOnce()
    {
        scene = 2;
        LocationManager.saveOutOfDateTime(0L);
        doFind(scene, 0.0D, 0.0D, 0, "", "");
    }

    /**
     * Ignores its argument, always clears the flag and returns false.
     */
    static boolean setRunning(boolean flag)
    {
        return finding = false;
    }

    static NetRequest getRequest(NetSceneLbs netScene)
    {
        return netScene.request;
    }

    /**
     * All seven accessors return the same inherited callback field.
     */
    static AsyncCallback getNullRespCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getFailCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getSuccessCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getRoomCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getExceptionCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getErrorCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }

    static AsyncCallback getCancelCallback(NetSceneLbs netScene)
    {
        return netScene.callback;
    }
}
