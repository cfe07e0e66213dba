/*
 * Requests update information for a given update type with command 35. send builds the request
 * head and a KeyedRef payload, prints header fields and byte lengths to standard output, and then
 * enqueues the request. UpdateInfoCallback handles the reply and reads the response from the
 * package-visible request field.
 */
package unnamed;

import java.io.IOException;

public final class UpdateInfoScene extends NetScene
{

    private int updateType;
    NetRequest request;

    public UpdateInfoScene(int i)
    {
        updateType = i;
        // Created here rather than in send, so cancel and the callback can use it before or after
        // sending; each send reuses this same request object.
        request = new NetRequest();
    }

    public final boolean send()
    {
        Identity identity = NetRequest.buildHead(35);
        KeyedRef keyedref = ((KeyedRef)KeyedRef.newInstance().setKey(identity)).setValue(updateType);
        System.out.println((new StringBuffer()).append("clientVersion:").append(keyedref.getKey().getClientVersion()).toString());
        System.out.println((new StringBuffer()).append("scnen:").append(keyedref.getKey().getScene()).toString());
        System.out.println((new StringBuffer()).append("uin:").append(keyedref.getKey().getUin()).toString());
        System.out.println((new StringBuffer()).append("deviceID:").append(keyedref.getKey().getDeviceId()).toString());
        // dumpBytes prints the length and then every byte as a signed decimal value.
        dumpBytes(keyedref.getKey().getDeviceId().toByteArray());
        System.out.println((new StringBuffer()).append("deviceType:").append(keyedref.getKey().getDeviceType()).toString());
        dumpBytes(keyedref.getKey().getDeviceType().toByteArray());
        System.out.println("SessionKey");
        dumpLength(keyedref.getKey().getSessionKey().toByteArray());
        System.out.println((new StringBuffer()).append("updateType:").append(keyedref.getValue()).toString());
        // The payload is serialised here only to print its length; an IOException is printed and
        // the request is still sent.
        try
        {
            System.out.println("GetUpdateInfoRequest all:");
            dumpLength(keyedref.toByteArray());
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        request.payload = keyedref;
        request.callback = new UpdateInfoCallback(this);
        request.cmdId = 35;
        return NetSceneQueue.getInstance().send(request);
    }

    public final void cancel()
    {
        request.cancelled = true;
        request.callback = null;
    }

    private static void dumpBytes(byte abyte0[])
    {
        System.out.println((new StringBuffer()).append("len:").append(abyte0.length).toString());
        for(int i = 0; i < abyte0.length; i++)
        {
            System.out.print(abyte0[i]);
            System.out.print(" ");
        }

        System.out.println();
    }

    // Prints only the length, so key material stays out of the output
    private static void dumpLength(byte abyte0[])
    {
        System.out.println((new StringBuffer()).append("len:").append(abyte0.length).toString());
    }

    /**
     * Static accessor that lets UpdateInfoCallback reach the private dumpBytes; the scene argument
     * is ignored.
     */
    static void dumpBytes(UpdateInfoScene updateinfoscene, byte abyte0[])
    {
        dumpBytes(abyte0);
    }
}
