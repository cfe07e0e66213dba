/*
 * Stand-in for the phone's API on MicroEmulator: Nokia display orientation listener.
 */
package com.nokia.mid.ui.orientation;

public interface OrientationListener {

    void displayOrientationChanged(int newDisplayOrientation);
}
