/*
 * Sends a list of usernames as command 37 to create a chat room, and holds five vectors that the
 * reply handler fills by member status. CreateChatRoomCallback calls dealWithMemberRespList with
 * the reply's members. Once that step and the storage step succeed, it calls createChatRoom to
 * insert the local system message naming who joined.
 */
package unnamed;

import java.util.Vector;

public final class NetSceneCreateChatRoom extends NetScene
{
  private NetRequest request = null;
  private Vector members = new Vector();
  private Vector invitedMembers = new Vector();
  private Vector removedMembers = new Vector();
  private Vector adminMembers = new Vector();
  private Vector otherMembers = new Vector();

  public NetSceneCreateChatRoom(Vector paramVector)
  {
    ContactList2 localContactList = new ContactList2();
    // Each element must be a String. When the loop passes the last one it builds the request, with
    // an empty segment and a count equal to the number of entries.
    for (int i = 0; ; i++)
    {
      if (i >= paramVector.size())
      {
        Identity localIdentity = NetRequest.buildHead(37);
        ChatSyncRequest localChatSyncRequest = ((ChatSyncRequest)ChatSyncRequest.newInstance().setIdentity(localIdentity)).setCount(localContactList.getSize()).setContacts(localContactList).setSegment(AppUtils.fromString(""));
        this.request = new NetRequest();
        this.request.cmdId = 37;
        this.request.payload = localChatSyncRequest;
        return;
      }
      String str = (String)paramVector.elementAt(i);
      Segment localSegment = Segment.create().setText(str);
      localContactList.add(MemberInfoBuilder.newInstance().build(localSegment));
    }
  }

  public final boolean send()
  {
    this.request.callback = new CreateChatRoomCallback(this);
    return NetSceneQueue.getInstance().send(this.request);
  }

  public final void cancel()
  {
    this.request.cancelled = true;
    this.request.callback = null;
  }

  public static boolean createChatRoom(CreateChatRoomResponse paramCreateChatRoomResponse)
  {
    LogWriter.debug("MicroMsg.NetSceneCreateChatRoom", "insertSystemMsg resp = " + paramCreateChatRoomResponse.getChatRoomName() + " count = " + paramCreateChatRoomResponse.getMemberCount());
    ContactList2 localContactList = paramCreateChatRoomResponse.getMemberList();
    // A null or empty member list inserts nothing and returns false.
    if ((localContactList != null) && (localContactList.getSize() != 0))
    {
      boolean bool = true;
      StringBuffer localStringBuffer = new StringBuffer(StringTable.instance.youInvited);
      // Only members with status 0 are named. bool records that no name has been written yet.
      for (int i = 0; i < localContactList.getSize(); i++)
      {
        MemberInfo localMemberInfo = (MemberInfo)localContactList.get(i);
        if (localMemberInfo.getStatus() != 0)
          continue;
        // Separator goes before every name except the first
        if (!bool)
          localStringBuffer.append(", ");
        else
          bool = false;
        String str = localMemberInfo.getUsername().getValue();
        localStringBuffer.append(str);
      }
      // Example: statuses 0 for a and b and status 1 for c give youInvited + "a, b" +
      // joinChatroom.
      localStringBuffer.append(StringTable.instance.joinChatroom);
      // The message is stored as type 10000, status 3, sent and unread, with the creation time in
      // seconds and the room name as talker.
      ChatMessage localChatMessage = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(10000).setStatus(3).setSend(true).setRead(false).setCreateTime((int)(System.currentTimeMillis() / 1000L)).setTalker(paramCreateChatRoomResponse.getChatRoomName().getValue()).setContent(localStringBuffer.toString()).setExtra("").build();
      int j = ServiceLocator.getInstance().getMessageStore().insertMessage(paramCreateChatRoomResponse.getChatRoomName().getValue(), localChatMessage);
      // A return of -1 from insertMessage is the only insert result treated as failure.
      if (j != -1)
        return true;
      return false;
    }
    return false;
  }

  /**
   * Holds the usernames the reply marked with status 0.
   */
  public final Vector getPendingMembers()
  {
    return this.members;
  }

  /**
   * Holds the usernames with status 1.
   */
  public final Vector getAddedMembers()
  {
    return this.invitedMembers;
  }

  /**
   * Holds the usernames with status 2.
   */
  public final Vector getJoinedMembers()
  {
    return this.removedMembers;
  }

  /**
   * Holds the usernames with status 3.
   */
  public final Vector getRejectedMembers()
  {
    return this.adminMembers;
  }

  /**
   * Holds the usernames with status 4.
   */
  public final Vector getFailedMembers()
  {
    return this.otherMembers;
  }

  static NetRequest getRequest(NetSceneCreateChatRoom paramNetSceneCreateChatRoom)
  {
    return paramNetSceneCreateChatRoom.request;
  }

  // Sorts the returned members by status; true only if every member has status 0
  static boolean dealWithMemberRespList(NetSceneCreateChatRoom paramNetSceneCreateChatRoom, ContactList2 paramContactList)
  {
    boolean bool = true;
    for (int i = 0; i < paramContactList.getSize(); i++)
    {
      MemberInfo localMemberInfo = (MemberInfo)paramContactList.get(i);
      int j = localMemberInfo.getStatus();
      Vector localVector;
      switch (j)
      {
      case 0:
        localVector = paramNetSceneCreateChatRoom.members;
        break;
      case 1:
        localVector = paramNetSceneCreateChatRoom.invitedMembers;
        break;
      case 2:
        localVector = paramNetSceneCreateChatRoom.removedMembers;
        break;
      case 3:
        localVector = paramNetSceneCreateChatRoom.adminMembers;
        break;
      case 4:
        localVector = paramNetSceneCreateChatRoom.otherMembers;
        break;
      // Unknown statuses go to a throwaway vector but still make the result false.
      default:
        localVector = new Vector();
        break;
      }
      // Names are appended, so calling this method twice on one scene adds them again.
      localVector.addElement(localMemberInfo.getUsername().getValue());
      if (localMemberInfo.getStatus() != 0)
        bool = false;
    }
    return bool;
  }
}
