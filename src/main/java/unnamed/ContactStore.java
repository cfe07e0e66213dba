/*
 * Questions and changes about the contacts of the current account, over ContactService. A
 * contact is a friend while its FRIEND type bit is set, blacklisted while BLACKLISTED is set.
 * Changes made here also go to the op log, so the next sync tells the server.
 */
package unnamed;

import java.util.Vector;

public final class ContactStore {

    private ContactStore() {
    }

    /** The stored contact with this username, or null. */
    public static Contact2 findContact(String username) {
        return ServiceHolder.getContactService().getContact(username);
    }

    public static boolean isFriend(Contact2 contact) {
        return contact != null && (contact.getType() & Contact2.FRIEND) != 0;
    }

    /** A contact who is no friend of this account. */
    public static boolean isStranger(Contact2 contact) {
        return !isFriend(contact);
    }

    public static boolean isBlackListed(Contact2 contact) {
        return contact != null && (contact.getType() & Contact2.BLACKLISTED) != 0;
    }

    /** A verified (official) account. */
    public static boolean isVerifiedContact(Contact2 contact) {
        return contact != null && contact.getVerifyFlag() != 0;
    }

    /** A chat room saved to the contact list. */
    public static boolean isSaved(Contact2 contact) {
        return isFriend(contact);
    }

    /** Whether username names a friend. */
    public static boolean isContact(String username) {
        return isFriend(findContact(username));
    }

    public static void setBlackListed(Contact2 contact, boolean blackListed) {
        int type = contact.getType();
        contact.setType(blackListed ? type | Contact2.BLACKLISTED : type & ~Contact2.BLACKLISTED);
        save(contact);
    }

    /** Gives contact the remark remark (the name this account shows for it). */
    public static void setRemark(Contact2 contact, String remark) {
        contact.setRemark(remark);
        save(contact);
        EventCenter.postEvent(224, new String[] {contact.getUsername(), remark});
    }

    /**
     * Makes username a friend (friend true) or no longer one, starting from contact, or from the
     * profile shown when the contact is not stored. False when there is nobody to change.
     */
    public static boolean updateContact(Contact2 contact, String username, SessionInfo profile, boolean friend) {
        if (contact == null) {
            contact = findContact(username);
        }
        if (contact == null) {
            if (profile == null || StringUtil.isEmpty(username)) {
                return false;
            }
            contact = new Contact2();
            contact.setUsername(username);
            contact.setNickname(profile.getNickName());
            contact.setRemark(profile.getRemark());
        }
        int type = contact.getType();
        contact.setType(friend ? type | Contact2.FRIEND : type & ~Contact2.FRIEND);
        return save(contact);
    }

    /** Rows (ContactItem) of every stored friend. */
    public static Vector getAllContacts() {
        Vector all = ServiceHolder.getContactService().storage.getRecordList();
        Vector rows = new Vector(all.size());
        for (int i = 0; i < all.size(); i++) {
            Contact2 c = (Contact2) all.elementAt(i);
            if (isFriend(c)) {
                rows.addElement(new ContactItem(c));
            }
        }
        return rows;
    }

    /** The display name of the contact username, or username when it is not stored. */
    public static String getDisplayName(String username) {
        Contact2 contact = findContact(username);
        return contact == null ? username : contact.getDisplayName();
    }

    private static boolean save(Contact2 contact) {
        contact.normalize();
        ServiceLocator.getInstance().getMsgStorage().post(new ModContactOp(contact));
        boolean saved = ServiceHolder.getContactService().replaceContact(contact);
        SyncService.getInstance().requestSync(5);
        return saved;
    }
}
