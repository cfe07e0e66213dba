/*
 * Mutable per-message upload record shared by the manager, callbacks and listener.
 */
package unnamed;

public final class ImageSendState
{

    public ChatMessage msg;
    public byte data[];
    public int state;
    public String filePath;
    public int uploadedLength;
    public int totalLength;
}
