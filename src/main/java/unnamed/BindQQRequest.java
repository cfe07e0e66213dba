/*
 * Holds the fields of a bind request and converts them to and from a tagged wire form. A caller
 * gets a Builder from newBuilder, fills it through the chained setters, then uses computeSize for
 * the byte count and writeTo to emit the fields. parseFrom goes the other way, handing each tag it
 * reads to mergeField. computeSize, writeTo and mergeField share one numbering, from 1 for the
 * identity header to 9 for s40Info, so a field that is added or renumbered must change in all
 * three.
 */
package unnamed;

/**
 * QQ binding request (bindqq); built through its Builder.
 */
public final class BindQQRequest {

    /**
     * Each call gives a new Builder with every field at its default: null header and strings, zero
     * ints.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The request itself: QQ number, password hashes, verification and device details.
     */
    public static final class Builder extends MessageBase {

        /**
         * Optional nested message, field 1; while it is null it is neither counted nor written.
         */
        private Identity header;
        private int qQ;
        private String verifyToken;
        private String verifyCode;
        private int opType;
        private String pwdHash;
        private String pwdDigest;
        private String deviceName;
        private String s40Info;

        public Builder setIdentity(Identity value) {
            header = value;
            return this;
        }

        public Identity getHeader() {
            return header;
        }

        public Builder setQQ(int value) {
            qQ = value;
            return this;
        }

        public int getQQ() {
            return qQ;
        }

        public Builder setVerifyToken(String value) {
            verifyToken = value;
            return this;
        }

        public String getVerifyToken() {
            return verifyToken;
        }

        public Builder setVerifyCode(String value) {
            verifyCode = value;
            return this;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public Builder setOpType(int value) {
            opType = value;
            return this;
        }

        public int getOpType() {
            return opType;
        }

        public Builder setPwdHash(String value) {
            pwdHash = value;
            return this;
        }

        public String getPwdHash() {
            return pwdHash;
        }

        public Builder setPwdDigest(String value) {
            pwdDigest = value;
            return this;
        }

        public String getPwdDigest() {
            return pwdDigest;
        }

        public Builder setDeviceName(String value) {
            deviceName = value;
            return this;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public Builder setS40Info(String value) {
            s40Info = value;
            return this;
        }

        public String getS40Info() {
            return s40Info;
        }

        /**
         * Must count exactly what writeTo emits, field for field, or a length prefix written from
         * this value will not match the bytes that follow.
         */
        public int computeSize() {
            int size = 0;
            if (header != null) {
                // The header counts as a length-prefixed field whose payload size is the header's
                // own computeSize.
                size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
            }
            // Fields 2 to 9 are passed to the size helpers unconditionally, whatever their values.
            size += ByteWriter.computeInt32FieldSize(2, qQ);
            size += ByteWriter.computeStringSize(3, verifyToken);
            size += ByteWriter.computeStringSize(4, verifyCode);
            size += ByteWriter.computeInt32FieldSize(5, opType);
            size += ByteWriter.computeStringSize(6, pwdHash);
            size += ByteWriter.computeStringSize(7, pwdDigest);
            size += ByteWriter.computeStringSize(8, deviceName);
            size += ByteWriter.computeStringSize(9, s40Info);
            return size;
        }

        public void writeTo(CodedWriter output) {
            if (header != null) {
                // The header's length is written before its bytes, so header.computeSize is worked
                // out again here and must agree with what header.writeTo then writes.
                output.writeMessageHeader(1, header.computeSize());
                header.writeTo(output);
            }
            output.writeInt32(2, qQ);
            output.writeString(3, verifyToken);
            output.writeString(4, verifyCode);
            output.writeInt32(5, opType);
            output.writeString(6, pwdHash);
            output.writeString(7, pwdDigest);
            output.writeString(8, deviceName);
            output.writeString(9, s40Info);
        }

        public static Builder parseFrom(byte[] data) throws DnsException {
            CodedReader reader = new CodedReader(data, extensionRegistry);
            Builder message = new Builder();
            // The loop ends when readTag gives zero or less. A tag that mergeField does not know
            // is skipped rather than ending the parse.
            for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
                if (!mergeField(reader, message, tag)) {
                    reader.skipField();
                }
            }
            return message;
        }

        /** Reads one field into message; false when the field is not one of Builder's. */
        public static boolean mergeField(CodedReader reader, Builder message, int tag) throws DnsException {
            // Each case assigns the value, so a field seen twice keeps the last value read; for
            // example, tag 2 read with 5 and then with 7 leaves qQ at 7.
            switch (tag) {
                case 1:
                    // Field 1 arrives as a run of bytes that is parsed as a whole Identity in a
                    // reader of its own.
                    message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                    return true;
                case 2:
                    message.qQ = reader.readInt32();
                    return true;
                case 3:
                    message.verifyToken = reader.readString();
                    return true;
                case 4:
                    message.verifyCode = reader.readString();
                    return true;
                case 5:
                    message.opType = reader.readInt32();
                    return true;
                case 6:
                    message.pwdHash = reader.readString();
                    return true;
                case 7:
                    message.pwdDigest = reader.readString();
                    return true;
                case 8:
                    message.deviceName = reader.readString();
                    return true;
                case 9:
                    message.s40Info = reader.readString();
                    return true;
                default:
                    // Returning false leaves the field unread, so the caller must skip it.
                    return false;
            }
        }
    }
}
