package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class StringWriter {

    static {
        System.getProperty("file.separator").charAt(0);
    }

    // Bytes written for a null string: the boolean flag.
    private final static int NULL_BOOLEAN_BYTES = 1;
    // Bytes written besides the string data: the boolean flag and the length.
    private final static int STRING_BOOLEAN_BYTES = 3;

    /**
     * Writes a nullable string to an output stream, preceded by a flag
     * telling whether the string is null.
     * @param str The string to be written. The value may be null.
     * @param sink The output stream.
     * @return The total number of bytes written (differs from str.length(),
     * because UTF-8 is multibyte encoding)
     * @throws IOException As seen from the java.io.DataOutput interface
     */
    public static final int writeNullableString(
                    final String str, final DataOutput sink)
                    throws IOException {
        if (str == null) {
            sink.writeBoolean(false);
            return StringWriter.NULL_BOOLEAN_BYTES;
        } else {
            sink.writeBoolean(true);
            int utf8Length = StringWriter.modifiedUtf8Length(str);
            sink.writeUTF(str);
            return StringWriter.STRING_BOOLEAN_BYTES + utf8Length;
        }
    }

    // Length in bytes of the modified UTF-8 form used by writeUTF.
    private static int modifiedUtf8Length(final String str) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= 0x0001 && c <= 0x007F) {
                len += 1;
            } else if (c <= 0x07FF) {
                len += 2;
            } else {
                len += 3;
            }
        }
        return len;
    }
}
