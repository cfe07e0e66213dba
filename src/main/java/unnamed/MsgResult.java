/*
 * Holds the outcome of one sent message and encodes or decodes it: the return code, the server
 * message id and a third int kept as remoteKey. All three are plain ints, so each is always
 * counted and written, even at zero, and a field missing from parsed data stays 0.
 */
package unnamed;

/**
 * Result of one sent message: return code, the server message id and the server sequence.
 */
public final class MsgResult extends MessageBase {

    private int ret;
    private int msgId;
    private int remoteKey;

    public MsgResult setRet(int value) {
        ret = value;
        return this;
    }

    public int getRet() {
        return ret;
    }

    public MsgResult setMsgId(int value) {
        msgId = value;
        return this;
    }

    public int getMsgId() {
        return msgId;
    }

    public MsgResult setRemoteKey(int value) {
        remoteKey = value;
        return this;
    }

    public int getRemoteKey() {
        return remoteKey;
    }

    /**
     * No field is optional, so the size depends only on the three values and always agrees with
     * writeTo.
     */
    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, ret);
        size += ByteWriter.computeInt32FieldSize(2, msgId);
        size += ByteWriter.computeInt32FieldSize(3, remoteKey);
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, ret);
        output.writeInt32(2, msgId);
        output.writeInt32(3, remoteKey);
    }

    public static MsgResult parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        MsgResult message = new MsgResult();
        // parseField does the job that mergeField does in the other messages. Tags it returns
        // false for are skipped, and the loop ends at the first tag that is not positive.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!parseField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of MsgResult's. */
    public static boolean parseField(CodedReader reader, MsgResult message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A repeated tag overwrites the earlier value; the last copy in the data wins.
                message.ret = reader.readInt32();
                return true;
            case 2:
                message.msgId = reader.readInt32();
                return true;
            case 3:
                message.remoteKey = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
