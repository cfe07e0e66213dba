/*
 * Wraps one optional string as field 1. setText marks it present; until then the message sizes to
 * 0 and writes nothing, because getSerializedSize and writeTo check the same flag.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class TextMessage extends MessageBase {
    private String text;
    private boolean hasText;

    public static TextMessage create() {
        return new TextMessage();
    }

    public final TextMessage setText(final String value) {
        text = value;
        hasText = true;
        return this;
    }

    public final String getText() {
        return text;
    }

    public static TextMessage parseFrom(byte[] data) throws DnsException {
        CodedReader reader = new CodedReader(data, extensionRegistry);
        TextMessage message = new TextMessage();
        for (int tag = reader.readTag(); tag > 0; tag = reader.readTag()) {
            if (tag == 1) {
                message.setText(reader.readString());
            } else {
                reader.skipField();
            }
        }
        return message;
    }

    @Override
    public final int computeSize() {
        int size = 0;
        if (hasText) {
            size += ByteWriter.computeStringSize(1, text);
        }
        return size;
    }

    @Override
    public final void writeTo(final CodedWriter writer) throws UnsupportedEncodingException {
        if (hasText) {
            writer.writeString(1, text);
        }
    }
}
