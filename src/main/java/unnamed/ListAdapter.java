package unnamed;

import java.util.Vector;

/**
 * A list model: the items a ListView shows and which of them is selected. This one keeps its
 * items in a Vector; adapters that read their items from elsewhere override getItem and getCount
 * (and may keep the selection themselves).
 */
public class ListAdapter {

    private Vector items;
    private int selectedIndex;

    /** An empty model (adapters override getItem and getCount). */
    public ListAdapter() {
        this(new Vector());
    }

    /** A model over items; the Vector is used as it is, not copied. */
    public ListAdapter(Vector items) {
        this.items = items == null ? new Vector() : items;
    }

    public ListAdapter(Object[] items) {
        this(new Vector());
        for (int i = 0; items != null && i < items.length; i++) {
            this.items.addElement(items[i]);
        }
    }

    /** The item at index, or null outside the model. */
    public Object getItem(int index) {
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.elementAt(index);
    }

    public int getCount() {
        return items.size();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void addItem(Object item) {
        items.addElement(item);
    }

    public void insertAt(Object item, int index) {
        items.insertElementAt(item, index);
    }

    public void setItem(int index, Object item) {
        items.setElementAt(item, index);
    }

    /** Removes the item at index; the selection stays on the same row number, within the model. */
    public void removeItem(int index) {
        items.removeElementAt(index);
        if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        }
    }

    /** Removes item (compared with equals), if the model holds it. */
    public void removeItem(Object item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            removeItem(index);
        }
    }

    public void clear() {
        items.removeAllElements();
        selectedIndex = 0;
    }
}
