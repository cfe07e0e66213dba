/*
 * A label row that wraps its text to screenWidth - 70 in the default font and paints it inside a
 * framed background. The frame's shape depends on style: 0 has rounded top corners, 1 square sides
 * with a top line, 2 rounded bottom corners, and 3 is a fully rounded box. The height is 24 plus
 * 20 per wrapped line. The same figure places the text rows and vertically centres the optional
 * bubble icon at the right. The fill colour follows the item's state, and the meaning of states 0
 * and 1 is swapped on touch devices.
 */
package unnamed;

public final class SmileyRowItem extends LabelItem {
    private String[] lines;
    private int lineCount;
    private int style;
    public NewsListItem hostView;
    private Image2 icon;
    private int iconX;
    private int iconY;

    public SmileyRowItem(final String s, final int style, final NewsListItem hostView) {
        this.icon = null;
        this.iconX = 0;
        this.iconY = 0;
        this.lines = DeviceProfile.wrapLines(s, DeviceProfile.screenWidth - 70, Styles.defaultFont);
        this.lineCount = this.lines.length;
        this.style = style;
        this.hostView = hostView;
        this.setStyleName("Label");
        DeviceProfile.resetBounds(this);
        this.icon = DeviceProfile.loadBubbleIcon();
        if (this.icon != null) {
            // This places the icon 8 pixels inside the frame's right edge at screenWidth - 9.
            // Example: with screenWidth 240 and a 16-wide icon, iconX is 207.
            this.iconX = DeviceProfile.screenWidth - 9 - this.icon.getWidth() - 8;
            // The icon is centred in the row height. Example: 2 lines give height 64, and a
            // 20-tall icon gets iconY (64 - 20) / 2 = 22.
            this.iconY = (24 + 20 * this.lineCount - this.icon.getHeight()) / 2;
        }
    }

    protected final Dimension getPreferredSize() {
        final Dimension dimension;
        // Styles outside 0 to 3 get a zero size and paint no frame or text.
        switch (this.style) {
            default: {
                dimension = new Dimension(0, 0);
                break;
            }
            case 0:
            case 1:
            case 2: {
                dimension = new Dimension(DeviceProfile.screenWidth - 8, 24 + 20 * this.lineCount);
                break;
            }
            case 3: {
                dimension = new Dimension(DeviceProfile.screenWidth - 8, 24 + 20 * this.lineCount);
                break;
            }
        }
        return dimension;
    }

