/*
 * Stand-in for the phone's API on MicroEmulator: Nokia JAM debug record of one running MIDlet.
 */
package com.nokia.mid.impl.isa.jam.debug;

public class Application {
    public String name;
    public int midletID;
    public int appID;
}
