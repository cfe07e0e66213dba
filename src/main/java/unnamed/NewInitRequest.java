/*
 * Holds the newinit request's four fields and converts them to and from the wire. computeSize and
 * writeTo walk fields 1 to 4 in the same order and with the same null checks, so the size a caller
 * takes from computeSize matches what writeTo emits. parseFrom reads tags until readTag gives a
 * value at or below zero. It hands each tag to mergeField, which either stores the field or
 * reports it unknown so that it is skipped. The setters return this, so calls chain.
 */
package unnamed;

/**
 * Init request (newinit, command 27): the request header, token and the keys reached so far.
 */
public final class NewInitRequest extends MessageBase {

    private Identity header;
    private String token;
    private Annotation curKey;
    private Annotation maxKey;

    public static NewInitRequest newBuilder() {
        return new NewInitRequest();
    }

    /**
     * Sets header, field 1, which getHeader returns.
     */
    public NewInitRequest setSelector(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public NewInitRequest setToken(String value) {
        token = value;
        return this;
    }

    public String getToken() {
        return token;
    }

    public NewInitRequest setCurKey(Annotation value) {
        curKey = value;
        return this;
    }

    public Annotation getCurKey() {
        return curKey;
    }

    public NewInitRequest setMaxKey(Annotation value) {
        maxKey = value;
        return this;
    }

    public Annotation getMaxKey() {
        return maxKey;
    }

    public int computeSize() {
        int size = 0;
        // Nested fields 1, 3 and 4 add nothing when null, while the token's size is counted on
        // every call; writeTo makes the same choices.
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, token);
        if (curKey != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, curKey.computeSize());
        }
        if (maxKey != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, maxKey.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The nested message's length goes before its bytes, so its computeSize must agree
            // with what its writeTo then writes.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, token);
        if (curKey != null) {
            output.writeMessageHeader(3, curKey.computeSize());
            curKey.writeTo(output);
        }
        if (maxKey != null) {
            output.writeMessageHeader(4, maxKey.computeSize());
            maxKey.writeTo(output);
        }
    }

    public static NewInitRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        NewInitRequest message = new NewInitRequest();
        // Unknown tags are passed to skipField rather than rejected, so a request with extra
        // fields still parses.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of NewInitRequest's. */
    public static boolean mergeField(CodedReader reader, NewInitRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A nested field arrives as a length-delimited byte run that is copied out and
                // parsed on its own. A repeated tag 1, 3 or 4 replaces the earlier value, so the
                // last one read is kept.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.token = reader.readString();
                return true;
            case 3:
                message.curKey = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.maxKey = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
