/*
 * Stand-in for the phone's API on MicroEmulator: Nokia internal file system. Every system folder
 * is the folder named by the system property wechat.system.dir, by default java.io.tmpdir.
 */
package com.nokia.mid.impl.jms.file;

public class FileSystem {
    private static final FileSystem fileSystem = new FileSystem();

    public static FileSystem getFileSystem() {
        return fileSystem;
    }

    public String getSystemFilePath(int folder) {
        return System.getProperty("wechat.system.dir", System.getProperty("java.io.tmpdir"));
    }
}
