/*
 * Ordering hook for MidletUtil sorts: negative compareWith means this sorts first.
 */
package unnamed;

public interface ItemComparator {
    int compareWith(Object obj);
}
