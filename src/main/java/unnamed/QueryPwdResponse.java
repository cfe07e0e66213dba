/*
 * Holds the answer to a has-password query, carrying only an optional base response header as
 * field 1, and converts it to and from bytes. When the header is null both computeSize and writeTo
 * leave field 1 out.
 */
package unnamed;

/**
 * Has-password answer.
 */
public final class QueryPwdResponse extends MessageBase {

    private PacketHeader baseResponse;

    public QueryPwdResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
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
            // The prefix is built from the header's computeSize before its body is written, so the
            // two must agree.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
    }

    public static QueryPwdResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        QueryPwdResponse message = new QueryPwdResponse();
        // The loop stops on a tag of zero or less; every field other than 1 is skipped.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of QueryPwdResponse's. */
    public static boolean mergeField(CodedReader reader, QueryPwdResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
