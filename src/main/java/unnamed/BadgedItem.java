/*
 * Paints a 60-pixel-high rounded row, filled in one of two colours by state, with text at the
 * left, an icon near the right edge and a small badge image to the right of the icon.
 */
package unnamed;

public final class BadgedItem extends LabelItem {
    private Image2 icon;
    private Image2 badge;
    private String text;

    public BadgedItem(String text, Image2 icon, Image2 badge) {
        this.text = text;
        this.icon = icon;
        this.badge = badge;
        setName("Label");
        getStyle().setBgTransparency(0);
    }

    public void setIcon(Image2 image) {
        icon = image;
    }

    protected Dimension getPreferredSize() {
        return new Dimension(DeviceProfile.screenWidth - 8, 60);
    }

    public void paint(Graphics2 g) {
        int color;
        // Wide screens use the first fill for state 0, and other screens use it for state 1.
        if (DeviceProfile.isWideScreen()) {
            if (getState() == 0) {
                color = 10869042;
            } else {
                color = 3947580;
            }
        } else if (getState() == 1) {
            color = 10869042;
        } else {
            color = 3947580;
        }

        int y = getY();

        g.setFont(Styles.smallFont);
        g.setColor(color);
        g.fillRoundRect(9, y + 1, DeviceProfile.screenWidth - 18 - 1, 58, 15, 15);
        g.setColor(1579811);
        g.drawRoundRect(9, y, DeviceProfile.screenWidth - 18 - 2, 59, 15, 15);
        g.setColor(16777215);

        g.setFont(Styles.emptyFont);
        if (text != null) {
            g.drawString(text, 19, y + 20);
        }

        // The offset comes from the icon's width: a 40-wide icon sits (60 - 40) / 2 = 10 pixels
        // down, and an icon wider than 60 is pinned to the top.
        int offsetY = (60 - icon.getWidth()) / 2;
        if (offsetY < 0) {
            offsetY = 0;
        }

        g.drawImage(icon, DeviceProfile.screenWidth - 9 - 68, y + offsetY);
        g.drawImage(badge, DeviceProfile.screenWidth - 9 - 17, y + 23);
    }
}
