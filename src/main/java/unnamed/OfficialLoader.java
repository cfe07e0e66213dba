/*
 * Mode-32 loader that keeps DefaultLoader's rows whose type bits equal 3, the chatroom type from
 * computeFlags. It passes each tapped username to PlatformService.showMessage.
 */
package unnamed;

public final class OfficialLoader extends DefaultLoader {
    public final boolean isVisible(ContactItem v) {
        if (!super.isVisible(v)) {
            return false;
        }

        int type = Translator.getType(v);
        return type == 3;
    }
    
    public final boolean onItemClick(ContactItem item) {
        if (item == null || item.username == null) {
            return true;
        }

        PlatformService.showMessage(item.username);

        return true;
    }
}
