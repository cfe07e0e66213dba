/*
 * Carries an optional identity header, an int offset and a context string, and converts them to
 * and from wire bytes. computeSize and writeTo go over fields 1, 2 and 3 in the same order,
 * leaving out the header when it is null. parseFrom passes each tag to mergeField until the reader
 * gives a tag of 0 or less.
 */
package unnamed;

/**
 * Mobile-friend request (getmfriend): offset and context.
 */
public final class GetMFriendRequest extends MessageBase {

    private Identity header;
    private int offset;
    private String context;

    public static GetMFriendRequest newInstance() {
        return new GetMFriendRequest();
    }

    public GetMFriendRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public GetMFriendRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public GetMFriendRequest setContext(String value) {
        context = value;
        return this;
    }

    public String getContext() {
        return context;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            // The header counts as a length-prefixed field sized by header.computeSize(), the same
            // length writeMessageHeader puts before it in writeTo.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // offset and context are counted whether or not they are set, because writeTo always
        // writes fields 2 and 3.
        size += ByteWriter.computeInt32FieldSize(2, offset);
        size += ByteWriter.computeStringSize(3, context);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeInt32(2, offset);
        output.writeString(3, context);
    }

    public static GetMFriendRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        GetMFriendRequest message = new GetMFriendRequest();
        // A repeated tag keeps the last value read. Tags other than 1 to 3 make mergeField return
        // false and are skipped.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of GetMFriendRequest's. */
    public static boolean mergeField(CodedReader reader, GetMFriendRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes are parsed into a new Identity, so a second field 1 replaces
                // the first one.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.offset = reader.readInt32();
                return true;
            case 3:
                message.context = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
