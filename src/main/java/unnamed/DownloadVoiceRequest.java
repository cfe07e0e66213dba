/*
 * Holds the fields of a voice download request and converts them to and from a tagged wire format.
 * A caller builds one through newBuilder and the chained setters, sizes it with computeSize and
 * writes it with writeTo. parseFrom reads bytes back, hands each tag to mergeField and skips any
 * tag that mergeField does not claim.
 */
package unnamed;

/**
 * Voice download request (command 20): a byte range of a voice message.
 */
public final class DownloadVoiceRequest extends MessageBase {

    /**
     * Optional nested identity; when null it is left out of both the computed size and the written
     * output.
     */
    private Identity header;
    private String clientMsgId;
    private int msgId;
    private int length;
    private int offset;

    public static DownloadVoiceRequest newBuilder() {
        return new DownloadVoiceRequest();
    }

    public DownloadVoiceRequest setBaseRequest(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public DownloadVoiceRequest setClientMsgId(String value) {
        clientMsgId = value;
        return this;
    }

    public String getClientMsgId() {
        return clientMsgId;
    }

    public DownloadVoiceRequest setMsgId(int value) {
        msgId = value;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public DownloadVoiceRequest setLength(int value) {
        length = value;
        return this;
    }

    public int getLength() {
        return length;
    }

    public DownloadVoiceRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * Must give exactly the byte count that writeTo produces; fields 2 to 5 are counted every
     * time, just as writeTo always writes them.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, clientMsgId);
        size += ByteWriter.computeInt32FieldSize(3, msgId);
        size += ByteWriter.computeInt32FieldSize(4, length);
        size += ByteWriter.computeInt32FieldSize(5, offset);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The length prefix is the nested computeSize, so a nested size that disagrees with
            // its own writeTo would misframe every later field.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, clientMsgId);
        output.writeInt32(3, msgId);
        output.writeInt32(4, length);
        output.writeInt32(5, offset);
    }

    public static DownloadVoiceRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DownloadVoiceRequest message = new DownloadVoiceRequest();
        // Reads until readTag gives zero or less; a field met twice keeps its last value, and
        // unclaimed fields are skipped rather than failing the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DownloadVoiceRequest's. */
    public static boolean mergeField(CodedReader reader, DownloadVoiceRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested identity arrives as a length-delimited block whose bytes are parsed
                // separately into a new Identity.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.clientMsgId = reader.readString();
                return true;
            case 3:
                message.msgId = reader.readInt32();
                return true;
            case 4:
                message.length = reader.readInt32();
                return true;
            case 5:
                message.offset = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
