/*
 * Pop-up list of Buttons anchored to a component, returning the one the user picks. The static
 * show builds the menu, fills its list through a ListAdapter and calls the private show, which
 * sums row heights, paddings, margins and bars into a menu height and opens the dialog below or
 * above the given y. onClick stores the selected Button as the dialog's result and dismisses it.
 * ignoreInput starts true so the press that opened the menu is dropped, and a release or drag
 * clears it. In display mode 2, paint draws an arrow image to the left of the list.
 */
package unnamed;

public final class ContextMenu extends Dialog implements ActionListener {

    private ListView menuList;
    private Component anchor;
    /**
     * May be null; then no side padding is reserved and paint draws no arrow.
     */
    private final Image2 arrowImage;
    /**
     * The y passed to show; paint uses it to place the arrow.
     */
    private int menuY;
    private boolean ignoreInput;
    private int offset;

    private ContextMenu(final Component anchor) {
        super("", "");
        this.arrowImage = Localizer.getInstance().getImage("ContextMenuArrowLeftImage");
        this.menuY = 0;
        this.ignoreInput = false;
        this.offset = 0;
        this.getContentPane().setStyleName("ContextMenu");
        this.getContentPane().getParent().getStyle().setAlignment(0);
        this.anchor = anchor;
        this.setCancelable(true);
        this.setStyle(Localizer.getInstance().getDefaultStyle());
        this.setPressedStyle(Localizer.getInstance().getDefaultStyle());
        (this.menuList = new ListView()).setActionListener(this);
        this.menuList.getStyle().setPadding(0, 0, 0, 0);
        this.setLayout(new Alignment(2));
        this.getBody().setEnabled(false);
        this.setScrollable(false);
        // Rows are drawn by a non-focusable TouchCommand with a transparent background.
        final TouchCommand handler = new TouchCommand();
        handler.setFocusable(false);
        handler.setStyleName("TouchCommand");
        this.menuList.setRenderer(handler);
        handler.getStyle().setBgTransparency(0);
        this.getContentPane().getStyle().setMargin(0, 0, 0, 0);
        // Reserves padding as wide as the arrow so the arrow has room beside the list.
        if (this.arrowImage != null) {
            this.getContentPane().getStyle().setPadding(1, this.arrowImage.getWidth());
        }
        this.add((Component)this.menuList);
        this.ignoreInput = true;
        this.setShowSoftKeys(true);
    }

    public final void paint(Graphics2 g) {
        super.paint(g);
        // The arrow is drawn only in display mode 2.
        if (CacheManager.getInstance().getMode() == 2) {
            Scroller scroller = this.anchor.getScroller();
            int anchorY = scroller.apply();
            if (this.arrowImage == null) {
                return;
            }
            if (anchorY < this.menuList.getY()) {
                this.menuList.getY();
            } else if (anchorY > this.menuList.getY() + this.menuList.getHeight() - this.arrowImage.getHeight()) {
                this.menuList.getY();
                this.menuList.getHeight();
                this.arrowImage.getHeight();
            }
            // The arrow sits 1 px left of the list; vertically it goes 50 px above menuY when
            // menuY is over 199, else 15 px below, e.g. menuY 250 puts it at 200.
            int arrowX = this.menuList.getX() - this.arrowImage.getWidth() - 1;
            g.drawImage(this.arrowImage, arrowX, (this.menuY > 199) ? (this.menuY - 50) : (this.menuY + 15));
        }
    }

    public final void onClick(ActionEvent event) {
        event.consume();
        this.result = (Button)this.menuList.getSelectedItem();
        this.dismiss();
    }

    /**
     * A non-empty title is set but its label is disabled and collapsed to zero size.
     */
    public static Button show(Button[] buttonList, Component anchor, int y, String title) {
        final ContextMenu menu = new ContextMenu(anchor);
        if (!StringUtil.isEmpty(title)) {
            menu.setTitle(title);
            menu.getTitleLabel().setEnabled(false);
            menu.getTitleLabel().setPreferredHeight(0);
            menu.getTitleLabel().setPreferredWidth(0);
        }
        menu.menuList.setModel(new ListAdapter(buttonList));
        try {
            return menu.show(y);
        }
        catch (Exception ex) {
            LogWriter.info("ContextMenuEx", "show ContextMenuEx error" + ex.toString());
            return new Button("");
        }
    }

