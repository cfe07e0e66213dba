/*
 * Builds and reads the request that names one trusted device to remove: an Identity header as
 * field 1 and the device id as field 2. create and the chaining setters fill it. computeSize and
 * writeTo encode both fields in that order, and parseFrom rebuilds a request from bytes through
 * mergeField.
 */
package unnamed;

/**
 * Removes a trusted device (delsafedevice).
 */
public final class DeleteSafeDeviceReq extends MessageBase {

    private Identity header;
    private String deviceId;

    public static DeleteSafeDeviceReq create() {
        return new DeleteSafeDeviceReq();
    }

    public DeleteSafeDeviceReq setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public DeleteSafeDeviceReq setDeviceId(String value) {
        deviceId = value;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int computeSize() {
        int size = 0;
        // The header is counted only when set, whereas deviceId is passed to computeStringSize on
        // every call; writeTo follows the same rule so the two agree.
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, deviceId);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, deviceId);
    }

    public static DeleteSafeDeviceReq parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DeleteSafeDeviceReq message = new DeleteSafeDeviceReq();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // Tags other than 1 and 2 are skipped, and a repeated tag replaces the earlier value.
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DeleteSafeDeviceReq's. */
    public static boolean mergeField(CodedReader reader, DeleteSafeDeviceReq message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.deviceId = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
