package unnamed;

/**
 * A thread that runs a task and names it in the log when the task fails.
 */
public final class NamedThread extends Thread
{
	private final String name;
	private final Runnable task;

	public NamedThread(String name, Runnable task)
	{
		this.name = name;
		this.task = task;
	}

	public final void run()
	{
		try {
			this.task.run();
		} catch (Exception e) {
			LogWriter.errorWithCause("NamedThread", this.name + " failed: ", e);
		}
	}
}
