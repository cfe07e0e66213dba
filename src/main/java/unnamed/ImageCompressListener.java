/*
 * Receives the result of the background compression started by ImageScaleTask and finishes the
 * send. On event 2004 a null result gives the task state 5 and notifies; otherwise the compressed
 * file is read into the task, deleted, saved as the upload bytes and uploaded. All context comes
 * from the owning ImageScaleTask through its static getters.
 */
package unnamed;

final class ImageCompressListener
    implements EventHandler
{

    ImageCompressListener(ImageScaleTask imagescaletask)
    {
        owner = imagescaletask;
    }

    public final void handleEvent(int i, Object obj, Object obj1)
    {
        // Events other than 2004 are ignored.
        if(i == 2004)
            if(obj == null)
            {
                LogWriter.emptyHook2();
                ImageScaleTask.getTask(owner).state = 5;
                ImageChatManager.notifyTaskState(ImageScaleTask.getOwner(owner), ImageScaleTask.getTask(owner));
            } else
            {
                StringBuffer stringbuffer = new StringBuffer("compress uploadFile success time=");
                stringbuffer.append(System.currentTimeMillis() - ImageScaleTask.getStartTime(owner));
                LogWriter.debug("ChattingMgr", stringbuffer.toString());
                String s = (String)obj;
                ImageScaleTask.getTask(owner).data = ByteWriter.readBytes(s);
                ByteWriter.deleteFile(s);
                // saveThumb runs only when sendImageFile made no preview thumbnail; if it then
                // fails, the task gets state 5 and the upload does not start.
                if(ImageScaleTask.getData(owner) == null && !ImageChatManager.saveThumb(ImageScaleTask.getMsg(owner), ImageScaleTask.getTask(owner).data))
                {
                    ImageScaleTask.getTask(owner).state = 5;
                    ImageChatManager.notifyTaskState(ImageScaleTask.getOwner(owner), ImageScaleTask.getTask(owner));
                } else
                {
                    ImageChatManager.saveUploadFile(ImageScaleTask.getMsg(owner), ImageScaleTask.getTask(owner).data);
                    ImageChatManager.startUpload(ImageScaleTask.getOwner(owner), ImageScaleTask.getTask(owner));
                }
            }
    }

    private final ImageScaleTask owner;
}
