/*
 * Runnable posted on end of media that calls AudioSettings.stop, which in turn reports
 * onUpdate("").
 */
package unnamed;

final class StopPlaybackTask implements Runnable {
    private final AudioSettings player;

    StopPlaybackTask(AudioSettings audioSettings) {
        this.player = audioSettings;
    }

    public final void run() {
        this.player.stop();
    }
}
