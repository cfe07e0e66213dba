/*
 * Pairs one user with that user's avatar data as a wire message: field 1 is a Segment and field 2
 * an Annotation, each written with a length prefix. Either field may be null; computeSize and
 * writeTo then leave it out, and parseFrom leaves it null when the bytes lack it. parseFrom skips
 * tags that mergeField declines and stops at the first tag that is not positive.
 */
package unnamed;

/**
 * Avatar of one user in a batch avatar answer.
 */
public final class HeadImgEntry extends MessageBase {

    private Segment user;
    private Annotation image;

    public HeadImgEntry setUser(Segment value) {
        user = value;
        return this;
    }

    public Segment getUser() {
        return user;
    }

    public HeadImgEntry setImage(Annotation value) {
        image = value;
        return this;
    }

    public Annotation getImage() {
        return image;
    }

    public int computeSize() {
        int size = 0;
        // computeSize and writeTo test the same fields for null, so the size reserved matches what
        // is written.
        if (user != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, user.computeSize());
        }
        if (image != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, image.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (user != null) {
            output.writeMessageHeader(1, user.computeSize());
            user.writeTo(output);
        }
        if (image != null) {
            output.writeMessageHeader(2, image.computeSize());
            image.writeTo(output);
        }
    }

    public static HeadImgEntry parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        HeadImgEntry message = new HeadImgEntry();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of HeadImgEntry's. */
    public static boolean mergeField(CodedReader reader, HeadImgEntry message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.user = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // A second field 2 in the same bytes replaces the first image; it is not merged
                // into it.
                message.image = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
