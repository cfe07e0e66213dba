package unnamed;

/**
 * A group-chat contact seen as a room. The room's owner is the username the server sends in the
 * contact's ticket field for a chatroom.
 */
public final class RoomContactInfo {

    private Contact2 contact;

    public final void setContact(Contact2 contact) {
        this.contact = contact;
    }

    /** This room, or null when the contact is missing or is not a chatroom. */
    public final RoomContactInfo getRoom() {
        if (contact == null || contact.getUsername() == null
                || !contact.getUsername().endsWith("@chatroom")) {
            return null;
        }
        return this;
    }

    /** The owner's username, or null when the server sent none. */
    public final String getOwner() {
        return contact == null ? null : contact.ticket;
    }
}
