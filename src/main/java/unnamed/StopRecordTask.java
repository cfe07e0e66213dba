/*
 * Runnable posted after a deviceUnavailable event that calls AudioRecorder.stopRecording.
 */
package unnamed;

final class StopRecordTask implements Runnable {
    private final AudioRecorder recorder;

    StopRecordTask(AudioRecorder audioRecorder) {
        this.recorder = audioRecorder;
    }

    public final void run() {
        this.recorder.stopRecording();
    }
}
