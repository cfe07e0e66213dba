/*
 * Holds eight numbered fields, three plain values and five nested objects, and turns them into
 * bytes and back. A caller fills it through the chained setters, each of which returns this, then
 * asks computeSize for the encoded length and writeTo for the bytes. parseFrom builds a new
 * instance from bytes by handing each tag to mergeField. computeSize and writeTo must cover the
 * same fields under the same numbers and the same null checks, because every nested length written
 * into the output comes from computeSize.
 */
package unnamed;

/**
 * Password verification request (newverifypasswd, command 182).
 */
public final class StatusEnvelope extends MessageBase {

    /**
     * Field 1, written and read as a nested Identity; setRoute is the setter that fills it.
     */
    private Identity header;
    private String message;
    private String detail;
    private int status;
    private Segment primaryMeta;
    private Segment secondaryMeta;
    private Annotation window;
    private Segment tertiaryMeta;

    /**
     * Gives an empty envelope, with the objects null and status 0, ready for the chained setters.
     */
    public static StatusEnvelope newInstance() {
        return new StatusEnvelope();
    }

    public StatusEnvelope setRoute(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public StatusEnvelope setMessage(String value) {
        message = value;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public StatusEnvelope setDetail(String value) {
        detail = value;
        return this;
    }

    public String getDetail() {
        return detail;
    }

    public StatusEnvelope setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    public StatusEnvelope setPrimaryMeta(Segment value) {
        primaryMeta = value;
        return this;
    }

    public Segment getPrimaryMeta() {
        return primaryMeta;
    }

    public StatusEnvelope setSecondaryMeta(Segment value) {
        secondaryMeta = value;
        return this;
    }

    public Segment getSecondaryMeta() {
        return secondaryMeta;
    }

    public StatusEnvelope setWindow(Annotation value) {
        window = value;
        return this;
    }

    public Annotation getWindow() {
        return window;
    }

    public StatusEnvelope setTertiaryMeta(Segment value) {
        tertiaryMeta = value;
        return this;
    }

    public Segment getTertiaryMeta() {
        return tertiaryMeta;
    }

    /**
     * Adds up the encoded length field by field. Nested objects count only when non-null, each as
     * its own computeSize plus the length prefix for its field number, while message, detail and
     * status are counted every time.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, message);
        size += ByteWriter.computeStringSize(3, detail);
        size += ByteWriter.computeInt32FieldSize(4, status);
        if (primaryMeta != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, primaryMeta.computeSize());
        }
        if (secondaryMeta != null) {
            size += ByteWriter.computeLengthPrefixedSize(6, secondaryMeta.computeSize());
        }
        if (window != null) {
            size += ByteWriter.computeLengthPrefixedSize(7, window.computeSize());
        }
        if (tertiaryMeta != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, tertiaryMeta.computeSize());
        }
        return size;
    }

    /**
     * Writes fields 1 to 8 in rising order. Each nested object goes out as a header holding its
     * computeSize, followed by its own writeTo, so an object changed between computeSize and
     * writeTo would leave the prefix disagreeing with the bytes after it.
     */
    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, message);
        output.writeString(3, detail);
        output.writeInt32(4, status);
        if (primaryMeta != null) {
            output.writeMessageHeader(5, primaryMeta.computeSize());
            primaryMeta.writeTo(output);
        }
        if (secondaryMeta != null) {
            output.writeMessageHeader(6, secondaryMeta.computeSize());
            secondaryMeta.writeTo(output);
        }
        if (window != null) {
            output.writeMessageHeader(7, window.computeSize());
            window.writeTo(output);
        }
        if (tertiaryMeta != null) {
            output.writeMessageHeader(8, tertiaryMeta.computeSize());
            tertiaryMeta.writeTo(output);
        }
    }

    /**
     * Reads tags until readTag gives 0 or less. Tags that mergeField does not know are skipped,
     * fields never seen keep null or 0, and a tag seen twice keeps its last value. A DnsException
     * from any field leaves this method without returning a message.
     */
    public static StatusEnvelope parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        StatusEnvelope message = new StatusEnvelope();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of StatusEnvelope's. */
    public static boolean mergeField(CodedReader reader, StatusEnvelope message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes are first taken out as one block and then decoded on their own
                // by Identity.parseFrom; a second tag 1 replaces the header set earlier.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.message = reader.readString();
                return true;
            case 3:
                message.detail = reader.readString();
                return true;
            case 4:
                message.status = reader.readInt32();
                return true;
            case 5:
                message.primaryMeta = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 6:
                message.secondaryMeta = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 7:
                message.window = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 8:
                message.tertiaryMeta = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
