/*
 * Renders each member row for the ListView. bindItem stores the item and returns this same
 * component, which then paints itself. Each row is a fixed 56-pixel cell with a coloured left bar,
 * a bottom divider, the avatar and the shortened nickname. While painting, the view's focused flag
 * is passed to AvatarCache.load.
 */
package com.tencent.mm.ui;

import unnamed.AvatarCache;
import unnamed.ChatListView;
import unnamed.Component;
import unnamed.Container;
import unnamed.DeviceProfile;
import unnamed.Dimension;
import unnamed.Styles;
import unnamed.Graphics2;
import unnamed.Image2;
import unnamed.ListRenderer;
import unnamed.ListView;

final class MemberListRenderer extends ChatListView implements ListRenderer {
    private Container label;
    private MemberItem member;
    private int lineHeight;
    private final GroupMemberView owner;
    
    public MemberListRenderer(GroupMemberView owner) {
        this.owner = owner;
        // Serves only as the focus component; paint never draws it.
        this.label = new Container("");
        // Used in paint to centre the nickname vertically.
        this.lineHeight = Styles.emptyFont.getHeight();
        setStyleName("ListRenderer");
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getStyle().setMargin(0, 0, 0, 0);
        this.getStyle().setPadding(0, 0, 0, 0);
        this.getStyle().setMargin(0, 0, 0, 0);
        this.getSelectedStyle().setPadding(0, 0, 0, 0);
        this.getSelectedStyle().setMargin(0, 0, 0, 0);
        DeviceProfile.setGap(this, -14935012, 255);
        this.label.setStyleName("Label");
        this.label.setFocusable(true);
        this.label.getStyle().setPadding(0, 0, 0, 0);
        this.label.getStyle().setMargin(0, 0, 0, 0);
        this.label.getStyle().setBgColor(10869042);
        this.label.getStyle().setBgTransparency(255);
        this.label.getStyle().setFont(Styles.smallFont);
        this.label.getSelectedStyle().setFont(Styles.smallFont);
        this.label.getStyle().setFont(Styles.smallFont);
        this.label.getStyle().setPadding(0, 0, 0, 0);
        this.label.getStyle().setMargin(0, 0, 0, 0);
    }
    
    /**
     * A null slot in the member array yields null, so that row gets no component.
     */
    public final Component bindItem(ListView list, Object item, int index, boolean selected) {
        this.member = (MemberItem) item;
        if (this.member == null)
            return null;
        else
            return this;
    }
    
    protected final Dimension getPreferredSize() {
        Dimension constraints = new Dimension();
        // Fixed 56-pixel rows. paint draws the left bar and bottom divider at this height, so
        // change them together.
        constraints.setHeight(56);
        constraints.setWidth(DeviceProfile.screenWidth);
        return constraints;
    }
    
    public final Component getFocusComponent() {
        return label;
    }
    
    public final void paint(Graphics2 g) {
        if (this.member == null)
            return;
        int x = getX();
        int y = getY();
        g.setColor(-14935012);
        // The bar spans x 0 to 5. The divider runs along the row's last pixel line, y + 55, from x
        // 5 to the screen edge.
        g.fillRect(0, y, 5, 56);
        g.setColor(4079166);
        g.drawLine(5, y + 56 - 1, DeviceProfile.screenWidth, y + 56 - 1);
        Image2 avatar = AvatarCache
                .load(this.member.username, owner.focused);
        // Falls back to the default avatar icon when the cache returns null.
        if (avatar == null) {
            avatar = DeviceProfile.avatarIcon;
        }
        
        // Centres the avatar in a 48-pixel band offset by 3; a 40-pixel image lands at y + 1 + 4 +
        // 2 = y + 7.
        g.drawImage(avatar, x + 9, y + 1 + (48 - avatar.getHeight()) / 2 + 2);
        g.setFont(Styles.emptyFont);
        g.setColor(16777215);
        if (this.member.nickname != null) {
            String nickname = DeviceProfile.ellipsize(
                    this.member.nickname,
                    DeviceProfile.screenWidth - 70, Styles.emptyFont);
            // The nickname starts at x 63, to the right of the 56-pixel avatar area, and is cut to
            // the screen width minus 70. With a 20-pixel font it sits at y + (55 - 20) / 2 = y +
            // 17, using integer division.
            g.drawString(nickname, 56 + 7, y + (55 - lineHeight)
                    / 2);
        }
    }
}
