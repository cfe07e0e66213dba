/*
 * Holds a push unregistration request, an optional identity header (field 1) and a token (field
 * 2), and serialises and parses it. Each setter returns this for chaining. computeSize must match
 * what writeTo emits byte for byte, since the header's length prefix is taken from its computeSize
 * before its body is written; parseFrom routes every field through mergeField and skips those it
 * declines.
 */
package unnamed;

/**
 * Push unregistration request (ashaunreg): the push token.
 */
public final class PushUnregBuilder extends MessageBase {

    private Identity header;
    private String token;

    public static PushUnregBuilder create() {
        return new PushUnregBuilder();
    }

    public PushUnregBuilder setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public PushUnregBuilder setToken(String value) {
        token = value;
        return this;
    }

    public String getToken() {
        return token;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // The token is counted and written whether or not it was set, unlike the header.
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

    public static PushUnregBuilder parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        PushUnregBuilder message = new PushUnregBuilder();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of PushUnregBuilder's. */
    public static boolean mergeField(CodedReader reader, PushUnregBuilder message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested header arrives as length-delimited bytes and is parsed on its own; a
                // second field 1 overwrites the first.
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
