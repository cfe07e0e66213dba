package unnamed;

import com.tencent.mm.ui.CameraView;

import com.nokia.mid.impl.jms.core.Launcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class AudioSettings implements PlayerListener {
    private static AudioSettings Instance = null;
    private AsyncCallback callback;
    private Player player = null;
    private VolumeControl volumeControl = null;
    /**
     * Volume used when play is given a level of zero or less; MMAPI levels run from 0 to 100.
     */
    private int volume = 100;

    private AudioSettings() {
    }

    public static AudioSettings getInstance() {
        if (Instance == null) {
            Instance = new AudioSettings();
        }
        return Instance;
    }

    /**
     * Failure codes passed to onRemove: 3 when no player could be built, 2 for the message "MUS",
     * 1 for "Sounds not allowed.", and an empty string for the two AMR read and decode errors. Any
     * other MediaException only returns false.
     */
    public final synchronized boolean play(String str, AsyncCallback netCallback, int i) {
        releasePlayer();
        this.callback = null;
        this.callback = netCallback;
        try {
            // callback is already set here, so createPlayer's own "Sounds not allowed" branch can
            // send onRemove(3) before this branch sends it again.
            this.player = createPlayer(str, 1);
            if (this.player == null) {
                LogWriter.error("AudioPlayer", "createPlayer is null.");
                if (this.callback != null) {
                    this.callback.onRemove(new Integer(3));
                }
                releasePlayer();
                this.callback = null;
                return false;
            }
            this.player.addPlayerListener(this);
            this.volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
            if (i > 0) {
                this.volumeControl.setLevel(i);
            } else {
                this.volumeControl.setLevel(this.volume);
            }
            // start throws MediaException if playback cannot begin; the catch below handles that
            // case.
            this.player.start();
            return true;
        } catch (MediaException e) {
            MediaException mediaException = e;
            LogWriter.error("AudioPlayer", new StringBuffer("failed by realize or prefetch accout for MediaException: ").append(mediaException.getMessage()).toString());
            releasePlayer();
            if (netCallback == null) {
                return false;
            }
            if (mediaException.getMessage().equals("MUS")) {
                netCallback.onRemove(new Integer(2));
                releasePlayer();
                return false;
            }
            if (mediaException.getMessage().indexOf("Sounds not allowed.") != -1) {
                netCallback.onRemove(new Integer(1));
                releasePlayer();
                return false;
            }
            if (mediaException.getMessage().indexOf("Reading AMR data: I/O error") != -1) {
                netCallback.onRemove("");
                releasePlayer();
                return false;
            }
            if (mediaException.getMessage().indexOf("QuickTime error occurred while decoding AMR stream") != -1) {
                netCallback.onRemove("");
                releasePlayer();
            }
            return false;
        }
    }

    public final synchronized boolean isPlaying() {
        // 400 is Player.STARTED.
        if (this.player == null || this.player.getState() != 400) {
            return false;
        }
        return true;
    }

    public final synchronized void stop() {
        try {
            if (this.player == null) {
                LogWriter.warn("AudioPlayer", "Please start the player first.");
                return;
            }
            // stop is only valid on a started Player; a player in any other state is simply
            // closed.
            if (this.player.getState() == 400) {
                this.player.stop();
            }
            releasePlayer();
            if (this.callback != null) {
                // A normal stop keeps callback assigned, unlike notifyCallback, which clears it.
                this.callback.onUpdate("");
            }
        } catch (MediaException e) {
            MediaException mediaException = e;
            LogWriter.error("AudioPlayer", new StringBuffer("Failed to stop player by MediaException:").append(mediaException.getMessage()).toString());
            // Code 4 marks a failed stop; notifyCallback also releases the player and clears the
            // callback.
            notifyCallback(new Integer(4));
        }
    }

    /**
     * Package-private so PlayerErrorTask can reach it. It passes obj to onRemove, then releases
     * the player and clears callback so later events reach nobody.
     */
    final void notifyCallback(Object obj) {
        if (this.callback != null) {
            this.callback.onRemove(obj);
        }
        releasePlayer();
        this.callback = null;
    }

    /**
     * endOfMedia leads to stop, and so to onUpdate(""). deviceUnavailable and error lead to
     * notifyCallback with the event name itself as the reported value.
     */
    public final void playerUpdate(Player player2, String str, Object obj) {
        if (str != null) {
            LogWriter.debug("AudioPlayer", new StringBuffer("player playerUpdate enent:").append(str).toString());
            if ("endOfMedia".equals(str)) {
                EventCenter.postRunnable(new StopPlaybackTask(this));
            } else if ("deviceUnavailable".equals(str) || "error".equals(str)) {
                EventCenter.postRunnable(new PlayerErrorTask(this, str));
            }
        }
    }

    private synchronized Player createPlayer(String str, int i) {
        int fromResource = 0;
        Player newPlayer;
        if (str.indexOf("file:///") == -1) {
            // The extension is everything after the last '.', so "/res_a.wav" gives "wav" and
            // audio/x-wav, while "a.b.amr" gives "amr". Unmatched extensions fall back to
            // audio/amr.
            String extension = str.substring(str.lastIndexOf(".") + 1);
            String mimeType;
            if (!extension.equals("amr")) {
                if (extension.equals("wav")) {
                    mimeType = "audio/x-wav";
                } else if (extension.equals("mid")) {
                    mimeType = "audio/midi";
                } else if (extension.equals("mpg")) {
                    mimeType = "video/mpeg";
                } else {
                    mimeType = "audio/amr";
                }
            } else {
                mimeType = "audio/amr";
            }
            InputStream inputStream;
            // bundled sounds come from the jar, everything else from the record store
            fromResource = str.startsWith("/res_") || str.indexOf("msg.mid") != -1 ? 1 : 0;
            if (fromResource != 0) {
                inputStream = getClass().getResourceAsStream(str);
            } else {
                byte[] data = ByteWriter.readRecordStore(str);
                if (data == null) {
                    LogWriter.error("AudioPlayer", new StringBuffer("Can not read audio file data.").append(str).toString());
                    return null;
                }
                inputStream = new ByteArrayInputStream(data);
            }
            // getResourceAsStream returns null when the resource is missing.
            if (inputStream == null) {
                return null;
            }
            try {
                newPlayer = Manager.createPlayer(inputStream, mimeType);
            } catch (IOException e) {
                LogWriter.errorWithCause("AudioPlayer", "There was a problem reading data from the InputStream", e);
                return null;
            } catch (MediaException e) {
                LogWriter.errorWithCause("AudioPlayer", "Cannot be created for the given stream and type", e);
                return null;
            }
        } else {
            try {
                newPlayer = Manager.createPlayer(str);
            } catch (IOException e) {
                LogWriter.error("AudioPlayer", new StringBuffer("Failed to create Player by IOException:").append(e.getMessage()).toString());
                return null;
            } catch (MediaException e) {
                LogWriter.error("AudioPlayer", new StringBuffer("Failed to create Player by MediaException:").append(e.getMessage()).toString());
                return null;
            }
        }
        if (newPlayer == null) {
            return null;
        }
        try {
            // Plays once. realize must come before prefetch in MMAPI's state order, and play calls
            // start only after both succeed.
            newPlayer.setLoopCount(1);
            newPlayer.realize();
            newPlayer.prefetch();
            return newPlayer;
        } catch (MediaException e) {
            LogWriter.error("AudioPlayer", new StringBuffer("init player exception=").append(e.toString()).toString());
            newPlayer.close();
            // The fallback applies only to record-store audio, not jar resources.
            if (fromResource == 0 && e.toString().indexOf("Sounds not allowed") >= 0) {
                if (this.callback != null) {
                    this.callback.onRemove(new Integer(3));
                }
                // hand the audio to the platform player through a temporary file
                byte[] data = ByteWriter.readRecordStore(str);
                if (data != null) {
                    String tempPath = new StringBuffer().append(AppPaths.tempDirectory).append("WeChat_tempAudio.amr").toString();
                    ByteWriter.saveFile(tempPath, data);
                    try {
                        Launcher.handleContent(tempPath.substring(8));
                    } catch (Exception e1) {
                        LogWriter.error("AudioPlayer", e1.toString());
                    }
                    // The temporary file is deleted right after handleContent returns.
                    ByteWriter.deleteFile(tempPath);
                }
            }
            // null is returned even after the fallback, so play still reports code 3 and returns
            // false.
            return null;
        } catch (Exception e) {
            LogWriter.errorWithCause("AudioPlayer", "init player exception.", e);
            return null;
        }
    }

    /**
     * A second call finds both fields null and does nothing.
     */
    private void releasePlayer() {
        if (this.volumeControl != null) {
            this.volumeControl = null;
        }
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }
}
