/*
 * Handles completion of the push unregistration request. Every path cancels the scene's timeout
 * task and, when notifyOnFailure is set, posts event 442. onAdd only parses and logs the server
 * ret and does not call the owner's callback. onRemove forwards the error and onUpdate forwards a
 * cancel.
 */
package unnamed;

/**
 * 推送注销请求的异步回调处理器。
 *
 * <p>处理推送注销成功/失败/取消回调，
 * 解析注销返回码。
 */
final class PushUnregCallback extends AsyncCallback
{
	/** 外部推送注销场景实例。 */
	private final PushUnregScene owner;

	/**
	 * 构造推送注销回调处理器。
	 *
	 * @param owner 所属的推送注销场景。
	 */
	PushUnregCallback(PushUnregScene owner)
	{
		this.owner = owner;
	}

	public final void onAdd(Object obj)
	{
		LogWriter.debug("NetScenePushUnReg",
				"Push unreg Success!");
		if (owner.notifyOnFailure)
		{
			EventCenter
					.postEvent(442);
		}
		// Stops the UnregTimeoutTask scheduled by unregister, so its 442 does not follow this one.
		TaskScheduler.cancel(owner.timeoutHandle);

		// The data goes straight to parseFrom. Any exception it throws is only logged.
		byte[] responseData = PushUnregScene
				.getRequest(owner).data;
		Object resp = null;
		try
		{
			PushUnregResponse unregResp = PushUnregResponse
					.parseFrom(responseData);
			int ret = unregResp.getBaseResponse().getRet();
			LogWriter.debug("NetScenePushUnReg",
					new StringBuffer("Asha Unreg ret = ")
							.append(ret).toString());
		}
		catch (Exception e)
		{
			LogWriter.error("NetScenePushUnReg",
					new StringBuffer("Asha Unreg err: ")
							.append(e.toString()).toString());
		}
	}

	public final void onRemove(Object obj)
	{
		LogWriter.error("NetScenePushUnReg", "onError");
		TaskScheduler.cancel(owner.timeoutHandle);
		if (owner.notifyOnFailure)
		{
			EventCenter
					.postEvent(442);
		}
		owner.callback.onError(obj);
	}

	public final void onUpdate(Object obj)
	{
		TaskScheduler.cancel(owner.timeoutHandle);
		if (owner.notifyOnFailure)
		{
			EventCenter
					.postEvent(442);
		}
		owner.callback.onCancel(obj);
	}
}
