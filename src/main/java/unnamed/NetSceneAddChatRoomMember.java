/*
 * Builds a request that names a chat room and a list of usernames, each wrapped as a member entry,
 * and sends it to the path set in the constructor. AddChatRoomMemberCallback2 then removes those
 * users from the room's stored member list.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneAddChatRoomMember extends NetScene
{
  private NetRequest request = null;
  private String roomName = null;

  public NetSceneAddChatRoomMember(String paramString, Vector paramVector)
  {
    Preconditions.checkNotNull(paramString);
    Preconditions.checkNotNull(paramVector);
    this.roomName = paramString;
    ContactList2 localContactList = new ContactList2();
    // Every vector element is cast to String. The loop builds the request once it has passed the
    // last element, so an empty vector sends a count of 0.
    for (int i = 0; ; i++)
    {
      if (i >= paramVector.size())
      {
        Identity localIdentity = NetRequest.buildHead(0);
        AddChatRoomMemberRequest localAddChatRoomMemberRequest = AddChatRoomMemberRequest.newInstance().setIdentity(localIdentity).setRoomName(paramString).setCount(localContactList.getSize()).setList(localContactList);
        this.request = new NetRequest();
        this.request.uri = "/cgi-bin/micromsg-bin/delchatroommember";
        this.request.channelType = 2;
        this.request.payload = localAddChatRoomMemberRequest;
        return;
      }
      String str = (String)paramVector.elementAt(i);
      Segment localSegment = Segment.create().setText(str);
      localContactList.add(MemberInfoBuilder.newInstance().build(localSegment));
    }
  }

  public final void cancel()
  {
    this.request.cancelled = true;
    this.request.callback = null;
  }

  public final boolean send()
  {
    // A fresh callback is attached on every send, replacing any callback that cancel() cleared.
    this.request.callback = new AddChatRoomMemberCallback2(this);
    return NetSceneQueue.getInstance().send(this.request);
  }

  static NetRequest getRequest(NetSceneAddChatRoomMember paramNetSceneAddChatRoomMember)
  {
    return paramNetSceneAddChatRoomMember.request;
  }

  static String getRoomName(NetSceneAddChatRoomMember paramNetSceneAddChatRoomMember)
  {
    return paramNetSceneAddChatRoomMember.roomName;
  }
}
