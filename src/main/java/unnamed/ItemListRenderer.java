/*
 * Paints NamedImage rows for a list. bindItem stores the row's item and hands back this one shared
 * component, and paint draws a left stripe, a bottom divider, the name on one or two lines and the
 * row's images against the right edge. createList builds a cyclic list over an item array with
 * index 0 selected, and the placeholder label serves as the focus component.
 */
package unnamed;

/**
 * An item renderer for lists.
 */
public final class ItemListRenderer extends ChatListView implements ListRenderer {
    private Container placeholder = new Container("");
    private NamedImage item;

    public static ListView createList(NamedImage[] items, ListRenderer renderer) {
        ListView list = new ListView(new ListAdapter(items));
        list.getStyle().setBgTransparency(0);
        list.setRenderer(renderer);
        list.setSelectedIndex(0);
        list.setCyclic(true);
        return list;
    }

    public ItemListRenderer() {
        setName("ListRenderer");
        // Rows are see-through: the list's background and the focus row show under the text.
        getStyle().setBgTransparency(0);

        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);

        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);

        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);

        placeholder.setName("Label");
        placeholder.setMultiline(true);
        placeholder.getStyle().setPadding(0, 0, 0, 0);
        placeholder.getStyle().setMargin(0, 0, 0, 0);
        placeholder.getStyle().setColor(10869042);
        placeholder.getStyle().setBgTransparency(255);
        placeholder.getStyle().setFont(Styles.smallFont);
        placeholder.getSelectedStyle().setFont(Styles.smallFont);
        placeholder.getPressedStyle().setFont(Styles.smallFont);

        placeholder.getStyle().setPadding(0, 0, 0, 0);
        placeholder.getStyle().setMargin(0, 0, 0, 0);
    }

    protected Dimension getPreferredSize() {
        Dimension d = new Dimension();
        d.setHeight(50);
        d.setWidth(DeviceProfile.screenWidth);
        return d;
    }

    /**
     * Each call overwrites item, so paint draws whichever row was bound last; a null element
     * yields null instead of a component.
     */
    public Component bindItem(ListView list, Object obj, int index, boolean selected) {
        item = (NamedImage) obj;
        if (item == null) {
            return null;
        }
        return this;
    }

    public Component getFocusComponent() {
        return placeholder;
    }

    public void paint(Graphics2 g) {
        if (item == null) {
            return;
        }

        int x = getX();
        int y = getY();
        int height = 50;

        g.setColor(-14935012);
        g.fillRect(0, y, 5, height);
        g.setColor(4079166);
        g.drawLine(5, y + height - 1, DeviceProfile.screenWidth, y + height - 1);

        g.setColor(16777215);
        g.setFont(Styles.emptyFont);

        if (item.name != null) {
            // A name narrower than 190 pixels is drawn once at y + 15. A longer name is wrapped at
            // 180, and only its first two lines are drawn, at y + 3 and y + 27.
            if (Styles.emptyFont.stringWidth(item.name) < 190) {
                g.drawString(item.name, x + 10, y + 15);
            } else {
                String[] strs = DeviceProfile.wrapLines(item.name, 180, Styles.emptyFont);
                g.drawString(strs[0], x + 10, y + 3);
                if (strs.length >= 2 && strs[1] != null) {
                    g.drawString(strs[1], x + 10, y + 27);
                }
            }
        }

        if (item.image != null) {
            // Centred in the 50-pixel row: a 30-pixel-high image sits 10 pixels down.
            int offset = (50 - item.image.getHeight()) / 2;

            g.drawImage(item.image, DeviceProfile.screenWidth - 10 - item.image.getWidth(), y + offset);

            if (item.selectedImage != null) {
                offset = (50 - item.selectedImage.getHeight()) / 2;
                // selectedImage sits left of the main image with a 5-pixel gap, and it is drawn
                // only when the main image exists.
                g.drawImage(item.selectedImage, DeviceProfile.screenWidth - item.image.getWidth() - 15 - item.selectedImage.getWidth(), y
                        + offset);
            }
        }
    }
}
