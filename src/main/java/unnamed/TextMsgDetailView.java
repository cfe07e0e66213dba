/*
 * Shows a text message's content on its own pushed screen and lets the web links in it be opened
 * through the platform. Anchor pieces are replaced by spaces, the text is laid out, and
 * TextUtil.splitLinks cuts it into plain and link segments. A single plain segment becomes one
 * read-only grey text box. Otherwise the segments become either one rich-text item built from font
 * and anchor markup or, without rich text, a scrolling list of underlined link labels and
 * read-only text boxes. Link taps reach onLinkClicked or onClick, and both pass the URL to
 * platformRequest. Text input is switched off globally in the constructor and back on in
 * buildContent.
 */
package unnamed;

import com.tencent.mm.ui.ViewManager;
import com.tencent.mm.ui.WeChat;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

// 文本消息详情界面，其中的链接可点击打开
public final class TextMsgDetailView extends BaseFormView implements ActionListener, LinkListener {
    private EditableItem contentBox;
    private String text;

    /**
     * Instances are made only through show, which pushes the new view onto ViewManager.
     */
    private TextMsgDetailView(final ChatMessage message) {
        super(StringTable.instance.textMsgTitle);
        this.contentBox = new EditableItem(2, 50);
        EditableItem.setInputEnabled(false);
        this.text = TextUtil.stripTags(message.getContent());
        this.text = TextRun.layout(TextCache.intern(this.text));
        final Vector<TextSegment> splitLinks;
        // Empty text makes splitLinks return null, leaving a screen with only the back command.
        if ((splitLinks = TextUtil.splitLinks(this.text)) != null && splitLinks.size() != 0) {
            boolean plainOnly = false;
            if (splitLinks != null && splitLinks.size() == 1) {
                final TextSegment textSegment;
                // A single segment of type 0 means the text has no links.
                if ((textSegment = splitLinks.elementAt(0)).type == 0) {
                    plainOnly = true;
                }
            }
            if (plainOnly) {
                this.contentBox.setEditable(false);
                this.contentBox.setFocusable(true);
                this.contentBox.setSelectable(false);
                this.contentBox.setStyleName("Label");
                DeviceProfile.applyFont(this.contentBox, Styles.emptyFont);
                DeviceProfile.applyColor(this.contentBox, 8750469);
                this.contentBox.setText(this.text);
                this.add(this.contentBox);
            } else if (DeviceProfile.isRichTextEnabled()) {
                final RichTextItem textItem = new RichTextItem(null);
                final StringBuffer stringBuffer = new StringBuffer();
                for (int size = splitLinks.size(), i = 0; i < size; ++i) {
                    final TextSegment segment = splitLinks.elementAt(i);
                    final String s = "\n";
                    // Plain text is escaped before it goes into markup, so characters such as "<"
                    // in the message are not read as tags; link text is not escaped.
                    if (segment != null && segment.isPlain() && segment.text != null) {
                        segment.text = escapeMarkup(segment.text);
                    }
                    // Newlines become "<br />" in both plain and link segments, before the segment
                    // is wrapped below.
                    if (segment != null && segment.text.indexOf(s) != -1) {
                        segment.text = TextUtil.replaceAll(segment.text, s, "<br />");
                    }
                    StringBuffer sb;
                    if (stringBuffer != null && segment != null) {
                        sb = stringBuffer;
                        if (segment.isPlain()) {
                            sb.append("<font color=\"#d6d7d8\">");
                            sb.append(segment.text);
                            sb.append("</font>");
                        } else {
                            sb.append("<a href= \"");
                            if (segment.text != null && segment.text.regionMatches(true, 0, "www.", 0, "www.".length())) {
                                sb.append("http://");
                            }
                            sb.append(segment.text);
                            sb.append("\">");
                            sb.append(segment.text);
                            sb.append("</a>");
                        }
                    }
                }
                // The whole markup is handed over in one call, with "UTF-8" as the encoding name.
                textItem.setText(new String(stringBuffer), "UTF-8");
                textItem.setLinkListener(this);
                textItem.setStyleName("Label");
                this.add(textItem);
            } else {
                final ChatListView children;
                (children = new ChatListView(new Alignment(2))).setScrollable(true);
                for (int size2 = splitLinks.size(), j = 0; j < size2; ++j) {
                    final TextSegment segment;
                    // Unlike the rich-text path, this check is case-sensitive and rewrites the
                    // segment text itself, so the label also shows the prefix.
                    if ((segment = splitLinks.elementAt(j)).text.startsWith("www.")) {
                        segment.text = "http://" + segment.text;
                    }
                    if (!segment.isPlain()) {
                        final LabelItem labelItem;
                        (labelItem = new LabelItem(segment.text)).setStyleName("Label");
                        labelItem.getStyle().setUnderlined(true);
                        labelItem.getPressedStyle().setColor(255);
                        final ItemStyle focusStyle;
                        (focusStyle = labelItem.getSelectedStyle()).setColor(16777215);
                        focusStyle.setBgColor(255);
                        focusStyle.setUnderlined(true);
                        focusStyle.setBgTransparency((byte) -1);
                        focusStyle.setBorderColor(255);
                        // The label's own text is the URL that onClick opens.
                        labelItem.setActionListener((ActionListener) this);
                        children.add(labelItem);
                    } else {
                        final EditableItem editableItem = new EditableItem();
                        editableItem.setText(segment.text);
                        editableItem.setEditable(false);
                        editableItem.setFocusable(true);
                        editableItem.setSelectable(false);
                        editableItem.setStyleName("Label");
                        DeviceProfile.applyFont(editableItem, Styles.emptyFont);
                        DeviceProfile.applyColor(editableItem, 8750469);
                        children.add(editableItem);
                    }
                }
                final LabelItem labelItem2 = new LabelItem("");
                labelItem2.setStyleName("Label");
                children.add(labelItem2);
                this.add(children);
            }
        }
        this.setBackCommand(Styles.bodyStyle);
    }

