/*
 * Receives the end of voice playback in a ChatView and continues a queue of selected voice
 * messages. onFailure and onComplete each post a task to EventCenter, which later calls
 * onPlayError or onPlayComplete with the same data. An error empties the queue and marks the
 * pending message as not playing. Completion marks it stopped as well. Then, unless playback was
 * stopped, it takes the first queued message, makes it pending, starts it with this same callback,
 * focuses its list item and marks it playing.
 */
package com.tencent.mm.ui;

import unnamed.AsyncCallback;
import unnamed.LogWriter;
import unnamed.EventCenter;
import unnamed.LeftVoiceItem;
import unnamed.ChatMessage;
import unnamed.MessageItem;

final class VoicePlayCallback extends AsyncCallback {
    private final ChatView owner;
    
    private VoicePlayCallback(ChatView owner) {
        this.owner = owner;
    }

    public void onFailure(final Object data) {
        EventCenter.postRunnable(new VoicePlayErrorTask(this, data));
    }
    
    public void onComplete(final Object data) {
        EventCenter.postRunnable(new VoicePlayCompleteTask(this, data));
    }

    VoicePlayCallback(ChatView owner, byte unused) {
        this(owner);
    }

    static void onPlayError(VoicePlayCallback callback, Object data) {
        LogWriter.debug("ChatView", "VoiceMsgPlayCallback:onError");
        // Nothing happens when the ChatView has no adapter.
        if (ChatView.getAdapter(callback.owner) != null) {
            if (ChatView.getSelectedMsgs(callback.owner) != null) {
                ChatView.getSelectedMsgs(callback.owner).removeAllElements();
            }
            ChatView.getAdapter(callback.owner).refreshVoicePlayState(
                    ChatView.getPendingMsg(callback.owner), false);
        }
    }

    static void onPlayComplete(VoicePlayCallback callback, Object data) {
        LogWriter.debug("ChatView", "VoiceMsgPlayCallback:onComplete");
        if (ChatView.getAdapter(callback.owner) != null) {
            ChatView.getAdapter(callback.owner).refreshVoicePlayState(
                    ChatView.getPendingMsg(callback.owner), false);
            // Play the next queued voice message, if any
            if (!ChatView.isPlaybackStopped(callback.owner)
                    && ChatView.getSelectedMsgs(callback.owner) != null
                    && ChatView.getSelectedMsgs(callback.owner).size() > 0) {
                ChatMessage next =
                    (ChatMessage) ChatView.getSelectedMsgs(callback.owner).elementAt(0);
                // The message leaves the queue before playVoice runs, so one whose playback does
                // not start is not tried again.
                ChatView.getSelectedMsgs(callback.owner).removeElement(next);
                ChatView.setPendingMsg(callback.owner, next);
                // When playVoice returns false the method ends here, and the new pending message
                // is not marked as playing.
                if (ChatView.getSession(callback.owner).playVoice(next, callback)) {
                    MessageItem item = null;
                    boolean found = false;
                    int count = ChatView.getMsgList(callback.owner).size();
                    // The scan starts at the first visible list item and runs to the end, looking
                    // for the LeftVoiceItem that matches the new message. Items above the visible
                    // area are not checked.
                    for (int i = ChatView.getMsgList(callback.owner)
                            .indexOf(ChatView.getMsgList(callback.owner).getFirstVisibleItem()); i < count; i++) {
                        item = (MessageItem) ChatView.getMsgList(callback.owner).getItem(i);
                        if (item instanceof LeftVoiceItem
                                && ((LeftVoiceItem) item).matches(next)) {
                            found = true;
                            break;
                        }
                    }
                    // found is needed because item still holds the last item scanned even when
                    // nothing matched.
                    if (found && item != null) {
                        callback.owner.setFocus(item);
                    }
                    ChatView.getAdapter(callback.owner).refreshVoicePlayState(next, true);
                    return;
                }
            }
        }
    }
}
