/*
 * Base for callbacks: every hook does nothing by default, so subclasses override only the ones
 * they need and may leave an outcome in result.
 */
package unnamed;

public abstract class AsyncCallback {
	
	public static final Integer ZERO = new Integer(0);

    /**
     * the result of the callback.
     */
    public Object result;
	public AsyncCallback()
		{}

	public void onStart(final Object params)
        {}

	public void onAdd(final Object params)
        {}

	public void onRemove(final Object params)
        {}

	public void onUpdate(final Object params)
        {}
}
