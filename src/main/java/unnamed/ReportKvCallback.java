/*
 * Handles the KV report response. When ret is 0 it removes config key 161, the list that
 * ReportKvScene accumulates, so those items are not sent again. A nonzero ret or a parse error
 * keeps the list for the next report. A missing body reports a string error. onRemove only logs,
 * and onUpdate forwards a cancel.
 */
package unnamed;

/**
 * KV 上报请求的异步回调处理器。
 *
 * <p>处理上报成功/失败/取消回调：成功时清除本地上报数据，
 * 失败时记录错误日志。
 */
final class ReportKvCallback extends AsyncCallback
{
	/** 外部 KV 上报场景实例。 */
	private final ReportKvScene owner;

	/**
	 * 构造上报回调处理器。
	 *
	 * @param owner 所属的 KV 上报场景。
	 */
	ReportKvCallback(ReportKvScene owner)
	{
		this.owner = owner;
	}

	public final void onAdd(Object obj)
	{
		if (ReportKvScene.getRequest(owner).data == null)
		{
			LogWriter.error("NetSceneKVReport",
					"response is null(buildCallBack).");
			owner.callback.onError("resp is null.");
			return;
		}
		byte[] responseData = ReportKvScene
				.getRequest(owner).data;
		Object resp = null;
		try
		{
			ItemList3 itemList3 = ItemList3
					.parseFrom(responseData);
			int retCode = itemList3.getEntries().getRet();
			if (retCode == 0)
			{
				LogWriter
						.error("NetSceneKVReport",
								"onSuccess : ret == MM_OK");
				// The whole key is removed, so items added by addReportItem between send and this
				// response are discarded too.
				ConfigStore.getInstance().removeKey((short) 161);
				return;
			}
		}
		catch (Exception e)
		{
			LogWriter.error("NetSceneKVReport", new StringBuffer(
					"Get Report Strategy failed.err: ").append(e.toString())
					.toString());
		}
	}

	public final void onRemove(Object obj)
	{
		LogWriter.error("NetSceneKVReport", "onError");
	}

	public final void onUpdate(Object obj)
	{
		owner.callback.onCancel(obj);
	}
}
