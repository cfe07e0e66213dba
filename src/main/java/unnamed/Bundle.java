/*
 * Holds three nested messages, a PacketHeader, a Section and a Footer, and converts them to and
 * from the tagged form used by CodedWriter and CodedReader. computeSize and writeTo both walk the
 * parts in field order 1, 2, 3. All three parts must be set first, because each is dereferenced
 * without a null check. parseFrom reads tags until the field number is 0, decodes each known field
 * into a fresh nested object, and skips any other field.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Bundle: container with a header, an index and a trailer message.
 */
public final class Bundle extends MessageBase implements Message {
    /**
     * Field 1 on the wire; parseFrom replaces it with a new object rather than merging into it.
     */
    private PacketHeader entries;
    public final PacketHeader getEntries() { return entries; }

    /**
     * Field 2 on the wire; it has no getter here, so it is reached only through setIndex and the
     * encoding methods.
     */
    private Section index;
    public final Bundle setEntries(PacketHeader value) { entries = value; return this; }
    public final Bundle setIndex(Section value) { index = value; return this; }
    public final Bundle setTrailer(Footer value) { trailer = value; return this; }

    private Footer trailer;
    public final Footer getTrailer() { return trailer; }

    /**
     * Each part costs its own nested size plus what ByteWriter adds for the field number and
     * prefix. The total must match exactly what writeTo emits, since writeTo announces each nested
     * size before the nested bytes.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        Bundle self = this;
        int e0 = ByteWriter.computeLengthPrefixedSize(1, self.entries.computeSize());
        int e1 = ByteWriter.computeLengthPrefixedSize(2, self.index.computeSize());
        int e2 = ByteWriter.computeLengthPrefixedSize(3, self.trailer.computeSize());
        size += e0 + e1 + e2;
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        // The nested size is computed again and written ahead of the nested bytes, so a part must
        // not change between this header and its writeTo call.
        w.writeMessageHeader(1, entries.computeSize());
        entries.writeTo(w);
        w.writeMessageHeader(2, index.computeSize());
        index.writeTo(w);
        w.writeMessageHeader(3, trailer.computeSize());
        trailer.writeTo(w);
    }

    public static Bundle parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CodedReader input = reader;
        CodedReader skipInput = reader;
        // The first tag is read before the loop, so input with no fields yields a Bundle whose
        // three parts are still null.
        int fieldNumber = reader.readTag();
        Bundle message = new Bundle();
        // Read fields until the field number is 0; unknown fields are skipped.
        while (fieldNumber > 0) {
            boolean matched = false;
            int field = fieldNumber;
            Bundle target = message;
            CodedReader fieldInput = input;
            matched = true;
            switch (field) {
            case 1: {
                // Every occurrence collected for field 1 is decoded in turn and assigned to
                // entries, so with several occurrences the last one wins.
                ContactList2 list = fieldInput.readRepeatedBytes(1);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    PacketHeader parsed = new PacketHeader();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    // mergeField is handed each new tag, and the loop ends when it returns false;
                    // this reader covers only this entry's bytes.
                    while (more) {
                        CodedReader current = entryReader;
                        more = PacketHeader.mergeField(current, parsed, current.readTag());
                    }
                    target.entries = parsed;
                }
                break;
            }
            case 2: {
                ContactList2 list = fieldInput.readRepeatedBytes(2);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Section parsed = new Section();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = Section.parseField(current, parsed, current.readTag());
                    }
                    target.index = parsed;
                }
                break;
            }
            case 3: {
                ContactList2 list = fieldInput.readRepeatedBytes(3);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Footer parsed = new Footer();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = Footer.parseField(current, parsed, current.readTag());
                    }
                    target.trailer = parsed;
                }
                break;
            }
            default:
                matched = false;
                break;
            }
            // Only unrecognised field numbers reach this skip, because the matched cases have
            // already consumed their value.
            if (!matched) { skipInput.skipField(); }
            CodedReader next = input;
            fieldNumber = next.readTag();
        }
        return message;
    }

}
