/*
 * Serialises and parses a block made of a PacketHeader (field 1), an int flags value (field 2), a
 * Payload2 (field 3) and a Metadata (field 4). writeTo emits the fields in that numeric order,
 * each nested part preceded by a header carrying its computeSize. computeSize adds the same
 * pieces, so callers can size a buffer ahead. header, payload and meta have no null checks, so all
 * three must be set before either method is called; flags defaults to 0.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * ContentBlock: header, flags, a payload and metadata.
 */
public final class ContentBlock extends MessageBase implements Message {
    private PacketHeader header;

    public final ContentBlock setHeader(PacketHeader value) { header = value; return this; }
    public final ContentBlock setPayload(Payload2 value) { payload = value; return this; }
    public final ContentBlock setMeta(Metadata value) { meta = value; return this; }
    public final PacketHeader getHeader() { return header; }

    /**
     * Always encoded, even when 0, because neither computeSize nor writeTo checks it.
     */
    private int flags;

    public final int getFlags() { return flags; }
    public final ContentBlock setFlags(int value) { flags = value; return this; }

    private Payload2 payload;

    public final Payload2 getPayload() { return payload; }

    private Metadata meta;

    public final Metadata getMeta() { return meta; }

    /**
     * Flags is summed first and the nested parts after. The order does not change the total, but
     * every term here must have a matching write in writeTo.
     */
    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, flags);
        ContentBlock self = this;
        int e0 = ByteWriter.computeLengthPrefixedSize(1, self.header.computeSize());
        int e1 = ByteWriter.computeLengthPrefixedSize(3, self.payload.computeSize());
        int e2 = ByteWriter.computeLengthPrefixedSize(4, self.meta.computeSize());
        size += e0 + e1 + e2;
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter w) throws UnsupportedEncodingException {
        w.writeMessageHeader(1, header.computeSize());
        header.writeTo(w);
        w.writeInt32(2, flags);
        w.writeMessageHeader(3, payload.computeSize());
        payload.writeTo(w);
        w.writeMessageHeader(4, meta.computeSize());
        meta.writeTo(w);
    }

    public static ContentBlock parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        CodedReader input = reader;
        CodedReader skipInput = reader;
        // One tag is read before the loop, so empty input returns a block with null nested parts
        // and flags 0.
        int fieldNumber = reader.readTag();
        ContentBlock message = new ContentBlock();
        // Read fields until the field number is 0; unknown fields are skipped.
        while (fieldNumber > 0) {
            boolean matched = false;
            int field = fieldNumber;
            ContentBlock target = message;
            CodedReader fieldInput = input;
            matched = true;
            switch (field) {
            case 1: {
                // All occurrences of field 1 are decoded, each into a new PacketHeader, and the
                // assignment inside the loop leaves the last one in header.
                ContactList2 list = fieldInput.readRepeatedBytes(1);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    PacketHeader parsed = new PacketHeader();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        // PacketHeader uses mergeField, while Payload2 and Metadata below use
                        // parseField. Each is called with the next tag, and the loop stops when it
                        // returns false.
                        more = PacketHeader.mergeField(current, parsed, current.readTag());
                    }
                    target.header = parsed;
                }
                break;
            }
            case 2: {
                // A later occurrence of field 2 replaces the earlier flags value.
                int value = fieldInput.readInt32();
                target.flags = value;
                break;
            }
            case 3: {
                ContactList2 list = fieldInput.readRepeatedBytes(3);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Payload2 parsed = new Payload2();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = Payload2.parseField(current, parsed, current.readTag());
                    }
                    target.payload = parsed;
                }
                break;
            }
            case 4: {
                ContactList2 list = fieldInput.readRepeatedBytes(4);
                for (int i = 0; i < list.getSize(); i++) {
                    byte[] entryData = (byte[]) list.get(i);
                    Metadata parsed = new Metadata();
                    CodedReader entryReader = new CodedReader(entryData, extensionRegistry);
                    int tag = 0;
                    boolean more = true;
                    while (more) {
                        CodedReader current = entryReader;
                        more = Metadata.parseField(current, parsed, current.readTag());
                    }
                    target.meta = parsed;
                }
                break;
            }
            default:
                matched = false;
                break;
            }
            // Only the default case is skipped here, so the reader stays aligned on the next tag.
            if (!matched) { skipInput.skipField(); }
            CodedReader next = input;
            fieldNumber = next.readTag();
        }
        return message;
    }

}
