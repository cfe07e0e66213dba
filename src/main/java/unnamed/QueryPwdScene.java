/*
 * Sends the password-status query with cmdId 132. A static isQuerying flag, shared by every
 * instance, blocks a second query while one is open. The flag is set to 1 just before enqueueing
 * and cleared by cancel or by every QueryPwdCallback path through resetQueryState. The generic
 * send always returns false.
 */
package unnamed;

/**
 * 密码状态查询场景，查询当前账号是否已设置密码。
 *
 * <p>维护一个静态查询状态标志防止重复查询。
 */
public final class QueryPwdScene extends NetScene
{
	/** 网络请求对象。 */
	private NetRequest request = null;
	/** 密码查询的回调对象。 */
	private AsyncCallback requestCallback = null;
	/** 是否正在查询中的状态标志。 */
	private static int isQuerying = 0;

	/**
	 * 查询当前是否设置了密码。
	 *
	 * @param unused 未使用的参数。
	 * @return true 表示请求已加入发送队列
	 */
	public final boolean queryHasPassword(int unused)
	{
		// Because the flag is static, a call on another instance is also refused while any query
		// is open.
		if (isQuerying == 1)
			return false;
		Identity reqHead = NetRequest
				.buildHead(0);
		QueryPwdBuilder queryReq = QueryPwdBuilder
				.create().setHeader(reqHead).setQueryType(1);

		request = new NetRequest();
		request.payload = queryReq;
		request.cmdId = 132;
		if (requestCallback == null)
		{
			requestCallback = new QueryPwdCallback(this);
		}
		request.callback = requestCallback;
		// Set before send, so a callback triggered during send still finds the flag set and clears
		// it.
		isQuerying = 1;
		return NetSceneQueue.getInstance().send(request);
	}

	public final boolean send()
	{
		return false;
	}

	/**
	 * 取消当前正在进行的密码查询请求。
	 */
	public final void cancel()
	{
		// The flag is cleared even when no request exists yet.
		isQuerying = 0;
		if (request != null)
		{
			request.cancelled = true;
			request.callback = null;
		}
	}

	/**
	 * 重置查询状态标志（由回调调用）。
	 *
	 * @param reset 未使用。
	 * @return 始终返回 0。
	 */
	static int resetQueryState(int reset)
	{
		isQuerying = 0;
		return 0;
	}

	/**
	 * 获取当前关联的网络请求。
	 *
	 * @param outer 密码查询场景实例。
	 * @return 网络请求对象。
	 */
	static NetRequest getRequest(QueryPwdScene outer)
	{
		return outer.request;
	}
}
