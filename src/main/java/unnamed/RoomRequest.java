/*
 * Holds the fields of an add-member request and converts them to and from the
 * CodedWriter/CodedReader wire form. computeSize and writeTo walk the same fields in the same
 * order. parseFrom rebuilds a message field by field and skips tags it does not know.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Add-chat-room-member request (command 36): the room, the member count and the members.
 */
public final class RoomRequest extends MessageBase {

    private Identity header;
    private Segment roomName;
    private int count;
    /**
     * Starts empty so that mergeField can append parsed members without a null check.
     */
    private ContactList2 members = new ContactList2();

    public static RoomRequest create() {
        return new RoomRequest();
    }

    public RoomRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public RoomRequest setRoomName(Segment value) {
        roomName = value;
        return this;
    }

    public Segment getRoom() {
        return roomName;
    }

    public RoomRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public RoomRequest setMembers(ContactList2 value) {
        members = value;
        return this;
    }

    public ContactList2 getMembers() {
        return members;
    }

    /**
     * Header and room name are counted only when set, while count and members are always counted.
     * writeTo must follow the same rule, or the size no longer matches the bytes written.
     */
    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        if (roomName != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, roomName.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(3, count);
        size += ByteWriter.computeRepeatedFieldSize(4, 8, members);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            // The nested message's own computeSize is written as its length prefix, ahead of its
            // bytes.
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        if (roomName != null) {
            output.writeMessageHeader(2, roomName.computeSize());
            roomName.writeTo(output);
        }
        output.writeInt32(3, count);
        output.writeRepeated(4, 8, members);
    }

    public static RoomRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        RoomRequest message = new RoomRequest();
        // Reading continues while readTag returns a positive tag; any field that mergeField
        // rejects is skipped, so unknown fields do not stop parsing.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of RoomRequest's. */
    public static boolean mergeField(CodedReader reader, RoomRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.roomName = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                // The count is stored as received and is not compared with the number of members
                // read.
                message.count = reader.readInt32();
                return true;
            case 4:
                // Each field-4 occurrence appends one member, so members keep their order of
                // arrival; header and room name are replaced if sent twice.
                message.members.add(MemberInfo.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
