/*
 * Collects statistic records into a Batch, persists it under config key 162 and uploads it from
 * time to time with a computed summary. addReportItem appends to the shared static reportList,
 * loading it from storage on first use. It writes the list back once more than 300 s have passed
 * or the list exceeds 20 items. reportIfDue consults the report strategy and calls send, which
 * summarises the batch into a Style and queues it to the statreport URI. StatReportCallback clears
 * both the list and the stored copy once the server accepts it.
 */
package unnamed;

public final class StatReportScene extends NetScene {
	private NetRequest request = null;
	private AsyncCallback callback19 = null;
	/**
	 * Shared by all instances and by the callback; it stays null until the first addReportItem.
	 */
	public static Batch reportList = null;
	/**
	 * Time in seconds of the last persist. Starting at 0 makes the first addReportItem persist at
	 * once.
	 */
	private static long lastReportTime = 0;
	/**
	 * Caches the result of PlatformService.isPhoneSupported and stays null until first asked.
	 */
	private static Boolean reportEnabled = null;

	public final boolean send() {
		Style summary = new Style();
		Batch batch = null;
		try {
			// The in-memory list takes priority because it may hold items not yet written to
			// storage.
			if (reportList != null)
				batch = reportList;
			else {
				byte[] buf = ConfigStore.getInstance().getBytes2((short) 162);
				if (buf != null && buf.length > 0)
					batch = Batch.parseFrom(buf);
				else
					return false;
			}
			if (batch.getItems() == null) {
				LogWriter.info("NetSceneStatReport", "StatReportList.getList() == null");
				return false;
			}

			for (int i = 0; i < batch.getItems().getSize(); i++) {
				Record2 item = (Record2) batch.getItems().get(i);
				if (item != null) {
					// left is the first item's fieldFifteen divided by 1000, and top is the last
					// item's fieldSixteen divided by 1000. With a single item only left is set,
					// because the i == 0 branch wins. A null item is skipped entirely.
					if (i == 0)
						summary.setLeft((int) (item.getFieldFifteen() / 1000));
					else if (i == batch.getItems().getSize() - 1)
						summary.setTop((int) (item.getFieldSixteen() / 1000));

					// Items with fieldSeven 1 are counted in scale, with their fieldTwelve and
					// fieldEleven summed into margin and bottom; the rest are counted in rotation.
					// For fieldSeven values 1, 0, 1 this gives scale 2 and rotation 1.
					// fieldNineteen 1 then adds to padding or spacing along the same split.
					if (item.getFieldSeven() == 1) {
						summary.setScale(summary.getScale() + 1);
						summary.setMargin(summary.getMargin() + item.getFieldTwelve());
						summary.setBottom(summary.getBottom() + item.getFieldEleven());
					} else
						summary.setRotation(summary.getRotation() + 1);

					if (item.getFieldNineteen() == 1) {
						if (item.getFieldSeven() == 1)
							summary.setPadding(summary.getPadding() + 1);
						else
							summary.setSpacing(summary.getSpacing() + 1);
					}
					summary.setOffset(summary.getOffset() + item.getFieldSeventeen());
					summary.setOpacity(summary.getOpacity() + item.getFieldEighteen());
				}
			}
			summary.setRight((int) (System.currentTimeMillis() / 1000));

		} catch (Exception e) {
			LogWriter.error("NetSceneStatReport", new StringBuffer("StatReportList.parseFrom err:").append(e.toString())
					.toString());
			return false;
		}

		Identity hdr = NetRequest.buildHead(0);

		Envelope envelope = ((Envelope) Envelope.create().setMetadata(hdr)).setPayload(batch).setLayout(summary);

		request = new NetRequest();
		request.payload = envelope;

		request.cmdId = 0;
		request.uri = "/cgi-bin/micromsg-bin/statreport";
		request.channelType = 2;
		if (callback19 == null)
			callback19 = new StatReportCallback(this);
		request.callback = callback19;
		return NetSceneQueue.getInstance().send(request);
	}

	public static synchronized void addReportItem(Record2 newItem) {
		if (newItem == null)
			return;

		try {
			if (reportList == null) {
				byte buf[] = ConfigStore.getInstance().getBytes2((short) 162);
				if (buf != null && buf.length > 0)
					reportList = Batch.parseFrom(buf);
				else
					reportList = new Batch();
			}

			ContactList2 list = reportList.getItems();
			list.add(newItem);

			reportList.setItems(list);
			reportList.setKind(list.getSize());
			long diff = System.currentTimeMillis() / 1000 - lastReportTime;
			// A diff below 0 means the clock went back, which is treated as due.
			if (reportList.getItems().getSize() > 20 || diff > 300L || diff < 0) {
				byte[] bRptList = reportList.toByteArray();
				ConfigStore.getInstance().setBytes((short) 162, bRptList);
				lastReportTime = System.currentTimeMillis() / 1000;
			}

			// A persist resets lastReportTime whenever diff passes 300. This refresh therefore
			// runs only on the first call or after more than 600 s without a persist.
			if (diff > 600L || diff < 0)
				reportEnabled = new Boolean(PlatformService.isPhoneSupported());

		} catch (Exception e) {
			LogWriter.error("NetSceneStatReport", new StringBuffer("addStatReportItem err:").append(e.toString())
					.toString());
		}
	}

	public static synchronized boolean isReportEnabled() {
		if (reportEnabled != null)
			return reportEnabled.booleanValue();
		reportEnabled = new Boolean(PlatformService.isPhoneSupported());
		return reportEnabled.booleanValue();
	}

	public final void cancel() {
		if(request != null) {
			request.cancelled = true;
			request.callback = null;
		}
	}

	public static void reportIfDue() {
		ItemList strategy = ReportStrategyScene.getReportStrategy();
		if (strategy == null)
			return;

		for (int i = 0; i < strategy.getCount(); i++) {
			Coordinates2 strategyItem = (Coordinates2) strategy.getItems().get(i);

			// Only the first strategy item whose first field equals ReportStrategyScene.maxRetry
			// is used, and if none matches nothing happens.
			if (strategyItem.getFirst() == ReportStrategyScene.maxRetry) {
				// A second field other than 1 disables reporting and drops the stored batch.
				if (strategyItem.getSecond() != 1) {
					LogWriter.info("NetSceneStatReport", "state report disabled");
					ConfigStore.getInstance().removeKey((short) 162);
					return;
				}

				long strategyTime = (System.currentTimeMillis() - ConfigStore.getInstance()
						.getLong((short) 163)) / 1000;

				// The third field acts as the minimum interval in seconds since the time stored
				// under key 163. For example, 3600 with a last report two hours ago gives 7200 -
				// 3600 > 0, so it reports. A negative elapsed time also reports.
				if (strategyTime < 0 || strategyTime - strategyItem.getThird() > 0) {
					StatReportScene statReq = new StatReportScene();
					// The time is recorded only when the request was queued, so a refused send is
					// tried again on the next call.
					if (statReq.send())
						ConfigStore.getInstance().setLong((short) 163, System.currentTimeMillis());
				}
				return;
			}
		}
	}

	static NetRequest getRequest(StatReportScene scene) {
		return scene.request;
	}
}
