/*
 * Holds the friend-search answer as a wire message: an optional PacketHeader at field 1 and a list
 * of FriendInfo entries at field 2. computeSize and writeTo take the fields in the same order and
 * apply the same null test, so the size counted beforehand matches the bytes written. parseFrom
 * reads tags until readTag gives one that is not positive, hands each to mergeField and skips the
 * ones it declines.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Mobile-friend answer: the friends found.
 */
public final class GetMFriendResponse extends MessageBase {

    private PacketHeader baseResponse;
    /**
     * Starts as an empty list, so a fresh message can be written or parsed into without first
     * calling setFriendList.
     */
    private ContactList2 friendList = new ContactList2();

    public GetMFriendResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public GetMFriendResponse setFriendList(ContactList2 value) {
        friendList = value;
        return this;
    }

    public ContactList2 getFriendList() {
        return friendList;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeRepeatedFieldSize(2, 8, friendList);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            // The length prefix comes from calling the header's computeSize again, so it must
            // agree with the count computeSize took for this message.
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeRepeated(2, 8, friendList);
    }

    public static GetMFriendResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        GetMFriendResponse message = new GetMFriendResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of GetMFriendResponse's. */
    public static boolean mergeField(CodedReader reader, GetMFriendResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                {
                    CodedReader nested = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                    FriendInfo item = new FriendInfo();
                    // Reads the entry's fields until FriendInfo.mergeField declines a tag; only
                    // then is the entry added.
                    for (int t = nested.readTag(); FriendInfo.mergeField(nested, item, t); t = nested.readTag()) {
                    }
                    // Each field-2 occurrence adds one entry, so n friends arrive as n separate
                    // fields, kept in the order read.
                    message.friendList.add(item);
                }
                return true;
            default:
                return false;
        }
    }
}
