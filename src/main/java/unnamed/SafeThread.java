package unnamed;

/**
 * Thread whose target runs through a SafeRunnable, so that unhandled
 * exceptions are passed to the error reporter.
 */
public final class SafeThread extends Thread {

	public SafeThread(Runnable runnable) {
		// Threads created without a name are named "unknown".
		this("unknown", runnable);
	}

	public SafeThread(String name, Runnable runnable) {
		super(new SafeRunnable(runnable), name);
	}
}