    private Button show(int y) {
        // At most 6 rows show on high-density screens, 3.5 otherwise and 4 in mode 1; the half row
        // hints that the list scrolls.
        double maxVisible = CacheManager.getInstance().isHighDensity() ? 6.0 : 3.5;
        if (CacheManager.getInstance().getMode() == 1) {
            maxVisible = 4.0;
        }
        this.ignoreInput = true;
        this.getStyle().setPadding(0, 0, 0, 0);
        final Component root = this.getContentPane();
        final int count = this.menuList.getModel().getCount();
        final double visibleCount = (count < maxVisible) ? count : maxVisible;
        final Component item = this.menuList.getSelected();
        // Height is visible rows times the selected row's preferred height: 10 items, 3.5 rows, 40
        // px rows give 140; shorter lists grow to the viewport height.
        int contentHeight = (int)(visibleCount * item.getPreferredHeight());
        if (count < maxVisible && contentHeight < this.menuList.getViewport().getHeight()) {
            contentHeight = this.menuList.getViewport().getHeight();
        }
        // Index 0 and 2 paddings and margins are added on top of the rows, with the border, title
        // and body heights, to get menuHeight.
        final int styledHeight = contentHeight + (this.getStyle().getPadding(0) + this.getStyle().getPadding(2));
        int totalHeight = styledHeight + (this.getContentPane().getStyle().getPadding(0) + this.getContentPane().getStyle().getPadding(2));
        final Border border = this.getContentPane().getStyle().getBorder();
        if (border != null) {
            totalHeight += border.getWidth();
        }
        totalHeight += root.getStyle().getPadding(0);
        totalHeight += root.getStyle().getPadding(2);
        // the title and soft key bars take their room in the dialog too
        totalHeight += this.getTitleLabel().getPreferredHeight() + this.getBody().getPreferredHeight();
        totalHeight += this.menuList.getStyle().getPadding(0);
        totalHeight += this.menuList.getStyle().getPadding(2);
        totalHeight += this.menuList.getStyle().getMargin(0);
        final int menuHeight = totalHeight + this.menuList.getStyle().getMargin(2);
        this.layout();
        final ItemStyle itemStyle = this.getContentPane().getStyle();
        final int rootHeight = root.getSize().getHeight();
        final int rootWidth = root.getSize().getWidth();
        if (itemStyle.getBorder() != null) {
            Math.max(itemStyle.getBorder().getHeight(), rootWidth);
            Math.max(itemStyle.getBorder().getWidth(), rootHeight);
        }
        final Scroller scroller = this.anchor.getScroller();
        final int maxHeight = CacheManager.getInstance().getHeight();
        final int fixedHeight = CacheManager.getInstance().getWidth();
        scroller.prepare();
        scroller.apply();
        int topOffset = 0;
        // A menu taller than maxHeight gets a negative topOffset equal to the excess.
        if (menuHeight + 0 > maxHeight) {
            topOffset = 0 - (menuHeight + 0 - maxHeight);
        }
        // Space left below the menu, floored at 0: maxHeight 320, y 100, menuHeight 150 gives 70.
        int maxY = maxHeight - (y + topOffset + menuHeight);
        if (maxY < 0) {
            maxY = 0;
        }
        int minWidth = 0;
        // When CacheManager's width exceeds its height, minWidth is set to that height.
        if (fixedHeight > maxHeight) {
            minWidth = maxHeight;
        }
        this.menuY = y;
        int top = this.menuY;
        // Past y 199 the menu opens above: with 1 to 4 rows top is y - menuHeight (y 250, height
        // 150 gives 100) and maxY becomes maxHeight - y; with more, top is 4 row heights.
        if (top > 199) {
            switch ((int)visibleCount) {
                case 1:
                case 2:
                case 3:
                case 4: {
                    top = y - menuHeight;
                    maxY = maxHeight - y;
                    break;
                }
                default: {
                    top = 4 * this.menuList.getSelected().getSize().getHeight();
                    break;
                }
            }
        }
        return this.showAt(top, maxY, 0, minWidth, true, true);
    }

    /**
     * The press that opened the menu is dropped until a release or drag clears the flag.
     */
    public final void pointerPressed(int x, int y) {
        if (!this.ignoreInput) {
            super.pointerPressed(x, y);
        }
    }

    /**
     * Passed on first; the flag is cleared afterwards, so this release still reaches the dialog.
     */
    public final void pointerReleased(int x, int y) {
        super.pointerReleased(x, y);
        this.ignoreInput = false;
    }

    public final void pointerDragged(int x, int y) {
        super.pointerDragged(x, y);
        this.ignoreInput = false;
    }
}
