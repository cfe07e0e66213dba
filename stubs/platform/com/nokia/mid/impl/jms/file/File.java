/*
 * Stand-in for the phone's API on MicroEmulator: Nokia internal file handle, backed by a
 * java.io.File (backslashes in phone paths become the local separator).
 */
package com.nokia.mid.impl.jms.file;

public class File {
    final java.io.File file;

    private File(java.io.File file) {
        this.file = file;
    }

    public static File getFile(String path) {
        return new File(new java.io.File(path.replace('\\', java.io.File.separatorChar)));
    }

    public boolean exists() {
        return file.exists();
    }

    public void delete() {
        file.delete();
    }
}
