/*
 * Handles the response to the password-status query. Each of the three callbacks first clears
 * QueryPwdScene's static in-progress flag, so a new query can start. ret 0 or -3 posts event 455
 * with the ret and calls onSuccess. Any other ret posts 454 and reports a NetResult error. A parse
 * failure reports -800000 without an event, and a missing body reports a string error.
 */
package unnamed;

/**
 * 密码状态查询的异步回调处理器。
 *
 * <p>处理查询结果：ret 为 0 或 -3 时视为成功，其他值视为失败。
 */
final class QueryPwdCallback extends AsyncCallback
{
	/** 外部密码查询场景实例。 */
	private final QueryPwdScene owner;

	/**
	 * 构造查询密码回调处理器。
	 *
	 * @param owner 所属的密码查询场景。
	 */
	QueryPwdCallback(QueryPwdScene owner)
	{
		this.owner = owner;
	}

	public final void onAdd(Object obj)
	{
		// The flag is reset before the null check, so even an empty response releases the guard.
		QueryPwdScene.resetQueryState(0);
		if (QueryPwdScene.getRequest(owner).data == null)
		{
			LogWriter.error("NetSceneQueryHasPswd",
					"response is null(buildCallBack).");
			owner.callback.onError("resp is null.");
			return;
		}
		byte[] responseData = QueryPwdScene
				.getRequest(owner).data;
		Object resp = null;
		try
		{
			QueryPwdResponse queryResp = QueryPwdResponse
					.parseFrom(responseData);
			int retCode = queryResp.getBaseResponse().getRet();

			// Example: ret -3 takes the success branch, and event 455 carries -3, so listeners can
			// tell it apart from 0. A ret of -1 goes to the error branch.
			if (retCode != 0 && retCode != -3)
			{
				LogWriter.error(
						"NetSceneQueryHasPswd",
						new StringBuffer(
								"onSuccess : ret = ")
								.append(retCode)
								.toString());

				EventCenter
						.postEvent(454);
				owner.callback.onError(new NetResult(
						-1, retCode, "",
						QueryPwdScene.getRequest(owner).cmdId,
						null));
			}
			else
			{
				LogWriter.info(
						"NetSceneQueryHasPswd",
						new StringBuffer(
								"onSuccess : ret = ")
								.append(retCode)
								.toString());

				EventCenter
						.postEvent(455,
								retCode);
				owner.callback.onSuccess("");
			}
		}
		catch (Exception e)
		{
			LogWriter.error("NetSceneQueryHasPswd",
					new StringBuffer(
							"Query Has Pswd failed. err: ")
							.append(e.toString())
							.toString());

			// A parse failure is reported with the fixed code -800000 and the request's cmdId. No
			// event is posted.
			owner.callback
					.onError(new NetResult(
							-1,
							-800000, "",
							QueryPwdScene.getRequest(owner).cmdId,
							null));
		}
	}

	public final void onRemove(Object obj)
	{
		QueryPwdScene.resetQueryState(0);
		LogWriter.error("NetSceneQueryHasPswd", "onError");
		EventCenter.postEvent(454);
		owner.callback.onError(obj);
	}

	public final void onUpdate(Object obj)
	{
		QueryPwdScene.resetQueryState(0);
		owner.callback.onCancel(obj);
	}
}
