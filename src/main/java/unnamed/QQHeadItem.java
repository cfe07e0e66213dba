/*
 * A card row for a QQ friend, showing the avatar, the shortened display name and the id. The
 * avatar comes from AvatarCache under the id plus "@qqim", with the default icon on a cache miss,
 * and onHeadChanged fetches it again after an avatar update.
 */
package unnamed;

public final class QQHeadItem extends LabelItem {
    private String displayName;
    private String userId;
    private Image2 avatar = DeviceProfile.avatarIcon;
    
    /**
     * Returns the default icon on a cache miss, so callers compare by reference to tell a real
     * avatar from the default.
     */
    private static Image2 loadAvatar(String friendId) {
        LogWriter.debug("QQHeadItemCtrl", "userName = " + friendId);

        Image2 avatar = AvatarCache.getAvatar(friendId);

        if (avatar == null) {
            avatar = DeviceProfile.avatarIcon;
        }

        return avatar;
    }

    public QQHeadItem(String displayName, String friendId) {
        this.displayName = DeviceProfile.ellipsize(displayName,
                                                 DeviceProfile.screenWidth - 100,
                                                 Styles.emptyFont);
        this.userId = friendId;

        setName("Label");
        getStyle().setAlignment(0);

        String key = userId + "@qqim";

        avatar = loadAvatar(key);
    }

    /**
     * A fixed 70-pixel-high row, 8 pixels narrower than the screen.
     */
    protected final Dimension getPreferredSize() {
        return new Dimension(DeviceProfile.screenWidth - 8, 70);
    }

    /** The toolkit paints a component through paint; the card is drawn by drawContent. */
    public final void paint(Graphics2 g) {
        drawContent(g);
    }

    /**
     * The card starts 10 pixels below the content top, at x 9, and is 58 pixels high. On a
     * 240-pixel screen w is 222. The avatar sits at (17, y + 18) and the text at x 75.
     */
    public final void drawContent(Graphics2 g) {
        int y = getContentY();
        int w = DeviceProfile.screenWidth - 18;
        int h = 58;

        // 边框
        g.setColor(0x3C3C3C);
        g.fillRoundRect(9, y + 1 + 10,
                        w - 1, h, 
                        15, 15);

        g.setColor(0x181B23);
        g.drawRoundRect(9, y + 10,
                        w - 2, h + 1,
                        15, 15);

        if (avatar != null) {
            // Assigning the scaled image back keeps it for later paints.
            avatar = avatar.scale(46, 46);
            g.drawImage(avatar, 17, y + 18);
        }

        g.setColor(0xFFFFFF);
        g.setFont(Styles.emptyFont);
        if (displayName != null && displayName.length() > 0) {
            g.drawString(displayName, 75, y + 20);
        }

        g.setFont(Styles.smallFont);
        if (userId != null && userId.length() > 0) {
            g.drawString(userId, 75, y + 40);
        }
    }

    public final void onHeadChanged() {
        Image2 img = loadAvatar(userId + "@qqim");
        // Replaces the image only when the cache returned a real avatar, so a miss does not cause
        // a repaint.
        if (img != null && img != DeviceProfile.avatarIcon) {
            avatar = img;
            refresh();
        }
    }
}
