/*
 * Encodes and decodes a list made of a PacketHeader (field 1), an int count (field 2) and repeated
 * Coordinates2 entries (field 3). count is kept independently of items, and nothing here ties it
 * to the list length. header must be set before computeSize or writeTo; items starts empty.
 * parseFrom reads the entry fields inline instead of through a merge method.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * ItemList: header, count and repeated embedded entries.
 */
public final class ItemList extends MessageBase implements Message {
    private PacketHeader header;

    public final ItemList setHeader(PacketHeader value) { header = value; return this; }
    public final PacketHeader getHeader() { return header; }

    private int count;

    public final int getCount() { return count; }
    public final ItemList setCount(int value) { count = value; return this; }

    /**
     * Initialised empty, so sizing and writing never see null. getItems hands out this list
     * itself, and parseFrom appends to it.
     */
    private ContactList2 items = new ContactList2();

    public final ContactList2 getItems() { return items; }

    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, count);
        ItemList self = this;
        int e0 = ByteWriter.computeLengthPrefixedSize(1, self.header.computeSize());
        // The entries are sized with the same helper arguments that writeRepeated uses in writeTo,
        // which keeps the two in step.
        int e1 = ByteWriter.computeRepeatedFieldSize(3, 8, self.items);
        size += e0 + e1;
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        w.writeMessageHeader(1, header.computeSize());
        header.writeTo(w);
        w.writeInt32(2, count);
        w.writeRepeated(3, 8, items);
    }

    public static ItemList parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CodedReader input = reader;
        CodedReader skipInput = reader;
        int fieldNumber = reader.readTag();
        ItemList message = new ItemList();
        // Read fields until the field number is 0; unknown fields are skipped.
        while (fieldNumber > 0) {
            boolean matched = false;
            int field = fieldNumber;
            ItemList target = message;
            CodedReader fieldInput = input;
            matched = true;
            switch (field) {
            case 1: {
                ContactList2 list = fieldInput.readRepeatedBytes(1);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    PacketHeader parsed = new PacketHeader();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = PacketHeader.mergeField(current, parsed, current.readTag());
                    }
                    // The header keeps only the last field-1 occurrence, because each one
                    // overwrites the one before.
                    target.header = parsed;
                }
                break;
            }
            case 2: {
                int value = fieldInput.readInt32();
                target.count = value;
                break;
            }
            case 3: {
                // Each field-3 occurrence yields one Coordinates2, appended to items in the order
                // read.
                ContactList2 list = fieldInput.readRepeatedBytes(3);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Coordinates2 parsed = new Coordinates2();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    // Entry fields are read until a field number outside 1..3 appears.
                    while (more) {
                        CodedReader current = entryReader;
                        // The tag is read here directly rather than passed to a merge method;
                        // field numbers 1, 2 and 3 set the entry's three ints through its setters.
                        int entryField = entryReader.readTag();
                        Coordinates2 entry = parsed;
                        CodedReader valueInput = entryReader;
                        more = true;
                        switch (entryField) {
                        case 1:
                            entry.setFirst(valueInput.readInt32());
                            break;
                        case 2:
                            entry.setSecond(valueInput.readInt32());
                            break;
                        case 3:
                            entry.setThird(valueInput.readInt32());
                            break;
                        // A well-formed entry finishes here when its bytes run out and readTag
                        // gives 0, the same end marker the outer loop uses.
                        default:
                            more = false;
                            break;
                        }
                    }
                    target.items.add(parsed);
                }
                break;
            }
            default:
                matched = false;
                break;
            }
            // Only the default case is skipped, because the matched cases have already consumed
            // their bytes.
            if (!matched) { skipInput.skipField(); }
            CodedReader next = input;
            fieldNumber = next.readTag();
        }
        return message;
    }

}
