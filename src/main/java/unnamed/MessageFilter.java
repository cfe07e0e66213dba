package unnamed;

/**
 * Tells which received messages the chat screens leave out: those from a contact on the black
 * list.
 */
public final class MessageFilter {

    /** True for a received message whose talker is a black-listed contact. */
    public final boolean isFiltered(ChatMessage message) {
        if (message == null || message.isSelf()) {
            return false;
        }
        Contact2 contact = ServiceLocator.getInstance().getContactStorage().getContact(message.getTalker());
        return contact != null && ContactStore.isBlackListed(contact);
    }
}
