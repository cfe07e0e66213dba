/*
 * Plays voice record stores kept under ServiceLocator sub-directory 2 through the shared
 * AudioSettings player, stopping any playback first. startPlay remembers the file it starts,
 * stopPlay forgets it, and getCurrentFileName reports it only while the player is playing.
 */
package unnamed;

import com.tencent.mm.ui.CameraView;

// Plays stored voice files
public final class VoicePlayer {

    private String currentFileName = null;

    // Plays file; stops current if any; checks existence
    public final boolean startPlay(String fname, AsyncCallback listener) {
        LogWriter.debug("MicroMsg.PlayVoiceMgr", "startPlay : fileName = "
                + fname);
        boolean startplay = false;
        // Current audio is stopped even when the requested file turns out to be missing.
        if (AudioSettings.getInstance().isPlaying()) {
            AudioSettings.getInstance().stop();
        }
        String tempStore = ServiceLocator.getInstance().getSubDirPath(2);
        if (ByteWriter.recordStoreExists(tempStore + fname)) {
            currentFileName = fname;
            LogWriter.debug("MicroMsg.PlayVoiceMgr", "fileName exist : "
                    + fname);
            startplay = AudioSettings.getInstance().play(
                    tempStore + fname, listener, -1);
        }
        else {
            LogWriter.error("MicroMsg.PlayVoiceMgr", "Playing audio file not exist : "
                    + fname);
        }
        return startplay;
    }


    /**
     * Plays fileName as a full path without the existence check and without setting
     * currentFileName; voiceduration is not used.
     */
    public static void playFile(String fileName, int voiceduration) {
        if (AudioSettings.getInstance().isPlaying()) {
            AudioSettings.getInstance().stop();
        }
        AudioSettings.getInstance().play(fileName, null, -1);
    }

    // Stops current playback
    public final void stopPlay() {
        LogWriter.debug("MicroMsg.PlayVoiceMgr", "stopPlay");
        if (AudioSettings.getInstance() != null) {
            currentFileName = null;
            System.out.println("fileName is null");
            AudioSettings.getInstance().stop();
        }
    }

    public final String getCurrentFileName() {
        // A name left over after playback ends is hidden, so null means nothing is playing.
        if (!AudioSettings.getInstance().isPlaying()) {
            return null;
        }
        return currentFileName;
    }
}
