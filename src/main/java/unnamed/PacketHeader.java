/*
 * Holds a response header, a return code and an optional error message, and converts it to and
 * from the wire. computeSize and writeTo list the same fields in the same order. parseFrom hands
 * each tag to mergeField and leaves the tags it rejects to skipField.
 */
package unnamed;

/**
 * Response header, field 1 of every response: the return code (field 1, 0 is success) and an
 * error message for the user (field 2, a Segment).
 */
public final class PacketHeader extends MessageBase {

    /**
     * Defaults to 0, so a header without field 1 reads as ret 0.
     */
    private int ret;
    /**
     * Stays null until it is set or parsed, so getErrMsg returns null for an answer with no field
     * 2.
     */
    private Segment errMsg;

    public PacketHeader setRet(int ret) {
        this.ret = ret;
        return this;
    }

    public int getRet() {
        return ret;
    }

    public PacketHeader setErrMsg(Segment errMsg) {
        this.errMsg = errMsg;
        return this;
    }

    public Segment getErrMsg() {
        return errMsg;
    }

    public int computeSize() {
        int size = 0;
        // ret is counted and written on every call, even at 0, while errMsg is left out when null.
        size += ByteWriter.computeInt32FieldSize(1, ret);
        if (errMsg != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, errMsg.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, ret);
        if (errMsg != null) {
            output.writeMessageHeader(2, errMsg.computeSize());
            errMsg.writeTo(output);
        }
    }

    public static PacketHeader parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        PacketHeader message = new PacketHeader();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of PacketHeader's. */
    public static boolean mergeField(CodedReader reader, PacketHeader message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.ret = reader.readInt32();
                return true;
            case 2:
                message.errMsg = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
