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
            byte[] utf8Bytes = str.getBytes("utf-8");
            sink.writeUTF(str);
            return StringWriter.STRING_BOOLEAN_BYTES + utf8Bytes.length;
        }
    }
}
