/*
 * Single shared entry point that starts a shake. It reads the current position and, when one is
 * available, cancels any pending report and fetch, then sends a new NetSceneShakeReport whose
 * success starts the fetch. Without a position, it posts event 463 with a message instead.
 * shakeSeq numbers the shakes, and that number is carried as the shake id.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;

public final class ShakeManager
{

    private ShakeManager()
    {
        shakeGet = null;
        shakeReport = null;
        location = null;
    }

    public static ShakeManager getInstance()
    {
        if(instance == null)
            instance = new ShakeManager();
        return instance;
    }

    public final void reportShake()
    {
        location = LocationManager.getInstance().getPosition(false);
        if(location != null)
        {
            if(location.coordinates == null)
            {
                // No position fix: report a failure message chosen by the location source
                ViewManager.dismissProgress();
                String s = StringTable.instance.lbsNoPos;
                if(location.errCode == LocationManager.ERR_NOT_SUPPORTED)
                    s = StringTable.instance.lbsWaring1;
                else
                if(location.errCode == LocationManager.ERR_NO_NETWORK)
                    s = StringTable.instance.lbsWaring2;
                EventCenter.postEvent(463, s);
                return;
            } else
            {
                // Cancelling both scenes first means their callbacks ignore responses from an
                // earlier shake instead of posting events for it.
                if(shakeReport != null)
                    shakeReport.cancel();
                if(shakeGet != null)
                    shakeGet.cancel();
                // Each shake gets the next number, so the first one is 1.
                shakeSeq++;
                shakeReport = new NetSceneShakeReport(shakeSeq);
                shakeReport.reportLocation(location.coordinates.getLatitude(), location.coordinates.getLongitude());
                return;
            }
        } else
        {
            EventCenter.postEvent(463, StringTable.instance.lbsNoPos);
            return;
        }
    }

    public NetSceneShakeGet shakeGet;
    private NetSceneShakeReport shakeReport;
    private static ShakeManager instance = null;
    private static int shakeSeq = 0;
    private LocationInfo location;

}
