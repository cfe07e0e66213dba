/*
 * Fetches a report strategy from the server at most once per 12 hours and keeps the last good
 * reply in ConfigStore. send throttles on the timestamp stored under key 159.
 * ReportStrategyCallback stores the raw response bytes under key 158, and getReportStrategy parses
 * them from there.
 */
package unnamed;

import java.io.IOException;

public final class ReportStrategyScene extends NetScene
{

    private NetRequest request;
    private AsyncCallback callback10;
    public static int sceneType = 1;
    public static int maxRetry = 4;
    private static ItemList cachedStrategy = null;

    public ReportStrategyScene()
    {
        request = null;
        callback10 = null;
    }

    public final boolean send()
    {
        long l = System.currentTimeMillis();
        // l becomes the milliseconds elapsed since the last send. Example: a send 5 hours ago
        // gives l = 18,000,000, and 18,000,000 - 43,200,000 is negative, so no request is made.
        l -= ConfigStore.getInstance().getLong((short)159);
        // At most one request every 12 hours
        if(l - 43200000L <= 0L)
            return false;
        Identity identity = NetRequest.buildHead(0);
        TextRecord textrecord = ((TextRecord)TextRecord.newInstance().setKey(identity)).setTitle(AppUtils.getDeviceName()).setSubtitle(AppUtils.getDeviceName()).setAuthor(AppUtils.getS40Info()).setSummary(AppUtils.getS40Info()).setNote(StringTable.detectLanguage());
        request = new NetRequest();
        request.payload = textrecord;
        request.cmdId = 0;
        request.uri = "/cgi-bin/micromsg-bin/reportstrategy";
        request.channelType = 2;
        // One callback instance is created lazily and reused by later sends from this scene.
        if(callback10 == null)
            callback10 = new ReportStrategyCallback(this);
        request.callback = callback10;
        // The timestamp is written before enqueueing, so the 12-hour window starts even if the
        // queue's send returns false.
        ConfigStore.getInstance().setLong((short)159, System.currentTimeMillis());
        return NetSceneQueue.getInstance().send(request);
    }

    public final void cancel()
    {
        if(request != null)
        {
            request.cancelled = true;
            request.callback = null;
        }
    }

    public static ItemList getReportStrategy()
    {
        (new ReportStrategyScene()).send();
        try
        {
            byte abyte0[] = ConfigStore.getInstance().getBytes2((short)158);
            if(abyte0 == null)
                return null;
            return ItemList.parseFrom(abyte0);
        }
        catch(IOException ioexception)
        {
            LogWriter.error("NetSceneGetReportStrategy", (new StringBuffer()).append("getReproStrategy err:").append(ioexception.toString()).toString());
            return null;
        }
    }

    static NetRequest getRequest(ReportStrategyScene reportstrategyscene)
    {
        return reportstrategyscene.request;
    }

}
