package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Upgrade message answer: upgrade type and message texts.
 */
public final class UGMsgResp extends MessageBase {

    private PacketHeader baseResponse;
    private int upgradeType;
    private ContactList2 items = new ContactList2();

    public UGMsgResp setHeader(PacketHeader value) {
        baseResponse = value;
        return this;
    }

    public PacketHeader getHeader() {
        return baseResponse;
    }

    public UGMsgResp setUpgradeType(int value) {
        upgradeType = value;
        return this;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public UGMsgResp setItems(ContactList2 value) {
        items = value;
        return this;
    }

    public ContactList2 getItems() {
        return items;
    }

    public int computeSize() {
        int size = 0;
        if (baseResponse != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, baseResponse.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(2, upgradeType);
        size += ByteWriter.computeRepeatedFieldSize(3, 8, items);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        if (baseResponse != null) {
            output.writeMessageHeader(1, baseResponse.computeSize());
            baseResponse.writeTo(output);
        }
        output.writeInt32(2, upgradeType);
        output.writeRepeated(3, 8, items);
    }

    public static UGMsgResp parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        UGMsgResp message = new UGMsgResp();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of UGMsgResp's. */
    public static boolean mergeField(CodedReader reader, UGMsgResp message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.baseResponse = PacketHeader.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.upgradeType = reader.readInt32();
                return true;
            case 3:
                message.items.add(Segment.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
