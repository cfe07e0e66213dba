/*
 * Handles the report-strategy reply: a response with header ret 0 is saved verbatim under
 * ConfigStore key 158, for ReportStrategyScene.getReportStrategy to parse later.
 */
package unnamed;

final class ReportStrategyCallback extends AsyncCallback
{

    private final ReportStrategyScene owner;

    ReportStrategyCallback(ReportStrategyScene reportstrategyscene)
    {
        owner = reportstrategyscene;
    }

    public final void onAdd(Object obj)
    {
        if(ReportStrategyScene.getRequest(owner).data == null)
        {
            LogWriter.error("NetSceneGetReportStrategy", "response is null(buildCallBack).");
            // Only the missing-response case notifies the scene's callback; a nonzero ret and
            // parse exceptions return without notifying it.
            owner.callback.onRemove("resp is null.");
            return;
        }
        byte abyte0[] = ReportStrategyScene.getRequest(owner).data;
        try
        {
            ItemList itemlist = ItemList.parseFrom(abyte0);
            int i = itemlist.getHeader().getRet();
            if(i != 0)
                return;
            LogWriter.error("NetSceneGetReportStrategy", "onSuccess : ret == MM_OK");
            // The raw bytes are stored, not the parsed ItemList, so readers must parse them again.
            ConfigStore.getInstance().setBytes((short)158, abyte0);
            return;
        }
        catch(Exception exception)
        {
            LogWriter.error("NetSceneGetReportStrategy", (new StringBuffer()).append("Get Report Strategy failed.err: ").append(exception.toString()).toString());
            return;
        }
    }

    public final void onRemove(Object obj)
    {
        // Network errors are only logged; the scene's callback is not told.
        LogWriter.error("NetSceneGetReportStrategy", "onError");
    }

    public final void onUpdate(Object obj)
    {
        owner.callback.onUpdate(obj);
    }
}
