/*
 * Sync entry describing one message: four int fields (id, type, status, sequence) and four nested
 * ones (sender, receiver, content, payload), each under its own tag. The int fields are passed to
 * the writer on every encode, while a nested field takes part only when it is non-null. parseFrom
 * fills a fresh instance tag by tag, and a repeated tag simply overwrites the earlier value.
 */
package unnamed;

/**
 * Sync item "add message" (command 5): a new message.
 */
public final class AddMsg extends MessageBase {

    /**
     * The int fields default to 0 and are sized and written even when unset.
     */
    private int msgId;
    private Segment fromUser;
    private Segment toUser;
    private int msgType;
    private Segment content;
    private int status;
    private int seqId;
    /**
     * Annotation-typed extra data under tag 8; it stays null when the tag is absent.
     */
    private Annotation payload;

    public AddMsg setMsgId(int value) {
        msgId = value;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public AddMsg setFromUser(Segment value) {
        fromUser = value;
        return this;
    }

    public Segment getFromUser() {
        return fromUser;
    }

    public AddMsg setToUser(Segment value) {
        toUser = value;
        return this;
    }

    public Segment getToUser() {
        return toUser;
    }

    public AddMsg setMsgType(int value) {
        msgType = value;
        return this;
    }

    public int getMsgType() {
        return msgType;
    }

    public AddMsg setContent(Segment value) {
        content = value;
        return this;
    }

    public Segment getContent() {
        return content;
    }

    public AddMsg setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public AddMsg setSeqId(int value) {
        seqId = value;
        return this;
    }

    public int getSeqId() {
        return seqId;
    }

    public AddMsg setPayload(Annotation value) {
        payload = value;
        return this;
    }

    public Annotation getPayload() {
        return payload;
    }

    /**
     * Must list the same fields as writeTo: a nested field's length prefix comes from its
     * computeSize, so any mismatch corrupts the bytes that follow.
     */
    public int computeSize() {
        int size = 0;
        // Called unconditionally, unlike the null-checked nested fields below.
        size += ByteWriter.computeInt32FieldSize(1, msgId);
        if (fromUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, fromUser.computeSize());
        }
        if (toUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, toUser.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(4, msgType);
        if (content != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, content.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(6, status);
        size += ByteWriter.computeInt32FieldSize(7, seqId);
        if (payload != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, payload.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, msgId);
        if (fromUser != null) {
            // Writes the segment's length and then its bytes; both come from the same instance, so
            // computeSize and writeTo must agree.
            output.writeMessageHeader(2, fromUser.computeSize());
            fromUser.writeTo(output);
        }
        if (toUser != null) {
            output.writeMessageHeader(3, toUser.computeSize());
            toUser.writeTo(output);
        }
        output.writeInt32(4, msgType);
        if (content != null) {
            output.writeMessageHeader(5, content.computeSize());
            content.writeTo(output);
        }
        output.writeInt32(6, status);
        output.writeInt32(7, seqId);
        if (payload != null) {
            output.writeMessageHeader(8, payload.computeSize());
            payload.writeTo(output);
        }
    }

    public static AddMsg parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        AddMsg message = new AddMsg();
        // Stops when readTag returns 0 or less; an empty array yields a message with all defaults.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of AddMsg's. */
    public static boolean mergeField(CodedReader reader, AddMsg message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.msgId = reader.readInt32();
                return true;
            case 2:
                // Each nested field is decoded from its own byte block, and a later tag 2 replaces
                // the earlier segment.
                message.fromUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.toUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.msgType = reader.readInt32();
                return true;
            case 5:
                message.content = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.status = reader.readInt32();
                return true;
            case 7:
                message.seqId = reader.readInt32();
                return true;
            case 8:
                // A malformed payload block makes Annotation.parseFrom throw, and the whole AddMsg
                // parse fails with it.
                message.payload = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                // Tags outside 1 to 8 return false, so parseFrom skips them.
                return false;
        }
    }
}
