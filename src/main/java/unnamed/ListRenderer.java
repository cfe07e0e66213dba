package unnamed;

/**
 * Draws the rows of a ListView: one component (usually the renderer itself) is set up for each
 * row in turn and painted at the row's place.
 */
public interface ListRenderer {

    /**
     * Sets up the component that draws item, the row at index of list (selected: the list's
     * selected row), and returns it; null draws nothing for the row.
     */
    Component bindItem(ListView list, Object item, int index, boolean selected);

    /** The component painted under the selected row (its highlight), or null for none. */
    Component getFocusComponent();
}
