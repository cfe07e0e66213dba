/*
 * Stand-in for the phone's API on MicroEmulator: Nokia JAM debug streams. The emulator has no
 * native stream to attach to, so no MIDlet is listed and nothing is read back.
 */
package com.nokia.mid.impl.isa.jam.debug;

public class JamDebug {

    public static Application[] getRunningMIDlets() {
        return null;
    }

    public static void attachForStreams(int midletID, int appID) {
    }

    public static byte[] getFromNative() {
        return new byte[0];
    }

    public static void detach() {
    }
}
