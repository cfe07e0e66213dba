/*
 * Decoded message holding a nested PacketHeader as field 1 and two ints, priority and sequence, as
 * fields 2 and 3. parseFrom walks top-level tags until one is zero or less. It decodes each
 * field-1 payload with PacketHeader.mergeField, keeps the last one, and skips unknown tags.
 * computeSize and writeTo re-encode the same three fields.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Header extends MessageBase implements Message {

    private PacketHeader info;

    private int priority;

    private int sequence;


    public Header() {
    }

    public final Header setInfo(PacketHeader value) {
        this.info = value;
        return this;
    }

    public final PacketHeader getInfo() {
        return this.info;
    }

    public final int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(2, this.priority);
        size += ByteWriter.computeInt32FieldSize(3, this.sequence);
        // info must be non-null here and in writeTo. A Header parsed from data without field 1
        // leaves it null, and calling either method then throws NullPointerException.
        size += ByteWriter.computeLengthPrefixedSize(1, this.info.computeSize());
        return size;
    }

    public final void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeMessageHeader(1, this.info.computeSize());
        this.info.writeTo(output);
        output.writeInt32(2, this.priority);
        output.writeInt32(3, this.sequence);
    }

    public static Header parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Header result = new Header();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // Stays false for tags other than 1 to 3, which are then skipped instead of stopping
            // the parse.
            boolean handled = false;
            switch (tag) {
                case 1:
                    handled = true;
                    ContactList2 payloads = reader.readRepeatedBytes(1);
                    for (int index = 0; index < payloads.getSize(); index++) {
                        byte[] payload = (byte[]) payloads.get(index);
                        PacketHeader innerHeader = new PacketHeader();
                        CodedReader nested = new CodedReader(payload, extensionRegistry);

                        // merge fields until the end of data or an unhandled tag
                        boolean more = true;
                        while (more) {
                            more = PacketHeader.mergeField(nested, innerHeader, nested.readTag());
                        }
                        // Assigned once per payload, so when field 1 repeats, the last decoded
                        // PacketHeader wins.
                        result.info = innerHeader;
                    }
                    break;
                case 2:
                    handled = true;
                    result.priority = reader.readInt32();
                    break;
                case 3:
                    handled = true;
                    result.sequence = reader.readInt32();
                    break;
            }
            if (!handled) {
                reader.skipField();
            }
        }
        return result;
    }
}
