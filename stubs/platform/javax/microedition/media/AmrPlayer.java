/*
 * Stand-in for the phone's AMR playback on MicroEmulator, which has no AMR-NB decoder: the player
 * that the Manager stand-in gives for "audio/amr" streams. It reads the clip's frames (after the
 * "#!AMR\n" header, each frame's size follows from the mode in its first byte), and while started
 * it plays silence for the clip's length, 20 ms a frame, then reports the end of media as a real
 * player does. Like a phone's player it offers a VolumeControl.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class AmrPlayer extends StandInPlayer implements Runnable {
    /** Bytes of speech after a frame's header byte, by its mode (0-7 speech, 8 comfort noise). */
    private static final int[] FRAME_SIZES = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
    private static final int FRAME_MS = 20;
    private static final int HEADER_LENGTH = 6;

    private final long durationMs;
    private long playedMs;
    private long startedAt;
    private Thread clock;

    AmrPlayer(InputStream stream) throws IOException, MediaException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = stream.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        byte[] data = out.toByteArray();
        if (data.length < HEADER_LENGTH || !new String(data, 0, HEADER_LENGTH, "ISO-8859-1").equals("#!AMR\n")) {
            throw new MediaException("not an AMR-NB stream");
        }
        int frames = 0;
        for (int at = HEADER_LENGTH; at < data.length; at += 1 + FRAME_SIZES[(data[at] >> 3) & 0x0F]) {
            frames++;
        }
        durationMs = frames * FRAME_MS;
    }

    public synchronized void start() throws MediaException {
        prefetch();
        if (state != STARTED) {
            if (playedMs >= durationMs) {
                playedMs = 0;
            }
            state = STARTED;
            startedAt = System.currentTimeMillis();
            clock = new Thread(this);
            clock.start();
            notifyListeners(PlayerListener.STARTED, new Long(getMediaTime()));
        }
    }

    /** Waits out the rest of the clip, then ends it unless the player was stopped meanwhile. */
    public void run() {
        Thread self = Thread.currentThread();
        synchronized (this) {
            try {
                for (long left = durationMs - playedMs; clock == self && left > 0; left = durationMs - getMediaTime() / 1000) {
                    wait(left);
                }
            } catch (InterruptedException e) {
                return;
            }
            if (clock != self) {
                return;
            }
            clock = null;
            playedMs = durationMs;
            state = PREFETCHED;
        }
        notifyListeners(PlayerListener.END_OF_MEDIA, new Long(durationMs * 1000));
    }

    public void stop() throws MediaException {
        checkOpen();
        synchronized (this) {
            if (state != STARTED) {
                return;
            }
            playedMs = getMediaTime() / 1000;
            clock = null;
            state = PREFETCHED;
            notifyAll();
        }
        notifyListeners(PlayerListener.STOPPED, new Long(playedMs * 1000));
    }

    public synchronized long setMediaTime(long now) throws MediaException {
        checkOpen();
        playedMs = Math.max(0, Math.min(durationMs, now / 1000));
        startedAt = System.currentTimeMillis();
        return playedMs * 1000;
    }

    /** Microseconds into the clip. */
    public synchronized long getMediaTime() {
        long ms = state == STARTED ? playedMs + System.currentTimeMillis() - startedAt : playedMs;
        return Math.min(ms, durationMs) * 1000;
    }

    public long getDuration() {
        return durationMs * 1000;
    }

    public String getContentType() {
        return "audio/amr";
    }

    public Control[] getControls() {
        return new Control[] {volume};
    }

    public Control getControl(String type) {
        return type.equals("VolumeControl") || type.equals("javax.microedition.media.control.VolumeControl") ? volume : null;
    }

    /** The clip's volume as a phone's player keeps it (the clip itself is silent). */
    private final javax.microedition.media.control.VolumeControl volume = new javax.microedition.media.control.VolumeControl() {
        private int level = 100;
        private boolean muted;

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        public int setLevel(int value) {
            level = Math.max(0, Math.min(100, value));
            return level;
        }

        public int getLevel() {
            return level;
        }
    };

}
