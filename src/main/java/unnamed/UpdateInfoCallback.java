/*
 * Turns the command-35 reply into a DetailedRecord and passes it to the scene's callback through
 * onAdd. Any failure, including null response data, goes to onRemove with the original obj
 * instead.
 */
package unnamed;

final class UpdateInfoCallback extends AsyncCallback
{

    private final UpdateInfoScene owner;

    UpdateInfoCallback(UpdateInfoScene updateinfoscene)
    {
        owner = updateinfoscene;
    }

    public final void onAdd(Object obj)
    {
        LogWriter.debug("mm.business.NetSceneGetUpdateInfo", "onSuccess");
        try
        {
            // A null response throws here, when its length is read, which sends it down the
            // onRemove path.
            UpdateInfoScene.dumpBytes(owner, owner.request.data);
            DetailedRecord detailedrecord = DetailedRecord.parseFrom(owner.request.data);
            LogWriter.debug("mm.business.NetSceneGetUpdateInfo", detailedrecord);
            owner.callback.onAdd(detailedrecord);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            owner.callback.onRemove(obj);
            return;
        }
    }

    public final void onRemove(Object obj)
    {
        // The error object is forwarded unchanged, before the log line.
        owner.callback.onRemove(obj);
        LogWriter.debug("mm.business.NetSceneGetUpdateInfo", "onError");
    }
}
