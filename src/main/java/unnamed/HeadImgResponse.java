/*
 * Holds the avatar answer as a wire message: an optional PacketHeader at field 1, HeadImgEntry
 * items at field 2, int32 totalLen and offset at fields 3 and 4, and an optional Annotation at
 * field 5. Nested messages are written with a length prefix taken from their own computeSize.
 * computeSize tests the same nulls as writeTo, so the two agree on the byte count. parseFrom
 * passes each tag to mergeField and skips the ones it declines.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Avatar answer: a batch of small avatars, or one chunk of an HD avatar.
 */
public final class HeadImgResponse extends MessageBase {

    private PacketHeader baseResponse;
    /**
     * Starts empty, so parsing appends to a list that already exists and a fresh message never
     * hands writeTo a null list.
     */
    private ContactList2 userHeadImgs = new ContactList2();
    private int totalLen;
    private int offset;
    private Annotation data;

    public HeadImgResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public HeadImgResponse setUserHeadImgs(ContactList2 value) {
        userHeadImgs = value;
        return this;
    }

    public ContactList2 getUserHeadImgs() {
        return userHeadImgs;
    }

    public HeadImgResponse setTotalLen(int value) {
        totalLen = value;
        return this;
    }

    public int getTotalLen() {
        return totalLen;
    }

    public HeadImgResponse setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public HeadImgResponse setData(Annotation value) {
        data = value;
        return this;
    }

    public Annotation getData() {
        return data;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeRepeatedFieldSize(2, 8, userHeadImgs);
        size += ByteWriter.computeInt32FieldSize(3, totalLen);
        size += ByteWriter.computeInt32FieldSize(4, offset);
        if (data != null) {
            size += ByteWriter.computeLengthPrefixedSize(5, data.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeRepeated(2, 8, userHeadImgs);
        // totalLen and offset are written whatever their value; only the header and data can be
        // left out.
        output.writeInt32(3, totalLen);
        output.writeInt32(4, offset);
        if (data != null) {
            output.writeMessageHeader(5, data.computeSize());
            data.writeTo(output);
        }
    }

    public static HeadImgResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        HeadImgResponse message = new HeadImgResponse();
        // Tags that mergeField declines are skipped, so fields this class does not know do not
        // stop the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of HeadImgResponse's. */
    public static boolean mergeField(CodedReader reader, HeadImgResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Each field-2 occurrence is parsed on its own and appended, so the list keeps the
                // order in which entries were read.
                message.userHeadImgs.add(HeadImgEntry.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            case 3:
                message.totalLen = reader.readInt32();
                return true;
            case 4:
                message.offset = reader.readInt32();
                return true;
            case 5:
                // data is parsed from its own length-prefixed bytes; a repeated field 5 replaces
                // the earlier value.
                message.data = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