    public final void paint(final Graphics2 graphics2) {
        final int contentTop = this.getTopOffset();
        graphics2.setAlpha(255);
        // On touch devices the highlight colour goes with state 0, otherwise with state 1; the
        // other state gets the plain fill.
        final int n = DeviceProfile.hasTouchPanel() ? ((this.getState() == 0) ? 11908533 : 16777215) : ((this.getState() == 1) ? 11908533 : 16777215);
        DeviceProfile.setOffset(this, 3, 8);
        switch (this.style) {
            case 0: {
                graphics2.setColor(n);
                // The rounded cap is 30 tall. The rectangle from contentTop + 16 hides its lower
                // corners and ends where a middle row of the same lineCount ends.
                graphics2.fillRoundRect(9, contentTop + 1, DeviceProfile.screenWidth - 18 - 1, 30, 15, 15);
                graphics2.setColor(7368816);
                graphics2.drawRoundRect(9, contentTop, DeviceProfile.screenWidth - 18 - 2, 31, 15, 15);
                graphics2.setColor(n);
                graphics2.fillRect(9, contentTop + 16, DeviceProfile.screenWidth - 18 - 1, 10 + 20 * this.lineCount);
                graphics2.setColor(7368816);
                // The side lines run over the same span as the rectangle, continuing the rounded
                // cap's outline down to contentTop + 26 + 20 * lineCount.
                graphics2.drawLine(9, contentTop + 16, 9, contentTop + 26 + 20 * this.lineCount);
                graphics2.drawLine(DeviceProfile.screenWidth - 9 - 2, contentTop + 16, DeviceProfile.screenWidth - 9 - 2, contentTop + 26 + 20 * this.lineCount);
                break;
            }
            case 1: {
                graphics2.setColor(n);
                // The fill starts at contentTop + 1 and is 25 + 20 * lineCount tall, so it ends at
                // the same place as style 0. A separate top line is drawn in another colour.
                graphics2.fillRect(9, contentTop + 1, DeviceProfile.screenWidth - 18 - 1, 25 + 20 * this.lineCount);
                graphics2.setColor(10000536);
                graphics2.drawLine(9, contentTop, DeviceProfile.screenWidth - 9 - 2, contentTop);
                graphics2.setColor(7368816);
                graphics2.drawLine(9, contentTop, 9, contentTop + 26 + 20 * this.lineCount);
                graphics2.drawLine(DeviceProfile.screenWidth - 9 - 2, contentTop, DeviceProfile.screenWidth - 9 - 2, contentTop + 26 + 20 * this.lineCount);
                break;
            }
            case 2: {
                graphics2.setColor(n);
                // The 34-tall rounded cap starts at contentTop + 20 * lineCount - 10, so it ends
                // at 24 + 20 * lineCount, the item's height. Example: with 1 line the cap spans 10
                // to 44.
                graphics2.fillRoundRect(9, contentTop + 20 * this.lineCount - 10, DeviceProfile.screenWidth - 18 - 1, 34, 15, 15);
                graphics2.setColor(7368816);
                graphics2.drawRoundRect(9, contentTop + 20 * this.lineCount - 10, DeviceProfile.screenWidth - 18 - 2, 34, 15, 15);
                graphics2.setColor(n);
                // This rectangle ends at 20 * lineCount. It overlaps the cap's top 10 pixels and
                // so hides the cap's upper rounded corners.
                graphics2.fillRect(9, contentTop, DeviceProfile.screenWidth - 18 - 1, 20 * this.lineCount);
                graphics2.setColor(10000536);
                graphics2.drawLine(9, contentTop, DeviceProfile.screenWidth - 9 - 2, contentTop);
                graphics2.setColor(7368816);
                graphics2.drawLine(9, contentTop, 9, contentTop + 10 + 20 * this.lineCount);
                graphics2.drawLine(DeviceProfile.screenWidth - 9 - 2, contentTop, DeviceProfile.screenWidth - 9 - 2, contentTop + 10 + 20 * this.lineCount);
                break;
            }
            case 3: {
                graphics2.setColor(n);
                // A single rounded box; the outline is one pixel taller than the fill and starts
                // one pixel higher.
                graphics2.fillRoundRect(9, contentTop + 1, DeviceProfile.screenWidth - 18 - 1, 24 + 20 * this.lineCount, 15, 15);
                graphics2.setColor(7368816);
                graphics2.drawRoundRect(9, contentTop, DeviceProfile.screenWidth - 18 - 2, 25 + 20 * this.lineCount, 15, 15);
                break;
            }
        }
        switch (this.style) {
            default: {
                break;
            }
            case 0:
            case 1:
            case 2:
            case 3: {
                graphics2.setFont(Styles.defaultFont);
                graphics2.setColor(0);
                if (this.lines != null) {
                    for (int i = 0; i < this.lineCount; ++i) {
                        if (this.lines[i] != null) {
                            graphics2.drawString(this.lines[i], 19, contentTop + 14 + i * 20);
                        }
                    }
                    break;
                }
                break;
            }
        }
        // The icon is drawn last, on top of the frame and text.
        if (this.icon != null) {
            graphics2.drawImage(this.icon, this.iconX, contentTop + this.iconY);
        }
    }

    /** The row's top in the frame it paints in. */
    private int getTopOffset() {
        return this.getY();
    }
}
