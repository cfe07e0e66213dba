/*
 * Stand-in for the phone's API on MicroEmulator: JSR-135 Manager. It replaces MicroEmulator's
 * Manager, whose createPlayer(String) always returns null, and behaves like it for everything else
 * (sampled and MIDI players from a stream, tones). Locators "capture://audio" and
 * "capture://image" or "capture://video" give a CapturePlayer, which the phone's camera and
 * microphone stand in for; the "capture" protocol's content types name what those give. AMR
 * streams (voice messages) give an AmrPlayer.
 */
package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;
import org.microemu.midp.media.audio.PCTone;

public final class Manager {
    public static final String TONE_DEVICE_LOCATOR = "device://tone";

    private static final PCTone pcTone = new PCTone();

    public static String[] getSupportedContentTypes(String protocol) {
        if ("capture".equals(protocol)) {
            return new String[] {"image/jpeg", "image/png", "audio/amr"};
        }
        return new String[0];
    }

    public static String[] getSupportedProtocols(String contentType) {
        return new String[0];
    }

    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            throw new IllegalArgumentException();
        }
        if (locator.startsWith("capture://")) {
            String device = locator.substring("capture://".length());
            int query = device.indexOf('?');
            if (query >= 0) {
                device = device.substring(0, query);
            }
            if (device.equals("audio") || device.equals("image") || device.equals("video")) {
                return new CapturePlayer(device.equals("audio"));
            }
            throw new MediaException("no capture device " + device);
        }
        return null;
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (type.equals("audio/x-wav") || type.equals("audio/basic") || type.equals("audio/mpeg")) {
            SampledAudioPlayer player = new SampledAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if (type.equals("audio/amr")) {
            AmrPlayer player = new AmrPlayer(stream);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        if (type.equals("audio/midi")) {
            MidiAudioPlayer player = new MidiAudioPlayer();
            player.open(stream, type);
            MIDletBridge.addMediaPlayer(player);
            return player;
        }
        return null;
    }

    public static synchronized void playTone(int note, int duration, int volume) throws MediaException {
        pcTone.play(note, duration, volume);
    }
}
