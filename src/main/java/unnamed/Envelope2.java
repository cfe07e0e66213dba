/*
 * Wraps a single PacketHeader as length-prefixed field 1 and parses that wrapper back from bytes.
 * parseFrom reads tags until readTag returns zero or less. It decodes each field 1 entry with a
 * separate CodedReader over that entry's bytes and skips every other field.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Envelope2 extends MessageBase implements Message {
    private PacketHeader payload;

    public final Envelope2 setPayload(PacketHeader value) {
        payload = value;
        return this;
    }

    public final PacketHeader getPayload() {
        return payload;
    }

    @Override
    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeLengthPrefixedSize(1, payload.computeSize());
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException {
        writer.writeMessageHeader(1, payload.computeSize());
        payload.writeTo(writer);
    }

    public static Envelope2 parseFrom(final byte[] data) throws DnsException {
        final CodedReader reader = new CodedReader(data, extensionRegistry);
        final Envelope2 result = new Envelope2();
        while (true) {
            final int tag = reader.readTag();
            if (tag <= 0) {
                break;
            }
            boolean handled = false;
            switch (tag) {
                case 1:
                    // readBytesList can return several entries. Each is parsed into a new
                    // PacketHeader and assigned in turn, so the last one parsed is the one kept;
                    // if field 1 never appears, payload stays null.
                    final ContactList2 rawList = reader.readRepeatedBytes(1);
                    for (int i = 0; i < rawList.getSize(); i++) {
                        final byte[] itemData = (byte[]) rawList.get(i);
                        final PacketHeader item = new PacketHeader();
                        final CodedReader itemReader = new CodedReader(itemData, extensionRegistry);
                        boolean continueParsing = true;
                        // mergeField is called with each freshly read tag until it returns false,
                        // which ends parsing of that entry.
                        while (continueParsing) {
                            continueParsing = PacketHeader.mergeField(itemReader, item, itemReader.readTag());
                        }
                        result.payload = item;
                    }
                    handled = true;
                    break;
                default:
                    break;
            }
            if (!handled) {
                reader.skipField();
            }
        }
        return result;
    }
}
