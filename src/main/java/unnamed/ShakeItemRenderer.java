/*
 * Paints one shake result row from a ShakeItem: a left stripe, a bottom divider, an avatar fetched
 * through the inherited image loader, the precomputed label, a second text line from the record's
 * language, and an optional icon. The owning ShakeResultView supplies maleIcon and femaleIcon, and
 * its newContact flag is passed to the image lookup.
 */
package unnamed;

/**
 * One shared component paints every row. bindItem sets currentItem before each paint,
 * and paint draws nothing while it is null.
 */
public final class ShakeItemRenderer extends ImageLoader
        implements ListRenderer {

    private final ShakeResultView owner;

    private ShakeItem currentItem;
    /**
     * Handed to the list through getFocusComponent; its padding and margin are zeroed in every
     * state so focus does not shift the row.
     */
    private Container rowPanel;

    public ShakeItemRenderer(ShakeResultView owner) {
        this.owner = owner;
        rowPanel = new Container("");
        setName("ListRenderer");
        // The rows are drawn in white like the shake screen's result card, so they get its dark colour.
        getStyle().setBgColor(-15197160);
        DeviceProfile.resetBounds(this);
        Container rowPanel = this.rowPanel;
        rowPanel.setName("ListRendererFocus");
        rowPanel.setFocusable(true);
        rowPanel.getSelectedStyle().setPadding(0, 0, 0, 0);
        rowPanel.getSelectedStyle().setMargin(0, 0, 0, 0);
        rowPanel.getSelectedStyle().setColor(10869042);
        rowPanel.getStyle().setFont(Styles.smallFont);
        rowPanel.getPressedStyle().setFont(Styles.smallFont);
        rowPanel.getSelectedStyle().setFont(Styles.smallFont);
        rowPanel.getStyle().setPadding(0, 0, 0, 0);
        rowPanel.getStyle().setMargin(0, 0, 0, 0);
    }

    /**
     * The fixed 68-pixel height matches the stripe and divider that paint draws, and the row spans
     * the whole screen width.
     */
    protected final Dimension getPreferredSize() {
        Dimension size = new Dimension();
        size.setHeight(68);
        size.setWidth(DeviceProfile.screenWidth);
        return size;
    }

    public final void paint(Graphics2 g) {
        super.paint(g);
        if (currentItem == null) {
            return;
        }
        int x = this.getX();
        int y = this.getY();
        g.setColor(-14935012);
        g.fillRect(0, y, 5, 68);
        // The divider sits on the row's last pixel line, y + 67, and starts right of the 5-pixel
        // stripe.
        int lineY = y + 68 - 1;
        g.setColor(4079166);
        g.drawLine(5, lineY, DeviceProfile.screenWidth, lineY);
        // The owner's newContact flag is true only during the repaint that follows a matching
        // event, because the owner's paint clears it after its children have drawn.
        Image2 icon = loadImageWithKey(currentItem.data.getTitle(), currentItem.data.getVolume(),
                ShakeResultView.isNewContact(owner));
        if (icon == null) {
            icon = DeviceProfile.avatarIcon;
        }
        g.drawImage(icon, x + 9, y + 11);
        g.setColor(16777215);
        g.setFont(Styles.emptyFont);
        g.drawString(currentItem.label, x + 63, y + 11);
        g.setColor(8750469);
        g.setFont(Styles.smallFont);
        g.drawString(currentItem.data.getLanguage(), x + 63, y + 40);
        // pageCount 1 picks maleIcon and 2 picks femaleIcon; other values draw no icon. The icon
        // starts 2 pixels past the measured label width.
        if (currentItem.data.getPageCount() == 1) {
            g.drawImage(owner.maleIcon, 65 + currentItem.labelWidth + 2, y + 14);
        }
        if (currentItem.data.getPageCount() == 2) {
            g.drawImage(owner.femaleIcon, 65 + currentItem.labelWidth + 2, y + 14);
        }
    }

    /**
     * Each non-null item gets this same renderer back; a null item returns null.
     */
    public final Component bindItem(ListView list, Object data, int index, boolean isSelected) {
        currentItem = (ShakeItem) data;
        if (currentItem == null) {
            return null;
        }
        return this;
    }

    public final Component getFocusComponent() {
        return rowPanel;
    }
}
