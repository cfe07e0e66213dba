/*
 * Turns the registration response into the listener's result. onAdd parses the request's data. A
 * nonzero ret is reported as NetResult(-1, ret). For ret 0, RegScene.dealWithResponse stores the
 * account and logs in, and then onSuccess gets NetResult(0, 0). Any exception, including one from
 * dealWithResponse, becomes NetResult(-1, -800000). onRemove reports (-2, -800000) and onUpdate
 * forwards a cancel.
 */
package unnamed;

/**
 * 注册场景的异步回调处理器。
 * <p>注册成功时处理服务端返回的账号信息并触发 onSuccess 回调；
 * 注册失败时触发 onError 回调。
 */
final class RegCallback extends AsyncCallback
{
	/** 外部注册场景实例，用于访问请求对象和回调处理器。 */
	private final RegScene owner;

	/**
	 * 构造注册回调处理器。
	 *
	 * @param outer 所属的注册场景实例
	 */
	RegCallback(RegScene outer)
	{
		this.owner = outer;
	}

	public final void onAdd(Object result)
	{
		byte[] responseData = RegScene.getRequest(
				this.owner).data;

		Object resp = null;
		try
		{
			RegResponse regResponse = RegResponse
					.parseFrom(responseData);

			int errorCode = regResponse.getBaseResponse().getRet();
			if (errorCode != 0)
			{
				this.owner.callback.onError(new NetResult(
						-1, errorCode, "",
						RegScene.getRequest(this.owner).cmdId,
						null));

				LogWriter
						.error("MicroMsg.NetSceneReg",
								new StringBuffer(
										"onSuccess : ret = ")
										.append(errorCode)
										.toString());
			}
			else
			{
				// Persistence and login run before onSuccess, so the listener sees stored account
				// data. If this throws, the catch reports an error even though some settings may
				// already be written.
				RegScene.dealWithResponse(
						this.owner, regResponse);

				this.owner.callback
						.onSuccess(new NetResult(
								0,
								0,
								"",
								RegScene.getRequest(this.owner).cmdId,
								null));

				LogWriter.info("MicroMsg.NetSceneReg",
						"onSuccess : ret = 0");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();

			this.owner.callback.onError(new NetResult(
					-1,
					-800000, "",
					RegScene.getRequest(this.owner).cmdId, null));
		}
	}

	public final void onRemove(Object obj)
	{
		// A transport failure uses -2 as its first field, where a server rejection uses -1, so the
		// two can be told apart.
		NetResult errResult = new NetResult(
				-2, -800000,
				"", RegScene.getRequest(this.owner).cmdId, null);

		this.owner.callback.onError(errResult);

		LogWriter.error("MicroMsg.NetSceneReg", "onError");
	}

	public final void onUpdate(Object obj)
	{
		this.owner.callback.onCancel(obj);
	}
}
