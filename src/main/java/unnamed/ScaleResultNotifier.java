/*
 * A Runnable that reports a finished thumbnail path to an EventHandler as event 2004, with a null
 * second argument.
 */
package unnamed;

final class ScaleResultNotifier implements Runnable {
    private final EventHandler callback;
    private final String path;

    ScaleResultNotifier(EventHandler callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    public final void run() {
        this.callback.handleEvent(2004, this.path, null);
    }
}
