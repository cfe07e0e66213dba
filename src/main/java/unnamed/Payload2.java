/*
 * Holds a return code and a list of QQ groups and converts them to and from the wire. The same
 * fields appear in the same order in computeSize and writeTo. parseFrom passes each tag to
 * parseField and skips any tag it does not take.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Group part of a QQ-group answer (ContentBlock): a return code and the QQ groups.
 */
public final class Payload2 extends MessageBase {

    private int ret;
    /**
     * Not null after construction unless setBody is given null; parsing appends to it, one QQGroup
     * for each tag-2 field.
     */
    private ContactList2 body = new ContactList2();

    public static Payload2 create() {
        return new Payload2();
    }

    public Payload2 setRet(int value) {
        ret = value;
        return this;
    }

    public int getRet() {
        return ret;
    }

    public Payload2 setBody(ContactList2 value) {
        body = value;
        return this;
    }

    public ContactList2 getBody() {
        return body;
    }

    public int computeSize() {
        int size = 0;
        size += ByteWriter.computeInt32FieldSize(1, ret);
        // The list is sized and written with the same field number and second argument, which
        // keeps computeSize and writeTo in step.
        size += ByteWriter.computeRepeatedFieldSize(2, 8, body);
        return size;
    }

    public void writeTo(CodedWriter output) throws UnsupportedEncodingException {
        output.writeInt32(1, ret);
        output.writeRepeated(2, 8, body);
    }

    public static Payload2 parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        Payload2 message = new Payload2();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (!parseField(reader, message, tag)) {
                reader.skipField();
            }
        }
        return message;
    }

    /** Reads one field into message; false when the field is not one of Payload2's. */
    public static boolean parseField(CodedReader reader, Payload2 message, int tag) throws DnsException {
        switch (tag) {
            case 1:
                message.ret = reader.readInt32();
                return true;
            case 2:
                // Each occurrence of field 2 adds one group in arrival order, so three such fields
                // give a body of three groups.
                message.body.add(QQGroup.parseFrom(reader.readByteWrapper().toByteArray()));
                return true;
            default:
                return false;
        }
    }
}
