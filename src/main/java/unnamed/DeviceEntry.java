/*
 * Encodes one trusted device as three string fields, id, name and description, numbered 1 to 3.
 * Chained setters fill it, and computeSize and writeTo handle all three fields in the same order.
 * parseFrom rebuilds an entry from bytes through mergeField, one tag at a time. DeviceList parses
 * each of its entries with this class.
 */
package unnamed;

/**
 * One trusted (safe) device: id, name and description.
 */
public final class DeviceEntry extends MessageBase {

    private String id;
    private String name;
    private String description;

    public DeviceEntry setId(String value) {
        id = value;
        return this;
    }

    public String getId() {
        return id;
    }

    public DeviceEntry setName(String value) {
        name = value;
        return this;
    }

    public String getName() {
        return name;
    }

    public DeviceEntry setDescription(String value) {
        description = value;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public int computeSize() {
        int size = 0;
        // All three strings are counted on every call, just as writeTo writes all three, so the
        // size matches the bytes written.
        size += ByteWriter.computeStringSize(1, id);
        size += ByteWriter.computeStringSize(2, name);
        size += ByteWriter.computeStringSize(3, description);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeString(1, id);
        output.writeString(2, name);
        output.writeString(3, description);
    }

    public static DeviceEntry parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DeviceEntry message = new DeviceEntry();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // Unknown tags are skipped; a field sent twice keeps its last value.
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DeviceEntry's. */
    public static boolean mergeField(CodedReader reader, DeviceEntry message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.id = reader.readString();
                return true;
            case 2:
                message.name = reader.readString();
                return true;
            case 3:
                message.description = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
