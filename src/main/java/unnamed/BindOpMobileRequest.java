/*
 * Builds, encodes and decodes a mobile-binding request. The nested Builder is itself the message:
 * its setters fill the fields and return the builder so calls can be chained. computeSize and
 * writeTo encode fields 1 to 12 in number order, and parseFrom with mergeField reads them back.
 * The header (1) and the annotation (12) are nested messages that are written only when set, each
 * after a header carrying its computed size. The other ten fields go to the writer whatever their
 * value, and ByteWriter and CodedWriter decide how a null string or a zero is treated.
 */
package unnamed;

/**
 * Mobile binding request (bindopmobile, bindopmobileforreg); built through its Builder.
 */
public final class BindOpMobileRequest {

    /**
     * Returns a new Builder whose strings and nested messages start null and whose ints start at
     * 0.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The request itself: operation code, mobile, verify data and device details.
     */
    public static final class Builder extends MessageBase {

        /**
         * Field 1: a nested Identity message, encoded only when non-null.
         */
        private Identity header;
        private String verifyData;
        private String mobile;
        private int opCode;
        private String verifyCode;
        private int verifyType;
        private String extra;
        private String sessionKey;
        private String deviceName;
        private String s40Info;
        private int flags;
        /**
         * Field 12: a nested Annotation (a length plus a byte buffer), encoded only when non-null.
         */
        private Annotation annotation;

        public Builder setIdentity(Identity value) {
            header = value;
            return this;
        }

        public Identity getHeader() {
            return header;
        }

        public Builder setVerifyData(String value) {
            verifyData = value;
            return this;
        }

        public String getVerifyData() {
            return verifyData;
        }

        public Builder setMobile(String value) {
            mobile = value;
            return this;
        }

        public String getMobile() {
            return mobile;
        }

        public Builder setOpCode(int value) {
            opCode = value;
            return this;
        }

        public int getOpCode() {
            return opCode;
        }

        public Builder setVerifyCode(String value) {
            verifyCode = value;
            return this;
        }

        public String getVerifyCode() {
            return verifyCode;
        }

        public Builder setVerifyType(int value) {
            verifyType = value;
            return this;
        }

        public int getVerifyType() {
            return verifyType;
        }

        public Builder setExtra(String value) {
            extra = value;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public Builder setSessionKey(String value) {
            sessionKey = value;
            return this;
        }

        public String getSessionKey() {
            return sessionKey;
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

        public Builder setFlags(int value) {
            flags = value;
            return this;
        }

        public int getFlags() {
            return flags;
        }

        public Builder setAnnotation(Annotation value) {
            annotation = value;
            return this;
        }

        public Annotation getAnnotation() {
            return annotation;
        }

        /**
         * Sums the encoded size of each field by its number. It must name the same fields, under
         * the same conditions, as writeTo, because an enclosing message writes this number as the
         * length in front of the body.
         */
        public int computeSize() {
            int size = 0;
            if (header != null) {
                // The header counts as a length-prefixed block of field 1 whose body is
                // header.computeSize() bytes. A null header adds nothing, which matches writeTo
                // skipping it.
                size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
            }
            size += ByteWriter.computeStringSize(2, verifyData);
            size += ByteWriter.computeStringSize(3, mobile);
            size += ByteWriter.computeInt32FieldSize(4, opCode);
            size += ByteWriter.computeStringSize(5, verifyCode);
            size += ByteWriter.computeInt32FieldSize(6, verifyType);
            size += ByteWriter.computeStringSize(7, extra);
            size += ByteWriter.computeStringSize(8, sessionKey);
            size += ByteWriter.computeStringSize(9, deviceName);
            size += ByteWriter.computeStringSize(10, s40Info);
            size += ByteWriter.computeInt32FieldSize(11, flags);
            if (annotation != null) {
                size += ByteWriter.computeLengthPrefixedSize(12, annotation.computeSize());
            }
            return size;
        }

        /**
         * Writes the fields in number order. A nested message gets writeMessageHeader with its
         * computeSize before its own writeTo. If those two disagree, a reader would cut the block
         * at the wrong byte and misread every field after it.
         */
        public void writeTo(CodedWriter output) {
            if (header != null) {
                output.writeMessageHeader(1, header.computeSize());
                header.writeTo(output);
            }
            output.writeString(2, verifyData);
            output.writeString(3, mobile);
            output.writeInt32(4, opCode);
            output.writeString(5, verifyCode);
            output.writeInt32(6, verifyType);
            output.writeString(7, extra);
            output.writeString(8, sessionKey);
            output.writeString(9, deviceName);
            output.writeString(10, s40Info);
            output.writeInt32(11, flags);
            if (annotation != null) {
                output.writeMessageHeader(12, annotation.computeSize());
                annotation.writeTo(output);
            }
        }

        /**
         * Reads tags until readTag gives none above 0 and hands each one to mergeField; tags it
         * does not know are skipped, so unknown fields do not stop the parse. If the same field
         * appears twice, the later value overwrites the earlier one. Data with no tags yields a
         * Builder in its starting state.
         */
        public static Builder parseFrom(byte[] data) throws DnsException {
            CodedReader reader = new CodedReader(data, extensionRegistry);
            Builder message = new Builder();
            for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
                if (!mergeField(reader, message, tag)) {
                    reader.skipField();
                }
            }
            return message;
        }

        /** Reads one field into message; false when the field is not one of Builder's. */
        public static boolean mergeField(CodedReader reader, Builder message, int tag) throws DnsException {
            switch (tag) {
                case 1:
                    // The nested header is read as one length-delimited byte block and then parsed
                    // on its own; a DnsException from that inner parse leaves parseFrom unfinished
                    // and reaches the caller.
                    message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                    return true;
                case 2:
                    message.verifyData = reader.readString();
                    return true;
                case 3:
                    message.mobile = reader.readString();
                    return true;
                case 4:
                    // The int fields (4, 6 and 11) are read with readInt32, the same type writeTo
                    // uses for them.
                    message.opCode = reader.readInt32();
                    return true;
                case 5:
                    message.verifyCode = reader.readString();
                    return true;
                case 6:
                    message.verifyType = reader.readInt32();
                    return true;
                case 7:
                    message.extra = reader.readString();
                    return true;
                case 8:
                    message.sessionKey = reader.readString();
                    return true;
                case 9:
                    message.deviceName = reader.readString();
                    return true;
                case 10:
                    message.s40Info = reader.readString();
                    return true;
                case 11:
                    message.flags = reader.readInt32();
                    return true;
                case 12:
                    // Like field 1, the annotation is parsed separately from its own byte block,
                    // so its tags never mix with this message's.
                    message.annotation = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                    return true;
                // Returning false tells parseFrom to skip the field's bytes rather than stop.
                default:
                    return false;
            }
        }
    }
}
