/*
 * Builds and reads the avatar request message: an optional Identity at field 1, a list of
 * user-name Segments at field 2, six int32 fields from 3 to 8, and strings at fields 9 and 10.
 * Every setter returns the request, so calls can be chained after create or newInstance; both give
 * a fresh empty request. computeSize and writeTo take the fields in the same order. Only a null
 * Identity is left out; the ints and strings are always passed to the writer. parseFrom hands each
 * tag to mergeField and skips the ones it declines.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Avatar request: with user names and count a batch of small avatars (command 15); with
 * offset, length, type, size and format one chunk of a user's HD avatar (command 47).
 */
public final class HeadImgRequest extends MessageBase {

    private Identity header;
    /**
     * Starts empty rather than null, so parsing can append to it and writeTo can pass it on
     * without any setter call.
     */
    private ContactList2 userNames = new ContactList2();
    private int count;
    private int offset;
    private int length;
    private int type;
    private int width;
    private int height;
    private String format;
    private String userName;

    public static HeadImgRequest create() {
        return new HeadImgRequest();
    }

    public static HeadImgRequest newInstance() {
        return new HeadImgRequest();
    }

    public HeadImgRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public HeadImgRequest setUserNames(ContactList2 value) {
        userNames = value;
        return this;
    }

    public ContactList2 getUserNames() {
        return userNames;
    }

    public HeadImgRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public HeadImgRequest setOffset(int value) {
        offset = value;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public HeadImgRequest setLength(int value) {
        length = value;
        return this;
    }

    public int getLength() {
        return length;
    }

    public HeadImgRequest setType(int value) {
        type = value;
        return this;
    }

    public int getType() {
        return type;
    }

    public HeadImgRequest setWidth(int value) {
        width = value;
        return this;
    }

    public int getWidth() {
        return width;
    }

    public HeadImgRequest setHeight(int value) {
        height = value;
        return this;
    }

    public int getHeight() {
        return height;
    }

    public HeadImgRequest setFormat(String value) {
        format = value;
        return this;
    }

    public String getFormat() {
        return format;
    }

    public HeadImgRequest setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeRepeatedFieldSize(2, 8, userNames);
        // Each int and string is passed on whatever its value, just as writeTo does, which keeps
        // the two methods in step.
        size += ByteWriter.computeInt32FieldSize(3, count);
        size += ByteWriter.computeInt32FieldSize(4, offset);
        size += ByteWriter.computeInt32FieldSize(5, length);
        size += ByteWriter.computeInt32FieldSize(6, type);
        size += ByteWriter.computeInt32FieldSize(7, width);
        size += ByteWriter.computeInt32FieldSize(8, height);
        size += ByteWriter.computeStringSize(9, format);
        size += ByteWriter.computeStringSize(10, userName);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            // The Identity's length prefix comes from calling its computeSize again, so it must
            // agree with the count this message's computeSize took.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeRepeated(2, 8, userNames);
        output.writeInt32(3, count);
        output.writeInt32(4, offset);
        output.writeInt32(5, length);
        output.writeInt32(6, type);
        output.writeInt32(7, width);
        output.writeInt32(8, height);
        output.writeString(9, format);
        output.writeString(10, userName);
    }

    public static HeadImgRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        HeadImgRequest message = new HeadImgRequest();
        // The loop ends at the first tag from readTag that is not positive.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of HeadImgRequest's. */
    public static boolean mergeField(CodedReader reader, HeadImgRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Each field-2 occurrence appends one Segment in the order read; on a message that
                // already holds names, parsed names go after them.
                message.userNames.add(Segment.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            case 3:
                // Scalar fields keep the last value read: two field-3 entries leave count at the
                // second one.
                message.count = reader.readInt32();
                return true;
            case 4:
                message.offset = reader.readInt32();
                return true;
            case 5:
                message.length = reader.readInt32();
                return true;
            case 6:
                message.type = reader.readInt32();
                return true;
            case 7:
                message.width = reader.readInt32();
                return true;
            case 8:
                message.height = reader.readInt32();
                return true;
            case 9:
                message.format = reader.readString();
                return true;
            case 10:
                message.userName = reader.readString();
                return true;
            // Returns false for an unknown tag, so parseFrom can step over that field with
            // skipField.
            default:
                return false;
        }
    }
}
