/*
 * Builds, sizes, writes and parses the invite mail message. It holds a length-prefixed Identity
 * header at field 1, the count at field 2, and one int32 field 3 for each item. computeSize must
 * add up exactly what writeTo emits, because writeMessageHeader is given the header's computeSize
 * before the header's bytes follow. A field added to one method must be added to the other.
 * Setters return this so calls can be chained.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Invite mail request (sendinvitemail, command 41): the QQ numbers (Integer) and their count.
 */
public final class InviteMailRequest extends MessageBase {

    private Identity header;
    private int count;
    /**
     * Holds Integer elements. computeSize and writeTo cast each element, so an element of any
     * other type throws ClassCastException.
     */
    private ContactList2 items = new ContactList2();

    public static InviteMailRequest create() {
        return new InviteMailRequest();
    }

    public InviteMailRequest setHeader(Identity value) {
        header = value;
        return this;
    }

    public Identity getHeader() {
        return header;
    }

    public InviteMailRequest setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public InviteMailRequest setItems(ContactList2 value) {
        items = value;
        return this;
    }

    public ContactList2 getItems() {
        return items;
    }

    public int computeSize() {
        int size = 0;
        if (header != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, header.computeSize());
        }
        // count is counted and written even when it is 0, while a null header is left out
        // entirely.
        size += ByteWriter.computeInt32FieldSize(2, count);
        for (int i = 0; i < items.getSize(); i++) {
            size += ByteWriter.computeInt32FieldSize(3, ((Integer) items.get(i)).intValue());
        }
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (header != null) {
            output.writeMessageHeader(1, header.computeSize());
            header.writeTo(output);
        }
        output.writeInt32(2, count);
        for (int i = 0; i < items.getSize(); i++) {
            output.writeInt32(3, ((Integer) items.get(i)).intValue());
        }
    }

    public static InviteMailRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        InviteMailRequest message = new InviteMailRequest();
        // Reading ends at the first tag that is not positive. Any tag that mergeField rejects is
        // skipped.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of InviteMailRequest's. */
    public static boolean mergeField(CodedReader reader, InviteMailRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.header = Identity.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.count = reader.readInt32();
                return true;
            case 3:
                // Each occurrence of field 3 appends one more Integer, so repeated values keep
                // their wire order. count is read separately and is never checked against the
                // list's size.
                message.items.add(new Integer(reader.readInt32()));
                return true;
            default:
                return false;
        }
    }
}
