/*
 * Builds a ChatMessage. The setters follow the message's field order (1 to 11), the order the
 * callers chain them in; build returns the message and a builder serves one message only.
 */
package unnamed;

public final class ChatMessageBuilder {

    /**
     * Package-visible because ChatMessage.parseField writes decoded fields straight into this
     * instance.
     */
    final ChatMessage message = new ChatMessage();

    public final ChatMessageBuilder setMsgId(int msgId) {
        message.msgId = msgId;
        return this;
    }

    public final ChatMessageBuilder setSvrId(int serverId) {
        message.serverId = serverId;
        return this;
    }

    public final ChatMessageBuilder setType(int msgType) {
        message.msgType = msgType;
        return this;
    }

    /**
     * For an own message, status 5 is the value ChatMessage.isDownloaded checks as a failed send.
     */
    public final ChatMessageBuilder setStatus(int status) {
        message.status = status;
        return this;
    }

    /**
     * true marks an own message; ChatMessage.isPrimary and getFilePath choose their keys and paths
     * by it.
     */
    public final ChatMessageBuilder setSend(boolean self) {
        message.self = self;
        return this;
    }

    public final ChatMessageBuilder setRead(boolean read) {
        message.read = read;
        return this;
    }

    public final ChatMessageBuilder setCreateTime(int createTime) {
        message.createTime = createTime;
        return this;
    }

    public final ChatMessageBuilder setTalker(String talker) {
        message.talker = talker;
        return this;
    }

    public final ChatMessageBuilder setContent(String content) {
        message.content = content;
        return this;
    }

    public final ChatMessageBuilder setExtra(String extra) {
        message.extra = extra;
        return this;
    }

    public final ChatMessageBuilder setFlags(int flags) {
        message.flags = flags;
        return this;
    }

    /**
     * Returns the same instance the setters filled, not a copy, so a later setter call still
     * changes the returned message. Fields 12 to 15 have no setter here and stay 0 or null.
     */
    public final ChatMessage build() {
        return message;
    }
}
