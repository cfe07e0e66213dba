/*
 * Polls an AudioRecorder every 2000 ms while its player is in state 400, posting event 260 once
 * the counter reaches 30.
 */
package unnamed;

// 连接服务失败后的重连动作
final class RetryTask implements Runnable
{
	private final AudioRecorder owner;

	private RetryTask(AudioRecorder owner) {

		this.owner = owner;
	}

	public final void run()
	{
		synchronized(this.owner)
		{
			// Stops quietly when there is no player or it has left state 400; nothing is
			// rescheduled.
			if ((this.owner.player == null) || (this.owner.player.getState() != 400)) {
				return;
			}

			// Adding 2 per run from 0 reaches 30 on the fifteenth run, which queues the event and
			// stops.
			this.owner.counter += 2;
			if (this.owner.counter >= 30)
			{
				EventCenter.queueEvent(new Event(260, null));
				return;
			}

			TaskScheduler.reschedule(19, this, 2000L);
		}
	}

	RetryTask(AudioRecorder owner, byte unused) {

		this(owner);
	}
}
