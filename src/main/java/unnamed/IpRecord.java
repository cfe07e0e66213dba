package unnamed;

/**
 * One address of an IpList: field 1 the address text as bytes (may end in zero bytes), field 2
 * the port.
 */
public final class IpRecord extends MessageBase {

    private ByteString address;
    private int port;

    public ByteString getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int computeSize() {
        return ByteWriter.computeMessageFieldSize(1, address) + ByteWriter.computeInt32FieldSize(2, port);
    }

    public void writeTo(CodedWriter output) {
        output.writeBytes(1, address);
        output.writeInt32(2, port);
    }

    /** Reads one field into record; false when the field is not one of IpRecord's. */
    public static boolean parseField(CodedReader reader, IpRecord record, int tag) throws DnsException {
        switch (tag) {
            case 1:
                record.address = reader.readByteWrapper();
                return true;
            case 2:
                record.port = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
