/*
 * The conversation list of the current account: one ConversationEntry per talker (its last
 * message, display name and unread count) in an RmsDb at the account root's "S/s", keyed by the
 * talker's hash. Listed newest first. Adds, updates and deletes are posted as events 11, 12 and
 * 13 with the entry's list position (and the talker for 13).
 */
package unnamed;

import java.util.Vector;

public final class LastMessageStorage implements Service, Decoder {

    private final RmsDb db = new RmsDb();

    public LastMessageStorage() {
        db.setRecordConverter(this);
    }

    public final void onStart() {
        db.open(ServiceLocator.getInstance().getUserRoot() + "S/s");
    }

    public final void onFinish() {
        db.close();
    }

    public final Object decode(byte[] data) {
        try {
            return ConversationEntry.parseFrom(data);
        } catch (Exception e) {
            LogWriter.error("LastMessageStorage", "decode fail " + e.toString());
            return null;
        }
    }

    public final ConversationEntry getLastMsg(String talker) {
        return talker == null ? null : (ConversationEntry) db.getRecord(DataSerial.intToBytes(talker.hashCode()));
    }

    /** All entries, newest last message first. */
    private Vector getEntries() {
        Vector list = db.getRecordList();
        for (int i = 1; i < list.size(); i++) {
            ConversationEntry e = (ConversationEntry) list.elementAt(i);
            int j = i;
            while (j > 0 && e.compareWith(list.elementAt(j - 1)) < 0) {
                list.setElementAt(list.elementAt(j - 1), j);
                j--;
            }
            list.setElementAt(e, j);
        }
        return list;
    }

    public final int getCount() {
        int count = db.countRecords();
        return count < 0 ? 0 : count;
    }

    /** The entry at index of the newest-first list, or null. */
    public final ConversationEntry getLastMsgByIndex(int index) {
        Vector list = getEntries();
        return index >= 0 && index < list.size() ? (ConversationEntry) list.elementAt(index) : null;
    }

    private int indexOf(String talker) {
        Vector list = getEntries();
        for (int i = 0; i < list.size(); i++) {
            if (talker.equals(((ConversationEntry) list.elementAt(i)).getMessage().getTalker())) {
                return i;
            }
        }
        return -1;
    }

    /** Stores entry, replacing the entry of the same talker. */
    public final boolean addEntry(ConversationEntry entry) {
        String talker = entry.getMessage().getTalker();
        int before = indexOf(talker);
        if (db.saveRecord(entry, true) < 0) {
            return false;
        }
        int index = indexOf(talker);
        // An entry that moves (a newer message) leaves its old row and comes in again at its new one.
        if (before >= 0 && before != index) {
            EventCenter.postEvent(13, new Integer(before), talker);
        }
        EventCenter.postEvent(before != index ? 11 : 12, new Integer(index));
        return true;
    }

    /**
     * Makes msg the last message of its conversation; a new incoming message (isNew) also counts
     * as unread. A new conversation is named after the contact, if it is stored.
     */
    public final boolean updateLastMsgFromMessage(ChatMessage msg, boolean isNew) {
        ConversationEntry entry = getLastMsg(msg.getTalker());
        if (entry == null) {
            Contact2 contact = ServiceHolder.getContactService().getContact(msg.getTalker());
            entry = ConversationEntry.create().setUnread(0)
                    .setDisplayName(contact == null ? msg.getTalker() : contact.getDisplayName());
        }
        entry.setMessage(msg);
        if (isNew && !msg.isSelf()) {
            entry.setUnread(entry.getUnread() + 1);
        }
        return addEntry(entry);
    }

    /** Renames the conversation with contact to the contact's display name. */
    public final void updateLastMsg(Contact2 contact) {
        ConversationEntry entry = getLastMsg(contact.getUsername());
        if (entry != null) {
            entry.setDisplayName(contact.getDisplayName());
            addEntry(entry);
        }
    }

    public final void clearUnread(String talker) {
        ConversationEntry entry = getLastMsg(talker);
        if (entry != null && entry.getUnread() != 0) {
            entry.setUnread(0);
            addEntry(entry);
        }
    }

    /** Removes talker's conversation if its last message has a local id of at most msgId. */
    public final void delLastMsg(int msgId, String talker) {
        ConversationEntry entry = getLastMsg(talker);
        if (entry != null && entry.getMessage().getMsgId() <= msgId) {
            int index = indexOf(talker);
            db.deleteRecord(entry.getKey());
            EventCenter.postEvent(13, new Integer(index), talker);
        }
    }
}
