package unnamed;

import com.tencent.mm.ui.CameraView;

// Plays stored voice files
public final class VoicePlayer {

    private String currentFileName = null;

    // Plays file; stops current if any; checks existence
    public final boolean startPlay(String fname, NetCallback listener) {
        Log.debug("MicroMsg.PlayVoiceMgr", "startPlay : fileName = "
                + fname);
        boolean startplay = false;
        if (AudioPlayerEngine.getInstance().isPlaying()) {
            AudioPlayerEngine.getInstance().stop();
        }
        String tempStore = App.getInstance().getDataPath(2);
        if (CameraView.fileExists(tempStore + fname)) {
            currentFileName = fname;
            Log.debug("MicroMsg.PlayVoiceMgr", "fileName exist : "
                    + fname);
            startplay = AudioPlayerEngine.getInstance().play(
                    tempStore + fname, listener, -1);
        }
        else {
            Log.error("MicroMsg.PlayVoiceMgr", "Playing audio file not exist : "
                    + fname);
        }
        return startplay;
    }


    /**
     * Plays the given path as is, with no existence check and no name tracking.
     */
    public static void playFile(String fileName, int voiceduration) {
        if (AudioPlayerEngine.getInstance().isPlaying()) {
            AudioPlayerEngine.getInstance().stop();
        }
        AudioPlayerEngine.getInstance().play(fileName, null, -1);
    }

    // Stops current playback
    public final void stopPlay() {
        Log.debug("MicroMsg.PlayVoiceMgr", "stopPlay");
        if (AudioPlayerEngine.getInstance() != null) {
            currentFileName = null;
            System.out.println("fileName is null");
            AudioPlayerEngine.getInstance().stop();
        }
    }

    public final String getCurrentFileName() {
        // Null when nothing is playing, so a finished file is not reported as current.
        if (!AudioPlayerEngine.getInstance().isPlaying()) {
            return null;
        }
        return currentFileName;
    }
}
