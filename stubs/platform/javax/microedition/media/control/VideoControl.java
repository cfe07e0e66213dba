/*
 * Stand-in for the phone's API on MicroEmulator: JSR-135 VideoControl (MicroEmulator has none).
 * The capture player of the Manager stand-in provides it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    byte[] getSnapshot(String imageType) throws MediaException;
}
