/*
 * Stand-in for the phone's API on MicroEmulator: Nokia content launcher. The emulator has no
 * native viewer, so the request is written to System.out.
 */
package com.nokia.mid.impl.jms.core;

public class Launcher {

    public static void handleContent(String path) {
        System.out.println("Launcher.handleContent: " + path);
    }
}
