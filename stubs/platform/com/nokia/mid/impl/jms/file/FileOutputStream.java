/*
 * Stand-in for the phone's API on MicroEmulator: Nokia internal file output stream over a local
 * file. The first flag creates the file when missing, the second appends. Like the phone's class
 * it declares no checked exception; an open failure is thrown as a RuntimeException.
 */
package com.nokia.mid.impl.jms.file;

import java.io.IOException;
import java.io.OutputStream;

public class FileOutputStream extends OutputStream {
    private final java.io.FileOutputStream out;

    public FileOutputStream(File file, boolean create, boolean append) {
        try {
            if (!create && !file.file.exists()) {
                throw new IOException("no such file: " + file.file);
            }
            out = new java.io.FileOutputStream(file.file, append);
        } catch (IOException e) {
            throw new RuntimeException(e.toString());
        }
    }

    public void write(int b) throws IOException {
        out.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    public void close() throws IOException {
        out.close();
    }
}
