/*
 * Stand-in for the phone's camera and microphone on MicroEmulator: the player that the Manager
 * stand-in gives for "capture://" locators. An audio player has a RecordControl that records
 * silence: on commit it writes an AMR-NB file (the "#!AMR\n" header, then one silent 12.2 kbit/s
 * frame for every 20 ms the player was started while recording). An image or video player has a
 * VideoControl whose snapshot is a picture made with Java SE's javax.imageio: a grey gradient,
 * 320x240 unless the image type asks for width= and height=, PNG unless it asks for
 * encoding=jpeg (or bmp).
 */
package javax.microedition.media;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.microedition.media.control.RecordControl;
import javax.microedition.media.control.VideoControl;

final class CapturePlayer extends StandInPlayer {
    private static final byte[] AMR_HEADER = {'#', '!', 'A', 'M', 'R', '\n'};
    private static final int FRAME_MS = 20;
    private static final int FRAME_BYTES = 32;
    private static final byte FRAME_HEADER_122 = 0x3C;

    private final boolean audio;
    private final Recorder recorder;
    private final Camera camera;

    CapturePlayer(boolean audio) {
        this.audio = audio;
        this.recorder = audio ? new Recorder() : null;
        this.camera = audio ? null : new Camera();
    }

    public void start() throws MediaException {
        prefetch();
        if (state != STARTED) {
            state = STARTED;
            if (recorder != null) {
                recorder.playerStarted();
            }
            notifyListeners(PlayerListener.STARTED, new Long(0));
        }
    }

    public void stop() throws MediaException {
        checkOpen();
        if (state == STARTED) {
            if (recorder != null) {
                recorder.playerStopped();
            }
            state = PREFETCHED;
            notifyListeners(PlayerListener.STOPPED, new Long(0));
        }
    }

    public long setMediaTime(long now) throws MediaException {
        throw new MediaException("capture has no media time to set");
    }

    public long getMediaTime() {
        return TIME_UNKNOWN;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return audio ? "audio/amr" : "image/png";
    }

    public Control[] getControls() {
        return new Control[] {audio ? (Control) recorder : (Control) camera};
    }

    public Control getControl(String type) {
        if (audio && (type.equals("RecordControl") || type.equals("javax.microedition.media.control.RecordControl"))) {
            return recorder;
        }
        if (!audio && (type.equals("VideoControl") || type.equals("javax.microedition.media.control.VideoControl"))) {
            return camera;
        }
        return null;
    }

    /** Records silence while the player is started and recording is on. */
    final class Recorder implements RecordControl {
        private OutputStream stream;
        private boolean recording;
        private long since;
        private long recordedMs;

        public void setRecordStream(OutputStream stream) {
            if (stream == null) {
                throw new IllegalArgumentException();
            }
            // Only an active recording blocks a new stream in this stub, so after stopRecord
            // without commit the stream can still be swapped; MMAPI's RecordControl throws
            // IllegalStateException once startRecord has been called and commit has not.
            if (recording) {
                throw new IllegalStateException("recording");
            }
            this.stream = stream;
        }

        public void startRecord() {
            if (stream == null) {
                throw new IllegalStateException("no record stream");
            }
            if (recording) {
                return;
            }
            recording = true;
            if (state == STARTED) {
                since = System.currentTimeMillis();
            }
            notifyListeners("recordStarted", new Long(recordedMs * 1000));
        }

        public void stopRecord() {
            if (!recording) {
                return;
            }
            collect();
            recording = false;
            notifyListeners("recordStopped", new Long(recordedMs * 1000));
        }

        public void commit() throws IOException {
            if (stream == null) {
                throw new IllegalStateException("no record stream");
            }
            stopRecord();
            stream.write(AMR_HEADER);
            byte[] frame = new byte[FRAME_BYTES];
            frame[0] = FRAME_HEADER_122;
            for (long t = 0; t < recordedMs; t += FRAME_MS) {
                stream.write(frame);
            }
            stream.flush();
            stream = null;
            recordedMs = 0;
        }

        public void reset() throws IOException {
            recordedMs = 0;
            since = System.currentTimeMillis();
        }

        void playerStarted() {
            since = System.currentTimeMillis();
        }

        void playerStopped() {
            collect();
        }

        private void collect() {
            if (recording && state == STARTED) {
                long now = System.currentTimeMillis();
                recordedMs += now - since;
                since = now;
            }
        }
    }

    /** Takes pictures of a grey gradient. */
    final class Camera implements VideoControl {

        public byte[] getSnapshot(String imageType) throws MediaException {
            if (state == CLOSED || state == UNREALIZED) {
                throw new IllegalStateException("player not realized");
            }
            int width = param(imageType, "width", 320);
            int height = param(imageType, "height", 240);
            String format = "png";
            if (imageType != null && imageType.indexOf("encoding=jpeg") >= 0) {
                format = "jpeg";
            } else if (imageType != null && imageType.indexOf("encoding=bmp") >= 0) {
                format = "bmp";
            }
            BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int grey = 64 + 128 * (x + y) / (width + height);
                    picture.setRGB(x, y, grey << 16 | grey << 8 | grey);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, format, out);
            } catch (IOException e) {
                throw new MediaException(e.toString());
            }
            return out.toByteArray();
        }

        private int param(String imageType, String name, int fallback) {
            if (imageType == null) {
                return fallback;
            }
            int at = imageType.indexOf(name + "=");
            if (at < 0) {
                return fallback;
            }
            int start = at + name.length() + 1;
            int end = start;
            while (end < imageType.length() && Character.isDigit(imageType.charAt(end))) {
                end++;
            }
            if (end == start) {
                return fallback;
            }
            int value = Integer.parseInt(imageType.substring(start, end));
            return value > 0 ? value : fallback;
        }
    }
}
