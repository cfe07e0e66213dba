package unnamed;

/**
 * An item renderer for lists.
 */
public final class ItemListRenderer extends ChatListView implements ItemRenderer {
    private Container placeholder = new Container("");
    private NamedImage item;

    /**
     * Selection starts at the first item and wraps around at both ends.
     */
    public static ItemList createList(NamedImage[] items, ItemRenderer renderer) {
        ItemList list = new ItemList(new ItemListModel(items));
        list.getStyle().setAlpha(0);
        list.setRenderer(renderer);
        list.setSelectedIndex(0);
        list.setCyclic(true);
        return list;
    }

    public ItemListRenderer() {
        setName("ListRenderer");

        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);

        getBackground().setPadding(0, 0, 0, 0);
        getBackground().setMargin(0, 0, 0, 0);

        getBorder().setPadding(0, 0, 0, 0);
        getBorder().setMargin(0, 0, 0, 0);

        placeholder.setName("Label");
        placeholder.setMultiline(true);
        placeholder.getBackground().setPadding(0, 0, 0, 0);
        placeholder.getBackground().setMargin(0, 0, 0, 0);
        placeholder.getBackground().setColor(10869042);
        placeholder.getBackground().setAlpha(255);
        placeholder.getStyle().setFont(Fonts.smallFont);
        placeholder.getBorder().setFont(Fonts.smallFont);
        placeholder.getBackground().setFont(Fonts.smallFont);

        placeholder.getStyle().setPadding(0, 0, 0, 0);
        placeholder.getStyle().setMargin(0, 0, 0, 0);
    }

    protected Dimension preferredSize() {
        Dimension d = new Dimension();
        d.setHeight(50);
        d.setWidth(DeviceProfile.width);
        return d;
    }

    /**
     * Stores the item for the next paint. This one instance serves every row, and a null item
     * yields null.
     */
    public Component bindItem(ItemList list, Object obj, int index, boolean selected) {
        item = (NamedImage) obj;
        if (item == null) {
            return null;
        }
        return this;
    }

    public Component getView() {
        return placeholder;
    }

    /**
     * Row height is fixed at 50 to match preferredSize.
     */
    public void paint(Graphics2 g) {
        if (item == null) {
            return;
        }

        int x = getX();
        int y = getY();
        int height = 50;

        g.setColor(-14935012);
        // The left strip is drawn at x 0 regardless of getX, while text starts at x+10.
        g.fillRect(0, y, 5, height);
        g.setColor(4079166);
        g.drawLine(5, y + height - 1, DeviceProfile.width, y + height - 1);

        g.setColor(16777215);
        g.setFont(Fonts.emptyFont);

        if (item.name != null) {
            // Names under 190 px fit on one line at y+15. Wider names wrap at 180 and show at most
            // two lines, at y+3 and y+27.
            if (Fonts.emptyFont.stringWidth(item.name) < 190) {
                g.drawString(item.name, x + 10, y + 15);
            } else {
                String[] strs = DeviceProfile.wrapText(item.name, 180, Fonts.emptyFont);
                g.drawString(strs[0], x + 10, y + 3);
                if (strs.length >= 2 && strs[1] != null) {
                    g.drawString(strs[1], x + 10, y + 27);
                }
            }
        }

        if (item.image != null) {
            // Images are centred in the 50 px row, so a 30 px image gets offset 10.
            int offset = (50 - item.image.getHeight()) / 2;

            g.drawImage(item.image, DeviceProfile.width - 10 - item.image.getWidth(), y + offset);

            // selectedImage is drawn only alongside a main image, 5 px to its left.
            if (item.selectedImage != null) {
                offset = (50 - item.selectedImage.getHeight()) / 2;
                g.drawImage(item.selectedImage, DeviceProfile.width - item.image.getWidth() - 15 - item.selectedImage.getWidth(), y
                        + offset);
            }
        }
    }
}
