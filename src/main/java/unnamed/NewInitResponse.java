/*
 * Holds one page of the newinit answer and converts it to and from the wire. Fields 1, 3 and 4 are
 * nested messages that are written only when set. Field 2 repeats, and each occurrence becomes one
 * ChatRoomGroup in cmdList; fields 5 to 7 are plain ints. computeSize and writeTo go through the
 * fields in the same order, so their sizes agree. parseFrom feeds each tag to mergeField and skips
 * the ones it does not know.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Init answer (newinit): one page of sync commands and the keys reached.
 */
public final class NewInitResponse extends MessageBase {

    private PacketHeader baseResponse;
    /**
     * Starts as an empty list, so parsing can append without a null check.
     */
    private ContactList2 cmdList = new ContactList2();
    private Annotation curKey;
    private Annotation maxKey;
    /**
     * Ints default to 0, so a response without field 5, 6 or 7 reads back 0 for that field.
     */
    private int continueFlag;
    private int total;
    private int selector;

    public NewInitResponse setBaseResponse(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getBaseResponse() {
        return baseResponse;
    }

    public NewInitResponse setCmdList(ContactList2 value) {
        cmdList = value;
        return this;
    }

    public ContactList2 getCmdList() {
        return cmdList;
    }

    public NewInitResponse setCurKey(Annotation value) {
        curKey = value;
        return this;
    }

    public Annotation getCurKey() {
        return curKey;
    }

    public NewInitResponse setMaxKey(Annotation value) {
        maxKey = value;
        return this;
    }

    public Annotation getMaxKey() {
        return maxKey;
    }

    public NewInitResponse setContinueFlag(int value) {
        continueFlag = value;
        return this;
    }

    public int getContinueFlag() {
        return continueFlag;
    }

    public NewInitResponse setTotal(int value) {
        total = value;
        return this;
    }

    public int getTotal() {
        return total;
    }

    public NewInitResponse setSelector(int value) {
        selector = value;
        return this;
    }

    public int getSelector() {
        return selector;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        // The whole list is sized here, and writeTo writes it with writeRepeated using the same
        // field number and second argument, which keeps the two in step.
        size += ByteWriter.computeRepeatedFieldSize(2, 8, cmdList);
        if (curKey != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, curKey.computeSize());
        }
        if (maxKey != null) {
            size += ByteWriter.computeLengthPrefixedSize(4, maxKey.computeSize());
        }
        // Fields 5 to 7 are counted and written whatever their value, zero included, unlike the
        // nested fields, which are left out when null.
        size += ByteWriter.computeInt32FieldSize(5, continueFlag);
        size += ByteWriter.computeInt32FieldSize(6, total);
        size += ByteWriter.computeInt32FieldSize(7, selector);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeRepeated(2, 8, cmdList);
        if (curKey != null) {
            output.writeMessageHeader(3, curKey.computeSize());
            curKey.writeTo(output);
        }
        if (maxKey != null) {
            output.writeMessageHeader(4, maxKey.computeSize());
            maxKey.writeTo(output);
        }
        output.writeInt32(5, continueFlag);
        output.writeInt32(6, total);
        output.writeInt32(7, selector);
    }

    public static NewInitResponse parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        NewInitResponse message = new NewInitResponse();
        // The loop ends once readTag returns a value at or below zero; every other tag is either
        // stored by mergeField or passed over by skipField.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of NewInitResponse's. */
    public static boolean mergeField(CodedReader reader, NewInitResponse message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                {
                    // The item's bytes get their own reader, so reading the item stops at the
                    // item's end and cannot run into the outer message.
                    CodedReader nested = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                    ChatRoomGroup item = new ChatRoomGroup();
                    // All the work is in the loop header: each tag is read into item until
                    // ChatRoomGroup.parseField returns false.
                    for (int t = nested.readTag(); ChatRoomGroup.parseField(nested, item, t); t = nested.readTag()) {
                    }
                    // Items are appended in the order their fields arrive; two tag-2 fields give a
                    // cmdList of two items, with the first at index 0.
                    message.cmdList.add(item);
                }
                return true;
            case 3:
                message.curKey = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                message.maxKey = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 5:
                // A repeated tag 5, 6 or 7 overwrites the earlier value, so the last one read
                // stays.
                message.continueFlag = reader.readInt32();
                return true;
            case 6:
                message.total = reader.readInt32();
                return true;
            case 7:
                message.selector = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
