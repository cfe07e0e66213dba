/*
 * Mode-1 loader that reads every stored contact rather than the shared list and gives each row one
 * overlay icon. Tapping the icon calls ContactStore.setContact for that username and clears its
 * messages when that succeeds. Rows that are neither headers nor priority accounts can be removed.
 */
package unnamed;

public class DefaultLoader extends ItemLoader {
    private Button icon;
    
    public DefaultLoader() {
        this.icon = Styles.overlayStyle;
    }
    
    public final boolean needsRefresh() {
        return true;
    }
    
    protected final boolean usesGlobalCache() {
        return false;
    }
    
    public final Button[] getIcons() {
        return new Button[] { this.icon };
    }
    
    public final void onIconClick(Button icon, ContactItem item) {
        if (icon != this.icon) {
            return;
        }
        if (item == null) {
            return;
        }

        if (ContactStore.updateContact(null, item.username, null, false)) {
            ImageChatManager.clearMsgs(item.username, true);
        }
    }

    public final boolean canRemove(ContactItem item) {
        return !Translator.isProtected(item);
    }
    
    /**
     * Rewinds the mode-1 list's remembered position to 0, but only once the instance and its list
     * exist.
     */
    public final void reset() {
        super.reset();
        if (Translator.instance != null
                && Translator.itemListOf(Translator.instance) != null) {
            Translator.itemListOf(Translator.instance).setSelectedIndex(0);
        }
    }
}
