/*
 * Delivers a response body to an engine's listener: run passes the stored bytes to
 * listener.onResult, read when the task runs.
 */
package unnamed;

final class HttpResponseTask implements Runnable {
    private final byte[] responseData;
    private final HttpEngine engine;

    HttpResponseTask(HttpEngine engine, byte[] responseData) {
        this.engine = engine;
        this.responseData = responseData;
    }

    @Override
    public final void run() {
        engine.listener.onResult(responseData);
    }
}
