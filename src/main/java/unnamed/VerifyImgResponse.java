/*
 * Holds a captcha reply and converts it to and from the tagged encoding. Its fields are an
 * optional PacketHeader (field 1), the picture's id string (field 2) and the picture itself as an
 * Annotation (field 3). All three fields are optional: computeSize and writeTo skip a null field
 * with the same tests in the same order, so the size matches the bytes written. parseFrom reads
 * tags until the data ends, mergeField stores fields 1 to 3, and any other field is skipped.
 */
package unnamed;

/**
 * Verify image answer.
 */
public final class VerifyImgResponse extends MessageBase {

    private PacketHeader baseResponse;
    private String imgSid;
    private Annotation imgBuf;

    public VerifyImgResponse setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    /** Id of this captcha picture, sent back with the typed code (field 2). */
    public VerifyImgResponse setImgSid(String value) {
        imgSid = value;
        return this;
    }

    public String getImgSid() {
        return imgSid;
    }

    /** The captcha picture (field 3). */
    public VerifyImgResponse setImgBuf(Annotation value) {
        imgBuf = value;
        return this;
    }

    public Annotation getImgBuf() {
        return imgBuf;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        if (imgSid != null) {
            // The id is sized as a string field, not as a nested message.
            size += ByteWriter.computeStringSize(2, imgSid);
        }
        if (imgBuf != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, imgBuf.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        if (imgSid != null) {
            output.writeString(2, imgSid);
        }
        if (imgBuf != null) {
            // The picture is written as a nested message: first the header carrying its size, then
            // its own bytes, matching the size counted for field 3.
            output.writeMessageHeader(3, imgBuf.computeSize());
            imgBuf.writeTo(output);
        }
    }

    public static VerifyImgResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        VerifyImgResponse message = new VerifyImgResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of VerifyImgResponse's. */
    public static boolean mergeField(CodedReader reader, VerifyImgResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.imgSid = reader.readString();
                return true;
            case 3:
                // A field 3 arriving again replaces the earlier picture.
                message.imgBuf = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
