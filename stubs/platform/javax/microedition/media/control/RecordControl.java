/*
 * Stand-in for the phone's API on MicroEmulator: JSR-135 RecordControl (MicroEmulator has none).
 * The capture player of the Manager stand-in provides it.
 */
package javax.microedition.media.control;

import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.media.Control;

public interface RecordControl extends Control {

    void setRecordStream(OutputStream stream);

    void startRecord();

    void stopRecord();

    void commit() throws IOException;

    void reset() throws IOException;
}
