/*
 * Holds a count and the list of trusted device entries, encoded as field 1 and repeated field 2.
 * computeSize and writeTo encode both fields in that order, and parseFrom appends one DeviceEntry
 * for each field 2 it reads, through mergeField.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The trusted (safe) devices of an account.
 */
public final class DeviceList extends MessageBase {

    private int count;
    /**
     * Starts empty so that parsing can append to it; setEntries replaces the whole list.
     */
    private ContactList2 entries = new ContactList2();

    public DeviceList setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public DeviceList setEntries(ContactList2 value) {
        entries = value;
        return this;
    }

    public ContactList2 getEntries() {
        return entries;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, count);
        size += ByteWriter.computeRepeatedFieldSize(2, 8, entries);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, count);
        output.writeRepeated(2, 8, entries);
    }

    public static DeviceList parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        DeviceList message = new DeviceList();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of DeviceList's. */
    public static boolean mergeField(CodedReader reader, DeviceList message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // Taken as sent; it is not compared with the number of entries, so a count of 3
                // with two entries parses without complaint.
                message.count = reader.readInt32();
                return true;
            case 2:
                // Each occurrence parses its bytes into a DeviceEntry and appends it, so the order
                // on the wire becomes the list order.
                message.entries.add(DeviceEntry.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
