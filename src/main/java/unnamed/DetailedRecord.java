/*
 * Encodes and decodes a record with a PacketHeader, two plain ints, optional strings and an
 * optional int, and a list of Segment entries, using field numbers 1 to 8. Each optional field has
 * a has-flag that decides whether computeSize counts it and writeTo writes it; parseFrom sets each
 * flag together with its value. level and note have no setters here, so only parseFrom can make
 * them present. writeTo emits fields in numeric order, so items (field 7) come before note (field
 * 8).
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * DetailedRecord: header, id, optional fields and repeated nested messages.
 */
public final class DetailedRecord extends MessageBase implements Message {
    private PacketHeader header;

    public final DetailedRecord setHeader(PacketHeader value) { header = value; return this; }
    public final DetailedRecord setId(int value) { id = value; return this; }
    /**
     * Setting name or label also raises its has-flag, so the value is sized and written from then
     * on; nothing here clears the flag.
     */
    public final DetailedRecord setName(String value) { name = value; hasName = true; return this; }
    public final DetailedRecord setLabel(String value) { label = value; hasLabel = true; return this; }
    public final DetailedRecord setRank(int value) { rank = value; return this; }
    public final PacketHeader getHeader() { return header; }

    /**
     * id (field 2) and rank (field 4) have no has-flag and are always encoded.
     */
    private int id;

    public final int getId() { return id; }

    private String name;
    private boolean hasName;

    private int rank;

    public final int getRank() { return rank; }

    private String label;
    private boolean hasLabel;

    public final String getLabel() { return label; }

    private int level;
    private boolean hasLevel;

    /**
     * Starts empty rather than null, so computeSize and writeTo can always pass it to the
     * repeated-field helpers. getItems returns this same list for callers to add to.
     */
    private ContactList2 items = new ContactList2();

    public final ContactList2 getItems() { return items; }

    private String note;
    private boolean hasNote;

    /**
     * Optional fields add their cost only when flagged; the header and item list are added at the
     * end, and the sum must equal what writeTo writes.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, id);
        if (hasName) {
            size += ByteWriter.computeStringSize(3, name);
        }
        size += ByteWriter.computeInt32FieldSize(4, rank);
        if (hasLabel) {
            size += ByteWriter.computeStringSize(5, label);
        }
        if (hasLevel) {
            size += ByteWriter.computeInt32FieldSize(6, level);
        }
        if (hasNote) {
            size += ByteWriter.computeStringSize(8, note);
        }
        DetailedRecord self = this;
        int e0 = ByteWriter.computeLengthPrefixedSize(1, self.header.computeSize());
        // Field 7 entries are sized together by the helper. The second argument is passed
        // unchanged and must match the one given to writeRepeated.
        int e1 = ByteWriter.computeRepeatedFieldSize(7, 8, self.items);
        size += e0 + e1;
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        w.writeMessageHeader(1, header.computeSize());
        header.writeTo(w);
        w.writeInt32(2, id);
        if (hasName) {
            w.writeString(3, name);
        }
        w.writeInt32(4, rank);
        if (hasLabel) {
            w.writeString(5, label);
        }
        if (hasLevel) {
            w.writeInt32(6, level);
        }
        w.writeRepeated(7, 8, items);
        if (hasNote) {
            w.writeString(8, note);
        }
    }

    public static DetailedRecord parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CodedReader input = reader;
        CodedReader skipInput = reader;
        int fieldNumber = reader.readTag();
        DetailedRecord message = new DetailedRecord();
        // Read fields until the field number is 0; unknown fields are skipped.
        while (fieldNumber > 0) {
            boolean matched = false;
            int field = fieldNumber;
            DetailedRecord target = message;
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
                    // Each field-1 occurrence replaces header, so the last one read is kept.
                    target.header = parsed;
                }
                break;
            }
            case 2: {
                int value = fieldInput.readInt32();
                target.id = value;
                break;
            }
            case 3: {
                String value = fieldInput.readString();
                target.name = value;
                target.hasName = true;
                break;
            }
            case 4: {
                int value = fieldInput.readInt32();
                target.rank = value;
                break;
            }
            case 5: {
                String value = fieldInput.readString();
                target.label = value;
                target.hasLabel = true;
                break;
            }
            case 6: {
                int value = fieldInput.readInt32();
                target.level = value;
                target.hasLevel = true;
                break;
            }
            case 7: {
                // Unlike the header, field-7 entries accumulate: each decoded Segment is appended
                // to items, so repeated occurrences add elements rather than replacing them.
                ContactList2 list = fieldInput.readRepeatedBytes(7);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Segment parsed = new Segment();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = Segment.mergeField(current, parsed, current.readTag());
                    }
                    target.items.add(parsed);
                }
                break;
            }
            case 8: {
                String value = fieldInput.readString();
                target.note = value;
                target.hasNote = true;
                break;
            }
            default:
                matched = false;
                break;
            }
            // Unknown field numbers are skipped here, so the next readTag lands on a real tag.
            if (!matched) { skipInput.skipField(); }
            CodedReader next = input;
            fieldNumber = next.readTag();
        }
        return message;
    }

}
