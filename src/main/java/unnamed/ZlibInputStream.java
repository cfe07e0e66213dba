package unnamed;

import java.io.InputStream;
import java.util.zip.InflaterInputStream;

/**
 * Reads data in the zlib format (RFC 1950) through java.util.zip.
 */
public class ZlibInputStream extends InflaterInputStream {

    public ZlibInputStream(InputStream in) {
        super(in);
    }
}
