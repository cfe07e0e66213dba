/*
 * Holds the eight fields of one upload request and moves them to and from the tagged wire form.
 * Fields 1 to 4 and 8 are nested messages: an Identity header, three Segments and an Annotation.
 * Each is counted and written only when set, as a length-prefixed copy of its own encoding. Fields
 * 5 to 7 are plain ints, written every time with zero included. parseFrom reads tags until readTag
 * yields 0 or less, and mergeField decodes each nested field by handing its bytes to that type's
 * parseFrom.
 */
package unnamed;

/**
 * Image upload request (command 9): one chunk of an image message.
 */
public final class ImageRequest extends MessageBase {

    private Identity header;
    private Segment fromUser;
    private Segment toUser;
    private Segment msgId;
    /**
     * totalLen, offset and chunkLen are stored and sent exactly as set. Nothing here checks how
     * they relate to each other or to data.
     */
    private int totalLen;
    private int offset;
    private int chunkLen;
    private Annotation data;

    public static ImageRequest create() {
        return new ImageRequest();
    }

    public ImageRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public ImageRequest setFromUser(Segment value) {
        fromUser = value;
        return this;
    }

    public Segment getFromUser() {
        return fromUser;
    }

    public ImageRequest setToUser(Segment value) {
        toUser = value;
        return this;
    }

    public Segment getToUser() {
        return toUser;
    }

    public ImageRequest setMsgId(Segment value) {
        msgId = value;
        return this;
    }

    public Segment getMsgId() {
        return msgId;
    }

    public ImageRequest setTotalLen(int value) {
        totalLen = value;
        return this;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public ImageRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public ImageRequest setChunkLen(int value) {
        chunkLen = value;
        return this;
    }

    public int getChunkLen() {
        return chunkLen;
    }

    public ImageRequest setData(Annotation value) {
        data = value;
        return this;
    }

    public Annotation getData() {
        return data;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            // The nested message's computeSize is called here and again in writeTo. The length
            // counted here and the one written there agree only as long as the nested message does
            // not change in between.
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        if (fromUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, fromUser.computeSize());
        }
        if (toUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, toUser.computeSize());
        }
        if (msgId != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, msgId.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(5, totalLen);
        size += ByteWriter.computeInt32FieldSize(6, offset);
        size += ByteWriter.computeInt32FieldSize(7, chunkLen);
        if (data != null) {
            size += ByteWriter.computeLengthPrefixedSize(8, data.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (header != null) {
            // The tag and length have to go out before the body. They use the nested computeSize,
            // so if it disagrees with what the nested writeTo emits, a reader would cut the field
            // in the wrong place.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        if (fromUser != null) {
            output.writeMessageHeader(2, fromUser.computeSize());
            fromUser.writeTo(output);
        }
        if (toUser != null) {
            output.writeMessageHeader(3, toUser.computeSize());
            toUser.writeTo(output);
        }
        if (msgId != null) {
            output.writeMessageHeader(4, msgId.computeSize());
            msgId.writeTo(output);
        }
        // Written even when zero, which matches computeSize counting these three fields
        // unconditionally.
        output.writeInt32(5, totalLen);
        output.writeInt32(6, offset);
        output.writeInt32(7, chunkLen);
        if (data != null) {
            output.writeMessageHeader(8, data.computeSize());
            data.writeTo(output);
        }
    }

    public static ImageRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ImageRequest message = new ImageRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ImageRequest's. */
    public static boolean mergeField(CodedReader reader, ImageRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The field's bytes are parsed by a fresh reader, and any DnsException from
                // Identity.parseFrom propagates to the caller. A repeated field 1 replaces the
                // earlier header instead of merging into it.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.fromUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.toUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.msgId = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 5:
                message.totalLen = reader.readInt32();
                return true;
            case 6:
                message.offset = reader.readInt32();
                return true;
            case 7:
                message.chunkLen = reader.readInt32();
                return true;
            case 8:
                message.data = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
