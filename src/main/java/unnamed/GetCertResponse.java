/*
 * Carries the server's base response header, a certificate string and its version, and converts
 * them to and from wire bytes. computeSize and writeTo go over fields 1, 2 and 3 in the same
 * order, leaving out the header when it is null. parseFrom feeds each tag to mergeField until the
 * reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * Certificate answer: the certificate and its version.
 */
public final class GetCertResponse extends MessageBase {

    private PacketHeader baseResponse;
    private String cert;
    private int version;

    public GetCertResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public GetCertResponse setCert(String value) {
        cert = value;
        return this;
    }

    public String getCert() {
        return cert;
    }

    public GetCertResponse setVersion(int value) {
        version = value;
        return this;
    }

    public int getVersion() {
        return version;
    }

    public int computeSize() {
        int size = 0;
        // A null baseResponse adds no bytes, and writeTo skips it the same way.
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        // cert and version are always counted, matching writeTo, which always writes fields 2 and
        // 3.
        size += ByteWriter.computeStringSize(2, cert);
        size += ByteWriter.computeInt32FieldSize(3, version);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeString(2, cert);
        output.writeInt32(3, version);
    }

    public static GetCertResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        GetCertResponse message = new GetCertResponse();
        // Tags that mergeField does not know are skipped. A repeated tag keeps the last value
        // read.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of GetCertResponse's. */
    public static boolean mergeField(CodedReader reader, GetCertResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes become a new PacketHeader, which replaces any header read
                // earlier.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.cert = reader.readString();
                return true;
            case 3:
                // If field 3 is absent, version stays at its default of 0.
                message.version = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
