package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable with support for ordering of elements
 */
public final class OrderedHashtable extends Hashtable {

    /**
     * Holds only keys put with order set. It is null whenever empty, and a key put twice with
     * order is listed twice.
     */
    private Vector keys;

    public OrderedHashtable() {
        super();
        keys = null;
    }
    /**
     * Puts an element into the hashtable, and adds its key to
     * the list of keys if the order flag is set (thus requiring ordering)
     * @param key Element key
     * @param value Element value
     * @param order Flag for ordering
     * @return The previous value, or null.
     */
    public final Object putWithOrder(Object key, Object value, boolean order) {
        Object ret = super.put(key, value);
        if (order) {
            if (keys == null) {
                keys = new Vector();
            }
            keys.addElement(key);
        }
        return ret;
    }
    /**
     * Removes an element from the hashtable and its key from the ordered keys.
     * @param key The identifier of the object.
     * @return The removed object. Null if not found.
     */
    public final Object remove(Object key) {
        Object ret = super.remove(key);
        if (keys != null) {
            while (keys.removeElement(key)) { }
            if (keys.size() == 0) {
                keys = null;
            }
        }
        return ret;
    }
    /**
     * Removes all elements from the hash table and the ordered keys.
     */
    public final void clear() {
        super.clear();
        keys = null;
    }
    /**
     * Removes the oldest key from the ordered keys; the hash table
     * itself is not changed.
     * @return The oldest key, or null if there is none.
     */
    public final Object removeOldest() {
        if (keys == null) {
            return null;
        }
        Object key = keys.elementAt(0);
        keys.removeElementAt(0);
        if (keys.size() == 0) {
            keys = null;
        }
        return key;
    }
}
