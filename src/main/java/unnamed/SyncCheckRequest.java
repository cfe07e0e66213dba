/*
 * Carries two int keys and an optional nested Annotation as fields 1 to 3, sized by computeSize,
 * written by writeTo and rebuilt by parseFrom through mergeField. Both keys are always encoded, 0
 * included, while the body is left out of both the size and the output when null, so the two
 * methods must keep the same check.
 */
package unnamed;

/**
 * Sync check (command 25, long link): the two check keys and the sync key.
 */
public final class SyncCheckRequest extends MessageBase {

    private int keyA;
    private int keyB;
    private Annotation body;

    public SyncCheckRequest setKeyA(int value) {
        keyA = value;
        return this;
    }

    public int getKeyA() {
        return keyA;
    }

    public SyncCheckRequest setKeyB(int value) {
        keyB = value;
        return this;
    }

    public int getKeyB() {
        return keyB;
    }

    public SyncCheckRequest setBody(Annotation value) {
        body = value;
        return this;
    }

    public Annotation getBody() {
        return body;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, keyA);
        size += ByteWriter.computeInt32FieldSize(2, keyB);
        if (body != null) {
            size += ByteWriter.computeLengthPrefixedSize(3, body.computeSize());
        }
        return size;
    }

    public void writeTo(CodedWriter output) {
        output.writeInt32(1, keyA);
        output.writeInt32(2, keyB);
        if (body != null) {
            // The header takes body.computeSize() again, which must equal what computeSize counted
            // for field 3.
            output.writeMessageHeader(3, body.computeSize());
            body.writeTo(output);
        }
    }

    /**
     * Loops until readTag gives 0 or less and skips unknown tags. A missing key stays 0 and a
     * missing body stays null, and a DnsException escapes instead of a partial request.
     */
    public static SyncCheckRequest parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        SyncCheckRequest message = new SyncCheckRequest();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!mergeField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of SyncCheckRequest's. */
    public static boolean mergeField(CodedReader reader, SyncCheckRequest message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.keyA = reader.readInt32();
                return true;
            case 2:
                message.keyB = reader.readInt32();
                return true;
            case 3:
                message.body = Annotation.parseFrom(reader.readByteWrapper().toByteArray());
                return true;
            default:
                return false;
        }
    }
}
