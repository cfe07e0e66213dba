/*
 * Carries an optional identity header, the kind of setting (generalType) and its text value, and
 * converts them to and from wire bytes. computeSize and writeTo go over fields 1, 2 and 3 in the
 * same order, leaving out the header when it is null. parseFrom passes each tag to mergeField
 * until the reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * General setting request (generalset, command 70): which setting and its value.
 */
public final class GeneralSetRequest extends MessageBase {

    /**
     * A null header leaves field 1 out of both the size and the output.
     */
    private Identity header;
    private int generalType;
    private String value;

    public static GeneralSetRequest newInstance() {
        return new GeneralSetRequest();
    }

    public GeneralSetRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public GeneralSetRequest setGeneralType(int value) {
        generalType = value;
        return this;
    }

    public int getGeneralType() {
        return generalType;
    }

    public GeneralSetRequest setValue(String value) {
        this.value = value;
        return this;
    }

    public String getValue() {
        return value;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            // The header counts as a length-prefixed field whose length is header.computeSize(),
            // the same number writeMessageHeader writes in writeTo.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // generalType and value are always counted, matching writeTo, which always writes fields 2
        // and 3.
        size += ByteWriter.computeInt32FieldSize(2, generalType);
        size += ByteWriter.computeStringSize(3, value);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeInt32(2, generalType);
        output.writeString(3, value);
    }

    public static GeneralSetRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        GeneralSetRequest message = new GeneralSetRequest();
        // Tags that mergeField does not know are skipped. A repeated tag keeps the last value
        // read.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of GeneralSetRequest's. */
    public static boolean mergeField(CodedReader reader, GeneralSetRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes are parsed into a new Identity, so a second field 1 replaces
                // the first one and is not merged into it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.generalType = reader.readInt32();
                return true;
            case 3:
                message.value = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
