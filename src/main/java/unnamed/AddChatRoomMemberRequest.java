/*
 * Request message with three single fields and one repeated field, each identified by its tag
 * number: identity header (1), room name (2), count (3) and member entries (4). computeSize and
 * writeTo visit the same fields in the same order, and a nested message's length prefix comes from
 * its own computeSize, so the two methods must stay in step. parseFrom reads tags into a fresh
 * instance until none remain and skips any tag that mergeField does not recognise.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Delete-chat-room-member request: the room, the member count and the members.
 */
public final class AddChatRoomMemberRequest extends MessageBase {

    /**
     * Optional: when it is null, both computeSize and writeTo leave out field 1 entirely.
     */
    private Identity header;
    private String roomName;
    private int count;
    /**
     * Starts empty; while parsing, each tag 4 appends one entry, and setList replaces the whole
     * list.
     */
    private ContactList2 list = new ContactList2();

    public static AddChatRoomMemberRequest newInstance() {
        return new AddChatRoomMemberRequest();
    }

    public AddChatRoomMemberRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public AddChatRoomMemberRequest setRoomName(String value) {
        roomName = value;
        return this;
    }

    public String getRoomName() {
        return roomName;
    }

    /**
     * The count is written as given and is never derived from the list's size.
     */
    public AddChatRoomMemberRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public AddChatRoomMemberRequest setList(ContactList2 value) {
        list = value;
        return this;
    }

    public ContactList2 getList() {
        return list;
    }

    /**
     * Sums the encoded size of each field in writeTo's order; a field added to one method but not
     * the other gives a wrong length to any enclosing message.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, roomName);
        size += ByteWriter.computeInt32FieldSize(3, count);
        size += ByteWriter.computeRepeatedFieldSize(4, 8, list);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            // The header's length is written before its bytes, so the header's computeSize must
            // equal what its writeTo emits.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, roomName);
        output.writeInt32(3, count);
        output.writeRepeated(4, 8, list);
    }

    public static AddChatRoomMemberRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        AddChatRoomMemberRequest message = new AddChatRoomMemberRequest();
        // Reads until readTag returns 0 or less; for a repeated scalar tag, the last occurrence
        // wins.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of AddChatRoomMemberRequest's. */
    public static boolean mergeField(CodedReader reader, AddChatRoomMemberRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // The nested header arrives as a byte block and is parsed as its own message.
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.roomName = reader.readString();
                return true;
            case 3:
                message.count = reader.readInt32();
                return true;
            case 4:
                // Each occurrence adds one member to the list already present, so entries
                // accumulate in wire order.
                message.list.add(MemberInfo.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
