/*
 * Draws each QQ friend row by hand: a left strip, a bottom separator, the avatar, the name, an
 * online or offline label and an arrow icon. The list binds an item before painting it. paint
 * reads the owner's arrow image and its hasResult and visible fields, so rows stop drawing once
 * the owning view clears its arrow image.
 */
package com.tencent.mm.ui;

import unnamed.StringTable;
import unnamed.Component;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ImageLoader;
import unnamed.ListView;
import unnamed.ListRenderer;

/**
 * One renderer instance draws every row. bindItem stores the row's item and selection, and paint
 * paints from those fields.
 */
final class QQFriendListRenderer extends ImageLoader implements ListRenderer {

    private Container titleLabel;
    private QQFriendItem item;
    /**
     * Used for both the layout height and every vertical offset in paint.
     */
    private int rowHeight = 68;
    private boolean selected;

    private final QQFriendView owner;
    
    public QQFriendListRenderer(QQFriendView qqfviewobj) {
        titleLabel = new Container("");
        owner = qqfviewobj;
        setStyleName("ListRenderer");
        // Rows are dark, as ListItemRenderer's; the names are drawn in white.
        DeviceProfile.setGap(this, -14935012, 255);
        
        getStyle().setPadding(0, 0, 0, 0);
        getStyle().setMargin(0, 0, 0, 0);
        getSelectedStyle().setPadding(0, 0, 0, 0);
        getSelectedStyle().setMargin(0, 0, 0, 0);
        getPressedStyle().setPadding(0, 0, 0, 0);
        getPressedStyle().setMargin(0, 0, 0, 0);
        
        titleLabel.setStyleName("Label");
        titleLabel.setFocus(true);
        titleLabel.getSelectedStyle().setPadding(0, 0, 0, 0);
        titleLabel.getSelectedStyle().setMargin(0, 0, 0, 0);
        titleLabel.getSelectedStyle().setBgColor(0xa5d932);
        titleLabel.getSelectedStyle().setBgTransparency(255);
        titleLabel.getStyle().setFont(Styles.smallFont);
        titleLabel.getPressedStyle().setFont(Styles.smallFont);
        titleLabel.getSelectedStyle().setFont(Styles.smallFont);
        titleLabel.getStyle().setPadding(0, 0, 0, 0);
        titleLabel.getStyle().setMargin(0, 0, 0, 0);
    }

    protected final Dimension getPreferredSize() {
    	Dimension l = new Dimension();
        l.setHeight(rowHeight);
        l.setWidth(DeviceProfile.screenWidth);
        return l;
    }
   
    
    public final Component bindItem(ListView list, Object obj, int pos, boolean isSelect) {
        item = (QQFriendItem) obj;
        // A null item makes bindItem return null, so no component is offered for that row.
        selected = isSelect;
        if(item == null)
            return null;
        return this;
    }
    

    public Component getFocusComponent() {
        return titleLabel;
    }

    public void paint(Graphics2 graphics) {
        // Nothing is drawn until an item is bound, or after the owner has cleared its arrow image
        // in buildContent.
        if(item == null || QQFriendView.getScreen(owner) == null)
            return;
        int absolutePosX = getAbsoluteX();
        int absolutePosY = getAbsoluteY();
        graphics.setColor(0xff1c1c1c);
        // The strip starts at x 0 and the separator at x 5, while y uses the absolute row offset;
        // the separator sits on the row's last pixel line, absolutePosY + 67 with rowHeight 68.
        graphics.fillRect(0, absolutePosY, 5, rowHeight);
        graphics.setColor(0x3e3e3e);
        graphics.drawLine(5, (absolutePosY + rowHeight) -1, DeviceProfile.screenWidth,
                (absolutePosY + rowHeight )-1);
        graphics.setColor(0xffffff);
        graphics.setFont(Styles.smallFont);
        String url = Long.toString(item.uin) + "@qqim";
        // The avatar key is the uin plus a suffix; hasResult is true only during the first owner
        // paint after an image event found a cached URL.
        Image2 image = loadImage(url, owner.hasResult);
        // The avatar is centred vertically: with an image 48 high, its top is at absolutePosY +
        // (68 - 48) / 2 = absolutePosY + 10.
        graphics.drawImage(image, absolutePosX + 9, absolutePosY +
                (rowHeight - image.getHeight()) / 2);
        graphics.setColor(0xffffff);
        graphics.setFont(Styles.emptyFont);
        if(item != null && item.name != null){
            // The name is shortened by ellipsize with limit 80 and the style's font, then drawn at
            // x + 65 and 20 below the row top (68 / 2 - 14).
            String name = DeviceProfile.ellipsize(item.name, 80, getStyle().getFont());
            graphics.drawString(name, absolutePosX + 65, (absolutePosY + rowHeight / 2) - 14);
        }
        graphics.setFont(Styles.smallFont);
        String status;
        int width;
        switch (item.type) {
        case 0:
            // A selected row shows its status in white only while the pointer is down on the owner
            // view, or on devices without a touch panel; otherwise the type's own colour is used.
            if (selected && (owner.visible || !DeviceProfile.hasTouchPanel()))
                graphics.setColor(0xffffff);
            else
                graphics.setColor(0x387acb);
            status = StringTable.instance.onlineStatus;
            width = DeviceProfile.measureText(status, Styles.smallFont);
            // Status text is right-aligned to end 30 pixels from the screen edge, and is drawn 24
            // below the row top. For example, text 40 wide on a 240-wide screen starts at x 170.
            graphics.drawString(status, (DeviceProfile.screenWidth - 30) - width, absolutePosY +
                    rowHeight / 2 - 10);
            break;
        case 1:
            if (selected && (owner.visible || !DeviceProfile.hasTouchPanel()))
                graphics.setColor(0xffffff);
            else
                graphics.setColor(0xd50c);
            status = StringTable.instance.offlineStatus;
            width = DeviceProfile.measureText(status, Styles.smallFont);
            graphics.drawString(status, (DeviceProfile.screenWidth - 30) - width, absolutePosY +
                    rowHeight / 2 - 10);
            break;
        default:
            break;
        }
        // The arrow is placed 20 pixels from the right edge and 26 below the row top; it is drawn
        // for every type, including ones with no status.
        graphics.drawImage(QQFriendView.getScreen(owner), (DeviceProfile.screenWidth - 20),
                (absolutePosY + rowHeight / 2) - 8);
       
    }
}
