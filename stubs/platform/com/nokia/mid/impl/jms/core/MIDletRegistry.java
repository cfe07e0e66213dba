/*
 * Stand-in for the phone's API on MicroEmulator: Nokia MIDlet registry. The location of an
 * installed MIDlet's jar is taken from the system property wechat.midlet.location (null when
 * unset).
 */
package com.nokia.mid.impl.jms.core;

public class MIDletRegistry {
    private static final MIDletRegistry registry = new MIDletRegistry();

    public static MIDletRegistry getMIDletRegistry() {
        return registry;
    }

    public String getMIDletLocation(int midletId) {
        return System.getProperty("wechat.midlet.location");
    }
}
