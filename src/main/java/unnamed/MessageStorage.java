/*
 * The chat messages of the current account, in one RmsDb at the account root's "MSG/msg". A
 * message's local id is its record id; messages with a server id are also indexed by it. Record
 * ids grow, so the ids of a talker come out in the order the messages were stored. onStart must
 * run after ServiceLocator.setUin. Changes are posted as events: 1 stored, 2 updated (the
 * message), 3 deleted ({id, talker}), 4 cleared (talker, whether the conversation goes too).
 */
package unnamed;

import java.util.Vector;

public final class MessageStorage implements Service, Decoder {

    private final RmsDb db = new RmsDb();

    public MessageStorage() {
        db.setRecordConverter(this);
    }

    public final void onStart() {
        db.open(ServiceLocator.getInstance().getUserRoot() + "MSG/msg");
    }

    public final void onFinish() {
        db.close();
    }

    public final Object decode(byte[] data) {
        try {
            return ChatMessage.parseFrom(data);
        } catch (Exception e) {
            LogWriter.error("MessageStorage", "decode fail " + e.toString());
            return null;
        }
    }

    /** Stores msg as a message of talker; returns its new local id, or -1. */
    public final int insertMessage(String talker, ChatMessage msg) {
        if (talker == null || msg == null) {
            return -1;
        }
        msg.setTalker(talker);
        int id = db.addRecord(msg);
        if (id != -1) {
            EventCenter.postEvent(1, msg);
        }
        return id;
    }

    /** The message of talker with local id id, or null. */
    public final ChatMessage getMsg(String talker, int id) {
        ChatMessage msg = (ChatMessage) db.getRecordById(id);
        return msg != null && msg.getTalker() != null && msg.getTalker().equals(talker) ? msg : null;
    }

    /** The message of talker that the server knows as serverId, or null. */
    public final ChatMessage getMsgByServerId(String talker, int serverId) {
        ChatMessage msg = (ChatMessage) db.getRecord(ChatMessage.keyOf(serverId));
        return msg != null && msg.getTalker() != null && msg.getTalker().equals(talker) ? msg : null;
    }

    /** Writes msg over the stored message of talker with local id id. */
    public final boolean updateMessage(String talker, int id, ChatMessage msg) {
        if (msg == null || getMsg(talker, id) == null) {
            return false;
        }
        msg.setMsgId(id);
        msg.setTalker(talker);
        if (!db.updateRecordById(id, msg)) {
            return false;
        }
        EventCenter.postEvent(2, msg);
        return true;
    }

    /** Local ids (Integer) of talker's messages, oldest first. */
    public final Vector getMsgIds(String talker) {
        Vector ids = new Vector();
        Vector all = db.getRecordList();
        for (int i = 0; i < all.size(); i++) {
            ChatMessage msg = (ChatMessage) all.elementAt(i);
            if (msg != null && talker != null && talker.equals(msg.getTalker())) {
                ids.addElement(new Integer(msg.getMsgId()));
            }
        }
        return ids;
    }

    /** Writes a changed stored message back over its record (the store has one record set, so the name is not used). */
    public final boolean insertMsg(String dbName, ChatMessage msg) {
        return updateMessage(msg.getTalker(), msg.getMsgId(), msg);
    }

    /** Deletes the message of talker that the server knows as serverId, if it is stored. */
    public final boolean deleteMsgByServerId(String talker, Integer serverId) {
        ChatMessage msg = getMsgByServerId(talker, serverId.intValue());
        return msg != null && deleteMessage(talker, msg.getMsgId());
    }

    public final boolean deleteMessage(String talker, int id) {
        if (getMsg(talker, id) == null || !db.deleteRecordById(id)) {
            return false;
        }
        EventCenter.postEvent(3, new Object[] {new Integer(id), talker});
        return true;
    }

    /** Deletes every message of talker; with removeConversation also its conversation row. */
    public final void clearMessages(String talker, boolean removeConversation) {
        Vector ids = getMsgIds(talker);
        for (int i = 0; i < ids.size(); i++) {
            db.deleteRecordById(((Integer) ids.elementAt(i)).intValue());
        }
        EventCenter.postEvent(4, talker, new Boolean(removeConversation));
    }
}
