package unnamed;

/**
 * Extra block of a contact record; it carries no field the client reads.
 */
public final class Attachment extends MessageBase {


    public static Attachment create() {
        return new Attachment();
    }

    public int computeSize() {
        int size = 0;
        return size;
    }

    public void writeTo(CodedWriter output) {
    }

    public static Attachment parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Attachment message = new Attachment();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Attachment's. */
    public static boolean mergeField(CodedReader reader, Attachment message, int tag) throws DnsException {
        switch (tag) {
            default:
                return false;
        }
    }
}
