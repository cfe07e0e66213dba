/*
 * Runnable that passes a player error or deviceUnavailable event name to
 * AudioSettings.notifyCallback, which releases the player.
 */
package unnamed;

final class PlayerErrorTask implements Runnable {
    private final AudioSettings player;
    private final String state;

    PlayerErrorTask(AudioSettings audioSettings, String str) {
        this.player = audioSettings;
        this.state = str;
    }

    public final void run() {
        this.player.notifyCallback(this.state);
    }
}
