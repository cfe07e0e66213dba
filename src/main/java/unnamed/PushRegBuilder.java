/*
 * Holds a push registration request, an optional identity header as field 1 and a token string as
 * field 2, and turns it into bytes and back. Setters return this so calls can chain. computeSize
 * has to give exactly the byte count writeTo emits, because a nested header's length prefix comes
 * from its own computeSize. parseFrom passes each field to mergeField and skips any field it
 * returns false for.
 */
package unnamed;

/**
 * Push registration request (ashareg): the push token.
 */
public final class PushRegBuilder extends MessageBase {

    private Identity header;
    private String token;

    public static PushRegBuilder create() {
        return new PushRegBuilder();
    }

    public PushRegBuilder setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public PushRegBuilder setToken(String value) {
        token = value;
        return this;
    }

    public String getToken() {
        return token;
    }

    public int computeSize() {
        int size = 0;
        // A null header is left out of both the size and the output, so the two stay in step.
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, token);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, token);
    }

    public static PushRegBuilder parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        PushRegBuilder message = new PushRegBuilder();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of PushRegBuilder's. */
    public static boolean mergeField(CodedReader reader, PushRegBuilder message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A repeated field 1 replaces the header read before it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.token = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
