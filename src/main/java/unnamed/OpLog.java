/*
 * An operation made on this phone that the next sync hands to the server: the sync command id it
 * travels as and the command's body (a wire message). MsgStorage keeps the pending ones; stored,
 * an op log is field 1 the command id and field 2 the body.
 */
package unnamed;

public class OpLog implements ValueSource {

    final int cmdId;
    final byte[] body;

    OpLog(int cmdId, byte[] body) {
        this.cmdId = cmdId;
        this.body = body;
    }

    public final byte[] getValue() {
        return encode(new Object[] {new Integer(cmdId), ByteString.wrap(body)});
    }

    static OpLog parseFrom(byte[] data) throws DnsException {
        CodedReader in = new CodedReader(data, ExtensionRegistries.getDefault());
        int cmdId = 0;
        byte[] body = null;
        int tag;
        while ((tag = in.readTag()) != 0) {
            if (tag == 1) {
                cmdId = in.readInt32();
            } else if (tag == 2) {
                body = in.readByteWrapper().toByteArray();
            } else {
                in.skipField();
            }
        }
        return new OpLog(cmdId, body);
    }

    /**
     * A message whose field i+1 is values[i]: an Integer as int32, a String as string (null
     * skipped), a ByteString as bytes.
     */
    static byte[] encode(Object[] values) {
        int size = 0;
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Integer) {
                size += ByteWriter.computeInt32FieldSize(i + 1, ((Integer) v).intValue());
            } else if (v instanceof ByteString) {
                size += ByteWriter.computeMessageFieldSize(i + 1, (ByteString) v);
            } else {
                size += ByteWriter.computeStringSize(i + 1, (String) v);
            }
        }
        CodedWriter out = new CodedWriter(size);
        for (int i = 0; i < values.length; i++) {
            Object v = values[i];
            if (v instanceof Integer) {
                out.writeInt32(i + 1, ((Integer) v).intValue());
            } else if (v instanceof ByteString) {
                out.writeBytes(i + 1, (ByteString) v);
            } else {
                out.writeString(i + 1, (String) v);
            }
        }
        return out.toByteArray();
    }
}
