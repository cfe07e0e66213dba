/*
 * Turns the reply to a chat-room creation request into a result for the owner. After the return
 * code, it requires every listed member to have status 0, then runs ByteWriter.createChatroom and
 * inserts the system message, stopping at the first step that fails. Failures reach the owner's
 * onError with -1 and transport errors with -2. Success carries the new chat room name.
 */
package unnamed;

final class CreateChatRoomCallback extends AsyncCallback
{
  private final NetSceneCreateChatRoom owner;

  CreateChatRoomCallback(NetSceneCreateChatRoom paramNetSceneCreateChatRoom)
  {
    this.owner = paramNetSceneCreateChatRoom;
  }

  public final void onSuccess(Object paramObject)
  {
    byte[] arrayOfByte = NetSceneCreateChatRoom.getRequest(this.owner).data;
    int i;
    try
    {
      CreateChatRoomResponse localCreateChatRoomResponse = CreateChatRoomResponse.parseFrom(arrayOfByte);
      // A missing base response throws here and ends in the catch below.
      i = localCreateChatRoomResponse.getBaseResponse().getRet();
      if (i != 0)
      {
        LogWriter.error("MicroMsg.NetSceneCreateChatRoom", "onSuccess : ret != 0");
        this.owner.callback.onError(new NetResult(-1, i, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, null));
        return;
      }
      LogWriter.info("MicroMsg.NetSceneCreateChatRoom", "onSuccess : ret = 0");
      // Members are sorted into the owner's status vectors before the storage steps run, so those
      // vectors are filled even when a later step fails.
      if (!NetSceneCreateChatRoom.dealWithMemberRespList(this.owner, localCreateChatRoomResponse.getMemberList()))
      {
        LogWriter.error("MicroMsg.NetSceneCreateChatRoom", "dealWithMemberRespList : status not support!");
        // This is the only failure that attaches the parsed response as the result's payload.
        this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, localCreateChatRoomResponse));
        return;
      }
      if (!ByteWriter.createChatroom(localCreateChatRoomResponse))
      {
        LogWriter.error("MicroMsg.NetSceneCreateChatRoom", "createChatroom : fail");
        this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, null));
        return;
      }
      // This inserts the system message listing the invited users. It also returns false when the
      // reply lists no members.
      boolean bool = NetSceneCreateChatRoom.createChatRoom(localCreateChatRoomResponse);
      if (!bool)
      {
        LogWriter.error("MicroMsg.NetSceneCreateChatRoom", "insertSystemMsg : fail");
        this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, null));
        return;
      }
      // On success the payload is the chat room name string rather than the response object.
      this.owner.callback.onSuccess(new NetResult(0, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, localCreateChatRoomResponse.getChatRoomName().getValue()));
      return;
    }
    catch (Exception localException)
    {
      // Exceptions are printed and reported as -1 through onError.
      localException.printStackTrace();
      this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, null));
    }
  }

  public final void onError(Object paramObject)
  {
    LogWriter.error("MicroMsg.NetSceneCreateChatRoom", "onError");
    this.owner.callback.onError(new NetResult(-2, 0, "", NetSceneCreateChatRoom.getRequest(this.owner).cmdId, null));
  }

  public final void onCancel(Object paramObject)
  {
    this.owner.callback.onCancel(paramObject);
  }
}
