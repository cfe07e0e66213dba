/*
 * Handles a profile fetch response by parsing the owner's received bytes. When ret is 0, it stores
 * the serialized profile as record 40 (if present) and posts event 432 with it. Any failure
 * reaches the scene listener and posts 433.
 */
package unnamed;

import java.io.IOException;

final class GetProfileCallback extends AsyncCallback
{
    private final NetSceneGetProfile owner;

    GetProfileCallback(NetSceneGetProfile netscenegetprofile)
    {
        owner = netscenegetprofile;
    }

    public final void onSuccess(Object obj)
    {
        LogWriter.debug("NetSceneGetProfile", "onSuccess in !");
        byte abyte0[] = owner.request.data;
        Bundle getprofileresp = null;
        try
        {
            getprofileresp = Bundle.parseFrom(abyte0);
            int i = getprofileresp.getEntries().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneGetProfile", (new StringBuffer("get prifile fail  ret =")).append(i).toString());
                NetSceneGetProfile.getFailCallback(owner).onError(result);
                EventCenter.postEvent(433, i);
                return;
            } else
            {
                LogWriter.debug("NetSceneGetProfile", "get prifile success !");
                // Event 432 is posted even when the profile is null; in that case only the stored
                // record is skipped.
                if(getprofileresp.getTrailer().getProfile() != null)
                    ServiceLocator.getInstance().getSettings().setRecord((short)40, AppUtils.fromBytes(getprofileresp.getTrailer().getProfile().toByteArray()));
                EventCenter.postEvent(432, getprofileresp.getTrailer().getProfile());
                return;
            }
        }
        catch(IOException ioexception)
        {
            NetSceneGetProfile.getExceptionCallback(owner).onError(result);
            ioexception.printStackTrace();
        }
        // Runs only after an IOException during parsing; -800000 marks a failure with no server
        // ret, as in onError.
        EventCenter.postEvent(433, -800000);
    }

    public final void onError(Object obj)
    {
        LogWriter.debug("NetSceneGetProfile", "get prifile error !");
        // The listener gets the inherited result, not obj.
        NetSceneGetProfile.getErrorCallback(owner).onError(result);
        EventCenter.postEvent(433, -800000);
    }
}
