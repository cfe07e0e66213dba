/*
 * Draws a label row with the picture and the arrow right-aligned inside the right padding and
 * centred vertically, the arrow outermost; the preferred height grows to hold the taller picture
 * plus the vertical padding.
 */
package unnamed;

/**
 * A settings row with a picture: the label on the left, the picture and an arrow on the right.
 */
public class AvatarItem extends LabelItem {

    private Image2 photo;
    private Image2 arrow;

    public AvatarItem(String label, Image2 photo, Image2 arrow) {
        super(label);
        setStyleName("Button");
        this.photo = photo;
        this.arrow = arrow;
    }

    /** Shows a new picture. */
    public void updateIcon(Image2 photo) {
        this.photo = photo;
        // A new picture may be taller than the old one, so the preferred height has to be worked
        // out again.
        setSizeDirty(true);
        repaint();
    }

    protected Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        ItemStyle s = getStyle();
        int h = Math.max(photo == null ? 0 : photo.getHeight(), arrow == null ? 0 : arrow.getHeight());
        d.setHeight(Math.max(d.getHeight(), h + s.getPadding(TOP) + s.getPadding(BOTTOM)));
        return d;
    }

    public void paint(Graphics2 g) {
        super.paint(g);
        // Example: x 10, width 200 and right padding 5 give 205; an 8 px arrow is drawn at 197,
        // then the 4 px gap leaves 193, so a 40 px picture starts at 153.
        int right = getX() + getWidth() - getStyle().getPadding(RIGHT);
        if (arrow != null) {
            right -= arrow.getWidth();
            g.drawImage(arrow, right, getY() + (getHeight() - arrow.getHeight()) / 2);
            right -= 4;
        }
        if (photo != null) {
            g.drawImage(photo, right - photo.getWidth(), getY() + (getHeight() - photo.getHeight()) / 2);
        }
    }
}
