/*
 * Holds the sender, receiver, server id and status of one message-status sync item and turns them
 * to and from bytes. computeSize and writeTo walk the same four fields in the same order and skip
 * the same null users, so the reported size matches the bytes written. parseFrom rebuilds an
 * object by handing each tag to mergeField and skipping any tag it does not claim.
 */
package unnamed;

/**
 * Sync item "message status" (command 6).
 */
public final class ModMsgStatus extends MessageBase {

    /**
     * Field 1; when null it is left out of both the size and the bytes, as toUser (field 2) is.
     */
    private Segment fromUser;
    private Segment toUser;
    private int serverId;
    private int status;

    public ModMsgStatus setFromUser(Segment value) {
        fromUser = value;
        return this;
    }

    public Segment getFromUser() {
        return fromUser;
    }

    public ModMsgStatus setToUser(Segment value) {
        toUser = value;
        return this;
    }

    public Segment getToUser() {
        return toUser;
    }

    public ModMsgStatus setServerId(int value) {
        serverId = value;
        return this;
    }

    public int getServerId() {
        return serverId;
    }

    public ModMsgStatus setStatus(int value) {
        status = value;
        return this;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Sums what writeTo will produce. A set user costs its tag, a length prefix and its own size.
     * The two ints are always counted, even when zero, because writeTo always writes them.
     */
    public int computeSize() {
        int size = 0;
        if (fromUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(1, fromUser.computeSize());
        }
        if (toUser != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, toUser.computeSize());
        }
        size += ByteWriter.computeInt32FieldSize(3, serverId);
        size += ByteWriter.computeInt32FieldSize(4, status);
        return size;
    }

    public void writeTo(CodedWriter output) {
        if (fromUser != null) {
            // The header carries fromUser's size, so it must equal what fromUser.writeTo emits
            // right after it.
            output.writeMessageHeader(1, fromUser.computeSize());
            fromUser.writeTo(output);
        }
        if (toUser != null) {
            output.writeMessageHeader(2, toUser.computeSize());
            toUser.writeTo(output);
        }
        output.writeInt32(3, serverId);
        output.writeInt32(4, status);
    }

    public static ModMsgStatus parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        ModMsgStatus message = new ModMsgStatus();
        // Reads until readTag gives a tag that is not positive. Fields it does not know are
        // skipped, so extra fields in the data do not fail the parse.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of ModMsgStatus's. */
    public static boolean mergeField(CodedReader reader, ModMsgStatus message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                // A second field 1 replaces the earlier user rather than merging into it; the same
                // holds for field 2.
                message.fromUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 2:
                message.toUser = Segment.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 3:
                message.serverId = reader.readInt32();
                return true;
            case 4:
                message.status = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
