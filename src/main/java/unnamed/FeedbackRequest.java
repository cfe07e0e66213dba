/*
 * Holds an optional identity header and the feedback text, and turns them into and out of wire
 * bytes. computeSize and writeTo go over the same fields in the same order, 1 then 2, so the size
 * reported always matches the bytes written. parseFrom feeds each tag to mergeField until the
 * reader gives a tag of 0 or less.
 */
package unnamed;

/**
 * Feedback request (sendfeedback): the text.
 */
public final class FeedbackRequest extends MessageBase {

    private Identity header;
    private String content;

    public static FeedbackRequest create() {
        return new FeedbackRequest();
    }

    public FeedbackRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public FeedbackRequest setContent(String value) {
        content = value;
        return this;
    }

    public String getContent() {
        return content;
    }

    public int computeSize() {
        int size = 0;
        // A null header adds no bytes here, and writeTo leaves it out too, so both stay in step.
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // The content is counted whether or not a header is present, just as writeTo always writes
        // field 2.
        size += ByteWriter.computeStringSize(2, content);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The length written before the header comes from header.computeSize(), so the
            // header's own size and output must agree.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, content);
    }

    public static FeedbackRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        FeedbackRequest message = new FeedbackRequest();
        // If a tag is read twice, its last value wins. Tags that mergeField does not know are
        // skipped instead of ending the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of FeedbackRequest's. */
    public static boolean mergeField(CodedReader reader, FeedbackRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested bytes become a new Identity, so a second field 1 replaces the first
                // one and is not merged into it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.content = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
