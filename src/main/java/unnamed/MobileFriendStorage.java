/*
 * The uploaded address book of the current account (ContactInfo records), in an RmsDb that
 * ServiceLocator.setUin opens at the account root's "MFC/mf". Records are keyed by the hash of
 * their lookup key.
 */
package unnamed;

import java.util.Vector;

public final class MobileFriendStorage implements Decoder {

    public final RmsDb store = new RmsDb();

    public MobileFriendStorage() {
        store.setRecordConverter(this);
    }

    public final Object decode(byte[] data) {
        try {
            return ContactInfo.parseFrom(data);
        } catch (Exception e) {
            LogWriter.error("MobileFriendStorage", "decode fail " + e.toString());
            return null;
        }
    }

    public final boolean hasStoredList() {
        return store.countRecords() > 0;
    }

    /** The keys (Integer, the hash of each lookup key) of the stored contacts, in stored order. */
    public final Vector getAll() {
        Vector keys = new Vector();
        Vector list = store.getRecordList();
        for (int i = 0; i < list.size(); i++) {
            ContactInfo c = (ContactInfo) list.elementAt(i);
            if (c != null && c.getLookupKey() != null) {
                keys.addElement(new Integer(c.getLookupKey().hashCode()));
            }
        }
        return keys;
    }

    /**
     * Whether the stored contact of that key matched an account (has a user name), so a new read
     * reuses it; one that did not is looked up again.
     */
    public final boolean hasMobileFriend(int key) {
        ContactInfo contact = getMobileFriend(key);
        return contact != null && !StringUtil.isEmpty(contact.getUsername());
    }

    public final ContactInfo getMobileFriend(int key) {
        return (ContactInfo) store.getRecord(DataSerial.intToBytes(key));
    }

    /** Replaces the stored list with list (ContactInfo items). */
    public final void storeList(ContactList2 list) {
        store.clearRecords();
        for (int i = 0; i < list.getSize(); i++) {
            store.saveRecord((ContactInfo) list.get(i), true);
        }
    }
}
