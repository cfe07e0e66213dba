package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.RecordControl;

public final class AudioRecorder implements PlayerListener {
    private ByteArrayOutputStream buffer = null;
    /**
     * Reset to 0 whenever recording ends through stopRecording or reportError.
     */
    int counter = 0;
    private String fileName;
    /**
     * Cleared on each start and set by the first closed, deviceUnavailable or error event.
     */
    private boolean finished = false;
    private String locator = null;
    Player player = null;
    private RecordControl recordControl = null;
    private long startTime = 0;
    private long stopTime = 0;

    public AudioRecorder() {
        this.locator = "capture://audio";
    }

    public final boolean startRecording(String str) {
        if (StringUtil.isEmpty(str)) {
            LogWriter.error("MM.CommRecorder", "the file name is empty");
            return false;
        }
        // Cleared here so events from the new recording are handled again.
        this.finished = false;
        this.fileName = str;
        this.player = createPlayer();
        if (this.player == null) {
            LogWriter.error("MM.CommRecorder", "Create Player error.");
            return false;
        }
        this.player.addPlayerListener(this);
        try {
            this.recordControl = (RecordControl) this.player.getControl("RecordControl");
            this.buffer = new ByteArrayOutputStream();
            // The output stream must be set before startRecord.
            this.recordControl.setRecordStream(this.buffer);
            this.recordControl.startRecord();
            // startRecord only arms recording; MMAPI begins capturing once the Player starts.
            this.player.start();
            // Both timestamps are equal here, so getDuration reads 0 until stopRecording sets
            // stopTime.
            this.stopTime = System.currentTimeMillis();
            this.startTime = this.stopTime;
            TaskScheduler.reschedule(19, new RetryTask(this, (byte) 0), 2000);
            return true;
        } catch (Exception e) {
            Exception exc = e;
            LogWriter.error("MM.CommRecorder", new StringBuffer("start to record failed by media exception. stop Recording!!!").append(exc.toString()).toString());
            reportError();
            return false;
        }
    }

    public final synchronized boolean stopRecording() {
        LogWriter.debug("MM.CommRecorder", "stopRecord");
        if (this.player == null) {
            return false;
        }
        // Cancels the task scheduled at start, under the id the Scheduler uses here, 19.
        TaskScheduler.cancel(19);
        this.stopTime = System.currentTimeMillis();
        // For example, stopping 300 ms after start gives 300 < 500. Event 259 is queued and the
        // record is stopped without a commit, so nothing is saved.
        if (this.stopTime - this.startTime < 500) {
            EventCenter.queueEvent(new Event(259, null));
            if (this.recordControl != null) {
                this.recordControl.stopRecord();
            }
        } else {
            commitData();
        }
        closePlayer();
        this.counter = 0;
        return true;
    }

    public final boolean isRecording() {
        if (this.player != null) {
            return this.player.getState() == 400;
        }
        return false;
    }

    /**
     * Elapsed milliseconds between the last start and the last stop.
     */
    public final long getDuration() {
        return this.stopTime - this.startTime;
    }

    private synchronized void commitData() {
        LogWriter.debug("MM.CommRecorder", "commitData");
        if (this.buffer == null) {
            return;
        }
        try {
            if (this.recordControl != null) {
                this.recordControl.stopRecord();
                this.recordControl.commit();
                boolean z = false;
                // Compares the byte count with elapsed milliseconds. A 4000 ms take that has
                // produced only 3000 bytes waits 1000 ms before the player stops.
                if (this.buffer.size() < this.stopTime - this.startTime) {
                    z = true;
                }
                if (z) {
                    LogWriter.debug("MM.CommRecorder", "isRecordNeedSleep is true, aleep 1000.");
                    Thread.sleep(1000);
                }
            }
            this.player.stop();
        } catch (IOException e) {
            IOException iOException = e;
            LogWriter.error("MM.CommRecorder", new StringBuffer("stopRecord2.").append(iOException.toString()).append(iOException.getMessage()).toString());
            iOException.printStackTrace();
        } catch (MediaException e2) {
            MediaException mediaException = e2;
            LogWriter.error("MM.CommRecorder", new StringBuffer("stopRecord4.").append(mediaException.toString()).append(mediaException.getMessage()).toString());
            mediaException.printStackTrace();
        } catch (InterruptedException e3) {
            InterruptedException interruptedException = e3;
            LogWriter.error("MM.CommRecorder", new StringBuffer("stopRecord5.").append(interruptedException.toString()).append(interruptedException.getMessage()).toString());
            interruptedException.printStackTrace();
        }
        // Posted even after a caught exception, so whatever the buffer holds is handed on to be
        // saved.
        EventCenter.postRunnable(new SaveRecordTask(this, this.buffer, this.fileName));
    }

    /**
     * reset discards any recording not yet committed. Both fields are nulled so isRecording and
     * stopRecording treat the recorder as idle.
     */
    private void closePlayer() {
        if (this.recordControl != null) {
            try {
                this.recordControl.reset();
            } catch (IOException e) {
                LogWriter.errorWithCause("MM.CommRecorder", "Reset Record Control Error.", e);
            }
            this.recordControl = null;
        }
        if (this.player != null) {
            this.player.close();
            this.player = null;
        }
    }

    /**
     * realize and prefetch acquire the capture device before recording starts.
     */
    private Player createPlayer() {
        boolean isEmpty = StringUtil.isEmpty(this.locator);
        if (isEmpty) {
            return null;
        }
        try {
            Player player2 = Manager.createPlayer(this.locator);
            player2.realize();
            player2.prefetch();
            return player2;
        } catch (IOException e) {
            LogWriter.errorWithCause("MM.CommRecorder", "There was a problem connecting with the source pointed to by the locator,Create Player Error, Stop Recording!!", e);
            return null;
        } catch (MediaException e2) {
            LogWriter.errorWithCause("MM.CommRecorder", "create a player failed cause by media exception.(Can not create player by url.) Stop Recording!!", e2);
            return null;
        }
    }

    /**
     * Acts only while a player exists, so a repeated call after closing does nothing. It queues
     * StorageEvent 257.
     */
    synchronized void reportError() {
        LogWriter.debug("MM.CommRecorder", "reportError");
        if (this.player != null) {
            TaskScheduler.cancel(19);
            closePlayer();
            this.counter = 0;
            EventCenter.queueEvent(new Event(257));
        }
    }

    /**
     * "recordStarted" queues 255. "closed" queues 258, and deviceUnavailable queues 258 and posts
     * StopRecordTask, but each of these only if no ending event came first. "recordError" and
     * "error" post ReportErrorTask.
     */
    public final void playerUpdate(Player player2, String str, Object obj) {
        if (str != null) {
            LogWriter.debug("MM.CommRecorder", new StringBuffer("recoder playerUpdate enent:").append(str).toString());
            if ("recordStarted".equals(str)) {
                EventCenter.queueEvent(new Event(255, null));
            } else if ("closed".equals(str)) {
                if (!this.finished) {
                    this.finished = true;
                    EventCenter.queueEvent(new Event(258, null));
                }
            } else if ("deviceUnavailable".equals(str)) {
                if (!this.finished) {
                    this.finished = true;
                    EventCenter.postRunnable(new StopRecordTask(this));
                    EventCenter.queueEvent(new Event(258, null));
                }
            } else if (("recordError".equals(str) || "error".equals(str)) && !this.finished) {
                this.finished = true;
                EventCenter.postRunnable(new ReportErrorTask(this));
            }
        }
    }
}
