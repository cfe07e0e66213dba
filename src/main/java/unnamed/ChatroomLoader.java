/*
 * Mode-16 loader that filters the shared mode-1 list. It keeps visible rows whose flags equal
 * exactly 4 and drops the user's own account and any username in the static chatroomNames. When
 * choose-group is enabled and the source holds a separator row, a fixed entry goes first, and
 * tapping it pushes a ContactView. The static state outlives instances until reset clears it.
 */
package unnamed;

import java.util.Vector;
import com.tencent.mm.ui.ContactView;
import com.tencent.mm.ui.ViewManager;

public final class ChatroomLoader extends ItemLoader {
    private static Vector chatroomNames;

    private static boolean showChooseGroup = false;

    public final boolean isVisible(ContactItem item) {
        if (!super.isVisible(item)) {
            return false;
        }

        // Exact equality leaves out every type other than 4, and also verified contacts, since
        // 0x1000 changes the value.
        if (item.flags == 4) {
            if (Translator.getSelfUsername().equals(item.username)) {
                return false;
            }

            // A null chatroomNames hides nobody here.
            return !(chatroomNames != null && chatroomNames
                    .contains(item.username));
        }
        return false;
    }

    protected final Vector filterList(ItemList2 list) {
        if (list == null || list.getCount() == 0) {
            return null;
        }

        boolean metFriends = false;

        Vector v = new Vector(list.getCount() / 2);
        for (int i = 0; i < list.getCount(); i++) {
            ContactItem item = list.getRowAt(i);
            if (isVisible(item)) {
                item.checked = false;
                item.dirty = false;
                v.addElement(item);
            }
            // This check runs on every source row, visible or not. Separator rows have flags 3, so
            // they never pass isVisible in this loader.
            if (showChooseGroup && Translator.isSeparator(item)) {
                metFriends = true;
            }
        }

        if (showChooseGroup && metFriends) {
            ContactItem item = new ContactItem();
            item.username = "chooseGroup@hardcode";
            // This value is the 0x8000 bit that isLinkItem tests, so insertGroupTitles gives this row
            // no header.
            item.flags = 32768;
            item.displayName = StringTable.instance.chooseNameFromGroup;
            item.spellNick = "";
            item.spellRemark = "";
            v.insertElementAt(item, 0);
        }
        return v;
    }

    /**
     * Returns true only for the fixed choose-group entry, after pushing the view. Any other row is
     * left for the caller.
     */
    public final boolean onItemClick(ContactItem item) {
        if (item == null || item.username == null) {
            return false;
        }
        if (item.username.equals("chooseGroup@hardcode")) {
            BaseFormView view = new ContactView(new Object[] {
                    new Integer(32), new Boolean(false),
                    StringTable.instance.chooseNameFromGroup, null });
            ViewManager.pushView(view);
            return true;
        }
        return false;
    }

    /**
     * Keeps the given Vector by reference, so later changes to it affect visibility.
     */
    public static void setChatroomNames(Vector names) {
        chatroomNames = names;
    }

    public static void enableChooseGroup(boolean enable) {
        showChooseGroup = enable;
    }

    /**
     * Translator.load calls this, clearing the static state shared by all instances.
     */
    public final void reset() {
        chatroomNames = null;
        showChooseGroup = false;
    }
}
