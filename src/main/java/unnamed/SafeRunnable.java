/*
 * Runs a wrapped Runnable and passes any Exception it throws to ErrorReporter instead of
 * propagating it.
 */
package unnamed;

final class SafeRunnable implements Runnable {
	private final Runnable target;

	SafeRunnable(Runnable r) {
		this.target = r;
	}

	public final void run() {
		try {
		    target.run();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}
}
