/*
 * A get-contact answer message holding an optional nested PacketHeader (field 1) and a repeated
 * list of contact records (field 2). parseFrom passes each tag to mergeField, which replaces the
 * header and appends records. computeSize and writeTo cover the same two fields.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Get-contact answer: the contact records.
 */
public final class ContactResponse extends MessageBase {

    private PacketHeader baseResponse;
    /**
     * Begins empty so that parsed records can be appended; setContacts swaps in a whole list.
     */
    private ContactList2 contacts = new ContactList2();

    public ContactResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public ContactResponse setContacts(ContactList2 value) {
        contacts = value;
        return this;
    }

    public ContactList2 getContacts() {
        return contacts;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        // Sized with the same field number and arguments that writeTo passes to writeRepeated.
        size += ByteWriter.computeRepeatedFieldSize(2, 8, contacts);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeRepeated(2, 8, contacts);
    }

    public static ContactResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ContactResponse message = new ContactResponse();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ContactResponse's. */
    public static boolean mergeField(CodedReader reader, ContactResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A later field 1 replaces an earlier header.
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                // Each entry is parsed as a ConfigMessage and appended in wire order.
                message.contacts.add(ConfigMessage.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
