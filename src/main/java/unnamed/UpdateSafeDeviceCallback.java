/*
 * Handles a safe-device update response. When ret is 0, it stores the payload under setting 30 and
 * posts event 434; a nonzero ret posts 435 with that ret. Parse and transport failures reach the
 * scene listener and post 435 with -800000.
 */
package unnamed;

import java.io.IOException;

final class UpdateSafeDeviceCallback extends AsyncCallback
{
    private final NetSceneUpdateSafeDevice owner;

    UpdateSafeDeviceCallback(NetSceneUpdateSafeDevice netsceneupdatesafedevice)
    {
        owner = netsceneupdatesafedevice;
    }

    public final void onSuccess(Object obj)
    {
        LogWriter.debug("NetSceneUpdateSafeDevice", "onSuccess in !");
        byte abyte0[] = owner.request.data;
        UpdateSafeDeviceResp updatesafedeviceresp = null;
        try
        {
            updatesafedeviceresp = UpdateSafeDeviceResp.parseFrom(abyte0);
            int i = updatesafedeviceresp.getHeader().getRet();
            if(i != 0)
            {
                LogWriter.error("NetSceneUpdateSafeDevice", (new StringBuffer("get prifile fail  ret =")).append(i).toString());
                NetSceneUpdateSafeDevice.getFailCallback(owner).onError(result);
                EventCenter.postEvent(435, i);
                return;
            } else
            {
                LogWriter.debug("NetSceneUpdateSafeDevice", "get prifile success !");
                // The delete callback writes the same setting 30, so whichever response arrives
                // last sets the stored value.
                ServiceLocator.getInstance().getSettings().setInt((short)30, updatesafedeviceresp.getPayload());
                EventCenter.postEvent(434, updatesafedeviceresp.getPayload());
                return;
            }
        }
        catch(IOException ioexception)
        {
            NetSceneUpdateSafeDevice.getExceptionCallback(owner).onError(result);
            ioexception.printStackTrace();
        }
        // Reached only after an IOException, since both parse outcomes return; other exceptions
        // propagate.
        EventCenter.postEvent(435, -800000);
    }

    public final void onError(Object obj)
    {
        LogWriter.debug("NetSceneUpdateSafeDevice", "get prifile error !");
        // The listener gets the inherited result, not obj.
        NetSceneUpdateSafeDevice.getErrorCallback(owner).onError(result);
        EventCenter.postEvent(435, -800000);
    }
}
