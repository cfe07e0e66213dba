/*
 * Mode-8 loader that reads storage directly and keeps only rows with the 0x400 bit, which
 * computeFlags sets for blocked contacts. Its single row icon unblocks the tapped contact by
 * looking it up by id.
 */
package unnamed;

public final class SubscriptionLoader extends ItemLoader {
    private Button icon;

    public SubscriptionLoader() {
        this.icon = new Button(StringTable.instance.moveOutOfBl);
    }

    public final boolean isVisible(ContactItem item) {
        if (item == null) {
            return false;
        }
        return (item.flags & 0x400) != 0;
    }

    public final boolean needsRefresh() {
        return true;
    }

    /**
     * Removal is allowed for rows that are neither headers nor priority accounts.
     */
    public final boolean canRemove(ContactItem item) {
        return !Translator.isProtected(item);
    }

    public final Button[] getIcons() {
        return new Button[] { icon };
    }

    protected final boolean usesGlobalCache() {
        return false;
    }

    public final void onIconClick(Button icon, ContactItem item) {
        if (icon != this.icon) {
            return;
        }

        if (item != null) {
            ContactService storage = ServiceLocator.getInstance()
                    .getContactStorage();
            if (storage == null) {
                return;
            }
            // The stored contact is found by the row's id. A missing storage or contact makes the
            // tap do nothing.
            Contact2 contact = (Contact2) storage.storage.getRecordById(item.id);

            if (contact == null) {
                return;
            }

            ContactStore.setBlackListed(contact, false);
        }
    }
}
