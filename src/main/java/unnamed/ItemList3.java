/*
 * Holds one PacketHeader under field 1 and converts it to and from bytes. writeTo emits it as a
 * length-prefixed nested message. parseFrom reads a byte array tag by tag, decodes each field-1
 * payload into a fresh PacketHeader and skips every other field. entries has no setter, so a
 * populated instance comes only from parseFrom.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class ItemList3 extends MessageBase implements Message {
    private PacketHeader entries;

    public final ItemList3 setEntries(PacketHeader value) {
        this.entries = value;
        return this;
    }

    public final PacketHeader getEntries() {
        return this.entries;
    }

    /**
     * entries is always counted, so it must be non-null here. i2 stays 0 and adds nothing.
     */
    public final int computeSize() {
        int i = 0;

        int i2 = 0;

        int i3 = ByteWriter.computeLengthPrefixedSize(1,
                (this.entries).computeSize());

        i += i3;

        return i + i2;
    }

    public final void writeTo(CodedWriter paramByteWriter)
            throws UnsupportedEncodingException {
        paramByteWriter.writeMessageHeader(1, (this.entries).computeSize());

        (this.entries).writeTo(paramByteWriter);
    }

    public static ItemList3 parseFrom(byte[] paramArrayOfByte)
            throws DnsException {
        CodedReader localByteReader = new CodedReader(paramArrayOfByte,
                extensionRegistry);

        // A tag of 0 or below ends the loop and returns the instance as filled so far.
        int i = localByteReader.readTag();

        ItemList3 localAddressBookRequest = new ItemList3();

        while (true) {
            boolean b;

            if (i <= 0) {
                return localAddressBookRequest;
            }

            // the reader yields field numbers; unknown fields are skipped
            switch (i) {
                case 1:
                    // readRepeatedBytes returns the payloads read for field 1. Each is decoded on
                    // its own and assigned to entries, so when several arrive the last one wins.
                    ContactList2 localArrayList = localByteReader
                            .readRepeatedBytes(1);

                    for (int j = 0; j < localArrayList.getSize(); ++j) {
                        byte[] arrayOfByte = (byte[]) localArrayList.get(j);

                        PacketHeader localPacketHeader = new PacketHeader();

                        CodedReader localByteReader2 = new CodedReader(
                                arrayOfByte, extensionRegistry);

                        boolean b2 = true;

                        // Feeds fields into the new PacketHeader until mergeField returns false
                        // for the tag it was given.
                        while (b2) {
                            b2 = PacketHeader.mergeField(localByteReader2,
                                    localPacketHeader,
                                    localByteReader2.readTag());
                        }
                        localAddressBookRequest.entries = localPacketHeader;
                    }

                    b = true;

                    break;

                default:
                    b = false;
            }

            // Both branches read the next tag. An unknown field is skipped first so the reader
            // lands on the tag that follows it.
            if (b) {
                i = localByteReader.readTag();
            } else {
                localByteReader.skipField();

                i = localByteReader.readTag();
            }
        }
    }
}
