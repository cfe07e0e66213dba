package unnamed;

/**
 * A radio button: a toggle that, in a SelectionGroup, is the group's one selected item.
 * Pressing it selects it in its group.
 */
public class ToggleItem extends LabelItem {

    private boolean selected;
    private SelectionGroup group;

    public ToggleItem(String text) {
        super(text);
        setStyleName("RadioButton");
    }

    public boolean isSelected() {
        return selected;
    }

    /** Selects or clears this item (the group calls it to keep one selected). */
    public void setSelected(boolean selected) {
        this.selected = selected;
        repaint();
    }

    /** Clears or sets the state alone, as when the group's selection is dropped. */
    public void setSelectedState(boolean selected) {
        this.selected = selected;
        repaint();
    }

    public void setGroup(SelectionGroup group) {
        this.group = group;
    }

    public void press(int x, int y) {
        if (group != null) {
            group.selectItem(this);
        } else {
            setSelected(true);
        }
        super.press(x, y);
    }

    public boolean isToggle() {
        return true;
    }
}
