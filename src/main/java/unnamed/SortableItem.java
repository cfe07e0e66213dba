package unnamed;

/**
 * A list row that sorts by a key (compareWith, which MidletUtil.sortVector sorts by) and falls
 * under a section letter.
 */
public interface SortableItem extends ItemComparator {

    String getSortLetter();

    boolean sameSortKey(ContactItem item);
}
