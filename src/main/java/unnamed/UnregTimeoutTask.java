/*
 * Scheduled by PushUnregScene for 6000 ms after a queued unregister; unless cancelled first, it
 * logs a timeout and posts event 442. The owner argument is not kept.
 */
package unnamed;

/**
 * 推送注销请求超时任务 -- 超时后记录日志并上报事件。
 */
final class UnregTimeoutTask implements Runnable
{
	/**
	 * 构造注销超时任务。
	 *
	 * @param owner 所属的推送注销场景。
	 */
	UnregTimeoutTask(PushUnregScene owner)
	{
	}

	public final void run()
	{
		LogWriter.error("NetScenePushUnReg",
				"on unreg push timeout");
		EventCenter
				.postEvent(442);
	}
}
