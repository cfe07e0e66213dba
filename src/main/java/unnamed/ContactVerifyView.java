/*
 * Builds the chat-list block for a contact-verification message from its content. Content that
 * starts with "VerifyList[" is read as a comma-separated list up to the first "]". Each entry is
 * translated where a translation exists, and the list is put into a single-entry or multi-entry
 * tip. Other content is shown up to an embedded verify-contact anchor. When that anchor occurs,
 * the text after it becomes a tappable link, and VerifyLinkListener re-fires its clicks from this
 * view. Empty content yields an empty styled panel.
 */
package unnamed;

import java.util.Vector;

// 验证消息在聊天界面上占用的一整块
public final class ContactVerifyView extends MessageItem {
    private TextBlock verifyText;
    private LabelItem verifyLink;
    private ChatListView verifyPanel;

    public ContactVerifyView(ChatMessage message, ItemChosenListener itemChosenListener) {
        super(message, itemChosenListener);
        disableSelection(false);
        this.verifyPanel = new ChatListView(new Alignment(2));
        String messageContent = this.message.getContent();
        if (!StringUtil.isEmpty(messageContent)) {
            // i is where the list prefix starts and k is where the first "]" is; both are -1 when
            // absent.
            final int i = messageContent.indexOf("VerifyList[");
            final int k = messageContent.indexOf("]");
            // 消息只含有VerifyList[]时不显示任何内容
            if (i != 0 || k != i + 11) {
                int j;
                boolean hasLink;
                // 验证列表消息
                if (i == 0) {
                    int offset = "VerifyList[".length();
                    Vector<String> modelList = new Vector<String>();
                    int end = messageContent.indexOf("]");
                    final int close = (end >= 0) ? end : messageContent.length();
                    // Commas after the first "]" stop the loop. Example: "VerifyList[a,b]" gives
                    // offset 11 and close 14; the comma at 12 adds "a" and moves offset to 13, and
                    // the last entry is "b".
                    while ((end = messageContent.indexOf(",", offset)) >= 0 && end < close) {
                        modelList.addElement(messageContent.substring(offset, end));
                        offset = end + 1;
                    }
                    // The last entry runs from the last comma (or the prefix) to the first "]",
                    // or to the end of the content when there is none.
                    end = close;
                    modelList.addElement(messageContent.substring(offset, end));
                    String format;
                    format = StringTable.instance.needVerifyTip;
                    final Translator translator = Translator.getInstance(0x10);
                    final StringBuffer sb = new StringBuffer("");

                    for (int l = 0; l < modelList.size(); ++l) {
                        if (l != 0) {
                            sb.append(",");
                        }

                        final String translate;
                        // An entry with no translation, or an empty one, is shown as written.
                        if (!StringUtil.isEmpty(translate = translator.translate(modelList.elementAt(l).toString()))) {
                            sb.append(translate);
                        } else {
                            sb.append(modelList.elementAt(l).toString());
                        }
                    }

                    j = messageContent.indexOf("<a href=\"weixin://findfriend/verifycontact");
                    hasLink = (j >= 0);
                    // More than one entry switches to the multi-entry format; either way the
                    // joined list fills its one argument.
                    if (modelList.size() > 1) {
                        format = StringTable.instance.needVerifyTipMulti;
                    }
                    messageContent = StringUtil.format(format, new Object[]{sb.toString()});
                } else {
                    j = messageContent.indexOf("<a href=\"weixin://findfriend/verifycontact");
                    hasLink = (j >= 0);
                    if (hasLink) {
                        // Only the text before the anchor is shown in the text block; the anchor
                        // part becomes the link below.
                        messageContent = messageContent.substring(0, j);
                    }
                }
                this.verifyText = new TextBlock(messageContent, Styles.defaultFont, DeviceProfile.screenWidth - 20);
                this.verifyPanel.add(this.verifyText);
                if (hasLink) {
                    String content = null;
                    // The link text is cut from the unmodified content, skipping the anchor prefix
                    // plus two more characters, and "</a>" is then removed. If the content
                    // continues `">Add</a>`, the link reads "Add". An empty remainder adds no
                    // link.
                    if (!StringUtil.isEmpty(content = this.message.getContent().substring(j + "<a href=\"weixin://findfriend/verifycontact".length() + 2))) {
                        final String linkText = TextUtil.replaceAll(content, "</a>", "");
                        (this.verifyLink = new LabelItem(linkText)).setStyleName("Label");
                        DeviceProfile.applyFont(this.verifyLink, Styles.defaultFont);
                        this.verifyLink.getSelectedStyle().setBgColor(3174537);
                        this.verifyLink.getSelectedStyle().setBorder(Styles.defaultBorder);
                        this.verifyLink.getSelectedStyle().setBorderColor(255);
                        this.verifyLink.setPreferredWidth(DeviceProfile.measureText(this.verifyLink.getText(), Styles.smallFont));
                        this.verifyLink.getStyle().setColor(3904703);
                        this.verifyLink.setText(linkText);
                        // Clicks on the link go to VerifyLinkListener, which reads the link back
                        // through getVerifyLink.
                        this.verifyLink.setActionListener(new VerifyLinkListener(this));
                        this.verifyPanel.add(this.verifyLink);
                    }
                }
                this.verifyPanel.setStyleName("ChatSysInfo");
                this.add(this.verifyPanel);
            }
        } else {
            this.verifyPanel.setStyleName("ChatSysInfo");
            this.add(this.verifyPanel);
        }
        // Bounds and offsets are reset on every path, including the one where no panel was added.
        DeviceProfile.resetBounds(this);
        DeviceProfile.setOffset(this, 3, 5);
        DeviceProfile.setOffset(this, 2, 8);
    }

    /**
     * Lets VerifyLinkListener reach the private link. It is null when no link was built.
     */
    static LabelItem getVerifyLink(final ContactVerifyView contactVerifyView) {
        return contactVerifyView.verifyLink;
    }
}
