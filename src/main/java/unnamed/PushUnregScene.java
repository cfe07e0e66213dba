/*
 * Sends push-token unregistration for a logged-in account. It first sets setting 44 to 0, then
 * builds and queues the request with a reusable PushUnregCallback. When notifyOnFailure is true, a
 * failed enqueue posts event 442 at once, and a successful one schedules UnregTimeoutTask after
 * 6000 ms. The callback cancels that task through the package-visible timeoutHandle.
 */
package unnamed;

/**
 * 推送注销场景，向服务器反注册推送 Token。
 *
 * <p>发送请求后启动 6 秒超时定时器。
 */
public final class PushUnregScene extends NetScene
{
	/** 是否上报注销结果事件。 */
	boolean notifyOnFailure = true;
	/** 网络请求对象。 */
	private NetRequest request = null;
	/** 推送注销的回调对象。 */
	private AsyncCallback requestCallback = null;
	/** 注销超时定时器句柄。 */
	int timeoutHandle = 0;

	/**
	 * 取消当前正在进行的推送注销请求。
	 */
	public final void cancel()
	{
		if (request != null)
		{
			request.cancelled = true;
			request.callback = null;
		}
	}

	/**
	 * 构造推送注销场景。
	 *
	 * @param notify 是否上报注销结果事件（设置 notifyOnFailure 字段）。
	 */
	public PushUnregScene(boolean notify)
	{
		// The flag decides whether a timeout task and 442 events are used at all.
		notifyOnFailure = notify;
	}

	/**
	 * 执行推送 Token 注销。
	 *
	 * @param token 推送 Token
	 * @return true 表示请求已加入发送队列
	 */
	public final boolean unregister(String token)
	{
		// When not logged in, nothing changes, including setting 44.
		if (!AccountMgr.isLoggedIn())
		{
			return false;
		}
		UiSettings conv = ServiceLocator
				.getInstance().getSettings();
		// Setting 44 is cleared before sending, so it stays 0 even if the request later fails.
		conv.setInt((short) 44, 0);

		Identity reqHead = NetRequest
				.buildHead(0);

		PushUnregBuilder regReq = PushUnregBuilder
				.create().setHeader(reqHead).setToken(token);

		request = new NetRequest();
		request.payload = regReq;
		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/ashaunreg";
		request.channelType = 2;
		if (requestCallback == null)
		{
			requestCallback = new PushUnregCallback(this);
		}
		request.callback = requestCallback;

		boolean success = NetSceneQueue.getInstance()
				.send(request);
		// Without notification the result is returned directly: no event is posted and no timer is
		// started.
		if (!notifyOnFailure)
		{
			return success;
		}

		if (!success)
		{
			EventCenter
					.postEvent(442);
		}
		else
		{
			// The handle is kept for the callback to cancel. If the task runs first, the callback
			// later posts 442 as well.
			timeoutHandle = TaskScheduler.schedule(
					new UnregTimeoutTask(this),
					6000);
		}
		return success;
	}

	public final boolean send()
	{
		return false;
	}

	/**
	 * 获取关联的网络请求（包级访问，供回调使用）。
	 *
	 * @param outer 推送注销场景实例。
	 * @return 网络请求对象。
	 */
	static NetRequest getRequest(PushUnregScene outer)
	{
		return outer.request;
	}
}
