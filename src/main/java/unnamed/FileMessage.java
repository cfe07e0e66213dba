/*
 * Represents a file transfer record with fifteen required fields and one optional string, built
 * through FileMessageBuilder and serialized as numbered fields 1 to 16. parseFrom feeds each
 * decoded field into a builder, and build() passes the builder to the constructor, which rejects
 * the record unless all fifteen required flags are set. After construction most fields can be
 * changed through setters, while user, createTime, human and reserved2 are final.
 * getSerializedSize and writeTo cover the same fields in the same order, with field 16 present
 * only when reserved2 was set on the builder.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class FileMessage extends MessageBase {
    /**
     * Created once when the class loads and shared by every parseFrom call.
     */
    private static ExtensionRegistry extensionRegistry;

    static {
        extensionRegistry = ExtensionRegistries.getDefault();
    }

    private int id;
    private String fileName;
    /**
     * Final fields have no setter and keep the builder's value for the life of the object.
     */
    private final String user;
    private String clientId;
    private int msgSvrId;
    private int netOffset;
    private int fileNowSize;
    private int totalLen;
    private int status;
    private final int createTime;
    private long lastModifyTime;
    private int voiceLength;
    private int msgLocalId;
    private final String human;
    private int netTimes;
    private final String reserved2;
    /**
     * Records whether the builder set reserved2. It gates field 16 in toString, sizing and
     * writing, so reserved2 is emitted whenever this is true, whatever its value.
     */
    private final boolean hasReserved2;

    public final boolean isFinished() {
        // Status 5 and 6 count as finished; every other value, 4 included, does not.
        return status == 5 || status == 6;
    }

    public final boolean isInProgress() {
        // True only for status 2 and 3: the lower bound is exclusive, so 1 is excluded, and 4
        // fails the upper bound.
        return status > 1 && status <= 3;
    }

    /**
     * Each call returns a fresh builder with every presence flag false.
     */
    public static FileMessageBuilder newBuilder() {
        return new FileMessageBuilder();
    }

    private FileMessage(final FileMessageBuilder builder) {
        // Presence is checked, not value: a field set to 0 or to a null string passes. reserved2
        // is the only field left out of the check.
        if (!FileMessageBuilder.hasId(builder) ||
            !FileMessageBuilder.hasFileName(builder) ||
            !FileMessageBuilder.hasUser(builder) ||
            !FileMessageBuilder.hasClientId(builder) ||
            !FileMessageBuilder.hasMsgSvrId(builder) ||
            !FileMessageBuilder.hasNetOffset(builder) ||
            !FileMessageBuilder.hasFileNowSize(builder) ||
            !FileMessageBuilder.hasTotalLen(builder) ||
            !FileMessageBuilder.hasStatus(builder) ||
            !FileMessageBuilder.hasCreateTime(builder) ||
            !FileMessageBuilder.hasLastModifyTime(builder) ||
            !FileMessageBuilder.hasVoiceLength(builder) ||
            !FileMessageBuilder.hasMsgLocalId(builder) ||
            !FileMessageBuilder.hasHuman(builder) ||
            !FileMessageBuilder.hasNetTimes(builder)) {
            // The text lists every required field with its flag. For example, a builder missing
            // only netTimes produces text ending in netTimes:false, while the other fourteen show
            // true.
            throw new BuildException(
                new StringBuffer("Not all required fields were included (false = not included in message), ")
                    .append(" id:").append(FileMessageBuilder.hasId(builder))
                    .append(" fileName:").append(FileMessageBuilder.hasFileName(builder))
                    .append(" user:").append(FileMessageBuilder.hasUser(builder))
                    .append(" clientId:").append(FileMessageBuilder.hasClientId(builder))
                    .append(" msgSvrId:").append(FileMessageBuilder.hasMsgSvrId(builder))
                    .append(" netOffset:").append(FileMessageBuilder.hasNetOffset(builder))
                    .append(" fileNowSize:").append(FileMessageBuilder.hasFileNowSize(builder))
                    .append(" totalLen:").append(FileMessageBuilder.hasTotalLen(builder))
                    .append(" status:").append(FileMessageBuilder.hasStatus(builder))
                    .append(" createTime:").append(FileMessageBuilder.hasCreateTime(builder))
                    .append(" lastModifyTime:").append(FileMessageBuilder.hasLastModifyTime(builder))
                    .append(" voiceLength:").append(FileMessageBuilder.hasVoiceLength(builder))
                    .append(" msgLocalId:").append(FileMessageBuilder.hasMsgLocalId(builder))
                    .append(" human:").append(FileMessageBuilder.hasHuman(builder))
                    .append(" netTimes:").append(FileMessageBuilder.hasNetTimes(builder))
                    .toString());
        }
        id = FileMessageBuilder.getId(builder);
        fileName = FileMessageBuilder.getFileName(builder);
        user = FileMessageBuilder.getUser(builder);
        clientId = FileMessageBuilder.getClientId(builder);
        msgSvrId = FileMessageBuilder.getMsgSvrId(builder);
        netOffset = FileMessageBuilder.getNetOffset(builder);
        fileNowSize = FileMessageBuilder.getFileNowSize(builder);
        totalLen = FileMessageBuilder.getTotalLen(builder);
        status = FileMessageBuilder.getStatus(builder);
        createTime = FileMessageBuilder.getCreateTime(builder);
        lastModifyTime = FileMessageBuilder.getLastModifyTime(builder);
        voiceLength = FileMessageBuilder.getVoiceLength(builder);
        msgLocalId = FileMessageBuilder.getMsgLocalId(builder);
        human = FileMessageBuilder.getHuman(builder);
        netTimes = FileMessageBuilder.getNetTimes(builder);
        // reserved2 is copied even when absent, in which case it is null; hasReserved2 is what
        // later code consults.
        reserved2 = FileMessageBuilder.getReserved2(builder);
        hasReserved2 = FileMessageBuilder.hasReserved2(builder);
    }

    public final int getId() {
        return id;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getUser() {
        return user;
    }

    public final String getClientId() {
        return clientId;
    }

    public final int getMsgSvrId() {
        return msgSvrId;
    }

    public final int getNetOffset() {
        return netOffset;
    }

    public final int getFileNowSize() {
        return fileNowSize;
    }

    public final int getTotalLen() {
        return totalLen;
    }

    public final int getStatus() {
        return status;
    }

    public final int getCreateTime() {
        return createTime;
    }

    public final int getVoiceLength() {
        return voiceLength;
    }

    public final int getMsgLocalId() {
        return msgLocalId;
    }

    public final String getHuman() {
        return human;
    }

    public final int getNetTimes() {
        return netTimes;
    }

    /**
     * Setters change the message in place without touching any presence flag, since every required
     * field is always serialized.
     */
    public final void setId(int value) {
        id = value;
    }

    /**
     * Sets netTimes to zero; the argument is not used.
     */
    public final void clearNetTimes(int value) {
        netTimes = 0;
    }

    public final void setStatus(int value) {
        status = value;
    }

    /**
     * lastModifyTime has a setter but no getter; only toString, getSerializedSize and writeTo read
     * it.
     */
    public final void setLastModifyTime(long value) {
        lastModifyTime = value;
    }

    public final void setNetOffset(int value) {
        netOffset = value;
    }

    public final void setClientId(final String value) {
        clientId = value;
    }

    public final void setMsgSvrId(int value) {
        msgSvrId = value;
    }

    public final void setFileNowSize(int value) {
        fileNowSize = value;
    }

    public final void setTotalLen(int value) {
        totalLen = value;
    }

    public final void setFileName(final String value) {
        fileName = value;
    }

    public final void setMsgLocalId(int value) {
        msgLocalId = value;
    }

    public final void setVoiceLength(int value) {
        voiceLength = value;
    }

    @Override
    public final String toString() {
        // Builds one line of name = value pairs separated by three spaces, prefixed by the class
        // name and an opening parenthesis. reserved2 appears only when present.
        String result = "";
        result += getClass().getName() + "(";
        result += "id = " + id + "   ";
        result += "fileName = " + fileName + "   ";
        result += "user = " + user + "   ";
        result += "clientId = " + clientId + "   ";
        result += "msgSvrId = " + msgSvrId + "   ";
        result += "netOffset = " + netOffset + "   ";
        result += "fileNowSize = " + fileNowSize + "   ";
        result += "totalLen = " + totalLen + "   ";
        result += "status = " + status + "   ";
        result += "createTime = " + createTime + "   ";
        result += "lastModifyTime = " + lastModifyTime + "   ";
        result += "voiceLength = " + voiceLength + "   ";
        result += "msgLocalId = " + msgLocalId + "   ";
        result += "human = " + human + "   ";
        result += "netTimes = " + netTimes + "   ";
        if (hasReserved2) {
            result += "reserved2 = " + reserved2 + "   ";
        }
        return result + ")";
    }

    @Override
    public final int computeSize() {
        int size = 0;
        // Fields 1 to 15 are always counted. The total must equal the bytes writeTo produces,
        // because enclosing messages write this number as a length prefix before the body, as
        // RequestMessage and Envelope2 do for their nested messages.
        size += ByteWriter.computeInt32FieldSize(1, id);
        size += ByteWriter.computeStringSize(2, fileName);
        size += ByteWriter.computeStringSize(3, user);
        size += ByteWriter.computeStringSize(4, clientId);
        size += ByteWriter.computeInt32FieldSize(5, msgSvrId);
        size += ByteWriter.computeInt32FieldSize(6, netOffset);
        size += ByteWriter.computeInt32FieldSize(7, fileNowSize);
        size += ByteWriter.computeInt32FieldSize(8, totalLen);
        size += ByteWriter.computeInt32FieldSize(9, status);
        size += ByteWriter.computeInt32FieldSize(10, createTime);
        // lastModifyTime is the only 64-bit field, so it uses the Int64 sizing and writing
        // variants.
        size += ByteWriter.computeInt64FieldSize(11, lastModifyTime);
        size += ByteWriter.computeInt32FieldSize(12, voiceLength);
        size += ByteWriter.computeInt32FieldSize(13, msgLocalId);
        size += ByteWriter.computeStringSize(14, human);
        size += ByteWriter.computeInt32FieldSize(15, netTimes);
        if (hasReserved2) {
            size += ByteWriter.computeStringSize(16, reserved2);
        }
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException {
        // Field numbers and order match getSerializedSize. A new field has to be added here, there
        // and in parseFrom.
        writer.writeInt32(1, id);
        writer.writeString(2, fileName);
        writer.writeString(3, user);
        writer.writeString(4, clientId);
        writer.writeInt32(5, msgSvrId);
        writer.writeInt32(6, netOffset);
        writer.writeInt32(7, fileNowSize);
        writer.writeInt32(8, totalLen);
        writer.writeInt32(9, status);
        writer.writeInt32(10, createTime);
        writer.writeInt64(11, lastModifyTime);
        writer.writeInt32(12, voiceLength);
        writer.writeInt32(13, msgLocalId);
        writer.writeString(14, human);
        writer.writeInt32(15, netTimes);
        if (hasReserved2) {
            writer.writeString(16, reserved2);
        }
    }

    public static FileMessage parseFrom(final byte[] data) throws DnsException {
        // Uses the shared registry. The builder collects fields so that build() can enforce the
        // required ones once the input is exhausted.
        final CodedReader reader = new CodedReader(data, extensionRegistry);
        final FileMessageBuilder builder = new FileMessageBuilder();
        while (true) {
            final int tag = reader.readTag();
            // A tag of zero or less ends the loop and build() runs. Input missing any required
            // field therefore raises BuildException here instead of returning a partial message.
            if (tag <= 0) {
                break;
            }
            boolean handled = false;
            // The switch compares the value from readTag directly with the field numbers used in
            // writeTo. A number that appears twice keeps the later value, because each case simply
            // calls the setter again.
            switch (tag) {
                case 1:
                    builder.setId(reader.readInt32());
                    handled = true;
                    break;
                case 2:
                    builder.setFileName(reader.readString());
                    handled = true;
                    break;
                case 3:
                    builder.setUser(reader.readString());
                    handled = true;
                    break;
                case 4:
                    builder.setClientId(reader.readString());
                    handled = true;
                    break;
                case 5:
                    builder.setMsgSvrId(reader.readInt32());
                    handled = true;
                    break;
                case 6:
                    builder.setNetOffset(reader.readInt32());
                    handled = true;
                    break;
                case 7:
                    builder.setFileNowSize(reader.readInt32());
                    handled = true;
                    break;
                case 8:
                    builder.setTotalLen(reader.readInt32());
                    handled = true;
                    break;
                case 9:
                    builder.setStatus(reader.readInt32());
                    handled = true;
                    break;
                case 10:
                    builder.setCreateTime(reader.readInt32());
                    handled = true;
                    break;
                case 11:
                    builder.setLastModifyTime(reader.readInt64());
                    handled = true;
                    break;
                case 12:
                    builder.setVoiceLength(reader.readInt32());
                    handled = true;
                    break;
                case 13:
                    builder.setMsgLocalId(reader.readInt32());
                    handled = true;
                    break;
                case 14:
                    builder.setHuman(reader.readString());
                    handled = true;
                    break;
                case 15:
                    builder.setNetTimes(reader.readInt32());
                    handled = true;
                    break;
                case 16:
                    builder.setReserved2(reader.readString());
                    handled = true;
                    break;
                default:
                    break;
            }
            // Unmatched numbers, including anything above 16, are passed to skipField, so input
            // carrying extra fields still parses.
            if (!handled) {
                reader.skipField();
            }
        }
        return builder.build();
    }

    /**
     * build() calls this because the one-argument constructor is private and FileMessageBuilder is
     * a separate top-level class. The byte parameter only selects this overload.
     */
    FileMessage(final FileMessageBuilder builder, byte unused) {
        this(builder);
    }
}
