/*
 * Holds a selector int, a ChatRoomBatch of commands and an Annotation key as fields 1 to 3, and
 * converts them to and from the tagged byte form. writeTo emits the fields in tag order, and
 * computeSize must total the same bytes, because nested messages are framed by a header carrying
 * their computeSize. Reading goes from parseFrom, which loops over tags, to mergeField for each
 * one; tags that mergeField does not claim are passed to skipField.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Sync request (newsync, command 26): selector, the client operations and the sync key.
 */
public final class SyncRequest extends MessageBase {

    private int selector;
    private ChatRoomBatch cmdList;
    private Annotation key;

    public static SyncRequest newBuilder() {
        return new SyncRequest();
    }

    public SyncRequest setSelector(int value) {
        selector = value;
        return this;
    }

    public int getSelector() {
        return selector;
    }

    public SyncRequest setCmdList(ChatRoomBatch value) {
        cmdList = value;
        return this;
    }

    public ChatRoomBatch getCmdList() {
        return cmdList;
    }

    public SyncRequest setKey(Annotation value) {
        key = value;
        return this;
    }

    public Annotation getKey() {
        return key;
    }

    public int computeSize() {
        int size = 0;
        // The selector is always counted and written, even at 0, while cmdList and key are left
        // out when null.
        size += ByteWriter.computeInt32FieldSize(1, selector);
        if (cmdList != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, cmdList.computeSize());
        }
        if (key != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, key.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, selector);
        if (cmdList != null) {
            output.writeMessageHeader(2, cmdList.computeSize());
            cmdList.writeTo(output);
        }
        if (key != null) {
            output.writeMessageHeader(3, key.computeSize());
            key.writeTo(output);
        }
    }

    public static SyncRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncRequest message = new SyncRequest();
        // The loop ends when readTag returns 0 or less. An unknown tag is skipped so the reader
        // moves past that field's value rather than reading it as the next tag.
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncRequest's. */
    public static boolean mergeField(CodedReader reader, SyncRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.selector = reader.readInt32();
                return true;
            case 2:
                {
                    CodedReader nested = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                    ChatRoomBatch item = new ChatRoomBatch();
                    // Fields are read from the nested bytes only as long as
                    // ChatRoomBatch.parseField accepts them. The first tag it rejects ends the
                    // loop, and the rest of the nested bytes is left unread.
                    for (int t = nested.readTag(); ChatRoomBatch.parseField(nested, item, t); t = nested.readTag()) {
                    }
                    message.cmdList = item;
                }
                return true;
            case 3:
                message.key = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
