/*
 * Interprets the reply to a friend-list request. On success the friend list from the reply is
 * posted as event 417 and the owner receives an empty-string success. Failures reach onError. A
 * non-zero server code posts event 418, and transport errors post 416.
 */
package unnamed;

final class GetMFriendCallback extends AsyncCallback
{
  private final NetSceneGetMFriend owner;

  GetMFriendCallback(NetSceneGetMFriend paramNetSceneGetMFriend)
  {
    this.owner = paramNetSceneGetMFriend;
  }

  public final void onSuccess(Object paramObject)
  {
    // A missing reply is reported as a plain string and posts no event.
    if (NetSceneGetMFriend.getRequest(this.owner).data == null)
    {
      LogWriter.error("MicroMsg.NetSceneGetMFriend", "response is null(buildCallBack).");
      this.owner.callback.onError("resp is null.");
      return;
    }
    byte[] arrayOfByte = NetSceneGetMFriend.getRequest(this.owner).data;
    try
    {
      GetMFriendResponse localGetMFriendResponse = GetMFriendResponse.parseFrom(arrayOfByte);
      int i = localGetMFriendResponse.getBaseResponse().getRet();
      LogWriter.info("MicroMsg.NetSceneGetMFriend", "onSuccess : ret = " + i);
      if (i != 0)
      {
        EventCenter.postEvent(418);
        this.owner.callback.onError(new NetResult(-1, i, "", NetSceneGetMFriend.getRequest(this.owner).cmdId, null));
        return;
      }
      LogWriter.info("MicroMsg.NetSceneGetMFriend", "resp.FriendList size = " + localGetMFriendResponse.getFriendList().getSize());
      // The friend list goes out only through the event. The callback result carries nothing.
      EventCenter.postEvent(417, localGetMFriendResponse.getFriendList());
      this.owner.callback.onSuccess("");
      return;
    }
    catch (Exception localException)
    {
      // Parse failures report a string without posting an event.
      LogWriter.error("MicroMsg.NetSceneGetMFriend", "getmfriend failed.err: " + localException.toString());
      this.owner.callback.onError("getmfriend failed");
    }
  }

  public final void onError(Object paramObject)
  {
    LogWriter.error("MicroMsg.NetSceneGetMFriend", "onError");
    EventCenter.postEvent(416);
    this.owner.callback.onError(paramObject);
  }

  public final void onCancel(Object paramObject)
  {
    this.owner.callback.onCancel(paramObject);
  }
}
