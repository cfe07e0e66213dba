package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * The bar of the main screens' commands: the commands of the form it sits in, side by side as
 * tabs. Left and right move the selected tab; a tap (or showCommand) runs a tab's command.
 */
public class TabBar extends Component {

    private int selection;
    private int scrollX;

    public TabBar() {
        setStyleName("TabBar");
    }

    private int getCount() {
        PickerBase form = getParentPicker();
        return form == null ? 0 : form.getCommandCount();
    }

    public void setSelection(int index) {
        selection = index;
        repaint();
    }

    /** The selection moved dir tabs (within the tabs there are). */
    public void notifySelection(int dir) {
        int count = getCount();
        if (count > 0) {
            setSelection(Math.max(0, Math.min(count - 1, selection + dir)));
        }
    }

    /** Shifts the tabs sideways by offset pixels. */
    public void scrollTo(int offset) {
        scrollX = offset;
        repaint();
    }

    /** Selects the tab at index and runs its command. */
    public void showCommand(int index) {
        PickerBase form = getParentPicker();
        if (form == null || index < 0 || index >= form.getCommandCount()) {
            return;
        }
        setSelection(index);
        Button command = form.getCommand(index);
        form.dispatchCommand(command, new ActionEvent(command, this, -1, -1));
    }

    public void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (action == Canvas.LEFT) {
            notifySelection(-1);
        } else if (action == Canvas.RIGHT) {
            notifySelection(1);
        }
    }

    public void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        int count = getCount();
        if (count > 0 && getWidth() > 0) {
            showCommand((x - getAbsoluteX() + scrollX) * count / getWidth());
        }
    }

    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        return new Dimension(CacheManager.getInstance().getWidth(),
                s.getFont().getHeight() + 8 + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics2 g) {
        PickerBase form = getParentPicker();
        int count = getCount();
        if (count == 0) {
            return;
        }
        int cell = getWidth() / count;
        LayoutSpec font = getStyle().getFont();
        g.setFont(font);
        for (int i = 0; i < count; i++) {
            int x = getX() + i * cell - scrollX;
            ItemStyle s = i == selection ? getSelectedStyle() : getStyle();
            if (i == selection) {
                g.setColor(s.getBgColor());
                g.fillRect(x, getY(), cell, getHeight());
            }
            String label = form.getCommand(i).getLabel();
            label = label == null ? "" : label;
            g.setColor(s.getColor());
            g.drawString(label, x + (cell - font.stringWidth(label)) / 2, getY() + (getHeight() - font.getHeight()) / 2);
        }
    }
}
