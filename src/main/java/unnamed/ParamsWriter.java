package unnamed;

import com.nokia.mid.s40.codec.DataEncoder;

import java.io.IOException;

/**
 * Adds named string parameters to a request being encoded for a local message service.
 */
public final class ParamsWriter {
    private final DataEncoder encoder;

    public ParamsWriter(DataEncoder encoder) {
        this.encoder = encoder;
    }

    /** Writes value as a string item; a failure is rethrown unchanged. */
    public final void put(String name, String value) {
        try {
            encoder.put(10, name, value);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
