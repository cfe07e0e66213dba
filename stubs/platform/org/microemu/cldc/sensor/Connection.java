/*
 * Stand-in for the phone's accelerometer on MicroEmulator. MicroEmulator's Connector opens
 * "sensor:" URLs through org.microemu.cldc.sensor.Connection. Once a listener is set, the sensor
 * reports every 100 ms (the first after 100 ms) one value per channel (x, y, z in m/s^2): a phone lying still (0, 0, 9.81).
 * Each time the file the system property wechat.shake names (default wechat-shake.txt in
 * java.io.tmpdir) grows, for example by "echo >> file", the phone is shaken for 800 ms: every
 * channel jumps by 25 on every other report.
 */
package org.microemu.cldc.sensor;

import java.io.File;
import java.io.IOException;

import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, SensorConnection {
    public static final String QUANTITY = "acceleration";
    static final String URL = "sensor:acceleration;contextType=user;model=emulated";
    static final int STATE_OPENED = 1;
    static final int STATE_LISTENING = 2;
    static final int STATE_CLOSED = 4;
    private static final long SHAKE_MS = 800;

    private int state = STATE_OPENED;
    private volatile Thread reporter;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        if (!name.startsWith("sensor:" + QUANTITY)) {
            throw new javax.microedition.io.ConnectionNotFoundException(name);
        }
        return new Connection();
    }

    public int getState() {
        return state;
    }

    public synchronized void setDataListener(final DataListener listener, int bufferSize) {
        if (state == STATE_CLOSED) {
            throw new IllegalStateException("closed");
        }
        state = STATE_LISTENING;
        final File trigger = new File(System.getProperty("wechat.shake",
                System.getProperty("java.io.tmpdir") + File.separator + "wechat-shake.txt"));
        Thread thread = new Thread("accelerometer") {
            public void run() {
                long seen = trigger.length();
                long shakeUntil = 0;
                int tick = 0;
                while (reporter == this) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                    long now = System.currentTimeMillis();
                    long size = trigger.length();
                    if (size > seen) {
                        shakeUntil = now + SHAKE_MS;
                    }
                    seen = size;
                    double swing = now < shakeUntil && tick % 2 == 0 ? 25.0 : 0.0;
                    tick++;
                    Data[] data = {new Value(swing), new Value(swing), new Value(9.81 + swing)};
                    listener.dataReceived(Connection.this, data, false);
                }
            }
        };
        thread.setDaemon(true);
        reporter = thread;
        thread.start();
    }

    public synchronized void removeDataListener() {
        reporter = null;
        if (state == STATE_LISTENING) {
            state = STATE_OPENED;
        }
    }

    public synchronized void close() {
        reporter = null;
        state = STATE_CLOSED;
    }

    /** One channel's value. */
    static final class Value implements Data {
        private final double value;

        Value(double value) {
            this.value = value;
        }

        public double[] getDoubleValues() {
            return new double[] {value};
        }
    }

    /** The accelerometer's description. */
    public static final class Info implements SensorInfo {

        public ChannelInfo[] getChannelInfos() {
            ChannelInfo doubles = new ChannelInfo() {
                public int getDataType() {
                    return 1;
                }
            };
            return new ChannelInfo[] {doubles, doubles, doubles};
        }

        public boolean isAvailable() {
            return true;
        }

        public String getUrl() {
            return URL;
        }
    }
}
