/*
 * Sizes, writes and parses the invite mail answer, whose only field is a length-prefixed
 * PacketHeader at field 1. With no header set, computeSize gives 0 and writeTo emits nothing.
 * parseFrom skips every tag other than 1.
 */
package unnamed;

/**
 * Invite mail answer.
 */
public final class InviteMailResponse extends MessageBase {

    private PacketHeader baseResponse;

    public InviteMailResponse setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            // The nested length goes out before the header's bytes, so it must equal what
            // baseResponse.writeTo writes right after.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
    }

    public static InviteMailResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        InviteMailResponse message = new InviteMailResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of InviteMailResponse's. */
    public static boolean mergeField(CodedReader reader, InviteMailResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes are copied out and parsed on their own. If field 1 appears
                // again, the later header replaces the earlier one.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
