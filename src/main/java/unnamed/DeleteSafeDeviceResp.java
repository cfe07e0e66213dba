/*
 * Carries the answer to a trusted device removal: a PacketHeader as field 1 and an int payload as
 * field 2. Chained setters fill it, and computeSize and writeTo encode the fields in number order.
 * parseFrom reads tags until readTag gives zero or less and passes each one to mergeField.
 */
package unnamed;

/**
 * Trusted device removal answer.
 */
public final class DeleteSafeDeviceResp extends MessageBase {

    private PacketHeader baseResponse;
    private int payload;

    /**
     * Sets the baseResponse field; setHeader, getHeader and that field all refer to one value.
     */
    public DeleteSafeDeviceResp setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public DeleteSafeDeviceResp setPayload(int value) {
        payload = value;
        return this;
    }

    public int getPayload() {
        return payload;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        // payload is counted and written on every call, even at zero, while the header is left out
        // when null.
        size += ByteWriter.computeInt32FieldSize(2, payload);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, payload);
    }

    public static DeleteSafeDeviceResp parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DeleteSafeDeviceResp message = new DeleteSafeDeviceResp();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // An unknown tag is skipped rather than failing the parse.
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DeleteSafeDeviceResp's. */
    public static boolean mergeField(CodedReader reader, DeleteSafeDeviceResp message, int tag) throws DnsException {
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
