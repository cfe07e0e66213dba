/*
 * Sizes, writes and parses the stored kvreport list: an int32 count at field 1 and KvReportItems
 * at field 2. The items are written through writeRepeated with the same code 8 that
 * computeRepeatedFieldSize receives. parseFrom handles both fields inline instead of through a
 * mergeField helper. count is kept as read and is not checked against the list's size.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The kvreport items kept under ConfigStore key 161 until they are uploaded: field 1 the count,
 * field 2 the KvReportItems.
 */
public final class KvReportList extends MessageBase {

    private int count;
    private ContactList2 list = new ContactList2();

    public ContactList2 getList() {
        return list;
    }

    public void setList(ContactList2 list) {
        this.list = list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int computeSize() {
        return ByteWriter.computeInt32FieldSize(1, count) + ByteWriter.computeRepeatedFieldSize(2, 8, list);
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, count);
        output.writeRepeated(2, 8, list);
    }

    public static KvReportList parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        KvReportList message = new KvReportList();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            switch (tag) {
                case 1:
                    message.count = reader.readInt32();
                    break;
                case 2:
                    // readRepeatedBytes(2) returns byte arrays. Each array becomes a KvReportItem
                    // read by its own reader, which skips the tags parseField rejects. The item is
                    // then appended in wire order.
                    ContactList2 items = reader.readRepeatedBytes(2);
                    for (int i = 0; i < items.getSize(); i++) {
                        CodedReader itemReader = new CodedReader((byte[]) items.get(i), extensionRegistry);
                        KvReportItem item = new KvReportItem();
                        for (int t = itemReader.readTag(); t > 0; t = itemReader.readTag()) {
                            if (!KvReportItem.parseField(itemReader, item, t)) {
                                itemReader.skipField();
                            }
                        }
                        message.list.add(item);
                    }
                    break;
                default:
                    // An unknown outer field is skipped so the loop can go on to the tags after
                    // it.
                    reader.skipField();
            }
        }
        return message;
    }
}
