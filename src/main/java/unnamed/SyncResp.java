/*
 * Holds a return code, a ChatRoomBatch of commands, an Annotation cookie and a continue flag as
 * fields 1 to 4, and converts them to and from the tagged byte form. The two ints are always
 * written, even at 0. The two nested messages are written only when set, each behind a header
 * carrying its computeSize, so computeSize must mirror writeTo field for field. parseFrom hands
 * every tag to mergeField and skips the ones it does not claim.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Sync answer (newsync): return code, sync commands, the new key and whether more remain.
 */
public final class SyncResp extends MessageBase {

    private int retCode;
    private ChatRoomBatch cmdList;
    private Annotation cookie;
    private int continueFlag;

    public SyncResp setRetCode(int value) {
        retCode = value;
        return this;
    }

    public int getRetCode() {
        return retCode;
    }

    public SyncResp setCmdList(ChatRoomBatch value) {
        cmdList = value;
        return this;
    }

    public ChatRoomBatch getCmdList() {
        return cmdList;
    }

    public SyncResp setCookie(Annotation value) {
        cookie = value;
        return this;
    }

    public Annotation getCookie() {
        return cookie;
    }

    public SyncResp setContinueFlag(int value) {
        continueFlag = value;
        return this;
    }

    public int getContinueFlag() {
        return continueFlag;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, retCode);
        if (cmdList != null) {
            size += ByteWriter.computeLengthPrefixedSize(2, cmdList.computeSize());
        }
        if (cookie != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, cookie.computeSize());
        }
        // Counted unconditionally to match writeTo, which emits field 4 last, after the optional
        // nested fields.
        size += ByteWriter.computeInt32FieldSize(4, continueFlag);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, retCode);
        if (cmdList != null) {
            output.writeMessageHeader(2, cmdList.computeSize());
            cmdList.writeTo(output);
        }
        if (cookie != null) {
            output.writeMessageHeader(3, cookie.computeSize());
            cookie.writeTo(output);
        }
        output.writeInt32(4, continueFlag);
    }

    public static SyncResp parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncResp message = new SyncResp();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncResp's. */
    public static boolean mergeField(CodedReader reader, SyncResp message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.retCode = reader.readInt32();
                return true;
            case 2:
                {
                    // The cmdList bytes get their own reader, and a fresh ChatRoomBatch is filled
                    // field by field until ChatRoomBatch.parseField refuses a tag. That batch then
                    // replaces any earlier cmdList.
                    CodedReader nested = new CodedReader(reader.readByteWrapper().toByteArray(), extensionRegistry);
                    ChatRoomBatch item = new ChatRoomBatch();
                    for (int t = nested.readTag(); ChatRoomBatch.parseField(nested, item, t); t = nested.readTag()) {
                    }
                    message.cmdList = item;
                }
                return true;
            case 3:
                // The cookie is parsed by handing the whole nested byte array to
                // Annotation.parseFrom, and a later field 3 replaces the earlier cookie.
                message.cookie = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            case 4:
                // A repeated field 4 overwrites the earlier one, so the last value in the data
                // wins.
                message.continueFlag = reader.readInt32();
                return true;
            default:
                return false;
        }
    }
}
