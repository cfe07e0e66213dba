/*
 * Holds the ten fields of one request and converts them to and from the tagged binary form. It is
 * built through newInstance and chained setters, measured with computeSize and emitted with
 * writeTo; the last two cover fields 1 to 10 in the same order. parseFrom reverses this, passing
 * each tag to mergeField and skipping any tag that method does not claim. Fields 1 and 8 are
 * nested messages that are left out while null, and the rest are written with no check.
 */
package unnamed;

/**
 * Voice upload request (command 19): one chunk of a voice message.
 */
public final class ServiceRequest extends MessageBase {

    /**
     * Field 1 is set through setBaseRequest and read through getHeader; both names reach this same
     * field.
     */
    private Identity header;
    private String fromUserName;
    private String toUserName;
    private int offset;
    private String clientMsgId;
    private int voiceLength;
    private int length;
    /**
     * Field 8, a nested Annotation. While it is null, neither its tag nor its length prefix is
     * counted or written.
     */
    private Annotation data;
    private int endFlag;
    private int msgId;

    /**
     * Starts with ints at 0 and references null, so a request sent without setBaseRequest or
     * setData carries neither field 1 nor field 8.
     */
    public static ServiceRequest newInstance() {
        return new ServiceRequest();
    }

    public ServiceRequest setBaseRequest(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public ServiceRequest setFromUserName(String value) {
        fromUserName = value;
        return this;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public ServiceRequest setToUserName(String value) {
        toUserName = value;
        return this;
    }

    public String getToUserName() {
        return toUserName;
    }

    public ServiceRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ServiceRequest setClientMsgId(String value) {
        clientMsgId = value;
        return this;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public ServiceRequest setVoiceLength(int value) {
        voiceLength = value;
        return this;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public ServiceRequest setLength(int value) {
        length = value;
        return this;
    }

    public int getLength() {
        return length;
    }

    public ServiceRequest setData(Annotation value) {
        data = value;
        return this;
    }

    public Annotation getData() {
        return data;
    }

    public ServiceRequest setEndFlag(int value) {
        endFlag = value;
        return this;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public ServiceRequest setMsgId(int value) {
        msgId = value;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    /**
     * With header and data both null, the sum covers only fields 2 to 7, 9 and 10. Setting data
     * adds data.computeSize() plus its tag and length prefix.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, fromUserName);
        size += ByteWriter.computeStringSize(3, toUserName);
        size += ByteWriter.computeInt32FieldSize(4, offset);
        size += ByteWriter.computeStringSize(5, clientMsgId);
        size += ByteWriter.computeInt32FieldSize(6, voiceLength);
        size += ByteWriter.computeInt32FieldSize(7, length);
        if (data != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, data.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(9, endFlag);
        size += ByteWriter.computeInt32FieldSize(10, msgId);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The length is written before the nested bytes, so header.computeSize() must equal
            // what header.writeTo produces.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, fromUserName);
        output.writeString(3, toUserName);
        output.writeInt32(4, offset);
        output.writeString(5, clientMsgId);
        output.writeInt32(6, voiceLength);
        output.writeInt32(7, length);
        if (data != null) {
            output.writeMessageHeader(8, data.computeSize());
            data.writeTo(output);
        }
        output.writeInt32(9, endFlag);
        output.writeInt32(10, msgId);
    }

    /**
     * Fields missing from data keep their defaults. For example, bytes holding only field 4 give a
     * request whose offset is set while its strings and nested messages stay null.
     */
    public static ServiceRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ServiceRequest message = new ServiceRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ServiceRequest's. */
    public static boolean mergeField(CodedReader reader, ServiceRequest message, int tag) throws DnsException {
        // Duplicate tags overwrite earlier values: the last value read wins, and nested messages
        // are replaced whole.
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.fromUserName = reader.readString();
                return true;
            case 3:
                message.toUserName = reader.readString();
                return true;
            case 4:
                message.offset = reader.readInt32();
                return true;
            case 5:
                message.clientMsgId = reader.readString();
                return true;
            case 6:
                message.voiceLength = reader.readInt32();
                return true;
            case 7:
                message.length = reader.readInt32();
                return true;
            case 8:
                // The nested bytes are copied into their own array and decoded by
                // Annotation.parseFrom apart from the outer reader.
                message.data = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 9:
                message.endFlag = reader.readInt32();
                return true;
            case 10:
                message.msgId = reader.readInt32();
                return true;
            default:
                // Unclaimed tags fall through to false, so parseFrom skips them instead of
                // failing.
                return false;
        }
    }
}
