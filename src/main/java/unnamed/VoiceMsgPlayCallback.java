/*
 * Receives the end or failure of voice playback on the chat history screen and moves the handling
 * onto the event thread through OnCompleteTask and OnErrorTask. On error, the queue of selected
 * messages is cleared and the playing item is shown as stopped. On completion, the finished item
 * is shown as stopped. Then, unless a retry is pending, the next message is taken from the front
 * of the selected list, made the last message and played, and its item is marked as playing when
 * playVoice succeeds.
 */
package unnamed;

final class VoiceMsgPlayCallback
extends AsyncCallback
{
    private final ChatHistoryForm history;

    private VoiceMsgPlayCallback(ChatHistoryForm form)
    {
        history = form;
    }

    static void handleError(VoiceMsgPlayCallback voicemsgplaycallback, Object obj)
    {
        LogWriter.debug("ChatHistory", "VoiceMsgPlayCallback:onError");
        // Nothing is done when the history screen has no pager.
        if (ChatHistoryForm.getPager(voicemsgplaycallback.history) == null)
            return;
        if (ChatHistoryForm.getSelectedList(voicemsgplaycallback.history) != null)
            ChatHistoryForm.getSelectedList(voicemsgplaycallback.history).removeAllElements();
        ChatHistoryForm.getPager(voicemsgplaycallback.history).refreshVoicePlayState(ChatHistoryForm.getLastMessage(voicemsgplaycallback.history), false);
    }

    static void handleComplete(VoiceMsgPlayCallback voicemsgplaycallback, Object obj)
    {
        LogWriter.debug("ChatHistory", "VoiceMsgPlayCallback:onComplete");
        if (ChatHistoryForm.getPager(voicemsgplaycallback.history) == null)
            return;
        ChatMessage chatmessage = ChatHistoryForm.getLastMessage(voicemsgplaycallback.history);
        ChatHistoryForm.getPager(voicemsgplaycallback.history).refreshVoicePlayState(chatmessage, false);
        if (ChatHistoryForm.isRetryPending(voicemsgplaycallback.history))
            return;
        if (ChatHistoryForm.getSelectedList(voicemsgplaycallback.history) == null)
            return;
        if (ChatHistoryForm.getSelectedList(voicemsgplaycallback.history).size() <= 0)
            return;
        // play the next queued voice message
        chatmessage = (ChatMessage)ChatHistoryForm.getSelectedList(voicemsgplaycallback.history).elementAt(0);
        ChatHistoryForm.getSelectedList(voicemsgplaycallback.history).removeElement(chatmessage);
        ChatHistoryForm.setLastMessage(voicemsgplaycallback.history, chatmessage);
        // This same callback is passed again, so each finished playback starts the next queued
        // message.
        if (ChatHistoryForm.getChatData(voicemsgplaycallback.history).playVoice(chatmessage, voicemsgplaycallback))
            ChatHistoryForm.getPager(voicemsgplaycallback.history).refreshVoicePlayState(chatmessage, true);
    }

    public final void onComplete(Object obj)
    {
        EventCenter.postRunnable(new OnCompleteTask(this, obj));
    }

    public final void onError(Object obj)
    {
        EventCenter.postRunnable(new OnErrorTask(this, obj));
    }

    VoiceMsgPlayCallback(ChatHistoryForm form, byte unused)
    {
        this(form);
    }
}
