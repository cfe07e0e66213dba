/*
 * Carries an optional PacketHeader as field 1 and a label string as field 2, and converts between
 * them and the tagged byte form. computeSize adds up exactly what writeTo emits, counting the
 * header as a length-prefixed nested message. parseFrom reads tags until none remain, passes each
 * to mergeField and skips any it rejects.
 */
package unnamed;

/**
 * Has-password answer: the result and a label.
 */
public final class SyncManifest extends MessageBase {

    private PacketHeader origin;
    private String label;

    public SyncManifest setOrigin(PacketHeader value) {
        origin = value;
        return this;
    }

    public PacketHeader getOrigin() {
        return origin;
    }

    public SyncManifest setLabel(String value) {
        label = value;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public int computeSize() {
        int size = 0;
        // A missing origin is left out of both the size and the output, while the label is handed
        // to the writer whether or not it was set.
        if (origin != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, origin.computeSize());
        }
        size += ByteWriter.computeStringSize(2, label);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (origin != null) {
            output.writeMessageHeader(1, origin.computeSize());
            origin.writeTo(output);
        }
        output.writeString(2, label);
    }

    public static SyncManifest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncManifest message = new SyncManifest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncManifest's. */
    public static boolean mergeField(CodedReader reader, SyncManifest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes are parsed on their own, so a second field 1 replaces the first
                // origin rather than merging with it.
                message.origin = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.label = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
