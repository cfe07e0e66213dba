/*
 * Holds the answer to the bind request and converts it to and from the same tagged wire form.
 * parseFrom reads tags until readTag gives zero or less, lets mergeField store fields 1 to 4 and
 * skips any other tag. computeSize and writeTo must list the same fields in the same order.
 * baseResponse and verifyInfo are optional and are counted and written only when set, while sid
 * and verifyFlag are always passed to the writer.
 */
package unnamed;

/**
 * QQ binding answer; with a captcha (-6) the sid names it and verifyInfo holds its picture.
 */
public final class BindQQResponse extends MessageBase {

    private PacketHeader baseResponse;
    private String sid;
    private int verifyFlag;
    /**
     * Raw bytes of field 4; null means the field was absent.
     */
    private byte[] verifyInfo;

    public BindQQResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public BindQQResponse setSid(String value) {
        sid = value;
        return this;
    }

    public String getSid() {
        return sid;
    }

    public BindQQResponse setVerifyFlag(int value) {
        verifyFlag = value;
        return this;
    }

    public int getVerifyFlag() {
        return verifyFlag;
    }

    public BindQQResponse setVerifyInfo(byte[] value) {
        verifyInfo = value;
        return this;
    }

    /** The captcha picture, as getValue() of the answer. */
    public ValueSource getVerifyInfo() {
        // Never returns null: an absent verifyInfo becomes an empty array wrapped with key 0, so
        // the record always holds an array.
        return new KeyValueRecord((short) 0, verifyInfo == null ? new byte[0] : verifyInfo);
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeStringSize(2, sid);
        size += ByteWriter.computeInt32FieldSize(3, verifyFlag);
        if (verifyInfo != null) {
            // Counted by the raw array length, matching the writeBytes call in writeTo.
            size += ByteWriter.computeLengthPrefixedSize(4, verifyInfo.length);
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeString(2, sid);
        output.writeInt32(3, verifyFlag);
        if (verifyInfo != null) {
            // wrap copies nothing, so verifyInfo must not change while it is being written.
            output.writeBytes(4, ByteString.wrap(verifyInfo));
        }
    }

    public static BindQQResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        BindQQResponse message = new BindQQResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of BindQQResponse's. */
    public static boolean mergeField(CodedReader reader, BindQQResponse message, int tag) throws DnsException {
        // Each case assigns the value, so a repeated tag overwrites the earlier value.
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.sid = reader.readString();
                return true;
            case 3:
                message.verifyFlag = reader.readInt32();
                return true;
            case 4:
                message.verifyInfo = reader.readByteWrapper().toByteArray();
                return true;
            default:
                return false;
        }
    }
}
