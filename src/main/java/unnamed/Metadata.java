/*
 * Holds a single repeated field, number 1, whose items are QQContact messages. computeSize and
 * writeTo give the size and bytes that MessageBase.toByteArray needs. parseFrom rebuilds the list
 * by reading tags until readTag gives zero or less: it hands each tag to parseField and skips any
 * field that parseField does not claim.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Friend part of a QQ-group answer (ContentBlock): the QQ friends.
 */
public final class Metadata extends MessageBase {

    /**
     * Starts as an empty list, so a message parsed with no field 1 still has a list, and
     * parseField can append to it without a null check.
     */
    private ContactList2 friendList = new ContactList2();

    public static Metadata create() {
        return new Metadata();
    }

    public Metadata setFriendList(ContactList2 value) {
        friendList = value;
        return this;
    }

    public ContactList2 getFriendList() {
        return friendList;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeRepeatedFieldSize(1, 8, friendList);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeRepeated(1, 8, friendList);
    }

    public static Metadata parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Metadata message = new Metadata();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // An unknown tag is stepped over instead of failing the parse.
            if (!parseField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Metadata's. */
    public static boolean parseField(CodedReader reader, Metadata message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Each occurrence of field 1 is one friend. Its length-delimited bytes are parsed
                // on their own as a QQContact and appended, so friends keep the order they had on
                // the wire.
                message.friendList.add(QQContact.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