    /**
     * Single pass, so the "&" added by other replacements is never escaped twice: "a<b" becomes
     * "a&lt;b".
     */
    private static String escapeMarkup(final String value) {
        final StringBuffer out = new StringBuffer(value.length());
        for (int i = 0; i < value.length(); ++i) {
            final char c = value.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\'': out.append("&#39;"); break;
                default: out.append(c); break;
            }
        }
        return out.toString();
    }

    /**
     * This switches back on the text input that the constructor turned off.
     */
    public final void buildContent() {
        EditableItem.setInputEnabled(true);
    }

    public static void show(final ChatMessage chatMessage) {
        final TextMsgDetailView textMsgDetailView;
        ViewManager.pushView(textMsgDetailView = new TextMsgDetailView(chatMessage));
    }

    public final void onClick(final ActionEvent event) {
        if (event.getSource() instanceof LabelItem) {
            final LabelItem labelItem;
            // A label with null or empty text is ignored, and the event does not reach the parent.
            // Other events reach the parent after any platform request, even when that request
            // failed.
            if ((labelItem = (LabelItem) event.getSource()).getText() == null || labelItem.getText().equals("")) {
                return;
            }
            try {
                WeChat.getInstance().platformRequest(labelItem.getText());
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        super.onClick(event);
    }

    public final boolean onLinkClicked(final String s) {
        // The clicked URL is logged before it is opened; empty values are logged but not opened.
        LogWriter.debug("TextMsgDetailView", new StringBuffer("linkClicked:").append(s).toString());
        if (!StringUtil.isEmpty(s)) {
            try {
                WeChat.getInstance().platformRequest(s);
            } catch (ConnectionNotFoundException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public final boolean onLinkLog(final String s) {
        LogWriter.error("TextMsgDetailView", s);
        return true;
    }

    public final String getViewName() {
        return "TextMsgDetailView";
    }
}
