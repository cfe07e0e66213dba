/*
 * Carries an optional PacketHeader (field 1), an int (field 2) and a string (field 3). computeSize
 * measures them, writeTo writes them in that field order, and parseFrom reads them back through
 * mergeField, which hands unclaimed tags back to be skipped.
 */
package unnamed;

/**
 * Voice upload answer: the offset reached and the client message id.
 */
public final class ServiceResponse extends MessageBase {

    /**
     * Field 1. While it is null, it is left out of both the size and the output.
     */
    private PacketHeader location;
    private int offset;
    private String tag;

    public ServiceResponse setLocation(PacketHeader value) {
        location = value;
        return this;
    }

    public PacketHeader getLocation() {
        return location;
    }

    public ServiceResponse setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ServiceResponse setTag(String value) {
        tag = value;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public int computeSize() {
        int size = 0;
        if (location != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, location.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, offset);
        size += ByteWriter.computeStringSize(3, tag);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (location != null) {
            output.writeMessageHeader(1, location.computeSize());
            location.writeTo(output);
        }
        output.writeInt32(2, offset);
        output.writeString(3, tag);
    }

    /**
     * Absent fields keep 0 or null, so an empty array yields location null, offset 0 and tag null.
     */
    public static ServiceResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ServiceResponse message = new ServiceResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ServiceResponse's. */
    public static boolean mergeField(CodedReader reader, ServiceResponse message, int tag) throws DnsException {
        // Here tag is the int field tag being matched, while message.tag is the string of field 3;
        // for tag 3, the string read from the input lands in message.tag.
        switch (tag) {
            case 1:
                // A second field 1 in the input replaces location with a freshly decoded
                // PacketHeader rather than merging into it.
                message.location = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.offset = reader.readInt32();
                return true;
            case 3:
                message.tag = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
