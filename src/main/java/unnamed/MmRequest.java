/*
 * Carries two fields: an Identity header as nested field 1, encoded only when set, and the title
 * as string field 2, which is sized and written on every call. computeSize must count exactly the
 * bytes writeTo emits, because toByteArray sizes its CodedWriter from it first. parseFrom reads
 * tags until readTag gives zero or less, and mergeField fills in the known fields.
 */
package unnamed;

/**
 * Get-user-name request (getusername, command 33): its title also keys the answer.
 */
public final class MmRequest extends MessageBase {

    private Identity header;
    private String title;

    public static MmRequest create() {
        return new MmRequest();
    }

    public MmRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public MmRequest setTitle(String value) {
        title = value;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            // The header is sent as a tag, a length prefix and its own bytes. writeTo asks
            // header.computeSize() again for that prefix, so the header must not change between
            // sizing and writing.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // Unlike header, title has no presence check here or in writeTo.
        size += ByteWriter.computeStringSize(2, title);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, title);
    }

    public static MmRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        MmRequest message = new MmRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of MmRequest's. */
    public static boolean mergeField(CodedReader reader, MmRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A second field 1 replaces the header read earlier; it is not merged into it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.title = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
