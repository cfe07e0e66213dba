package unnamed;

import javax.microedition.lcdui.Canvas;

import com.tencent.mm.ui.ViewManager;

/**
 * The bar of the main screens' tabs: chats, contacts, find friends and settings, side by side.
 * Left and right move the selected tab; a tap (or showCommand) goes back to the conversation list
 * and runs the tab's command there, which opens the tab's view.
 */
public class TabBar extends Component {

    /** The tabs' commands after the chats tab (index 0, which has none). */
    private static final Button[] TABS = {null, Styles.toastStyle, Styles.dialogStyle, Styles.noticeStyle};

    private int selection;
    private int scrollX;

    public TabBar() {
        setStyleName("TabBar");
        setFocusable(true);
    }

    private int getCount() {
        return TABS.length;
    }

    private static String getLabel(int index) {
        return index == 0 ? StringTable.instance.sessionTitle : TABS[index].getLabel();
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
        if (index < 0 || index >= TABS.length) {
            return;
        }
        ViewManager.tryResumeSessionView();
        setSelection(index);
        BaseFormView sessionView = ViewManager.getSessionView();
        if (index > 0 && sessionView != null) {
            sessionView.onClick(new ActionEvent(TABS[index], this, -1, -1));
        }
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
            String label = getLabel(i);
            label = label == null ? "" : label;
            g.setColor(s.getColor());
            g.drawString(label, x + (cell - font.stringWidth(label)) / 2, getY() + (getHeight() - font.getHeight()) / 2);
        }
    }
}
