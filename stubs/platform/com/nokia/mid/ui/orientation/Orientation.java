/*
 * Stand-in for the phone's API on MicroEmulator: Nokia display orientation. The emulated display
 * does not turn, so a listener is kept but never called.
 */
package com.nokia.mid.ui.orientation;

import java.util.Vector;

public class Orientation {
    private static final Vector listeners = new Vector();

    public static void addOrientationListener(OrientationListener listener) {
        listeners.addElement(listener);
    }
}
