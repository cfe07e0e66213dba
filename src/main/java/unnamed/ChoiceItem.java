package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A spinner: one of a list of values, shown in its label; up and down (or a tap on the upper or
 * lower half) step through the values, round from the last to the first.
 */
public class ChoiceItem extends Component {

    private Vector items;
    private Container label;
    private int selectedIndex;
    private int columns = 4;
    private Vector listeners = new Vector();

    public ChoiceItem(Vector items, Container label) {
        setStyleName("Spinner");
        setFocusable(true);
        this.items = items == null ? new Vector() : items;
        this.label = label;
        refresh();
    }

    public void setItems(Vector items) {
        this.items = items == null ? new Vector() : items;
        selectedIndex = Math.min(selectedIndex, Math.max(0, this.items.size() - 1));
        refresh();
    }

    /** The width in characters. */
    public void setColumns(int columns) {
        this.columns = columns;
        setSizeDirty(true);
    }

    public void addListener(ChoiceListener listener) {
        listeners.addElement(listener);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** Selects the value at index. */
    public void setValue(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            refresh();
        }
    }

    /** The selected value, or null when there are none. */
    public Object getValue() {
        return items.isEmpty() ? null : items.elementAt(selectedIndex);
    }

    /** Selects value (compared with equals) and returns its index, or -1 (no change) if absent. */
    public int indexOf(String value) {
        int index = items.indexOf(value);
        setValue(index);
        return index;
    }

    /** Shows the selected value in the label. */
    public void refresh() {
        if (label != null) {
            label.setText(String.valueOf(getValue()));
        }
        repaint();
    }

    private void step(int dir) {
        if (items.isEmpty()) {
            return;
        }
        selectedIndex = (selectedIndex + dir + items.size()) % items.size();
        refresh();
        for (int i = 0; i < listeners.size(); i++) {
            ((ChoiceListener) listeners.elementAt(i)).onChoiceChanged(this);
        }
    }

    /** Steps the value by dir (the form hands it the up and down keys). */
    public boolean moveSelection(int dir) {
        step(dir);
        return !items.isEmpty();
    }

    public void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.UP) {
            step(-1);
        } else if (action == Canvas.DOWN) {
            step(1);
        }
    }

    public void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        step(y - getAbsoluteY() < getHeight() / 2 ? -1 : 1);
    }

    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        LayoutSpec font = s.getFont();
        return new Dimension(columns * font.charWidth('0') + s.getPadding(LEFT) + s.getPadding(RIGHT),
                3 * font.getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics2 g) {
        if (items.isEmpty()) {
            return;
        }
        ItemStyle s = getCurrentStyle();
        LayoutSpec font = s.getFont();
        int h = font.getHeight();
        int top = getY() + (getHeight() - 3 * h) / 2;
        for (int i = -1; i <= 1; i++) {
            String value = String.valueOf(items.elementAt((selectedIndex + i + items.size()) % items.size()));
            g.setColor(i == 0 ? s.getColor() : 0x808080);
            g.drawString(value, getX() + (getWidth() - font.stringWidth(value)) / 2, top + (i + 1) * h);
        }
        g.setColor(s.getColor());
        g.drawLine(getX(), top + h, getX() + getWidth() - 1, top + h);
        g.drawLine(getX(), top + 2 * h, getX() + getWidth() - 1, top + 2 * h);
    }
}
