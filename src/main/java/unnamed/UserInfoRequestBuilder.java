/*
 * Holds a search request with two optional nested messages: an Identity (field 1) and a Segment
 * holding the user name (field 2). It converts the request to and from the tagged encoding. Each
 * nested field costs its own size plus a tag and length prefix, and computeSize and writeTo apply
 * the same null tests in the same order, so the reserved size matches the output. parseFrom reads
 * tags to the end, passing each to mergeField and skipping unknown ones.
 */
package unnamed;

/**
 * Contact search request (searchcontact, command 34): the user name looked for.
 */
public final class UserInfoRequestBuilder extends MessageBase {

    private Identity header;
    private Segment userName;

    public static UserInfoRequestBuilder create() {
        return new UserInfoRequestBuilder();
    }

    public UserInfoRequestBuilder setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public UserInfoRequestBuilder setUserName(Segment value) {
        userName = value;
        return this;
    }

    public Segment getUserName() {
        return userName;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // A null user name is left out entirely; after parsing, an absent field 2 leaves
        // getUserName returning null.
        if (userName != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, userName.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        if (userName != null) {
            output.writeMessageHeader(2, userName.computeSize());
            userName.writeTo(output);
        }
    }

    public static UserInfoRequestBuilder parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        UserInfoRequestBuilder message = new UserInfoRequestBuilder();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of UserInfoRequestBuilder's. */
    public static boolean mergeField(CodedReader reader, UserInfoRequestBuilder message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // The field's bytes are turned into a byte array and parsed as a separate Segment;
                // a second field 2 replaces the earlier one.
                message.userName = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
