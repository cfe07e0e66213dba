/*
 * Holds an Identity header and three strings (device id, info and name) as fields 1 to 4, and
 * converts them to and from the tagged byte form. create gives an empty instance whose setters
 * return it for chaining. writeTo emits the header only when set, framed by its computeSize, and
 * the three strings always, in tag order; computeSize must add up the same bytes. parseFrom feeds
 * each tag to mergeField and skips those it rejects.
 */
package unnamed;

/**
 * Adds or renames a trusted device (updatesafedevice).
 */
public final class UpdateSafeDeviceReq extends MessageBase {

    private Identity header;
    private String deviceId;
    private String deviceInfo;
    private String deviceName;

    public static UpdateSafeDeviceReq create() {
        return new UpdateSafeDeviceReq();
    }

    public UpdateSafeDeviceReq setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public UpdateSafeDeviceReq setDeviceId(String value) {
        deviceId = value;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public UpdateSafeDeviceReq setDeviceInfo(String value) {
        deviceInfo = value;
        return this;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public UpdateSafeDeviceReq setDeviceName(String value) {
        deviceName = value;
        return this;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // The strings are counted whether or not they were set, matching writeTo, which passes
        // each one to the writer unconditionally.
        size += ByteWriter.computeStringSize(2, deviceId);
        size += ByteWriter.computeStringSize(3, deviceInfo);
        size += ByteWriter.computeStringSize(4, deviceName);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, deviceId);
        output.writeString(3, deviceInfo);
        output.writeString(4, deviceName);
    }

    public static UpdateSafeDeviceReq parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        UpdateSafeDeviceReq message = new UpdateSafeDeviceReq();
        // Tags are read until readTag gives 0 or less. A tag outside 1 to 4 is skipped so its
        // value is not mistaken for the next tag.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of UpdateSafeDeviceReq's. */
    public static boolean mergeField(CodedReader reader, UpdateSafeDeviceReq message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Each header or string field replaces the value already held, so if a tag
                // repeats, the last occurrence wins.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.deviceId = reader.readString();
                return true;
            case 3:
                message.deviceInfo = reader.readString();
                return true;
            case 4:
                message.deviceName = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
