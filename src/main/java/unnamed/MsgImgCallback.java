/*
 * Handles network outcomes for a MsgImgScene request. On success the raw response bytes are parsed
 * as a DetailedSummary and handed back to the scene. An empty response, an unparsable response or
 * a network error becomes a NetResult failure on the scene's callback, and progress updates are
 * passed straight through.
 */
package unnamed;

final class MsgImgCallback extends AsyncCallback
{

    private final MsgImgScene scene;

    MsgImgCallback(MsgImgScene msgimgscene)
    {
        scene = msgimgscene;
    }

    public final void onAdd(Object obj)
    {
        LogWriter.info("MicroMsg.NetSceneGetMsgImg", "net callback : onSuccess");
        // obj is not used; the response bytes are read from the scene's request.
        byte abyte0[] = MsgImgScene.getRequest(scene).data;
        if(abyte0 == null)
        {
            LogWriter.error("MicroMsg.NetSceneGetMsgImg", "onSuccess err respBuf == null");
            scene.callback.onRemove(new NetResult(-2, -800000, "", MsgImgScene.getRequest(scene).cmdId, null));
            return;
        }
        try
        {
            DetailedSummary detailedsummary = DetailedSummary.parseFrom(abyte0);
            // Stored before handleDetail runs, so the scene already holds the parsed summary while
            // handling it.
            MsgImgScene.setDetail(scene, detailedsummary);
            MsgImgScene.handleDetail(scene, detailedsummary);
            return;
        }
        catch(Exception exception)
        {
            LogWriter.error("MicroMsg.NetSceneGetMsgImg", (new StringBuffer()).append("get img msg err: ").append(exception.toString()).toString());
            scene.callback.onRemove(new NetResult(-2, -800000, "", MsgImgScene.getRequest(scene).cmdId, null));
            return;
        }
    }

    public final void onRemove(Object obj)
    {
        // Error path: the record store named by sub-directory path 1 plus the message id is
        // deleted before the failure is reported, this time with error code 0.
        String s = (new StringBuffer()).append(ServiceLocator.getInstance().getSubDirPath(1)).append(MsgImgScene.getMsgId(scene)).toString();
        ByteWriter.deleteRecordStore(s);
        scene.callback.onRemove(new NetResult(-2, 0, "", MsgImgScene.getRequest(scene).cmdId, null));
        LogWriter.error("MicroMsg.NetSceneGetMsgImg", "net callback : onError");
    }

    public final void onUpdate(Object obj)
    {
        scene.callback.onUpdate(obj);
    }
}
