/*
 * Holds the nearby-people answer and converts it to and from the tagged form read by CodedReader
 * and written by CodedWriter. computeSize must count exactly what writeTo writes, field by field
 * in the same tag order (1 to 5), because the header is written with its own computed length in
 * front. parseFrom reads tags until the end and passes each one to mergeField, skipping any field
 * it does not claim.
 */
package unnamed;

/**
 * Nearby-people answer: refresh time, counts and the people found (DocumentMeta entries, as in
 * the shake answer).
 */
public final class LbsResponse extends MessageBase {

    private PacketHeader baseResponse;
    private int flushTime;
    private int contactCount;
    private int roomMemberCount;
    /**
     * Starts empty, so an answer without field 5 has no people, and parsing adds to this list
     * rather than replacing it.
     */
    private ContactList2 contactList = new ContactList2();

    public LbsResponse setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public LbsResponse setFlushTime(int value) {
        flushTime = value;
        return this;
    }

    public int getFlushTime() {
        return flushTime;
    }

    public LbsResponse setContactCount(int value) {
        contactCount = value;
        return this;
    }

    public int getContactCount() {
        return contactCount;
    }

    public LbsResponse setRoomMemberCount(int value) {
        roomMemberCount = value;
        return this;
    }

    public int getRoomMemberCount() {
        return roomMemberCount;
    }

    public LbsResponse setContactList(ContactList2 value) {
        contactList = value;
        return this;
    }

    public ContactList2 getContactList() {
        return contactList;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            // The header counts only when set, with its length prefix, matching the length writeTo
            // puts before it.
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, flushTime);
        size += ByteWriter.computeInt32FieldSize(3, contactCount);
        size += ByteWriter.computeInt32FieldSize(4, roomMemberCount);
        size += ByteWriter.computeRepeatedFieldSize(5, 8, contactList);
        return size;
    }

    public void writeTo(CodedWriter output) throws java.io.UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, flushTime);
        output.writeInt32(3, contactCount);
        output.writeInt32(4, roomMemberCount);
        output.writeRepeated(5, 8, contactList);
    }

    public static LbsResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        LbsResponse message = new LbsResponse();
        // The loop ends once readTag returns zero or less.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of LbsResponse's. */
    public static boolean mergeField(CodedReader reader, LbsResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.flushTime = reader.readInt32();
                return true;
            case 3:
                message.contactCount = reader.readInt32();
                return true;
            case 4:
                message.roomMemberCount = reader.readInt32();
                return true;
            case 5: {
                // Each entry of field 5 is parsed as its own DocumentMeta from its bytes.
                ContactList2 items = reader.readRepeatedBytes(5);
                for (int i = 0; i < items.getSize(); i++) {
                    CodedReader sub = new CodedReader((byte[]) items.get(i), extensionRegistry);
                    DocumentMeta person = new DocumentMeta();
                    // Fields are read into the person until parseField refuses one; the loop body
                    // is empty.
                    for (int subtag = sub.readTag(); DocumentMeta.parseField(sub, person, subtag); subtag = sub.readTag());
                    // Appended, so people from several field-5 reads add up in one list.
                    message.contactList.add(person);
                }
                return true;
            }
            default:
                return false;
        }
    }
}
