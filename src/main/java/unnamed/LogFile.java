/*
 * Wraps an open file connection and its output stream so a log can be appended to, measured and
 * read back. A null connection marks the wrapper as closed, and every method then does nothing and
 * returns null or 0. Errors are logged and swallowed rather than thrown.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.file.FileConnection;

public class LogFile {
    OutputStream out;

    FileConnection connection;

    public LogFile(FileConnection connection, OutputStream out) {
        this.connection = connection;
        this.out = out;
    }

    /**
     * Write failures are only logged, so callers cannot tell whether the bytes reached the file.
     */
    public void append2(byte[] buf) {
        if (this.connection == null) {
            return;
        }
        try {
            this.out.write(buf);
        } catch (Exception e) {
            LogWriter.error("FileUtil", new StringBuffer().append("append steam fail=").append(e.toString()).toString());
        }
    }

    /**
     * Flushes before closing so buffered bytes get written. If any step throws, the connection
     * goes to FileStore.closeConnection and is cleared anyway, so the wrapper ends closed either
     * way.
     */
    public void close() {
        if (this.connection == null) {
            return;
        }
        try {
            this.out.flush();
            this.out.close();
            this.out = null;
            this.connection.close();
            this.connection = null;
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer().append("close steam fail=").append(e.getMessage()).toString());
            FileStore.closeConnection(this.connection);
            this.connection = null;
        }
    }

    /**
     * The long file size is cast to int; an error and a closed wrapper both give 0.
     */
    public int size() {
        if (this.connection == null) {
            return 0;
        }
        try {
            return (int) this.connection.fileSize();
        } catch (Exception e) {
            LogWriter.error("FileUtil", new StringBuffer().append("fileSize err:").append(e.toString()).toString());
            return 0;
        }
    }

    public byte[] read(int offset, int limit) {
        if (this.connection == null || limit <= 0) {
            return null;
        }
        try {
            // Flushing first lets the size check and the input stream see bytes appended through
            // out.
            this.out.flush();
            int fsize = (int) this.connection.fileSize();
            // An offset at or past the end of the file returns null, the same as a failure.
            if (offset >= fsize) {
                return null;
            }
            // Clamps the read to the end of the file: with size 100, offset 90 and limit 50, it
            // reads 10 bytes.
            if (offset + limit > fsize) {
                limit = fsize - offset;
            }
            byte[] buf = new byte[limit];
            InputStream in2 = this.connection.openInputStream();
            try {
                long skipped = 0;
                while (skipped < offset) {
                    long n = in2.skip((long) offset - skipped);
                    if (n <= 0) {
                        if (in2.read() < 0) {
                            return null;
                        }
                        n = 1;
                    }
                    skipped += n;
                }
                int got = 0;
                while (got < limit) {
                    int n = in2.read(buf, got, limit - got);
                    if (n < 0) {
                        return null;
                    }
                    got += n;
                }
            } finally {
                in2.close();
            }
            return buf;
        } catch (Exception e) {
            e.printStackTrace();
            LogWriter.error("FileUtil", new StringBuffer().append("read stream fail=").append(e.getMessage()).toString());
            return null;
        }
    }
}
