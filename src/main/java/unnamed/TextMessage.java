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

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (hasText) {
            size += ByteSizer.computeStringSize(1, text);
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
