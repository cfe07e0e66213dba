/*
 * Sends chat messages and tracks which ones are in flight. sendText builds and stores a text
 * message. sendMessage marks it sending, persists status 5, posts event 2006 and hands it to
 * MessageSender. SendMsgCallback later calls removeSent, so isSending turns false and 2006 is
 * posted again.
 */
package unnamed;

import java.util.Vector;

/**
 * Handles outgoing text message sending: builds ChatMessage objects and delegates to MessageSender.
 */
public final class SendTextManager {
    /**
     * Integer message ids currently being sent. Integer.equals compares values, so new Integer
     * objects match in contains and removeElement.
     */
    private Vector sentIds = new Vector();

    public final void sendMessage(ChatMessage message) {
        if (message == null) {
            return;
        }

        this.sentIds.addElement(new Integer(message.getMsgId()));
        EventCenter.postEvent(2006, new Integer(message.getMsgId()), message.getTalker());
        // Status 5 is written back to the store only when it changed, which avoids a redundant
        // update.
        if (message.getStatus() != 5) {
            message.setStatus(5);
            ServiceLocator.getInstance().getMessageStore().updateMessage(message.getTalker(), message.getMsgId(), message);
        }

        MessageSender sender;
        (sender = new MessageSender(message)).setCallback(new SendMsgCallback(this));
        sender.send();
    }

    public final void sendText(String talker, String content) {
        // The sequence number becomes the message's createTime.
        int seqId = MessageUtils.nextSeqId();
        ChatMessage newMsg = ChatMessage.builder()
                .setMsgId(0)
                .setSvrId(0)
                .setType(1)
                .setStatus(5)
                .setSend(true)
                .setRead(false)
                .setCreateTime(seqId)
                .setTalker(talker)
                .setContent(content)
                .setExtra("")
                .setFlags(0)
                .build();

        int idx;
        ChatMessage storedMsg;
        // insertMessage returning -1 means the store rejected the message; it is then logged and
        // not sent.
        if ((storedMsg = (idx = ServiceLocator.getInstance().getMessageStore().insertMessage(talker, newMsg)) != -1 ? newMsg : null) == null) {
            LogWriter.error("MicroMsg.SendTextMgr", "buildTxtMsg error, msg is null");
            return;
        }

        this.sendMessage(storedMsg);
    }

    /**
     * message must not be null.
     */
    public final boolean isSending(ChatMessage message) {
        if (this.sentIds == null) {
            return false;
        } else {
            return this.sentIds.contains(new Integer(message.getMsgId()));
        }
    }

    public final void clearSent() {
        if (this.sentIds == null) {
            return;
        }

        this.sentIds.removeAllElements();
    }

    /**
     * Each non-null element is cast to ChatMessage and its id removed; null elements are skipped
     * without posting.
     */
    static void removeSent(SendTextManager manager, Vector messages) {
        for(int i = 0; i < messages.size(); ++i) {
            ChatMessage message;
            if ((message = (ChatMessage)messages.elementAt(i)) != null) {
                manager.sentIds.removeElement(new Integer(message.getMsgId()));
                EventCenter.postEvent(2006, new Integer(message.getMsgId()), message.getTalker());
            }
        }

    }
}
