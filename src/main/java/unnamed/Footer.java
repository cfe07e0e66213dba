/*
 * Carries a single byte-string field, the profile payload, and converts it to and from wire bytes.
 * computeSize and writeTo both cover field 1 only. parseFrom passes each tag to parseField until
 * the reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * Trailer of a profile answer (Bundle): the serialised list of trusted devices.
 */
public final class Footer extends MessageBase {

    private ByteString profile;

    public static Footer create() {
        return new Footer();
    }

    public Footer setProfile(ByteString value) {
        profile = value;
        return this;
    }

    public ByteString getProfile() {
        return profile;
    }

    public int computeSize() {
        int size = 0;
        // This count must equal what writeBytes emits for the same field in writeTo, or a size
        // written ahead of this message would be wrong.
        size += ByteWriter.computeMessageFieldSize(1, profile);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeBytes(1, profile);
    }

    public static Footer parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Footer message = new Footer();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // Any tag other than 1 is skipped. A repeated tag 1 replaces the bytes read before it.
            if (!parseField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Footer's. */
    public static boolean parseField(CodedReader reader, Footer message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The bytes are kept as the ByteString read; they are not parsed any further here.
                message.profile = reader.readByteWrapper();
                return true;
            default:
                return false;
        }
    }
}
