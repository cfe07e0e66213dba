/*
 * A get-contact request message holding an optional nested Identity (field 1), a repeated list of
 * Segment names (field 2), their count (field 3) and a phone number (field 4). parseFrom passes
 * each tag to mergeField, which appends list entries and overwrites the other fields. computeSize
 * and writeTo must agree field for field.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Get-contact request (command 71): the user names asked for and their count. Used too as
 * one phone-book entry of a contact upload (phoneNumber).
 */
public final class ContactRequest extends MessageBase {

    private Identity header;
    /**
     * Starts as an empty list so mergeField can append to it; setContacts replaces the whole list.
     */
    private ContactList2 contacts = new ContactList2();
    private int count;
    private String phoneNumber;

    public static ContactRequest create() {
        return new ContactRequest();
    }

    public ContactRequest setIdentity(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public ContactRequest setContacts(ContactList2 value) {
        contacts = value;
        return this;
    }

    public ContactList2 getContacts() {
        return contacts;
    }

    /**
     * Nothing here ties count to the number of entries in contacts.
     */
    public ContactRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ContactRequest setPhoneNumber(String value) {
        phoneNumber = value;
        return this;
    }

    public String getNumber() {
        return phoneNumber;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        size += ByteWriter.computeRepeatedFieldSize(2, 8, contacts);
        size += ByteWriter.computeInt32FieldSize(3, count);
        size += ByteWriter.computeStringSize(4, phoneNumber);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        // The order and arguments match computeSize, so the computed size covers exactly these
        // bytes.
        output.writeRepeated(2, 8, contacts);
        output.writeInt32(3, count);
        output.writeString(4, phoneNumber);
    }

    public static ContactRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ContactRequest message = new ContactRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ContactRequest's. */
    public static boolean mergeField(CodedReader reader, ContactRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Each field-2 occurrence is parsed as a Segment and appended, so the list keeps
                // the wire order.
                message.contacts.add(Segment.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            case 3:
                // count is taken as sent, without being checked against the list.
                message.count = reader.readInt32();
                return true;
            case 4:
                message.phoneNumber = reader.readString();
                return true;
            default:
                return false;
        }
    }
}
