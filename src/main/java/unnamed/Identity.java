/*
 * Holds six header fields and moves them to and from the tagged wire form. The setters return
 * this, so a header can be built in one chained expression starting from create(). computeSize and
 * writeTo visit fields 1 to 6 in the same order. parseFrom hands each tag to mergeField and skips
 * any tag for which mergeField returns false. The three byte fields are stored as ByteString
 * wrappers of the arrays passed in.
 */
package unnamed;

/**
 * Request header, field 1 of every request: who asks (uin, session key), from which device
 * (device id, device type), with which client version, and in which scene (for an auth: the
 * operation, 2 an automatic auth). NetRequest.buildHead fills it from the current session.
 */
public final class Identity extends MessageBase {

    private int uin;
    private ByteString sessionKey;
    private ByteString deviceId;
    private ByteString deviceType;
    private int clientVersion;
    private int scene;

    public static Identity create() {
        return new Identity();
    }

    public Identity setUin(int uin) {
        this.uin = uin;
        return this;
    }

    public int getUin() {
        return uin;
    }

    public Identity setSessionKey(byte[] sessionKey) {
        this.sessionKey = ByteString.wrap(sessionKey);
        return this;
    }

    public ByteString getSessionKey() {
        return sessionKey;
    }

    public Identity setDeviceId(byte[] deviceId) {
        this.deviceId = ByteString.wrap(deviceId);
        return this;
    }

    public ByteString getDeviceId() {
        return deviceId;
    }

    public Identity setDeviceType(byte[] deviceType) {
        this.deviceType = ByteString.wrap(deviceType);
        return this;
    }

    public ByteString getDeviceType() {
        return deviceType;
    }

    public Identity setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    public Identity setScene(int scene) {
        this.scene = scene;
        return this;
    }

    public int getScene() {
        return scene;
    }

    /**
     * Counts every field whatever its value, which matches writeTo writing all six
     * unconditionally. A change to either method needs the same change in the other, or the
     * computed size will not match the bytes written.
     */
    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, uin);
        size += ByteWriter.computeMessageFieldSize(2, sessionKey);
        size += ByteWriter.computeMessageFieldSize(3, deviceId);
        size += ByteWriter.computeMessageFieldSize(4, deviceType);
        size += ByteWriter.computeInt32FieldSize(5, clientVersion);
        size += ByteWriter.computeInt32FieldSize(6, scene);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, uin);
        output.writeBytes(2, sessionKey);
        output.writeBytes(3, deviceId);
        output.writeBytes(4, deviceType);
        output.writeInt32(5, clientVersion);
        output.writeInt32(6, scene);
    }

    public static Identity parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Identity message = new Identity();
        // Stops when readTag yields 0 or less. A field that mergeField does not recognise is
        // skipped rather than rejected, so unknown fields in the input are tolerated.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Identity's. */
    public static boolean mergeField(CodedReader reader, Identity message, int tag) throws DnsException {
        // Each case assigns directly, so when a field appears more than once the last value read
        // wins. Returning false leaves it to the caller to skip the field.
        switch (tag) {
            case 1:
                message.uin = reader.readInt32();
                return true;
            case 2:
                message.sessionKey = reader.readByteWrapper();
                return true;
            case 3:
                message.deviceId = reader.readByteWrapper();
                return true;
            case 4:
                message.deviceType = reader.readByteWrapper();
                return true;
            case 5:
                message.clientVersion = reader.readInt32();
                return true;
            case 6:
                message.scene = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
