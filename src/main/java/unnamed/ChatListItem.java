/*
 * Holds one conversation-list row: talker, unread count, time, message type, status and summary,
 * plus a display title that getDisplayText computes once and caches until resetDisplayText.
 * setContent also derives pushEnabled from the talker value.
 */
package unnamed;

/**
 * Represents a single entry in the conversation/chat list, holding message metadata and display text.
 */
public final class ChatListItem {
    private String content = null;
    private String displayText = null;
    private int status = 0;
    private int unread = 0;
    private int createTime = 0;
    private String summary = null;
    private int msgType = 0;
    /**
     * Set only by setContent; it is true exactly when the content equals the fixed marker string
     * compared there, and false for null or anything else.
     */
    public boolean pushEnabled;
    /**
     * Once this is true, getDisplayText returns the cached displayText without recomputing it.
     */
    private boolean displayTextReady = false;

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        if (content == null) {
            this.pushEnabled = false;
        } else {
            this.pushEnabled = content.equals("NodifyPushOn@AshaX09");
        }

        this.content = content;
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getUnread() {
        return this.unread;
    }

    public final void setUnread(int unread) {
        this.unread = unread;
    }

    public final int getCreateTime() {
        return this.createTime;
    }

    public final void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final int getMsgType() {
        return this.msgType;
    }

    public final void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public final String getDisplayText() {
        if (this.displayTextReady) {
            return this.displayText;
        } else {
            // The flag is set before computing. When getSystemAvatarName returns null, the call
            // keeps whatever setDisplayText stored, and later calls do not retry.
            this.displayTextReady = true;
            String name;
            if ((name = ContactItem.getSystemAvatarName(this.content)) != null) {
                // leave room on the line for the formatted time
                String timeText = TimeFormatter.format(this.createTime, true, true);
                // The name gets the screen width minus 80 minus the time text's width. With a 240
                // px screen and a 40 px time string, the name is cut to fit 120 px.
                this.displayText = DeviceProfile.ellipsize(name, DeviceProfile.screenWidth - 80 - DeviceProfile.measureText(timeText, Styles.smallFont), Styles.emptyFont);
            }
            return this.displayText;
        }
    }

    /**
     * The next getDisplayText call recomputes the title.
     */
    public final void resetDisplayText() {
        this.displayTextReady = false;
    }

    public final void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
