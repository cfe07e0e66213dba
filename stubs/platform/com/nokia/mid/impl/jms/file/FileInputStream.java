/*
 * Stand-in for the phone's API on MicroEmulator: Nokia internal file input stream over a local
 * file. Like the phone's class it declares no checked exception; an open failure is thrown as
 * a RuntimeException.
 */
package com.nokia.mid.impl.jms.file;

import java.io.IOException;
import java.io.InputStream;

public class FileInputStream extends InputStream {
    private final java.io.FileInputStream in;

    public FileInputStream(File file) {
        try {
            in = new java.io.FileInputStream(file.file);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public int read() throws IOException {
        return in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    public void close() throws IOException {
        in.close();
    }
}
