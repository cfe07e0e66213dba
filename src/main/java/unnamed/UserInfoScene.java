package unnamed;

/**
 * 用户信息查询场景，按用户名向服务器查询联系人信息。
 * <p>对应的回调为 {@link SearchContactCallback}。
 */
public final class UserInfoScene extends NetScene
{
	/** 网络请求对象，包含用户信息查询请求。 */
	private NetRequest request = null;
	/** 要搜索的用户名。 */
	private String username = null;
	/** 用户信息查询的异步回调。 */
	private AsyncCallback requestCallback = null;
	/** 搜索结果联系人对象。 */
	private Contact2 response = null;

	/**
	 * 构造用户信息查询场景，初始化请求数据。
	 *
	 * @param searchUsername 要搜索的用户名
	 */
	public UserInfoScene(String searchUsername)
	{
		this.username = searchUsername;
	}

	/**
	 * 发送用户信息查询请求。
	 *
	 * @return {@code true} 表示请求已加入发送队列
	 */
	public final boolean send()
	{
		Identity reqHead = NetRequest.buildHead(0);

		UserInfoRequestBuilder baseRequest = UserInfoRequestBuilder
				.create().setHeader(reqHead);

		String searchName = this.username;
		UserInfoRequestBuilder userRequest = baseRequest.setUserName(Segment.create().setText(
				searchName));

		this.request = new NetRequest();
		this.request.payload = userRequest;
		this.request.cmdId = 34;

		if (this.requestCallback == null)
		{
			this.requestCallback = new SearchContactCallback(
					this);
		}
		this.request.callback = this.requestCallback;
		return NetSceneQueue.getInstance().send(
				this.request);
	}

	/**
	 * 取消当前正在进行的场景操作。将请求的取消标志置位并移除回调，
	 * 阻止回调触发。
	 */
	public final void cancel()
	{
		if (this.request != null)
		{
			this.request.cancelled = true;
			this.request.callback = null;
		}
	}

	/**
	 * 获取包级可见的网络请求对象。
	 *
	 * @param outer 当前场景实例
	 * @return 请求对象
	 */
	static NetRequest getRequest(UserInfoScene outer)
	{
		return outer.request;
	}

	/**
	 * 设置包级可见的搜索结果联系人对象。
	 *
	 * @param outer 当前场景实例
	 * @param contact 搜索结果联系人对象
	 * @return 联系人对象
	 */
	static Contact2 setResponse(UserInfoScene outer,
			Contact2 contact)
	{
		outer.response = contact;
		return contact;
	}

	/**
	 * 获取包级可见的搜索结果联系人对象。
	 *
	 * @param outer 当前场景实例
	 * @return 联系人对象
	 */
	static Contact2 getResponse(UserInfoScene outer)
	{
		return outer.response;
	}
}
