/*
 * Requests the friend list from offset 0 with an empty context over the path set in send, using
 * channel type 2 and command 0. GetMFriendCallback posts the result.
 */
package unnamed;

public final class NetSceneGetMFriend extends NetScene
{
  private NetRequest request = null;
  private AsyncCallback responseHandler = null;
  private int offset = 0;

  public NetSceneGetMFriend(int paramInt)
  {
    this.offset = 0;
  }

  public final void cancel()
  {
    if (this.request == null)
      return;
    this.request.cancelled = true;
    this.request.callback = null;
  }

  public final boolean send()
  {
    Identity localIdentity = NetRequest.buildHead(0);
    String str = "";
    // The offset is the 0 set in the constructor, so each send asks for the list from the start.
    GetMFriendRequest localGetMFriendRequest = GetMFriendRequest.newInstance().setIdentity(localIdentity).setOffset(this.offset).setContext(str);
    LogWriter.debug("MicroMsg.NetSceneGetMFriend", "NetSceneGetMFriend doScene()");
    this.request = new NetRequest();
    this.request.payload = localGetMFriendRequest;
    this.request.cmdId = 0;
    this.request.uri = "/cgi-bin/micromsg-bin/getmfriend";
    this.request.channelType = 2;
    // The handler is built once per scene and reused on later sends.
    if (this.responseHandler == null)
      this.responseHandler = new GetMFriendCallback(this);
    this.request.callback = this.responseHandler;
    return NetSceneQueue.getInstance().send(this.request);
  }

  static NetRequest getRequest(NetSceneGetMFriend paramNetSceneGetMFriend)
  {
    return paramNetSceneGetMFriend.request;
  }
}
