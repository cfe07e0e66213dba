/*
 * Gives ListAdapter a remembered position that getItem updates. getRowAt returns typed rows
 * through the same lookup but restores the position afterwards, so internal scans never move it.
 */
package unnamed;

import java.util.Vector;

final class ItemList2 extends ListAdapter {
    private int position = 0;

    public ItemList2(Vector items) {
        super(items);
    }

    public final Object getItem(int position) {
        this.position = position;
        return super.getItem(position);
    }

    // Reads a row without disturbing the remembered position
    public final ContactItem getRowAt(int position) {
        int save = this.position;
        ContactItem item = (ContactItem) getItem(position);
        this.position = save;
        return item;
    }
}
