/*
 * Pairs an int kind with a list of Record2 items carried as repeated field 2. parseFrom reads
 * top-level tags until one is zero or less and stores kind. For each field-2 payload, it decodes a
 * Record2 by reading tags 1 to 23 inline and appends it to items; other top-level tags are
 * skipped. computeSize and writeTo encode kind and then the list through the repeated-field
 * helpers.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class Batch extends MessageBase {

    private int kind;

    /**
     * Starts as an empty ContactList2 from the constructor, so parseFrom can append to it directly
     * without a null check.
     */
    private ContactList2 items;


    public Batch() {
        this.items = new ContactList2();
    }

    public Batch setKind(int kind) {
        this.kind = kind;
        return this;
    }

    /**
     * Stores the given reference itself, so later changes the caller makes to that list show up in
     * what computeSize and writeTo see.
     */
    public Batch setItems(ContactList2 list) {
        this.items = list;
        return this;
    }

    public ContactList2 getItems() {
        return items;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, kind);
        // This call and writeRepeated take the same field number and second argument. The two must
        // be changed together to keep the size equal to the bytes written.
        size += ByteWriter.computeRepeatedFieldSize(2, 8, items);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, kind);
        output.writeRepeated(2, 8, items);
    }

    public static Batch parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Batch result = new Batch();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            // Stays false for tags the switch has no case for, and those tags are then skipped
            // with skipField.
            boolean handled = false;
            switch (tag) {
                case 1:
                    handled = true;
                    result.kind = reader.readInt32();
                    break;
                case 2:
                    handled = true;
                    // Each payload returned for field 2 becomes one Record2 appended in order, so
                    // three payloads yield three items.
                    ContactList2 payloads = reader.readRepeatedBytes(2);
                    for (int index = 0; index < payloads.getSize(); index++) {
                        byte[] payload = (byte[]) payloads.get(index);
                        Record2 item = new Record2();
                        CodedReader nested = new CodedReader(payload, extensionRegistry);
                        // read fields until the end of data or an unknown tag
                        boolean more = true;
                        while (more) {
                            // Tags 1 to 23 map to the matching Record2 setter. Tags 15 and 16 read
                            // 64-bit values, and all others read 32-bit values.
                            int innerTag = nested.readTag();
                            switch (innerTag) {
                                case 1:
                                    item.setFieldOne(nested.readInt32());
                                    break;
                                case 2:
                                    item.setFieldTwo(nested.readInt32());
                                    break;
                                case 3:
                                    item.setFieldThree(nested.readInt32());
                                    break;
                                case 4:
                                    item.setFieldFour(nested.readInt32());
                                    break;
                                case 5:
                                    item.setFieldFive(nested.readInt32());
                                    break;
                                case 6:
                                    item.setFieldSix(nested.readInt32());
                                    break;
                                case 7:
                                    item.setFieldSeven(nested.readInt32());
                                    break;
                                case 8:
                                    item.setFieldEight(nested.readInt32());
                                    break;
                                case 9:
                                    item.setFieldNine(nested.readInt32());
                                    break;
                                case 10:
                                    item.setFieldTen(nested.readInt32());
                                    break;
                                case 11:
                                    item.setFieldEleven(nested.readInt32());
                                    break;
                                case 12:
                                    item.setFieldTwelve(nested.readInt32());
                                    break;
                                case 13:
                                    item.setFieldThirteen(nested.readInt32());
                                    break;
                                case 14:
                                    item.setFieldFourteen(nested.readInt32());
                                    break;
                                case 15:
                                    item.setFieldFifteen(nested.readInt64());
                                    break;
                                case 16:
                                    item.setFieldSixteen(nested.readInt64());
                                    break;
                                case 17:
                                    item.setFieldSeventeen(nested.readInt32());
                                    break;
                                case 18:
                                    item.setFieldEighteen(nested.readInt32());
                                    break;
                                case 19:
                                    item.setFieldNineteen(nested.readInt32());
                                    break;
                                case 20:
                                    item.setFieldTwenty(nested.readInt32());
                                    break;
                                case 21:
                                    item.setFieldTwentyOne(nested.readInt32());
                                    break;
                                case 22:
                                    item.setFieldTwentyTwo(nested.readInt32());
                                    break;
                                case 23:
                                    item.setFieldTwentyThree(nested.readInt32());
                                    break;
                                // Tag zero and any tag above 23 end decoding of this item without
                                // a skip, so later fields in the same payload are not read. The
                                // item is still added with what was read so far.
                                default:
                                    more = false;
                                    break;
                            }
                        }
                        // Setters 13 to 23 also set their has-flags, so a decoded item re-encodes
                        // exactly the optional fields that appeared in its payload.
                        result.items.add(item);
                    }
                    break;
            }
            if (!handled) {
                reader.skipField();
            }
        }
        return result;
    }
}
