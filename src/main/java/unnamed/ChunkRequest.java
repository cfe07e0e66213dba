/*
 * Carries one chunk of an upload and converts it to and from the tagged wire format used by the
 * other messages. Callers chain setters from create; computeSize gives the encoded length and
 * writeTo emits fields 1 to 7 in that order. parseFrom reads tags until one is 0 or less and hands
 * each to mergeField, skipping what it rejects. header and data travel as length-prefixed nested
 * messages.
 */
package unnamed;

/**
 * HD avatar upload request (command 46): one chunk of the picture.
 */
public final class ChunkRequest extends MessageBase {

    private Identity header;
    private String userName;
    private String sessionKey;
    private int mode;
    private int offset;
    private int totalLength;
    private Annotation data;

    public static ChunkRequest create() {
        return new ChunkRequest();
    }

    public ChunkRequest setBase(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public ChunkRequest setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ChunkRequest setSessionKey(String value) {
        sessionKey = value;
        return this;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public ChunkRequest setMode(int value) {
        mode = value;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public ChunkRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ChunkRequest setTotalLength(int value) {
        totalLength = value;
        return this;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public ChunkRequest setData(Annotation value) {
        data = value;
        return this;
    }

    public Annotation getData() {
        return data;
    }

    /**
     * Mirrors writeTo field by field: header and data count only when non-null, as writeTo skips
     * them, while the strings and ints go to ByteWriter unconditionally.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            // A nested message costs its tag, its length prefix and the bytes its own computeSize
            // reports.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, userName);
        size += ByteWriter.computeStringSize(3, sessionKey);
        size += ByteWriter.computeInt32FieldSize(4, mode);
        size += ByteWriter.computeInt32FieldSize(5, offset);
        size += ByteWriter.computeInt32FieldSize(6, totalLength);
        if (data != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, data.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The length prefix comes from computeSize before the nested bytes are written, so it
            // and header.writeTo must produce the same count.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, userName);
        output.writeString(3, sessionKey);
        output.writeInt32(4, mode);
        output.writeInt32(5, offset);
        output.writeInt32(6, totalLength);
        if (data != null) {
            output.writeMessageHeader(7, data.computeSize());
            data.writeTo(output);
        }
    }

    public static ChunkRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ChunkRequest message = new ChunkRequest();
        // A tag of 0 ends the loop; fields mergeField does not know are skipped instead of failing
        // the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ChunkRequest's. */
    public static boolean mergeField(CodedReader reader, ChunkRequest message, int tag) throws DnsException {
        // The cases match the field numbers writeTo uses; for example tag 5 reads an int32 into
        // offset.
        switch (tag) {
            case 1:
                // The nested bytes are read whole and parsed separately; a second field 1 replaces
                // the earlier header instead of merging into it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.userName = reader.readString();
                return true;
            case 3:
                message.sessionKey = reader.readString();
                return true;
            case 4:
                message.mode = reader.readInt32();
                return true;
            case 5:
                message.offset = reader.readInt32();
                return true;
            case 6:
                message.totalLength = reader.readInt32();
                return true;
            case 7:
                message.data = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            // false leaves skipping to the caller, as parseFrom does with skipField.
            default:
                return false;
        }
    }
}
