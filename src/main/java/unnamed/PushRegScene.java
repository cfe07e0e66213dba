/*
 * Sends push-token registration, at most once per 300000 ms. pushRegister reads the last attempt
 * time from config key 211 and refuses if it is too recent. Otherwise it builds a request for the
 * fixed URI on channel type 2, stores the new time and queues the request. One PushRegCallback is
 * created lazily and reused, and it reads the request back through getRequest. The generic send
 * always returns false, so pushRegister is the only way to send.
 */
package unnamed;

/**
 * 推送注册场景，向服务器注册推送 Token。
 *
 * <p>5 分钟内不重复发送。
 * 注册成功后在回调中更新推送开关配置状态。
 */
public final class PushRegScene extends NetScene
{
	/** 网络请求对象。 */
	private NetRequest request = null;
	/** 推送注册的回调对象。 */
	private AsyncCallback requestCallback = null;

	/**
	 * 构造推送注册场景。
	 */
	public PushRegScene()
	{
		// 默认构造函数
	}

	/**
	 * 取消当前正在进行的推送注册请求。
	 */
	public final void cancel()
	{
		// Before the first pushRegister there is no request, so nothing happens. Afterwards the
		// flag is set and the callback is detached.
		if (request != null)
		{
			request.cancelled = true;
			request.callback = null;
		}
	}

	/**
	 * 执行推送 Token 注册。
	 *
	 * @param token 推送 Token
	 * @return true 表示请求已加入发送队列
	 */
	public final boolean pushRegister(String token)
	{
		long lastRegTime = ConfigStore
				.getInstance().getLong(
						(short) 211);

		// Example: with the last time at 1000000 and the current time at 1300000, the difference
		// minus 300000 is 0, which is not greater than 0, so the call is refused. One millisecond
		// later it is allowed.
		boolean isTimeExpired = System.currentTimeMillis()
				- lastRegTime - 300000 > 0;

		if (!isTimeExpired)
		{
			LogWriter.debug("NetScenePushReg",
					"it not the time to push reg");
			return false;
		}
		LogWriter.emptyHook2();

		Identity reqHead = NetRequest
				.buildHead(0);

		PushRegBuilder regReq = PushRegBuilder.create()
				.setHeader(reqHead).setToken(token);

		request = new NetRequest();
		request.payload = regReq;
		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/ashareg";
		request.channelType = 2;
		// The callback is created on first use and shared by all later requests from this scene.
		if (requestCallback == null)
		{
			requestCallback = new PushRegCallback(this);
		}
		request.callback = requestCallback;
		// The time is stored before the queue's answer is known, so a failed enqueue still blocks
		// retries for the full window.
		ConfigStore.getInstance().setLong(
				(short) 211,
				System.currentTimeMillis());
		return NetSceneQueue.getInstance().send(request);
	}

	public final boolean send()
	{
		return false;
	}

	/**
	 * 获取关联的网络请求（包级访问，供回调使用）。
	 *
	 * @param outer 推送注册场景实例。
	 * @return 网络请求对象。
	 */
	static NetRequest getRequest(PushRegScene outer)
	{
		return outer.request;
	}
}
