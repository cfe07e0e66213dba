/*
 * One chat message: a wire message (fields 1 to 13) and a record of MessageStorage's RmsDb. The
 * local id (field 1) is the message's record id: RmsDb hands it over through handle before it
 * reads the bytes, so the stored bytes carry it. Messages with a server id are also indexed by
 * that id (getKey). Types: 1 text, 3 image, 34 voice, 10000 system notice.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ChatMessage extends MessageBase implements ValueSource, KeySource, IntHandler {

    int msgId;
    int serverId;
    int msgType;
    int status;
    boolean self;
    boolean read;
    int createTime;
    String talker;
    String content;
    String extra;
    int flags;
    int width;
    int height;
    /** In a chat room, who sent the message (the talker is the room). */
    String sender;
    /** The server's sequence number of a received message. */
    int serverSeq;

    /** A builder of a new message; every field starts at 0, false or null. */
    public static ChatMessageBuilder builder() {
        return new ChatMessageBuilder();
    }

    public final int getMsgId() {
        return msgId;
    }

    public final void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public final int getServerId() {
        return serverId;
    }

    public final void setMsgSvrId(int serverId) {
        this.serverId = serverId;
    }

    public final int getMsgType() {
        return msgType;
    }

    public final void setType(int msgType) {
        this.msgType = msgType;
    }

    public final boolean isSystemMessage() {
        return msgType == 10000;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    /** True for a message this account sent. */
    public final boolean isSelf() {
        return self;
    }

    public final void setSend(boolean self) {
        this.self = self;
    }

    public final boolean isRead() {
        return read;
    }

    /** Seconds since the epoch; conversations sort on it. */
    public final int getCreateTime() {
        return createTime;
    }

    public final int getSortKey() {
        return createTime;
    }

    public final String getTalker() {
        return talker;
    }

    public final void setTalker(String talker) {
        this.talker = talker;
    }

    /** The conversation a message belongs to is named by its talker. */
    public final String getDisplayName() {
        return talker;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    /** Extra text: the local image path of an image message, or JSON of a notice. */
    public final String getExtra() {
        return extra;
    }

    public final void setImgPath(String extra) {
        this.extra = extra;
    }

    /** 1 marks the message read, 0 unread. */
    public final void setReadState(int state) {
        this.read = state != 0;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /** The other party of the message: its conversation's talker. */
    public final String getPeer() {
        return talker;
    }

    /** Who sent the message, as far as it is stored: its conversation's talker. */
    public final String getSender() {
        return sender != null && sender.length() > 0 ? sender : talker;
    }

    public final void setSender(String sender) {
        this.sender = sender;
    }

    public final void setServerSeq(int serverSeq) {
        this.serverSeq = serverSeq;
    }

    /** The number the message sorts by in its conversation (its createTime). */
    public final void setMsgKey(int key) {
        this.createTime = key;
    }

    /**
     * The index key (getKey) is made from the server id whenever it is read, so there is nothing
     * to recompute when a stored message changes.
     */
    public final void refreshKey() {
    }

    public final String getSenderId() {
        return getSender();
    }

    /** An own message is keyed by the primary image key, a received one by the group key. */
    public final boolean isPrimary() {
        return self;
    }

    /**
     * The local file of an image or voice message (its extra text); an own image is shown from
     * the thumbnail ImageChatManager saves under the secondary key.
     */
    public final String getFilePath() {
        return self && msgType == 3 ? MessageUtils.buildSecondaryKey(this) : extra;
    }

    /** An own message left in state 5 (its send failed), which can be sent again. */
    public final boolean isDownloaded() {
        return self && status == 5;
    }

    public final int getWidthHint() {
        return width;
    }

    public final int getHeightHint() {
        return height;
    }

    public final int getFlags() {
        return flags;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public final void handle(int id) {
        this.msgId = id;
    }

    public final byte[] getValue() {
        try {
            return toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** "s" and the server id, or null (no index key) before the server gave one. */
    public final byte[] getKey() {
        return serverId == 0 ? null : keyOf(serverId);
    }

    static byte[] keyOf(int serverId) {
        return ("s" + serverId).getBytes();
    }

    public final int computeSize() {
        int size = ByteWriter.computeInt32FieldSize(1, msgId);
        size += ByteWriter.computeInt32FieldSize(2, serverId);
        size += ByteWriter.computeInt32FieldSize(3, msgType);
        size += ByteWriter.computeInt32FieldSize(4, status);
        size += ByteWriter.computeBoolFieldSize(5, self);
        size += ByteWriter.computeBoolFieldSize(6, read);
        size += ByteWriter.computeInt32FieldSize(7, createTime);
        size += ByteWriter.computeStringSize(8, talker);
        size += ByteWriter.computeStringSize(9, content);
        size += ByteWriter.computeStringSize(10, extra);
        size += ByteWriter.computeInt32FieldSize(11, flags);
        size += ByteWriter.computeInt32FieldSize(12, width);
        size += ByteWriter.computeInt32FieldSize(13, height);
        size += ByteWriter.computeStringSize(14, sender);
        size += ByteWriter.computeInt32FieldSize(15, serverSeq);
        return size;
    }

    public final void writeTo(CodedWriter out) throws UnsupportedEncodingException {
        out.writeInt32(1, msgId);
        out.writeInt32(2, serverId);
        out.writeInt32(3, msgType);
        out.writeInt32(4, status);
        out.writeInt32(5, self ? 1 : 0);
        out.writeInt32(6, read ? 1 : 0);
        out.writeInt32(7, createTime);
        out.writeString(8, talker);
        out.writeString(9, content);
        out.writeString(10, extra);
        out.writeInt32(11, flags);
        out.writeInt32(12, width);
        out.writeInt32(13, height);
        out.writeString(14, sender);
        out.writeInt32(15, serverSeq);
    }

    /**
     * Reads one field (the tag just read) into the builder. False at the end of the data (tag
     * 0), so a caller loops until it returns false.
     */
    public static boolean parseField(CodedReader in, ChatMessageBuilder b, int tag) throws DnsException {
        ChatMessage m = b.message;
        switch (tag) {
            case 0:
                return false;
            case 1: m.msgId = in.readInt32(); break;
            case 2: m.serverId = in.readInt32(); break;
            case 3: m.msgType = in.readInt32(); break;
            case 4: m.status = in.readInt32(); break;
            case 5: m.self = in.readInt32() != 0; break;
            case 6: m.read = in.readInt32() != 0; break;
            case 7: m.createTime = in.readInt32(); break;
            case 8: m.talker = in.readString(); break;
            case 9: m.content = in.readString(); break;
            case 10: m.extra = in.readString(); break;
            case 11: m.flags = in.readInt32(); break;
            case 12: m.width = in.readInt32(); break;
            case 13: m.height = in.readInt32(); break;
            case 14: m.sender = in.readString(); break;
            case 15: m.serverSeq = in.readInt32(); break;
            default:
                in.skipField();
        }
        return true;
    }

    public static ChatMessage parseFrom(byte[] data) throws DnsException {
        CodedReader in = new CodedReader(data, extensionRegistry);
        ChatMessageBuilder b = builder();
        while (parseField(in, b, in.readTag())) {
        }
        return b.build();
    }
}
