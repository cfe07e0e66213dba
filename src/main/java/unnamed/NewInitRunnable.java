/*
 * Processes one newInit page on the work queue. It feeds the page's commands to the task's shared
 * SyncCmdHandler with the response total, then applies the returned keys unless the task was
 * cancelled meanwhile.
 */
package unnamed;

final class NewInitRunnable implements Runnable {
	private final NewInitCallback owner;
	private final NewInitResponse response;
	private final ContactList2 cmds;
	private final boolean continueInit;

	NewInitRunnable(NewInitCallback owner, NewInitResponse response, ContactList2 cmds, boolean continueInit) {
		this.owner = owner;
		this.response = response;
		this.cmds = cmds;
		this.continueInit = continueInit;
	}

	/**
	 * 处理newInit返回的命令列表，然后应用返回的key.
	 */
	public void run() {
		owner.owner.initHandler.progressTotal = response.getTotal();

		{
			owner.owner.initHandler.quietLog = true;
			owner.owner.initHandler.handleCmdList(cmds);
			// cancel() nulls this callback, so a cancelled task skips storing keys and switching
			// to sync.
			if (owner.owner.pendingRequest.callback == null) {
				return;
			}
		}

		// 应用newinit上面的值。
		NewInitCallback.applyNewInitResult(owner.owner, response, continueInit);
		// Advances the handler's progress base to this page's total.
		owner.owner.initHandler.progressBase = owner.owner.initHandler.progressTotal;
		System.gc();
	}
}
