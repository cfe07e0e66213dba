/*
 * Holds a contact upload request and converts it to and from the tagged encoding used by the other
 * messages. Its fields are an optional Identity (field 1), a user name, a password, an op code, a
 * repeated list of contacts (field 5) and a count. computeSize and writeTo visit the fields in one
 * order with matching tests, so the reserved size fits what writeTo emits. parseFrom starts from
 * an empty list, and mergeField appends each field 5 entry in turn, so three contacts arrive as
 * three separate field 5 entries.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Phone-book upload (uploadmcontact): the user, the operation and the phone numbers.
 */
public final class UploadContactsRequest extends MessageBase {

    private Identity header;
    private String userName;
    private String password;
    private int opCode;
    /**
     * Starts as an empty list, so computeSize, writeTo and mergeField can use it on a fresh
     * message without a null test.
     */
    private ContactList2 items = new ContactList2();
    private int count;

    public static UploadContactsRequest create() {
        return new UploadContactsRequest();
    }

    public UploadContactsRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public UploadContactsRequest setUserName(String value) {
        userName = value;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public UploadContactsRequest setPassword(String value) {
        password = value;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public UploadContactsRequest setOpCode(int value) {
        opCode = value;
        return this;
    }

    public int getOpCode() {
        return opCode;
    }

    public UploadContactsRequest setItems(ContactList2 value) {
        items = value;
        return this;
    }

    public ContactList2 getItems() {
        return items;
    }

    /**
     * Kept apart from items: nothing here ties it to the number of entries in the list.
     */
    public UploadContactsRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeStringSize(2, userName);
        size += ByteWriter.computeStringSize(3, password);
        size += ByteWriter.computeInt32FieldSize(4, opCode);
        // The whole list goes through one call with field number 5, and the 8 is passed as it
        // stands; writeTo passes the same pair, so the size and the output agree.
        size += ByteWriter.computeRepeatedFieldSize(5, 8, items);
        size += ByteWriter.computeInt32FieldSize(6, count);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeString(2, userName);
        output.writeString(3, password);
        output.writeInt32(4, opCode);
        output.writeRepeated(5, 8, items);
        output.writeInt32(6, count);
    }

    public static UploadContactsRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        UploadContactsRequest message = new UploadContactsRequest();
        // Tags are read until readTag gives 0 or less, the end of the data; a field this class
        // does not know is skipped, not rejected.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of UploadContactsRequest's. */
    public static boolean mergeField(CodedReader reader, UploadContactsRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.userName = reader.readString();
                return true;
            case 3:
                message.password = reader.readString();
                return true;
            case 4:
                message.opCode = reader.readInt32();
                return true;
            case 5:
                // Each occurrence adds one contact, so repeated entries stay separate; the scalar
                // cases keep only the last value read.
                message.items.add(ContactRequest.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            case 6:
                message.count = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
