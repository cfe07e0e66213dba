/*
 * Handles completion of the push registration request owned by a PushRegScene. onAdd parses the
 * response bytes stored on the scene's request. When ret is 0 it posts event 440, sets setting 44
 * to 1 and reports success. Otherwise it posts 439 and reports an error. onRemove posts 439 and
 * forwards the error, and onUpdate forwards a cancel.
 */
package unnamed;

/**
 * 推送注册请求的异步回调处理器。
 *
 * <p>处理推送注册成功/失败/取消回调，并更新推送开关状态。
 */
final class PushRegCallback extends AsyncCallback
{
	/** 外部推送注册场景实例。 */
	private final PushRegScene owner;

	/**
	 * 构造推送注册回调处理器。
	 *
	 * @param owner 所属的推送注册场景。
	 */
	PushRegCallback(PushRegScene owner)
	{
		this.owner = owner;
	}

	public final void onAdd(Object obj)
	{
		// With no response body, a plain string error is reported and no event is posted.
		if (PushRegScene.getRequest(owner).data == null)
		{
			LogWriter.error("NetScenePushReg",
					"response is null(buildCallBack).");
			owner.callback.onError("resp is null.");
			return;
		}
		byte[] responseData = PushRegScene
				.getRequest(owner).data;
		Object resp = null;
		try
		{
			PushRegResponse regResp = PushRegResponse
					.parseFrom(responseData);
			int retCode = regResp.getBaseResponse().getRet();

			// A nonzero ret is sent to the listener as a NetResult carrying -1, the server ret and
			// the request's cmdId.
			if (retCode != 0)
			{
				LogWriter.error("NetScenePushReg",
						"onSuccess : ret != 0");
				EventCenter
						.postEvent(439);
				owner.callback.onError(new NetResult(
						-1, retCode, "",
						PushRegScene.getRequest(owner).cmdId,
						null));
			}
			else
			{
				LogWriter.info("NetScenePushReg",
						"onSuccess : ret = 0");

				EventCenter
						.postEvent(440);
				UiSettings conv = ServiceLocator
						.getInstance().getSettings();
				// PushUnregScene.unregister sets this same setting back to 0.
				conv.setInt((short) 44, 1);
				owner.callback.onSuccess("");
			}
		}
		catch (Exception e)
		{
			// A parse failure or any other exception in the block gives only a string error; no
			// event is posted.
			LogWriter.error("NetScenePushReg", new StringBuffer(
					"Reg push failed. err: ").append(e.toString()).toString());
			owner.callback.onError("Reg push failed");
		}
	}

	public final void onRemove(Object obj)
	{
		LogWriter.error("NetScenePushReg", "onError");
		EventCenter.postEvent(439);
		owner.callback.onError(obj);
	}

	public final void onUpdate(Object obj)
	{
		owner.callback.onCancel(obj);
	}
}
