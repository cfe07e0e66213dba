/*
 * Holds a talker segment and a repeated list of int ids, and converts them to and from the tagged
 * byte form. Field 1 is the talker as a length-prefixed nested message, and field 2 is one int32
 * entry per id. computeSize and writeTo walk the fields in the same order, and computeSize must
 * count exactly the bytes writeTo emits, since an enclosing message writes it as the length
 * prefix.
 */
package unnamed;

/**
 * Sync item "delete messages" (command 9): the talker and the server ids.
 */
public final class SyncIds extends MessageBase {

    private Segment talker;
    /**
     * Starts empty so parsing can append to it. It must stay non-null, because computeSize and
     * writeTo call getSize on it unconditionally.
     */
    private ContactList2 ids = new ContactList2();

    public SyncIds setTalker(Segment value) {
        talker = value;
        return this;
    }

    public Segment getTalker() {
        return talker;
    }

    public SyncIds setIds(ContactList2 value) {
        ids = value;
        return this;
    }

    public ContactList2 getIds() {
        return ids;
    }

    public int computeSize() {
        int size = 0;
        if (talker != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, talker.computeSize());
        }
        // Each element is cast to Integer, so the list may hold only Integer values; ids [5, 7]
        // give two separate field-2 entries.
        for (int i = 0; i < ids.getSize(); i++) {
            size += ByteWriter.computeInt32FieldSize(2, ((Integer) ids.get(i)).intValue());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (talker != null) {
            output.writeMessageHeader(1, talker.computeSize());
            talker.writeTo(output);
        }
        for (int i = 0; i < ids.getSize(); i++) {
            output.writeInt32(2, ((Integer) ids.get(i)).intValue());
        }
    }

    public static SyncIds parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncIds message = new SyncIds();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncIds's. */
    public static boolean mergeField(CodedReader reader, SyncIds message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.talker = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Field 2 repeats, so each occurrence is appended, while a second field 1 replaces
                // the earlier talker.
                message.ids.add(new Integer(reader.readInt32()));
                return true;
            default:
                return false;
        }
    }
}
