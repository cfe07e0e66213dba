/*
 * Sizes, writes and parses a sync key made of repeated IntRange entries at field 1 and an int32
 * count at field 2. The entries go out through writeRepeated, with the same code 8 that
 * computeRepeatedFieldSize receives. Each entry is parsed back from its own nested bytes. count is
 * carried as given, and nothing ties it to the list's size.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Sync key: for each queue the sequence reached (IntRange start = queue id, end = sequence).
 */
public final class KeyBuffer extends MessageBase {

    private ContactList2 items = new ContactList2();
    private int count;

    public static KeyBuffer newBuilder() {
        return new KeyBuffer();
    }

    public KeyBuffer setItems(ContactList2 value) {
        items = value;
        return this;
    }

    public ContactList2 getItems() {
        return items;
    }

    public KeyBuffer setCount(int value) {
        count = value;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int computeSize() {
        int size = 0;
        // Uses the same field number and code (1, 8) as writeTo, so the size counted matches the
        // bytes written.
        size += ByteWriter.computeRepeatedFieldSize(1, 8, items);
        size += ByteWriter.computeInt32FieldSize(2, count);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeRepeated(1, 8, items);
        output.writeInt32(2, count);
    }

    public static KeyBuffer parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        KeyBuffer message = new KeyBuffer();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of KeyBuffer's. */
    public static boolean mergeField(CodedReader reader, KeyBuffer message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                {
                    // Each value of field 1 is a separate nested entry, read by a reader of its
                    // own over the copied bytes.
                    CodedReader nested = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                    IntRange item = new IntRange();
                    // The loop has no body, because IntRange.parseField does the reading. The loop
                    // ends at the first tag that parseField does not accept. Unlike the outer
                    // loop, it skips nothing, so any fields after that tag in the entry are not
                    // read.
                    for (int t = nested.readTag(); IntRange.parseField(nested, item, t); t = nested.readTag()) {
                    }
                    message.items.add(item);
                }
                return true;
            case 2:
                message.count = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
