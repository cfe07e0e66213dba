/*
 * Handles the response to a safe-device deletion by parsing the bytes the owner's request
 * received. When ret is 0, it stores the payload under setting 30 and posts event 436; otherwise
 * it posts 437. Every failure also reaches the scene's listener, and -800000 is posted when no
 * server code exists.
 */
package unnamed;

import java.io.IOException;

final class DelSafeDeviceCallback extends AsyncCallback
{
    private final NetSceneDelSafeDevice owner;

    DelSafeDeviceCallback(NetSceneDelSafeDevice netscenedelsafedevice)
    {
        owner = netscenedelsafedevice;
    }

    public final void onSuccess(Object obj)
    {
        LogWriter.debug("NetSceneDelSafeDevice", "onSuccess in !");
        byte abyte0[] = owner.request.data;
        DeleteSafeDeviceResp deletesafedeviceresp = null;
        try
        {
            deletesafedeviceresp = DeleteSafeDeviceResp.parseFrom(abyte0);
            int i = deletesafedeviceresp.getHeader().getRet();
            // A nonzero ret is passed on as the event value, so receivers see the server code.
            if(i != 0)
            {
                LogWriter.error("NetSceneDelSafeDevice", (new StringBuffer("get prifile fail  ret =")).append(i).toString());
                NetSceneDelSafeDevice.getFailCallback(owner).onError(result);
                EventCenter.postEvent(437, i);
                return;
            } else
            {
                LogWriter.debug("NetSceneDelSafeDevice", "get prifile success !");
                ServiceLocator.getInstance().getSettings().setInt((short)30, deletesafedeviceresp.getPayload());
                EventCenter.postEvent(436, deletesafedeviceresp.getPayload());
                return;
            }
        }
        catch(IOException ioexception)
        {
            NetSceneDelSafeDevice.getExceptionCallback(owner).onError(result);
            ioexception.printStackTrace();
        }
        // Reached only after an IOException, because both parse outcomes return early; other
        // exception types are not caught here.
        EventCenter.postEvent(437, -800000);
    }

    public final void onError(Object obj)
    {
        LogWriter.debug("NetSceneDelSafeDevice", "get prifile error !");
        // The listener gets the inherited result, not obj.
        NetSceneDelSafeDevice.getErrorCallback(owner).onError(result);
        EventCenter.postEvent(437, -800000);
    }
}
