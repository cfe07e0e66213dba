package unnamed;

/**
 * Connection statistics block of a chat thread record; it carries no field the client reads.
 */
public final class ConnectionSettings extends MessageBase {


    public static ConnectionSettings create() {
        return new ConnectionSettings();
    }

    public int computeSize() {
        int size = 0;
        return size;
    }

    public void writeTo(CodedWriter output) {
    }

    public static ConnectionSettings parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ConnectionSettings message = new ConnectionSettings();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ConnectionSettings's. */
    public static boolean mergeField(CodedReader reader, ConnectionSettings message, int tag) throws DnsException {
        switch (tag) {
            default:
                return false;
        }
    }
}
