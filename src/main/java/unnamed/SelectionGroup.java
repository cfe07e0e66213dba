/*
 * Keeps a set of ToggleItems in which at most one is selected, tracked by its position in items,
 * with -1 meaning none. Adding an item that is already selected makes it the group's selection and
 * deselects the previous one. selectItem adds an unknown item before selecting it.
 */
package unnamed;

import java.util.Vector;

public class SelectionGroup
{
    private Vector items = new Vector();
    /**
     * Position in items of the selected toggle, or -1.
     */
    private int selectedIndex = -1;
    
    public final void addItem(ToggleItem toggle) {
        if (toggle == null)
        {
            return;
        }
        // Duplicates are ignored, so each item is stored and linked to this group once.
        if (!items.contains(toggle)) {
            items.addElement(toggle);
            if (toggle.isSelected())
            {
                setSelectedIndex(items.indexOf(toggle));
            }
            toggle.setGroup(this);
        }
    }

    public final void selectItem(ToggleItem toggle) {
        if (toggle != null) {
            int index = items.indexOf(toggle);
            if (index < 0) {
                addItem(toggle);
                index = items.indexOf(toggle);
            }
            setSelectedIndex(index);
        } else if (selectedIndex != -1) {
            if (selectedIndex < items.size())
            {
                ((ToggleItem) items.elementAt(selectedIndex)).setSelectedState(false);
            }
            selectedIndex = -1;
        }
    }


    private void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size())
        {
            // Selecting the current index again does nothing, so no item is toggled off and back
            // on.
            if (selectedIndex == index)
            {
                return;
            }
            if (selectedIndex != -1)
            {
                ((ToggleItem) items.elementAt(selectedIndex)).setSelected(false);
            }
            ((ToggleItem) items.elementAt(index)).setSelected(true);
            selectedIndex = index;
        } else {
            // Thrown for any index outside 0..size-1, including -1.
            throw new IllegalArgumentException("Index out of bounds");
        }
    }
}
