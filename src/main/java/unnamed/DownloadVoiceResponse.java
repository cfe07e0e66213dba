/*
 * Holds one answered byte range of a voice message and converts it to and from the same tagged
 * wire format as the request. It carries the range's position and size, the total voice length, an
 * end flag and a nested data block. computeSize and writeTo walk fields 1 to 8 in the same order
 * and write the two nested messages only when they are set. parseFrom loops over the tags, letting
 * mergeField fill the known fields and skipping the rest.
 */
package unnamed;

/**
 * Voice download answer: one byte range of a voice message.
 */
public final class DownloadVoiceResponse extends MessageBase {

    /**
     * Optional nested header; null leaves field 1 out of both the size and the output.
     */
    private PacketHeader baseResponse;
    private int msgId;
    private String clientMsgId;
    private int offset;
    private int length;
    private int voiceLength;
    private int endFlag;
    /**
     * Optional nested payload under field 8, omitted when null in the same way as baseResponse.
     */
    private Annotation data;

    public DownloadVoiceResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public DownloadVoiceResponse setMsgId(int value) {
        msgId = value;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public DownloadVoiceResponse setClientMsgId(String value) {
        clientMsgId = value;
        return this;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public DownloadVoiceResponse setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public DownloadVoiceResponse setLength(int value) {
        length = value;
        return this;
    }

    public int getLength() {
        return length;
    }

    public DownloadVoiceResponse setVoiceLength(int value) {
        voiceLength = value;
        return this;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public DownloadVoiceResponse setEndFlag(int value) {
        endFlag = value;
        return this;
    }

    public int getEndFlag() {
        return endFlag;
    }

    public DownloadVoiceResponse setData(Annotation value) {
        data = value;
        return this;
    }

    public Annotation getData() {
        return data;
    }

    /**
     * Must equal what writeTo emits: each nested entry counts its tag, length prefix and body, and
     * fields 2 to 7 are counted unconditionally because writeTo writes them unconditionally.
     */
    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, msgId);
        size += ByteWriter.computeStringSize(3, clientMsgId);
        size += ByteWriter.computeInt32FieldSize(4, offset);
        size += ByteWriter.computeInt32FieldSize(5, length);
        size += ByteWriter.computeInt32FieldSize(6, voiceLength);
        size += ByteWriter.computeInt32FieldSize(7, endFlag);
        if (data != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, data.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            // The length written before the nested bytes comes from computeSize, so that method
            // and PacketHeader's writeTo must agree or the reader loses its place.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, msgId);
        output.writeString(3, clientMsgId);
        output.writeInt32(4, offset);
        output.writeInt32(5, length);
        output.writeInt32(6, voiceLength);
        output.writeInt32(7, endFlag);
        if (data != null) {
            // The payload uses the same framing: its length from data.computeSize, then its bytes.
            output.writeMessageHeader(8, data.computeSize());
            data.writeTo(output);
        }
    }

    public static DownloadVoiceResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DownloadVoiceResponse message = new DownloadVoiceResponse();
        // Stops once readTag returns zero or less; unclaimed tags are skipped so unknown fields
        // don't stop the parse, and a repeated field overwrites its earlier value.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DownloadVoiceResponse's. */
    public static boolean mergeField(CodedReader reader, DownloadVoiceResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Field 1 is read as a length-delimited block and parsed into a fresh
                // PacketHeader, replacing any earlier one.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.msgId = reader.readInt32();
                return true;
            case 3:
                message.clientMsgId = reader.readString();
                return true;
            case 4:
                message.offset = reader.readInt32();
                return true;
            case 5:
                message.length = reader.readInt32();
                return true;
            case 6:
                message.voiceLength = reader.readInt32();
                return true;
            case 7:
                message.endFlag = reader.readInt32();
                return true;
            case 8:
                // Field 8 likewise becomes a new Annotation built from its own block of bytes.
                message.data = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
