/*
 * Handles the reply to a member-list change on a chat room. It parses the response bytes held on
 * the owner's request and checks the server return code. It then removes every username the reply
 * lists from the locally stored comma-separated member list for that room and saves that list.
 * Each outcome becomes a NetResult on the owner's callback, and the failure and success paths post
 * events 422 and 423. Transport errors and cancellations go straight to the owner.
 */
package unnamed;

import java.util.Vector;

final class AddChatRoomMemberCallback2 extends AsyncCallback
{
  private final NetSceneAddChatRoomMember owner;

  AddChatRoomMemberCallback2(NetSceneAddChatRoomMember paramNetSceneAddChatRoomMember)
  {
    this.owner = paramNetSceneAddChatRoomMember;
  }

  public final void onSuccess(Object paramObject)
  {
    // The response bytes are read from the owner's current request, not from paramObject.
    byte[] arrayOfByte = NetSceneAddChatRoomMember.getRequest(this.owner).data;
    int i;
    try
    {
      AddChatRoomMemberResponse localAddChatRoomMemberResponse = AddChatRoomMemberResponse.parseFrom(arrayOfByte);
      // A missing base response is reported with code -800000 before any return code can be read.
      if (localAddChatRoomMemberResponse.getBaseResponse() == null)
      {
        EventCenter.postEvent(422);
        this.owner.callback.onError(new NetResult(-1, -800000, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
        return;
      }
      i = localAddChatRoomMemberResponse.getBaseResponse().getRet();
      // A non-zero server code is passed through as the second field of the result.
      if (i != 0)
      {
        LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret != 0");
        this.owner.callback.onError(new NetResult(-1, i, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
        return;
      }
      LogWriter.info("MicroMsg.NetSceneAddChatRoomMember", "onSuccess : ret = 0");
      String str1 = NetSceneAddChatRoomMember.getRoomName(this.owner);
      String str2 = str1;
      ContactList2 localContactList = localAddChatRoomMemberResponse.getMemberList();
      ChatroomMemberStorage localChatRoomStorage = ServiceLocator.getInstance().getChatroomMemberStorage();
      // bool stays false when the room has no stored record or its list cannot be split, which
      // sends the flow to the failure branch below.
      ChatRoomMessage localChatRoomInfo = localChatRoomStorage.getMemberByChatroomName(str2);
      boolean bool;
      if (localChatRoomInfo == null)
      {
        bool = false;
      }
      else
      {
        Vector localVector = ChatroomMemberStorage.splitByComma(localChatRoomInfo.getUsername());
        if (localVector == null)
        {
          bool = false;
        }
        else
        {
          // Drop every returned member from the stored member list
          for (int j = 0; j < localContactList.getSize(); j++)
          {
            MemberInfo localMemberEntry = (MemberInfo)localContactList.get(j);
            String str4 = localMemberEntry.getUsername().getValue();
            if (!localVector.contains(str4))
              continue;
            // Example: a stored list "a,b,c" and a reply listing b give "a,c". removeElement drops
            // only the first copy of a name.
            localVector.removeElement(str4);
          }
          String str3 = ChatroomMemberStorage.joinByComma(localVector);
          localChatRoomInfo.setUsername(str3);
          bool = localChatRoomStorage.saveMember(str2, localChatRoomInfo);
        }
      }
      // A missing record, an unsplittable list and a failed save all end here and report code 0.
      if (!bool)
      {
        LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "addChatroomMember fail");
        EventCenter.postEvent(422);
        this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
        return;
      }
      EventCenter.postEvent(423);
      this.owner.callback.onSuccess(new NetResult(0, 0, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
      return;
    }
    catch (Exception localException)
    {
      // Exceptions are printed and reported to the owner callback as an error.
      localException.printStackTrace();
      this.owner.callback.onError(new NetResult(-1, 0, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
      return;
    }
  }

  public final void onError(Object paramObject)
  {
    LogWriter.error("MicroMsg.NetSceneAddChatRoomMember", "onError");
    // Transport failures use -2 in the first field, unlike the -1 used for failed replies.
    this.owner.callback.onError(new NetResult(-2, 0, "", NetSceneAddChatRoomMember.getRequest(this.owner).cmdId, null));
  }

  public final void onCancel(Object paramObject)
  {
    this.owner.callback.onCancel(paramObject);
  }
}
