package unnamed;

import java.io.IOException;

/**
 * Thrown when wire data cannot be decoded: a truncated varint, a length that runs past the end of
 * the buffer, or a wire type the reader does not know.
 */
public class DnsException extends IOException {

    public DnsException(String message) {
        super(message);
    }
}
