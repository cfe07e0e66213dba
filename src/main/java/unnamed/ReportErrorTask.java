/*
 * Runnable posted after a recordError or error event that calls AudioRecorder.reportError.
 */
package unnamed;

final class ReportErrorTask implements Runnable {
    private final AudioRecorder recorder;

    ReportErrorTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    public final void run() {
        this.recorder.reportError();
    }
}
