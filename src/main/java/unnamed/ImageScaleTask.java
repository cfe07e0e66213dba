/*
 * Carries the context of one large image send from sendImageFile to a background run: the manager,
 * the task, the start time, the preview thumbnail and the message. run asks scaleImageFile to
 * reduce the file to a limit of 30720 and hands the result to an ImageCompressListener. The static
 * getters let that listener read the private fields.
 */
package unnamed;

final class ImageScaleTask
    implements Runnable
{

    ImageScaleTask(ImageChatManager imagechatmanager, ImageSendState imagesendstate, long l, byte abyte0[], ChatMessage chatmessage)
    {
        owner = imagechatmanager;
        task = imagesendstate;
        startTime = l;
        data = abyte0;
        msg = chatmessage;
    }

    public final void run()
    {
        StringBuffer stringbuffer = new StringBuffer("begin scaleImage ");
        stringbuffer.append(task.filePath);
        LogWriter.emptyHook2();
        AppUtils.scaleImageFile(task.filePath, 30720, new ImageCompressListener(this));
    }

    static ImageSendState getTask(ImageScaleTask imagescaletask)
    {
        return imagescaletask.task;
    }

    static ImageChatManager getOwner(ImageScaleTask imagescaletask)
    {
        return imagescaletask.owner;
    }

    static long getStartTime(ImageScaleTask imagescaletask)
    {
        return imagescaletask.startTime;
    }

    static byte[] getData(ImageScaleTask imagescaletask)
    {
        return imagescaletask.data;
    }

    static ChatMessage getMsg(ImageScaleTask imagescaletask)
    {
        return imagescaletask.msg;
    }

    private final ImageSendState task;
    private final ImageChatManager owner;
    /**
     * Preview thumbnail from sendImageFile; null when none was made.
     */
    private final byte data[];
    /**
     * Start time in milliseconds, used only in the compression time log.
     */
    private final long startTime;
    private final ChatMessage msg;
}
