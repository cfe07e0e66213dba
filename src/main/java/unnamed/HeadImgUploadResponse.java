/*
 * Holds the upload answer as a wire message: an optional PacketHeader at field 1, then int32
 * offset and totalLength at fields 2 and 3. computeSize and writeTo follow the same order and
 * leave out only a null header, so the size counted beforehand matches the bytes written.
 * parseFrom reads tags until one is not positive, passes each to mergeField and skips the ones it
 * declines. A field read twice keeps its last value.
 */
package unnamed;

/**
 * HD avatar upload answer: the offset reached and the total length.
 */
public final class HeadImgUploadResponse extends MessageBase {

    private PacketHeader baseResponse;
    private int offset;
    private int totalLength;

    public HeadImgUploadResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public HeadImgUploadResponse setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public HeadImgUploadResponse setTotalLength(int value) {
        totalLength = value;
        return this;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, offset);
        size += ByteWriter.computeInt32FieldSize(3, totalLength);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            // The header's length prefix comes from calling its computeSize again, so it must
            // match the count this message's computeSize took.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, offset);
        output.writeInt32(3, totalLength);
    }

    public static HeadImgUploadResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        HeadImgUploadResponse message = new HeadImgUploadResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of HeadImgUploadResponse's. */
    public static boolean mergeField(CodedReader reader, HeadImgUploadResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The header arrives as a length-prefixed block and is parsed on its own from
                // those bytes.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.offset = reader.readInt32();
                return true;
            case 3:
                message.totalLength = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
