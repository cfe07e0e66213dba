/*
 * Builds a label row that shows a chat message's creation time, formatted by TimeFormatter and
 * drawn in a fixed grey in the default font. The row is neither selectable nor cached.
 */
package unnamed;

// 显示消息时间的标签条目
public final class InfoLabelView extends MessageItem {
    private Container container;
    private String infoText;

    public InfoLabelView(final ChatMessage chatMessage, final ItemChosenListener itemChosenListener) {
        // The message and listener are not passed to the parent; the time is read from the
        // argument directly.
        super(null, null, false);
        this.infoText = null;
        this.setStyleName("Label");
        this.setCacheEnabled(false);
        this.disableSelection(false);
        DeviceProfile.setOffset(this, 3, 10);
        DeviceProfile.setOffset(this, 0, 10);
        DeviceProfile.setOffset(this, 2, 5);
        // With a null message, infoText stays null and the container is built with null text.
        if (chatMessage != null) {
            this.infoText = TimeFormatter.format(chatMessage.getCreateTime(), false, true);
        }
        this.container = new Container(this.infoText);
        // RGB:(191,191,191)
        DeviceProfile.applyColor(this.container, 12566463);
        DeviceProfile.applyFont(this.container, Styles.defaultFont);
        DeviceProfile.setSpacing(this.container, 4);
        this.add(this.container);
    }
}
