/*
 * Takes the ImageUploader's outcome for one task, records it on the task and its message, and
 * notifies after each change.
 */
package unnamed;

final class ImageSendCallback extends AsyncCallback
{

    ImageSendCallback(ImageChatManager imagechatmanager, ImageSendState imagesendstate)
    {
        owner = imagechatmanager;
        task = imagesendstate;
    }

    /**
     * Sets the message to status 2, marks progress as complete, drops the task from the table and
     * persists the message before the last notify, so a listener that calls getImageTask then gets
     * null.
     */
    public final void onSuccess(Object obj)
    {
        LogWriter.emptyHook2();
        task.msg.setStatus(2);
        task.uploadedLength = task.totalLength;
        ChatMessage chatmessage = task.msg;
        ImageChatManager.removeTask(task.msg.getMsgId());
        ServiceLocator.getInstance().getMessageStore().updateMessage(chatmessage.getTalker(), chatmessage.getMsgId(), chatmessage);
        ImageChatManager.notifyTaskState(owner, task);
    }

    /**
     * The argument is an Integer count of bytes uploaded so far.
     */
    public final void onProgress(Object obj)
    {
        task.uploadedLength = ((Integer)obj).intValue();
        ImageChatManager.notifyTaskState(owner, task);
    }

    /**
     * State 4 is set before listeners are notified, so they see the failure. The task is then
     * dropped.
     */
    public final void onError(Object obj)
    {
        task.state = 4;
        ImageChatManager.notifyTaskState(owner, task);
        LogWriter.emptyHook2();
        ImageChatManager.removeTask(task.msg.getMsgId());
    }

    private final ImageSendState task;
    private final ImageChatManager owner;
}
