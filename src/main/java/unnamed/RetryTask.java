package unnamed;

// 连接服务失败后的重连动作
final class RetryTask implements Runnable
{
	private final NetTask owner;

	private RetryTask(NetTask owner) {

		this.owner = owner;
	}

	public final void run()
	{
		// Runs under the owner's lock. It only acts while a request exists in state 400, stops
		// after 30 retries, and otherwise re-runs every 2000 ms.
		synchronized(this.owner)
		{
			if ((NetTask.getRequest(this.owner) == null) || (NetTask.getRequest(this.owner).getState() != 400)) {
				return;
			}

			NetTask.setRetryState(this.owner, 2);
			if (NetTask.getRetryCount(this.owner) >= 30)
			{
				EventCenter.queueEvent(new Event(260, null));
				return;
			}

			TaskScheduler.schedule(19, this, 2000L);
		}
	}

	RetryTask(NetTask owner, byte unused) {

		this(owner);
	}
}
