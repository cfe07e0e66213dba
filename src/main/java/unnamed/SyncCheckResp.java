package unnamed;

/**
 * Sync check answer: non-zero when a sync is due.
 */
public final class SyncCheckResp extends MessageBase {

    private int continueFlag;

    public SyncCheckResp setContinueFlag(int value) {
        continueFlag = value;
        return this;
    }

    public int getContinueFlag() {
        return continueFlag;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, continueFlag);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, continueFlag);
    }

    /** The answer in data, or null when data cannot be decoded. */
    public static SyncCheckResp parseFrom(byte[] data) {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncCheckResp message = new SyncCheckResp();
        try {
            for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
                if (!mergeField(reader, message, tag)) {
                    reader.skipField();
                }
            }
        } catch (DnsException e) {
            return null;
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncCheckResp's. */
    public static boolean mergeField(CodedReader reader, SyncCheckResp message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.continueFlag = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
