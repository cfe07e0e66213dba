package unnamed;

import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * Writes data in the zlib format (RFC 1950) through java.util.zip. Level -1 is the default
 * compression level, 0 to 9 as in zlib. close finishes the stream and closes the one below.
 */
public class ZlibOutputStream extends DeflaterOutputStream {

    public ZlibOutputStream(OutputStream out, int level) {
        super(out, new Deflater(level));
    }

    /** Finishes the stream, closes the one below, and frees the deflater. */
    public void close() throws java.io.IOException {
        try {
            super.close();
        } finally {
            def.end();
        }
    }
}
