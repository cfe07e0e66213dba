/*
 * Base for callbacks: every hook does nothing by default, so subclasses override only the ones
 * they need and may leave an outcome in result. NetWorker calls onAdd (answer received) and
 * onRemove (failure); they lead to onSuccess and onError (and on to onFailure) for the callbacks
 * that take those names.
 */
package unnamed;

public abstract class AsyncCallback {
	
	public static final Integer ZERO = new Integer(0);

    /**
     * the result of the callback.
     */
    public Object result;

    /** The finished NetRequest, set by NetWorker.handleSuccess before onAdd. */
    public Object value;

	public AsyncCallback()
		{}

	public void onStart(final Object params)
        {}

	public void onAdd(final Object params)
        {
            onSuccess(params);
        }

	public void onRemove(final Object params)
        {
            onError(params);
        }

	public void onUpdate(final Object params)
        {
            onComplete(params);
        }

    /** The end of a voice's playback, which the player reports through onUpdate. */
    public void onComplete(final Object params) {
    }

    public void onSuccess(final Object params) {
    }

    public void onError(final Object params) {
        onFailure(params);
    }

    /** What some callbacks call onError. */
    public void onFailure(final Object params) {
    }

    public void onCancel(final Object params) {
    }

    public void onFinish(final Object params) {
    }

    public void onProgress(final Object params) {
    }

    /** A progress report; it reaches onProgress. */
    public void setProgress(final Object params) {
        onProgress(params);
    }

    /** Part of a result that comes in pieces. */
    public void onPartial(final Object params) {
    }

    /** The bytes an HttpEngine read for a request sent with sendBytes. */
    public void onResult(final byte[] data) {
    }
}
