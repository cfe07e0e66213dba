package unnamed;

/** A list row that sorts by a key and falls under a section letter. */
public interface SortableItem {

    String getSortLetter();

    int compareTo(Object other);

    boolean sameSortKey(ContactItem item);
}
