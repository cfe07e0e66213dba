/*
 * Wraps one optional string as field 1 and measures, encodes and decodes it with the same reader
 * and writer calls the larger messages use; hasValue decides whether the field exists at all.
 */
package unnamed;

/**
 * String sub-message: one string, field 1. Names, user names and texts travel wrapped in it.
 */
public final class Segment extends MessageBase {

    private String value;
    /**
     * Only setText sets this flag, so a Segment never given text measures 0 bytes and writes
     * nothing. Setting text, even null, turns the flag on, and nothing here turns it off again.
     */
    private boolean hasValue;

    public static Segment create() {
        return new Segment();
    }

    public Segment setText(String value) {
        this.value = value;
        this.hasValue = true;
        return this;
    }

    public String getValue() {
        return value;
    }

    public int computeSize() {
        int size = 0;
        if (hasValue) {
            size += ByteWriter.computeStringSize(1, value);
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (hasValue) {
            output.writeString(1, value);
        }
    }

    public static Segment parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Segment message = new Segment();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Segment's. */
    public static boolean mergeField(CodedReader reader, Segment message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Goes through setText so that a parsed field 1 also sets hasValue, and
                // re-encoding the message writes the string back.
                message.setText(reader.readString());
                return true;
            default:
                return false;
        }
    }
}
