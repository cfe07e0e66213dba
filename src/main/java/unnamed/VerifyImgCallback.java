/*
 * Maps the command-48 reply onto the scene's callback. A parsed VerifyImgResponse with header ret
 * 0 goes to onAdd. A nonzero ret or a network error becomes a NetResult with codes -2 and 0 and
 * the request's cmdId, passed to onRemove.
 */
package unnamed;

final class VerifyImgCallback extends AsyncCallback
{

    private final VerifyImgScene owner;

    VerifyImgCallback(VerifyImgScene verifyimgscene)
    {
        owner = verifyimgscene;
    }

    public final void onAdd(Object obj)
    {
        LogWriter.info("MicroMsg.NetSceneGetVerifyImg", "net callback : onSuccess");
        // obj is not used; the response bytes come from the scene's request.
        byte abyte0[] = VerifyImgScene.getRequest(owner).data;
        try
        {
            VerifyImgResponse verifyimgresponse = VerifyImgResponse.parseFrom(abyte0);
            int i = verifyimgresponse.getHeader().getRet();
            if(i != 0)
            {
                owner.callback.onRemove(new NetResult(-2, 0, "", VerifyImgScene.getRequest(owner).cmdId, null));
                return;
            }
            owner.callback.onAdd(verifyimgresponse);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            owner.callback.onRemove(new NetResult(-2, 0, "", VerifyImgScene.getRequest(owner).cmdId, null));
            return;
        }
    }

    public final void onRemove(Object obj)
    {
        owner.callback.onRemove(new NetResult(-2, 0, "", VerifyImgScene.getRequest(owner).cmdId, null));
        LogWriter.error("MicroMsg.NetSceneGetVerifyImg", "net callback : onError");
    }

    public final void onUpdate(Object obj)
    {
        owner.callback.onUpdate(obj);
    }
}
