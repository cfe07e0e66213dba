/*
 * Drives a two-phase sync. While stored state shows initialization is unfinished, it builds
 * newInit requests paged by a cur/max key pair. Otherwise it turns pending op logs into a sync
 * request keyed by the stored key record. The in-flight NetRequest lives in pendingRequest, and
 * each build replaces it; callbacks read it back to match sequence ids and compare sent keys. The
 * static helpers are called from those callbacks to decide whether to continue, send the next
 * newInit page, merge key range lists and fall through into normal sync.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public final class SyncTask extends NetScene {
	/**
	 * Replaced on every build; checkNewInitLoop and checkSyncLoop cast its payload, so it must
	 * still be the request whose response is being handled.
	 */
	NetRequest pendingRequest = null; // 当前发送中的netrequest
	/**
	 * Incremented once per doScene and doSceneNewInit call and only used in log text.
	 */
	int syncCount = 0; // 同步信息用的计数器
	/**
	 * Set on the first newInit only; callbacks log elapsed time against it.
	 */
	long startTime; // 同步信息用

	private boolean cancelled = false;
	private int sceneId;

	UiSettings settings = ServiceLocator.getInstance().getSettings(); //同步状态存储
	ContactService settingsStore = ServiceLocator.getInstance().getContactStorage();
	MessageStorage netCache = ServiceLocator.getInstance().getMessageStore();

	private boolean firstRun = true;
	/**
	 * Shared with NewInitRunnable, which sets its progress fields and feeds it each page's
	 * commands.
	 */
	SyncCmdHandler initHandler;

	public static boolean initFailed = false;

	public SyncTask(int sceneId) {
		this.sceneId = sceneId;
		initHandler = new SyncCmdHandler(this);
	}

	public boolean send() {
		return doScene();
	}

	/**
	 * Needs a prior send(), since it dereferences pendingRequest. Clearing callback makes
	 * NewInitRunnable stop before applying keys, and cancelled makes doScene and doSceneNewInit
	 * return false.
	 */
	public void cancel() {
		pendingRequest.cancelled = true;
		pendingRequest.callback = null;
		cancelled = true;
	}

	/**
	 * 是否需要先经过newInit同步.
	 */
	public static boolean needsInit() {
		// Init is required when slot 24 has no key bytes or int slot 13 is 0. applyNewInitResult
		// sets slot 13 to 1 and writes slot 24 on the last page, which ends the newInit phase.
		UiSettings store = ServiceLocator.getInstance().getSettings();
		return (store.getKeyBytes((short) 24) == null || store.getInt((short) 13) == 0);
	}

	/**
	 * 需要时发起newInit请求，否则发起普通同步请求.
	 */
	private boolean doScene() {
		final int LOG_SELECTOR = 7;
		LogWriter.info("NetSceneSync", "cur Selector is:" + LOG_SELECTOR);
		if (cancelled)
			return false;

		syncCount++;
		if (needsInit()) {
			LogWriter.debug("NetSceneSync", "doScene: need Init now, selector:" + LOG_SELECTOR);

			// 第一次newInit时发出事件并记录开始时间
			if (firstRun) {
				firstRun = false;
				new Event(309).dispatch();
				startTime = System.currentTimeMillis();
			}
			// Only builds pendingRequest; the shared send below queues it.
			requestNewInit(null, null);
		} else {
			LogWriter.debug("NetSceneSync", "doScene: Sync now, selector:" + LOG_SELECTOR);

			final int LOCATION = 7;
			{ // doSceneSync()
				// Op logs whose conversion yields null are dropped from the command list.
				ContactList2 liststored = convertOpLog(ServiceLocator.getInstance().getMsgStorage().getOpLogs());
				ChatRoomBatch msgListCmd = ChatRoomBatch.newBuilder().setCount(liststored.getSize()).setItems(liststored);
				// checkSyncLoop later compares this sent key with slot 24 again to see whether the
				// response advanced it.
				Annotation lastKey = settings.getRecord((short) 24);
				SyncRequest req = SyncRequest.newBuilder().setSelector(LOCATION).setCmdList(msgListCmd).setKey(lastKey);
				pendingRequest = new NetRequest();
				pendingRequest.payload = req;
				pendingRequest.cmdId = 26;
				pendingRequest.retryStep = sceneId;
				pendingRequest.callback = new SyncCallback(this);
			}
		}

		NetSceneQueue queue = NetSceneQueue.getInstance();
		LogWriter.debug("NetSceneSync", "Sync begin sender.send( rr )");
		return queue.send(pendingRequest);
	}

	private void requestNewInit(Annotation curKey, Annotation maxKey) {
		// 根据存储的状态选择newInit的selector
		Identity selector;
		// Selector choice: int slot 14 nonzero and no slot-24 bytes gives 7; no slot-24 bytes
		// gives 3; otherwise 4. applyNewInitResult resets slot 14 to 0 after every page, so later
		// requests only use 3 or 4.
		if (settings.getInt((short) 14) != 0 &&
				settings.getKeyBytes((short) 24) == null) {
			selector = NetRequest.buildHead(7);
		} else if (settings.getKeyBytes((short) 24) == null) {
			selector = NetRequest.buildHead(3);
		} else {
			selector = NetRequest.buildHead(4);
		}

		String accountToken = settings.getString((short) 0);
		// doScene passes nulls, so the first page falls back to the keys stored at slots 26 and
		// 25; doSceneNewInit passes the keys from the previous response.
		if (curKey == null) {
			curKey = settings.getRecord((short) 26);
		}
		if (maxKey == null) {
			maxKey = settings.getRecord((short) 25);
		}

		NewInitRequest newinit = NewInitRequest.newBuilder().setSelector(selector).setToken(accountToken).setCurKey(curKey).setMaxKey(maxKey);

		LogWriter.debug("NetSceneSync", "newInitKey(" + syncCount + ")");
		new StringBuffer("curKey=").append(AppUtils.toHexString(curKey)).append(",maxKey=").append(AppUtils.toHexString(maxKey)).toString();
		LogWriter.emptyHook2();

		pendingRequest = new NetRequest();
		pendingRequest.payload = newinit;
		pendingRequest.cmdId = 27;
		pendingRequest.callback = new NewInitCallback(this);
	}

	/**
	 * 把oplog列表转换成同步命令列表.
	 * 
	 * @param oplists contactlist type should be OpLog.
	 */
	private static ContactList2 convertOpLog(ContactList2 oplists) {
		ContactList2 subCmdLists = new ContactList2();
		try {
			OpLog item;
			// An IOException ends the loop, so commands converted before the failing log are still
			// returned.
			for (int i = 0; i < oplists.getSize(); ++i) {
				ChatRoomGroup cmd = OpLogConverter.toCmd(item = (OpLog) oplists.get(i));
				if (cmd != null)
					subCmdLists.add(cmd);
			}
		} catch (IOException ex) {
			LogWriter.error("NetSceneSync", "fromOpLogToCmd:" + ex.toString());
		}
		return subCmdLists;
	}

	/**
	 * 合并两个key buffer中的范围列表，src中的值覆盖dst中的值.
	 */
	static byte[] mergeKeyBuf(byte[] dst, byte[] src) {
		try {
			KeyBuffer dstBuf;
			// A null or empty dst acts as an empty range list.
			if (dst == null || dst.length == 0) {
				dstBuf = KeyBuffer.newBuilder().setItems(new ContactList2()).setCount(0);
			} else {
				dstBuf = KeyBuffer.parseFrom(dst);
			}

			KeyBuffer srcBuf = KeyBuffer.parseFrom(src);
			ContactList2 dstList = dstBuf.getItems();
			ContactList2 srcList = srcBuf.getItems();
			// Ranges are keyed by start, and a later put replaces an earlier one, so src wins on
			// equal starts. Example: dst {1→5, 2→9} and src {2→12} give {1→5, 2→12}.
			Hashtable toPut = new Hashtable();
			{
				for (int i = 0; i < dstList.getSize(); ++i) {
					IntRange key = (IntRange) dstList.get(i);
					toPut.put(new Integer(key.getStart()), new Integer(key.getEnd()));
				}
			}
			{
				for (int i = 0; i < srcList.getSize(); ++i) {
					IntRange key = (IntRange) srcList.get(i);
					Object oldData = toPut.get(new Integer(key.getStart()));
					if (oldData == null) {
						toPut.put(new Integer(key.getStart()), new Integer(key.getEnd()));
					}
					toPut.put(new Integer(key.getStart()), new Integer(key.getEnd()));
				}
			}

			ContactList2 rangeList = new ContactList2();
			{
				// Hashtable enumeration order is unspecified, so the merged list does not keep the
				// input order.
				for (Enumeration e = toPut.keys(); e.hasMoreElements();) {
					Integer key = (Integer) e.nextElement();
					int val = ((Integer) toPut.get(key)).intValue();
					rangeList.add(IntRange.create().setStart(key.intValue()).setEnd(val));
				}
			}
			KeyBuffer merged = KeyBuffer.newBuilder().setItems(rangeList).setCount(rangeList.getSize());
			return merged.toByteArray();
		} catch (Exception ex) {
			LogWriter.error("NetSceneSync", "mergeKetBuf err:" + ex.toString());
		}
		return null;
	}

	/**
	 * 是否继续newInit: 没有后续数据，或本次收到的curkey,maxkey和请求时的相同(死循环)时返回false.
	 */
	static boolean checkNewInitLoop(SyncTask context, NewInitResponse rsp) {
		// A zero continue flag stops the paging whatever the keys are.
		if (rsp.getContinueFlag() == 0) {
			return false;
		}

		// 这里判断，本次收到的key和以前发的一样就认为有异常问题
		boolean continueInit = true;
		{
			// If the server returns exactly the cur and max keys it was sent, repeating the
			// request would never advance, so paging stops.
			NewInitRequest newInitReq = (NewInitRequest) context.pendingRequest.payload;
			if (newInitReq != null) {
				if (AppUtils.sameContent(newInitReq.getCurKey(), rsp.getCurKey()) && AppUtils.sameContent(newInitReq.getMaxKey(), rsp.getMaxKey())) {
					LogWriter.error("NetSceneSync", "error newInit dead loop error curKey=" + AppUtils.toHexString(rsp.getCurKey()) + ",maxKey=" + rsp.getMaxKey());
					continueInit = false;
				}
			}
		}
		return continueInit;
	}

	/**
	 * 用给定的curKey,maxKey再次发起newInit请求.
	 */
	static boolean doSceneNewInit(SyncTask context, Annotation curKey, Annotation maxKey) {
		// A cancelled task sends nothing further, so the callback chain ends here.
		if (context.cancelled) {
			LogWriter.debug("NetSceneSync", "scene cancel");
			return false;
		}

		LogWriter.debug("NetSceneSync", "doSceneNewInit, syncCount =" + context.syncCount);
		context.syncCount++;

		context.requestNewInit(curKey, maxKey);
		NetSceneQueue queue = NetSceneQueue.getInstance();
		LogWriter.debug("NetSceneSync", "Sync begin sender.send( rr )");
		return queue.send(context.pendingRequest);
	}

	/**
	 * doScene decides between newInit and sync from stored state alone.
	 */
	static boolean resumeSync(SyncTask context, int selector) {
		return context.doScene();
	}

	/**
	 * 是否继续同步: 本地没有未处理的数据时，没有后续数据或请求的key和本地存储的相同(死循环)返回false.
	 */
	static boolean checkSyncLoop(SyncTask context, SyncResp rsp) {
		// While local messages remain unsolved, syncing always continues, even with a zero
		// continue flag.
		int unsolvedCount = ServiceLocator.getInstance().getMsgStorage().getUnsolvedCount();
		if (unsolvedCount <= 0) {
			if (rsp.getContinueFlag() == 0) {
				return false;
			}

			// 这里判断，本次请求的key和本地存储的一样就认为有异常问题
			{
				SyncRequest newestReq = (SyncRequest) context.pendingRequest.payload;
				if (newestReq != null) {
					// If the key just sent still equals the stored slot-24 record, the response
					// did not advance it and another round would repeat the same request.
					if (AppUtils.sameContent(newestReq.getKey(), context.settings.getRecord((short) 24))) {
						LogWriter.error("NetSceneSync", "error sync  dead loop error key=" + AppUtils.toHexString(newestReq.getKey()));
						return false;
					}
				}
			}
		}
		return true;
	}

	/** The request in flight (pendingRequest). */
	static NetRequest getRequest(SyncTask task) {
		return task.pendingRequest;
	}

	/** The account settings the sync writes its profile keys and sync key to. */
	static UiSettings getProfile(SyncTask task) {
		return task.settings;
	}

	/** The contact store the sync commands update. */
	static ContactService getContacts(SyncTask task) {
		return task.settingsStore;
	}

	/** The message store the sync commands add to. */
	static MessageStorage getMessageStorage(SyncTask task) {
		return task.netCache;
	}

	static int getSyncCount(SyncTask task) {
		return task.syncCount;
	}

	/** The handler that applies the downloaded commands. */
	static SyncCmdHandler getCmdHandler(SyncTask task) {
		return task.initHandler;
	}
}
