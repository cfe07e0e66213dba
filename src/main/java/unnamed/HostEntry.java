package unnamed;

/**
 * One host substitution of a HostList: field 1 the host name the client knows (origin), field 2
 * the host or address to use instead (substitute).
 */
public final class HostEntry extends MessageBase {

    private String origin;
    private String substitute;

    public String getOrigin() {
        return origin;
    }

    public String getSubstitute() {
        return substitute;
    }

    public int computeSize() {
        int size = 0;
        if (origin != null) {
            size += ByteWriter.computeStringSize(1, origin);
        }
        if (substitute != null) {
            size += ByteWriter.computeStringSize(2, substitute);
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeString(1, origin);
        output.writeString(2, substitute);
    }

    /** Reads one field into entry; false when the field is not one of HostEntry's. */
    static boolean parseField(CodedReader reader, HostEntry entry, int tag) throws DnsException {
        switch (tag) {
            case 1:
                entry.origin = reader.readString();
                return true;
            case 2:
                entry.substitute = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
