/*
 * A Runnable that delivers a scaler result by calling the owner's callback with event code 2004
 * and the stored value pair.
 */
package unnamed;

final class NotifyTask implements Runnable {
    private final Object first;
    private final Object second;
    private final NokiaImageScaler owner;

    NotifyTask(NokiaImageScaler owner, Object first, Object second) {
        this.owner = owner;
        this.first = first;
        this.second = second;
    }

    public final void run() {
        this.owner.callback.handleEvent(2004, this.first, this.second);
    }
}
