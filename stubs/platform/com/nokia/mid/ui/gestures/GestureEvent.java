/*
 * Stand-in for the phone's API on MicroEmulator: Nokia gesture event (type 2 long press,
 * type 16 flick).
 */
package com.nokia.mid.ui.gestures;

public interface GestureEvent {

    int getType();

    int getStartX();

    int getStartY();

    int getFlickDirection();

    int getFlickSpeed();

    int getFlickSpeedX();

    int getFlickSpeedY();
}
