/*
 * Sizes, writes and parses a message of three optional nested Segments: user at field 1, name at
 * field 2 and nick at field 3. Each Segment is written as a length-prefixed submessage only when
 * it is set. computeSize and writeTo must therefore test the same nulls in the same order.
 * parseFrom hands each positive tag to mergeField and skips the tags it rejects.
 */
package unnamed;

/**
 * Chat-room member of a contact record: user name, display name and nickname.
 */
public final class Item extends MessageBase {

    private Segment user;
    private Segment name;
    private Segment nick;

    public Item setUser(Segment value) {
        user = value;
        return this;
    }

    public Segment getUser() {
        return user;
    }

    public Item setName(Segment value) {
        name = value;
        return this;
    }

    public Segment getName() {
        return name;
    }

    public Item setNick(Segment value) {
        nick = value;
        return this;
    }

    public Segment getNick() {
        return nick;
    }

    /**
     * Adds computeLengthPrefixedSize for each Segment that is set, under its field number. With
     * all three null the size is 0.
     */
    public int computeSize() {
        int size = 0;
        if (user != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, user.computeSize());
        }
        if (name != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, name.computeSize());
        }
        if (nick != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, nick.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (user != null) {
            // The Segment's computeSize is taken again here for the length prefix. It must match
            // the bytes that writeTo emits right after it.
            output.writeMessageHeader(1, user.computeSize());
            user.writeTo(output);
        }
        if (name != null) {
            output.writeMessageHeader(2, name.computeSize());
            name.writeTo(output);
        }
        if (nick != null) {
            output.writeMessageHeader(3, nick.computeSize());
            nick.writeTo(output);
        }
    }

    public static Item parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Item message = new Item();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Item's. */
    public static boolean mergeField(CodedReader reader, Item message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A repeated field replaces the earlier Segment instead of merging into it.
                message.user = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.name = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.nick = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
