/*
 * Interprets the reply to a general-setting request. A missing reply, a non-zero code or a
 * transport error posts event 424 and reaches the owner's onError. Success posts 425 and calls
 * onSuccess with an empty string.
 */
package unnamed;

final class GeneralSetCallback extends AsyncCallback
{
  private final NetSceneGeneralSet owner;

  GeneralSetCallback(NetSceneGeneralSet paramNetSceneGeneralSet)
  {
    this.owner = paramNetSceneGeneralSet;
  }

  public final void onSuccess(Object paramObject)
  {
    // A missing reply is reported as a plain string, not as a NetResult.
    if (NetSceneGeneralSet.getRequest(this.owner).data == null)
    {
      LogWriter.error("NetSceneGeneralSet", "response is null(buildCallBack).");
      this.owner.callback.onError("resp is null.");
      EventCenter.postEvent(424);
      return;
    }
    byte[] arrayOfByte = NetSceneGeneralSet.getRequest(this.owner).data;
    try
    {
      GeneralSetResponse localGeneralSetResponse = GeneralSetResponse.parseFrom(arrayOfByte);
      int i = localGeneralSetResponse.getBaseResponse().getRet();
      if (i != 0)
      {
        LogWriter.error("NetSceneGeneralSet", "onSuccess : ret != 0");
        // The server code travels both with the event and inside the result.
        EventCenter.postEvent(424, i);
        this.owner.callback.onError(new NetResult(-1, i, "", NetSceneGeneralSet.getRequest(this.owner).cmdId, null));
        return;
      }
      LogWriter.info("NetSceneGeneralSet", "onSuccess : ret = 0");
      EventCenter.postEvent(425);
      this.owner.callback.onSuccess("");
      return;
    }
    catch (Exception localException)
    {
      // Parse failures report a string and, unlike the other failures, post no event.
      LogWriter.error("NetSceneGeneralSet", "parse GENERAL_SET failed. err: " + localException.toString());
      this.owner.callback.onError("parse GENERAL_SET failed");
    }
  }

  public final void onError(Object paramObject)
  {
    LogWriter.error("NetSceneGeneralSet", "onError");
    EventCenter.postEvent(424);
    // The transport's own error object is forwarded unchanged.
    this.owner.callback.onError(paramObject);
  }

  public final void onCancel(Object paramObject)
  {
    this.owner.callback.onCancel(paramObject);
  }
}
