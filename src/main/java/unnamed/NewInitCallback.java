/*
 * Handles the reply to a newInit request. A reply is processed only if it belongs to the task's
 * current request. Failures dispatch event 312 and go to the task listener's onRemove. On success,
 * the command list goes to a NewInitRunnable on the work queue, and the next page is requested at
 * once when more data is expected. applyNewInitResult, run from that runnable, stores the returned
 * keys. On the last page it also marks init complete, merges the key buffer and starts normal
 * sync.
 */
package unnamed;

final class NewInitCallback extends AsyncCallback {
	final SyncTask owner;

	NewInitCallback(SyncTask owner) {
		this.owner = owner;
	}

	public void onAdd(Object userData) {
		// doSceneNewInit replaces pendingRequest, so a reply carrying an older seqId is ignored
		// and only the newest request is processed.
		if (owner.pendingRequest.seqId != ((NetRequest) userData).seqId) {
			LogWriter.info("NetSceneSync", "error new init fail rr.seqID:" + owner.pendingRequest.seqId + ",rsp seqid=" + ((NetRequest) userData).seqId);
			return;
		}

		try {
			if (owner.pendingRequest.data == null) {
				new Event(312).dispatch();
				LogWriter.info("NetSceneSync", "new init err rr.seqID:" + owner.pendingRequest.seqId + " rr.respProbuf == null");
				return;
			}
			LogWriter.debug("NetSceneSync", "xxx new init success count=" + owner.syncCount + ",data len=" + owner.pendingRequest.data.length + ",time=" + (System.currentTimeMillis() - owner.startTime));
			final NewInitResponse rsp = NewInitResponse.parseFrom(owner.pendingRequest.data);
			// Once cleared, a repeated delivery for the same request takes the null-data branch
			// above.
			owner.pendingRequest.data = null;

			LogWriter.debug("NetSceneSync", rsp);
			if (rsp.getBaseResponse().getRet() != 0) {
				LogWriter.error("NetSceneSync", "dealWithNewInitResp error, retCode:" + rsp.getBaseResponse().getRet());
				new Event(312).dispatch();
				SyncTask.initFailed = false;
				owner.callback.onRemove(userData);
				return;
			}

			ContactList2 cmds = rsp.getCmdList();

			// Computed here so the runnable knows whether this page is the last one.
			boolean continueInit = SyncTask.checkNewInitLoop(owner, rsp);

			// 在后台处理返回的命令列表
			WorkQueue.post(new NewInitRunnable(this, rsp, cmds, continueInit));

			// 还有数据时继续newInit
			if (continueInit)
				SyncTask.doSceneNewInit(owner, rsp.getCurKey(), rsp.getMaxKey());
		} catch (Exception ex) {
			LogWriter.error("NetSceneSync", "error new init fail exception=" + ex.getMessage());

			new Event(312).dispatch();
			SyncTask.initFailed = false;
			owner.callback.onRemove(userData);
			ex.printStackTrace();
		}
	}

	public void onRemove(Object userData) {
		LogWriter.error("NetSceneSync", "onError ON_NETSCENE_NEWINIT_ERR");
		new Event(312).dispatch();
		SyncTask.initFailed = false;
		owner.callback.onRemove(userData);
	}

	static void applyNewInitResult(SyncTask context, Object userData, boolean continueInit) {
		final boolean more = continueInit;
		final NewInitResponse rsp = (NewInitResponse) userData;
		// Only keys that are present are stored, and slots 26 and 25 become the fallback for the
		// next requestNewInit.
		if (rsp.getCurKey() != null) {
			ServiceLocator.getInstance().getSettings().setRecord((short) 26, rsp.getCurKey());
		}
		if (rsp.getMaxKey() != null) {
			ServiceLocator.getInstance().getSettings().setRecord((short) 25, rsp.getMaxKey());
		}
		ServiceLocator.getInstance().getSettings().setInt((short) 14, 0);
		// 不再继续newInit时结束初始化
		if (!more) {
			LogWriter.debug("NetSceneSync", "xxxx NewInit finish total time=" + (System.currentTimeMillis() - context.startTime));
			SyncTask.initFailed = false;
			// 标记newInit已完成并合并key
			context.settings.setInt((short) 13, 1);
			if (rsp.getCurKey() != null) {
				byte[] oldbuf = ServiceLocator.getInstance().getSettings().getBytes((short) 24);
				byte[] newbuf = SyncTask.mergeKeyBuf(oldbuf, rsp.getCurKey().getBuffer().toByteArray());
				context.settings.setBytes((short) 24, newbuf);
			}

			new Event(311).dispatch();

			// 开始普通同步
			SyncTask.resumeSync(context, rsp.getSelector());
		}
	}
}
