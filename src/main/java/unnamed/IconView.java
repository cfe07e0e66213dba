/*
 * Shows one image inset 5 pixels inside a box 10 pixels larger than the image; on wide screens,
 * state 0 also fills a backing rectangle reaching 3 pixels past each side of the image.
 */
package unnamed;

public final class IconView extends LabelItem {
    private Image2 image;

    public IconView(Image2 image) {
        this.image = image;
        // A null image leaves the label unnamed and unsized.
        if (this.image == null) {
            return;
        }

        setName("Label");
        DeviceProfile.resetBounds(this);

        setHeight(this.image.getHeight() + 10);
        setWidth(this.image.getWidth() + 10);
    }

    public void setImage(Image2 image) {
        this.image = image;
    }

    public void paint(Graphics2 g) {
        int x = getX();
        int y = getY();

        if (DeviceProfile.isWideScreen()) {
            if (getState() == 0) {
                g.setColor(3170504);
                g.fillRect(x + 2, y + 2, image.getWidth() + 6, image.getHeight() + 6);
            }
        }

        g.drawImage(image, x + 5, y + 5);
    }
}
