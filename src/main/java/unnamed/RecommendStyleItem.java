/*
 * Paints the 80-pixel-high card for a recommendation or verification message. The card holds a
 * title chosen from the message type and the owner's scene value, an optional bubble icon, the
 * wrapped content text and the sender's nickname. It reads the scene data through its owning
 * SceneInfoView on each paint, so it draws nothing while the owner has no parsed data.
 */
package unnamed;

final class RecommendStyleItem extends Component {
    private ChatMessage message;
    private final SceneInfoView owner;

    RecommendStyleItem(final SceneInfoView owner, final ChatMessage message) {
        this.owner = owner;
        this.message = message;
        this.setStyleName("RecommandStyle");
        DeviceProfile.resetBounds(this);
    }

    public final void paint(final Graphics2 a) {
        if (this.owner.sceneInfo == null) {
            return;
        }
        a.setColor(8355711);
        a.setFont(Styles.smallFont);

        // 按消息类型和场景选择标题
        String label = null;
        int recommendLabel = this.message.getMsgType();
        // Type 40 picks the QQ title for scene 4 and the mobile title otherwise. Type 37 picks
        // lbsVerify for scene 18, and shakeVerify for scenes 22 to 29 except 25. Everything else
        // gets the generic title. In these branches a non-numeric scene value makes
        // Integer.parseInt throw NumberFormatException.
        if (recommendLabel == 40 && Integer.parseInt(this.owner.sceneInfo.getValue("scene")) == 4) {
            label = StringTable.instance.qqFriendRecommand;
        } else if (recommendLabel == 40) {
            label = StringTable.instance.mobileFriendRecommand;
        } else if (recommendLabel == 37 && Integer.parseInt(this.owner.sceneInfo.getValue("scene")) == 18) {
            label = StringTable.instance.lbsVerify;
        } else if (recommendLabel == 37 && Integer.parseInt(this.owner.sceneInfo.getValue("scene")) >= 22 && Integer.parseInt(this.owner.sceneInfo.getValue("scene")) <= 29 && Integer.parseInt(this.owner.sceneInfo.getValue("scene")) != 25) {
            label = StringTable.instance.shakeVerify;
        } else {
            label = StringTable.instance.friendRecommendTitle;
        }
        a.drawString(label, 32, 6);

        // 画左边的图标
        if (DeviceProfile.bubbleIcon != null) {
            a.drawImage(DeviceProfile.bubbleIcon, 18, 24);
        }

        // 画文字内容
        final String content;
        if ((content = this.owner.sceneInfo.getValue("content")) != null) {
            // The content is wrapped to screenWidth - 90, so it fits to the right of x = 70, and
            // is drawn 55 pixels down.
            final Image2 renderText = DeviceProfile.renderText(content, DeviceProfile.screenWidth - 90, Styles.smallFont);
            a.drawImage(renderText, 70, 55);
        }

        // 画名字
        a.setColor(0);
        String str = null;
        if ((str = this.owner.sceneInfo.getValue("fromnickname")) != null) {
            a.drawString(str, 70, 25);
        }
    }

    protected final Dimension getPreferredSize() {
        final Dimension dimension;
        (dimension = new Dimension()).setHeight(80);
        dimension.setWidth(DeviceProfile.screenWidth);
        return dimension;
    }
}
