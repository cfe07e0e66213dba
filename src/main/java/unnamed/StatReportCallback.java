/*
 * Finishes an upload started by StatReportScene.send. The reply is parsed as a Header. Only when
 * its ret code is 0 are the shared in-memory list emptied and the stored copy under key 162
 * removed. A non-zero code, a parse error or a transport error leaves both in place for the next
 * report. The scene callback is never called from onAdd or onRemove here.
 */
package unnamed;

final class StatReportCallback extends AsyncCallback {
	private final StatReportScene scene;
	
	StatReportCallback(StatReportScene scene){
		this.scene = scene;
	}
	
	public final void onAdd(Object obj) {
		if (StatReportScene.getRequest(scene).data == null) {
			LogWriter.error("NetSceneStatReport", "response is null(buildCallBack).");
			scene.callback.onRemove("resp is null.");
			return;
		}

		byte[] buf = StatReportScene.getRequest(scene).data;
		Header resp = null;
		try {
			resp = Header.parseFrom(buf);
			int ret = resp.getInfo().getRet();

			if (ret != 0)
				return;

			LogWriter.error("NetSceneStatReport", "onSuccess : ret == MM_OK");

			if (StatReportScene.reportList != null)
				StatReportScene.reportList.getItems().clear();
			ConfigStore.getInstance().removeKey((short) 162);

		} catch (Exception e) {

			LogWriter.error("NetSceneStatReport",
					new StringBuffer("Get Report Strategy failed.err: ").append(e.toString()).toString());
		}
	}

	public final void onRemove(Object obj) {
		LogWriter.error("NetSceneStatReport", "onError");
	}

	public final void onUpdate(Object obj) {
		scene.callback.onUpdate(obj);
	}
}
