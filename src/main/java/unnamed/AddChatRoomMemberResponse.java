/*
 * Response message with an optional base header (tag 1) and a repeated list of member entries (tag
 * 2). Encoding and decoding follow the same tag-by-tag scheme as the request, with computeSize
 * mirroring writeTo.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Delete-chat-room-member answer: the members with their status.
 */
public final class AddChatRoomMemberResponse extends MessageBase {

    /**
     * Null leaves out field 1 in both the size and the written bytes; after parsing it stays null
     * if tag 1 never appeared.
     */
    private PacketHeader baseResponse;
    /**
     * Parsing appends to this list, so a freshly parsed response holds exactly the entries that
     * were received.
     */
    private ContactList2 memberList = new ContactList2();

    public AddChatRoomMemberResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public AddChatRoomMemberResponse setMemberList(ContactList2 value) {
        memberList = value;
        return this;
    }

    public ContactList2 getMemberList() {
        return memberList;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        // Uses the same element-size scheme as writeRepeated, so the two calls must keep the same
        // tag and second argument.
        size += ByteWriter.computeRepeatedFieldSize(2, 8, memberList);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeRepeated(2, 8, memberList);
    }

    public static AddChatRoomMemberResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        AddChatRoomMemberResponse message = new AddChatRoomMemberResponse();
        // Unrecognised tags are skipped rather than rejected, so extra fields from the server do
        // not fail the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of AddChatRoomMemberResponse's. */
    public static boolean mergeField(CodedReader reader, AddChatRoomMemberResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Each tag 2 block becomes one member entry appended in arrival order.
                message.memberList.add(MemberInfo.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
