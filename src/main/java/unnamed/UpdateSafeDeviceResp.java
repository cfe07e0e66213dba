/*
 * Holds a reply with an optional PacketHeader as field 1 and an int as field 2, and converts it to
 * and from the tagged encoding of ByteWriter, CodedWriter and CodedReader. computeSize and writeTo
 * visit the fields in the same order with the same null test, so the size a caller reserves
 * matches the bytes written. parseFrom reads tags until none is left and passes each one to
 * mergeField.
 */
package unnamed;

/**
 * Trusted device update answer.
 */
public final class UpdateSafeDeviceResp extends MessageBase {

    private PacketHeader baseResponse;
    private int payload;

    public UpdateSafeDeviceResp setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public UpdateSafeDeviceResp setPayload(int value) {
        payload = value;
        return this;
    }

    public int getPayload() {
        return payload;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            // The header is nested, so it costs its own size plus the tag and length prefix of
            // field 1; a null header adds nothing.
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, payload);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        // The payload is written even when it is 0, unlike the header.
        output.writeInt32(2, payload);
    }

    public static UpdateSafeDeviceResp parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        UpdateSafeDeviceResp message = new UpdateSafeDeviceResp();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of UpdateSafeDeviceResp's. */
    public static boolean mergeField(CodedReader reader, UpdateSafeDeviceResp message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.payload = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
