/*
 * A delete-contact sync item whose only field, number 1, is a nested Segment holding the username.
 * computeSize and writeTo leave the field out while it is unset, and parseFrom reads it back
 * through mergeField.
 */
package unnamed;

/**
 * Sync item "delete contact" (command 4).
 */
public final class ContactRemove extends MessageBase {

    private Segment username;

    public ContactRemove setUsername(Segment value) {
        username = value;
        return this;
    }

    public Segment getUsername() {
        return username;
    }

    public int computeSize() {
        int size = 0;
        // An unset username adds nothing, so an empty item has size 0.
        if (username != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, username.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (username != null) {
            output.writeMessageHeader(1, username.computeSize());
            username.writeTo(output);
        }
    }

    public static ContactRemove parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ContactRemove message = new ContactRemove();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ContactRemove's. */
    public static boolean mergeField(CodedReader reader, ContactRemove message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The field's bytes are parsed as a Segment of their own; a second field 1
                // replaces the first.
                message.username = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
