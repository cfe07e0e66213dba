package unnamed;

/**
 * Bytes sub-message: the length of a buffer (field 1) and the buffer itself (field 2). Keys,
 * seeds and data chunks travel wrapped in it.
 */
public final class Annotation extends MessageBase {

    private int length;
    private ByteString buffer;

    public static Annotation create() {
        return new Annotation();
    }

    public Annotation setLength(int length) {
        this.length = length;
        return this;
    }

    public int getLength() {
        return length;
    }

    public Annotation setData(ByteString buffer) {
        this.buffer = buffer;
        return this;
    }

    public Annotation setData(byte[] buffer) {
        return setData(ByteString.wrap(buffer));
    }

    public ByteString getBuffer() {
        return buffer;
    }

    /**
     * True when the buffer carries data. A search result that comes with such a buffer is a
     * contact whose profile is limited.
     */
    public boolean isLimited() {
        return length > 0;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, length);
        size += ByteWriter.computeMessageFieldSize(2, buffer);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, length);
        output.writeBytes(2, buffer);
    }

    public static Annotation parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Annotation message = new Annotation();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Annotation's. */
    public static boolean mergeField(CodedReader reader, Annotation message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.length = reader.readInt32();
                return true;
            case 2:
                message.buffer = reader.readByteWrapper();
                return true;
            default:
                return false;
        }
    }
}
