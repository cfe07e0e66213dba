/*
 * Holds an update response (header, status and item list) and converts it to and from the encoded
 * form. parseFrom reads tags until readTag returns 0 or less, decodes header entries as
 * PacketHeader and item entries as MemberInfo, and skips unknown tags. computeSize and writeTo
 * mirror each other and both need a non-null header. status has no setter here and is filled only
 * by parsing.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class UpdateResponse extends MessageBase implements Message
{

    private PacketHeader header;

    private int status;

    private ContactList2 items;

    /**
     * Items default to an empty list so that parseFrom can append to it directly.
     */
    public UpdateResponse()
    {
        items = new ContactList2();
    }

    public final UpdateResponse setHeader(PacketHeader value)
    {
        header = value;
        return this;
    }

    public final UpdateResponse setItems(ContactList2 value)
    {
        items = value;
        return this;
    }

    public final PacketHeader getHeader()
    {
        return header;
    }

    public final ContactList2 getItems()
    {
        return items;
    }

    public final int computeSize()
    {
        int i;
        i = 0;
        i += ByteWriter.computeInt32FieldSize(2, status);
        // Status is sized before the header while writeTo emits the header first; only the sum is
        // returned, so the order does not matter.
        i += ByteWriter.computeLengthPrefixedSize(1, header.computeSize()) + ByteWriter.computeRepeatedFieldSize(3, 8, items);
        return i;
    }

    public final void writeTo(CodedWriter codedWriter0)	throws UnsupportedEncodingException  {

        codedWriter0.writeMessageHeader(1, header.computeSize());
        header.writeTo(codedWriter0);
        codedWriter0.writeInt32(2, status);
        codedWriter0.writeRepeated(3, 8, items);
    }

    public final static UpdateResponse parseFrom(byte bytes[])
            throws DnsException
    {
        CodedReader codedReader0 = new CodedReader(bytes, extensionRegistry);
        UpdateResponse updateResponse = new UpdateResponse();
        for (int l = codedReader0.readTag(); l > 0; l = codedReader0.readTag())
        {
            boolean handled = true;
            switch(l) {
                case 1:
                {
                    // Every header entry is parsed, but each replaces the previous one, so only
                    // the last is kept; with no entry, header stays null.
                    ContactList2 contactList = codedReader0.readRepeatedBytes(1);
                    for (int i1 = 0; i1 < contactList.getSize(); i1++) {
                        PacketHeader packetheader = new PacketHeader();
                        CodedReader codedReader = new CodedReader((byte[])contactList.get(i1), extensionRegistry);
                        boolean flag = true;
                        // A fresh reader runs over each nested byte array, and mergeField is
                        // called tag by tag until it returns false.
                        while (flag) {
                            flag = PacketHeader.mergeField(codedReader, packetheader, codedReader.readTag());
                        }
                        updateResponse.header = packetheader;
                    }
                    break;
                }
                case 2:
                    updateResponse.status = codedReader0.readInt32();
                    break;
                case 3:
                {
                    // Entries are appended in wire order, so three entries give an items list of
                    // size 3 after any that are already present.
                    ContactList2 contactList = codedReader0.readRepeatedBytes(3);
                    for (int i1 = 0; i1 < contactList.getSize(); i1++) {
                        MemberInfo layer = new MemberInfo();
                        CodedReader codedReader = new CodedReader((byte[])contactList.get(i1), extensionRegistry);
                        boolean flag = true;
                        while (flag) {
                            flag = MemberInfo.mergeField(codedReader, layer, codedReader.readTag());
                        }
                        updateResponse.items.add(layer);
                    }
                    break;
                }
                default:
                    handled = false;
                    break;
            }
            // Unmatched tags are skipped so that unknown fields do not stop the parse.
            if (!handled)
            {
                codedReader0.skipField();
            }
        }

        return updateResponse;
    }

}
