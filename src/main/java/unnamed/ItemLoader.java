/*
 * Base strategy deciding which contact rows a Translator list holds and how rows respond to taps
 * and icons. Subclasses override visibility, icons and click handling. buildList either filters
 * the mode-1 Translator's rows, the default because usesGlobalCache returns true, or loads every
 * stored contact, normalises its search strings, builds sort keys and sorts.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public class ItemLoader {
    public void reset() {
    }
    
    /**
     * By default, rows with the 0x400 bit (blocked) or the 0x800 bit (not a friend), as set by
     * computeFlags, are hidden. A null row is rejected.
     */
    public boolean isVisible(ContactItem item) {
        if (item == null)
            return false;

        if ((item.flags & 0x400) != 0)
            return false;

        if ((item.flags & 0x800) != 0)
            return false;

        return true;
    }
    
    public boolean needsRefresh() {
        return false;
    }
    
    public boolean canRemove(ContactItem item) {
        return false;
    }

    public Button[] getIcons() {
        return null;
    }

    public void onIconClick(Button icon, ContactItem item) {
    }
    
    public boolean onItemClick(ContactItem item) {
        return false;
    }
    
    public final ItemList2 buildList() {
        Vector items;
        
        // On this path the mode-1 instance may be created first. If its list is empty, filterList
        // returns null and the ItemList2 is built over a null vector.
        if (usesGlobalCache()) {
            if (Translator.instance == null) {
                Translator.instance = Translator.getInstance(1);
            }

            items = filterList(Translator.itemListOf(Translator.instance));
        } else {
            ItemLoader i = this;
            Vector m = new Vector();
            Vector items2 = ContactStore.getAllContacts();
            if (items2 == null) {
                items = m;
            } else {
                m.ensureCapacity(items2.size());
                Enumeration en = items2.elements();

                while (en.hasMoreElements()) {
                    ContactItem item = (ContactItem) en.nextElement();
                    // Top rows never enter a freshly loaded list, whatever the loader's visibility
                    // rule.
                    if (!Translator.isTop(item) && i.isVisible(item)) {
                        String name = item.spellNick;
                        while (name.length() > 7
                                && name.substring(2, 7).equals("emoji")) {
                            name = name.substring(0, 2)
                                    + name.substring(7, name.length());
                        }
                        item.spellNick = AppUtils.toLowerCase(name);
                        name = item.spellRemark;
                        // Leading emoji prefixes, five characters each, are stripped from the
                        // pinyin key before lowercasing.
                        while (name.startsWith("emoji")) {
                            name = name.substring(5, name.length());
                        }
                        item.spellRemark = AppUtils.toLowerCase(name);
                        m.addElement(item);
                    }
                }
                
                for (int j = 0; j < m.size(); j++) {
                    ((ContactItem) m.elementAt(j)).buildSortKey();
                }

                MidletUtil.sortVector(m);
                items = m;
            }
        }
        
        return new ItemList2(items);
    }
    
    /**
     * Keeps the visible rows in order, starting with half the source size as capacity. The kept
     * rows are the same objects as in the source list, so resetting checked and dirty here also
     * changes them there. Returns null for an empty source.
     */
    protected Vector filterList(ItemList2 list) {
        if (list == null || list.getCount() == 0) {
            return null;
        }
        Vector v = new Vector(list.getCount() / 2);
        for (int i = 0; i < list.getCount(); i++) {
            ContactItem item = list.getRowAt(i);
            if (isVisible(item)) {
                item.checked = false;
                item.dirty = false;
                v.addElement(item);
            }
        }
        return v;
    }

    /**
     * When true, buildList filters the mode-1 list instead of reading storage.
     */
    protected boolean usesGlobalCache() {
        return true;
    }
}
