/*
 * Carries one outgoing message (sender, receiver, type, creation time, content and digest) and
 * converts it to and from bytes. create starts a chain of setters, each returning the same object.
 * computeSize must cover exactly the fields writeTo emits, because a writer nesting this message
 * puts its size before its bytes, as writeMessageHeader does for the nested users here. parseFrom
 * hands each tag to mergeField and skips the tags it does not claim, so unknown fields are passed
 * over rather than rejected.
 */
package unnamed;

/**
 * One message of a send-message request (sendmsg, command 2): sender, receiver, type, creation
 * time, content and the client's digest (talker, local id and content) that identifies it.
 */
public final class MsgBuilder extends MessageBase {

    /**
     * Fields 1 and 2 are optional: a null user adds nothing to the size and is not written.
     */
    private Segment from;
    private Segment to;
    private int type;
    private int createTime;
    private String content;
    private String digest;

    public static MsgBuilder create() {
        return new MsgBuilder();
    }

    public MsgBuilder setFrom(Segment value) {
        from = value;
        return this;
    }

    public Segment getFrom() {
        return from;
    }

    public MsgBuilder setTo(Segment value) {
        to = value;
        return this;
    }

    public Segment getTo() {
        return to;
    }

    public MsgBuilder setType(int value) {
        type = value;
        return this;
    }

    public int getType() {
        return type;
    }

    public MsgBuilder setCreateTime(int value) {
        createTime = value;
        return this;
    }

    public int getCreateTime() {
        return createTime;
    }

    public MsgBuilder setContent(String value) {
        content = value;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MsgBuilder setDigest(String value) {
        digest = value;
        return this;
    }

    public String getDigest() {
        return digest;
    }

    /**
     * Users are counted only when set. type and createTime are always counted, even at zero.
     * content and digest are always passed on to computeStringSize, whatever their value, just as
     * writeTo always passes them to writeString, so the two methods stay in step.
     */
    public int computeSize() {
        int size = 0;
        if (from != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, from.computeSize());
        }
        if (to != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, to.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(3, type);
        size += ByteWriter.computeInt32FieldSize(4, createTime);
        size += ByteWriter.computeStringSize(5, content);
        size += ByteWriter.computeStringSize(6, digest);
        return size;
    }

    /**
     * Writes fields 1 to 6 in ascending order. Each nested user is preceded by a header holding
     * its size, so the Segment must not change between computeSize and its own writeTo.
     */
    public void writeTo(CodedWriter output) {
        if (from != null) {
            output.writeMessageHeader(1, from.computeSize());
            from.writeTo(output);
        }
        if (to != null) {
            output.writeMessageHeader(2, to.computeSize());
            to.writeTo(output);
        }
        output.writeInt32(3, type);
        output.writeInt32(4, createTime);
        output.writeString(5, content);
        output.writeString(6, digest);
    }

    public static MsgBuilder parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        MsgBuilder message = new MsgBuilder();
        // The loop stops at the first tag that is not positive. A tag mergeField rejects is
        // skipped whole, so the fields after it still parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of MsgBuilder's. */
    public static boolean mergeField(CodedReader reader, MsgBuilder message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.from = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.to = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.type = reader.readInt32();
                return true;
            case 4:
                message.createTime = reader.readInt32();
                return true;
            case 5:
                // Fields 5 and 6 are read as strings. As with the other fields, a later copy of
                // the same tag overwrites the earlier value.
                message.content = reader.readString();
                return true;
            case 6:
                message.digest = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
