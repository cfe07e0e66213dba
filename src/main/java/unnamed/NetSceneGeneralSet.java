/*
 * Sends a single general setting as command 70, with type 1 and the given string value.
 * GeneralSetCallback reports the outcome.
 */
package unnamed;

public final class NetSceneGeneralSet extends NetScene
{
  private NetRequest request = null;
  private AsyncCallback responseHandler = null;
  private int generalType = 1;
  private String value = "";

  public NetSceneGeneralSet(int paramInt, String paramString)
  {
    this.generalType = 1;
    this.value = paramString;
  }

  /**
   * This method is empty and touches no request state.
   */
  public final void cancel()
  {
  }

  public final boolean send()
  {
    Identity localIdentity = NetRequest.buildHead(70);
    GeneralSetRequest localGeneralSetRequest = GeneralSetRequest.newInstance().setIdentity(localIdentity).setGeneralType(this.generalType).setValue(this.value);
    this.request = new NetRequest();
    this.request.payload = localGeneralSetRequest;
    this.request.cmdId = 70;
    // The handler is created on the first send and reused afterwards, while the request is rebuilt
    // each time.
    if (this.responseHandler == null)
      this.responseHandler = new GeneralSetCallback(this);
    this.request.callback = this.responseHandler;
    return NetSceneQueue.getInstance().send(this.request);
  }

  static NetRequest getRequest(NetSceneGeneralSet paramNetSceneGeneralSet)
  {
    return paramNetSceneGeneralSet.request;
  }
}
