/*
 * Collects usage counters in config key 161 as a serialized KvReportList and uploads them.
 * addReportItem is static and synchronized; it merges entries by key under log id 10537.
 * reportIfDue checks ReportStrategyScene's strategy and calls send when the interval has passed.
 * send reads the list, builds a MessageRequest with device info and language, records the time in
 * key 160, and queues it. ReportKvCallback clears key 161 on success.
 */
package unnamed;

import java.io.IOException;

/**
 * 通信统计上报场景，用于将 KV 统计数据上报至服务器。
 *
 * <p>负责读取本地存储的 KV 上报列表，构建上报请求通过网络发送，
 * 并按上报策略判断是否需要上报。
 */
public final class ReportKvScene extends NetScene
{
	/** 网络请求对象。 */
	private NetRequest request = null;
	/** 上报请求的回调对象。 */
	private AsyncCallback requestCallback = null;

	/**
	 * 构造上报 KV 统计场景。
	 */
	public ReportKvScene()
	{
		// 默认构造函数
	}

	/**
	 * 执行上报 KV 数据。
	 *
	 * <p>从本地存储读取 KV 上报列表，构建请求并通过网络发送。
	 *
	 * @return true 表示请求已加入发送队列
	 */
	public final boolean send()
	{
		KvReportList kvReportList;
		try
		{
			byte[] bytes = ConfigStore.getInstance().getBytes2(
					(short) 161);
			// When nothing is stored, the method returns false without updating the report time.
			if (bytes == null || bytes.length <= 0)
			{
				return false;
			}
			// An IOException from parsing is logged and the method returns false. Other exceptions
			// are not caught here.
			kvReportList = KvReportList.parseFrom(bytes);
		}
		catch (IOException e)
		{
			LogWriter.error("NetSceneKVReport", new StringBuffer(
					"KVReportList.parseFrom err:").append(e.toString())
					.toString());
			return false;
		}
		if (kvReportList.getList() == null)
		{
			LogWriter.info("NetSceneKVReport",
					"kvReportList.getList() == null");
			return false;
		}

		Identity reqHead = NetRequest.buildHead(0);
		MessageRequest payload = ((MessageRequest) MessageRequest
				.create().setHeader(reqHead)).setName(
						AppUtils.getDeviceName()).setLabel(
						AppUtils.getDeviceName()).setNote(
						AppUtils.getS40Info()).setTag(
						AppUtils.getS40Info()).setDetail(
						StringTable.detectLanguage()).setItems(
						kvReportList.getList()).setCount(
						kvReportList.getList().getSize());

		request = new NetRequest();
		request.payload = payload;
		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/kvreport";
		request.channelType = 2;
		if (requestCallback == null)
		{
			requestCallback = new ReportKvCallback(this);
		}
		request.callback = requestCallback;
		// The time is stored before the queue answers, so reportIfDue measures from this attempt
		// even if the enqueue fails.
		ConfigStore.getInstance().setLong((short) 160,
				System.currentTimeMillis());
		return NetSceneQueue.getInstance().send(request);
	}

	/**
	 * 向本地 KV 上报列表添加一个上报项，相同项则递增计数。
	 *
	 * @param unusedInt 未使用的整数参数。
	 * @param key 上报项标识。
	 */
	public static synchronized void addReportItem(int unusedInt, String key)
	{
		try
		{
			byte[] bytes = ConfigStore.getInstance().getBytes2(
					(short) 161);

			KvReportList kvReportList = null;
			// With no stored bytes a new list is made. A parse IOException skips to the catch, so
			// the item is not recorded and the stored bytes are left as they were.
			if (bytes != null)
			{
				kvReportList = KvReportList.parseFrom(bytes);
			}
			if (kvReportList == null)
			{
				kvReportList = new KvReportList();
				// A fresh list gets an empty ContactList2 so the loop and add below have a list to
				// work on.
				if (kvReportList.getList() == null)
				{
					kvReportList.setList(new ContactList2());
				}
			}

			for (int i = 0; i < kvReportList.getList()
					.getSize(); i++)
			{
				KvReportItem item = (KvReportItem) kvReportList
						.getList().get(i);

				// An entry matches only when it has the same key and log id 10537.
				if (item.getKey().equals(key)
						&& item.getLogId() == 10537)
				{
					// The time is stored as whole seconds since the epoch, cast to int.
					item
							.setLastTime(
									(int) (System
											.currentTimeMillis() / 1000L));
					item.setCount(item.getCount() + 1);

					// 移到列表末尾
					kvReportList.getList().removeAt(i);
					kvReportList.getList().add(item);
					kvReportList
							.setCount(kvReportList.getList().getSize());
					ConfigStore.getInstance().setBytes(
							(short) 161,
							kvReportList.toByteArray());
					// The method returns after the first match, so at most one entry is updated
					// per call.
					return;
				}
			}

			// With no match, a new entry is added with count 1 and the same first and last time.
			KvReportItem newItem = new KvReportItem();
			newItem.setLogId(10537);
			newItem.setKey(key);
			newItem.setFirstTime((int) (System.currentTimeMillis() / 1000L));
			newItem.setLastTime((int) (System.currentTimeMillis() / 1000L));
			newItem.setCount(1);

			kvReportList.getList().add(newItem);
			// The count field is kept equal to the list size on every write.
			kvReportList.setCount(kvReportList.getList().getSize());
			ConfigStore.getInstance().setBytes(
					(short) 161,
					kvReportList.toByteArray());
		}
		catch (IOException e)
		{
			LogWriter.error("NetSceneKVReport", new StringBuffer(
					"addKVReportItem err:").append(e.toString()).toString());
		}
	}

	/**
	 * 取消当前正在进行的上报请求。
	 */
	public final void cancel()
	{
		if (request != null)
		{
			request.cancelled = true;
			request.callback = null;
		}
	}

	/**
	 * 检查上报策略，若已启用且距上次上报超过策略间隔则触发上报。
	 */
	public static void reportIfDue()
	{
		ItemList itemList = ReportStrategyScene
				.getReportStrategy();
		if (itemList != null)
		{
			// Uses the first strategy item whose first field equals ReportStrategyScene.sceneType,
			// and stops after it whether or not a report is sent.
			for (int i = 0; i < itemList.getCount(); i++)
			{
				Coordinates2 strategyItem = (Coordinates2) itemList
						.getItems().get(i);

				if (strategyItem.getFirst() == ReportStrategyScene.sceneType)
				{
					// A second field other than 1 disables reporting.
					if (strategyItem.getSecond() != 1)
					{
						LogWriter.info("NetSceneKVReport",
								"kv report disabled");
						break;
					}
					// Seconds since the last send. Example: 100 seconds with a third field of 60
					// gives 40 > 0, so a report is sent; exactly 60 seconds does not send. A
					// negative interval also sends.
					long interval = (System.currentTimeMillis() - ConfigStore
							.getInstance().getLong(
									(short) 160)) / 1000L;
					if (interval < 0L
							|| interval - strategyItem.getThird() > 0L)
					{
						// Each due report uses a new scene, with its own request and callback.
						new ReportKvScene().send();
					}
					break;
				}
			}
		}
	}

	/**
	 * 获取关联的网络请求（包级访问，供回调使用）。
	 *
	 * @param outer 上报场景实例。
	 * @return 网络请求对象。
	 */
	static NetRequest getRequest(ReportKvScene outer)
	{
		return outer.request;
	}
}
