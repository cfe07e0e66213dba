/*
 * Sends log text to a data output stream with writeUTF and flushes after each line. It does
 * nothing unless its enabled flag is set, and write failures go to stderr instead of being thrown.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * - Write log entry to DataOutputStream for com port
 */
public final class RemoteLogWriter {

    private DataOutputStream out;
    private boolean enabled;

    static {
        String[] comPort = new String[1];
        comPort[0] = "comPort";
    }

    public final void writeLine(String line) {
        if (!enabled) {
            return;
        }

        try {
            this.out.writeUTF(line);
            this.out.flush();
            return;
        } catch (IOException e) {
            System.err.println("Failed to write log data. " + e);
        }
    }
}
