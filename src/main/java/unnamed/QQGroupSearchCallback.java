/*
 * Interprets the reply to a NetSceneTask request and reports it only through dispatched events,
 * never through a scene callback. The reply is parsed as a ContentBlock. A missing buffer, a
 * missing header or a parse exception goes through owner.reportFailure, and a nonzero header ret
 * sends a NetResult with event 303 or 308. Otherwise getFlags picks the branch: 0 yields a group
 * result (302 or 303), 1 yields a friend list (307 or 308), and any other value returns silently.
 * The successful branches clear the request's data afterwards.
 */
package unnamed;

final class QQGroupSearchCallback extends AsyncCallback
{

    private final NetSceneTask owner;

    QQGroupSearchCallback(NetSceneTask netscenetask)
    {
        owner = netscenetask;
    }

    public final void onAdd(Object obj)
    {
        if(NetSceneTask.getRequest(owner).data == null)
        {
            LogWriter.error("MicroMsg.NetSceneGetQQGroup", "response is null(NetSceneSearchContact).");
            owner.reportFailure();
            return;
        }
        byte abyte0[] = NetSceneTask.getRequest(owner).data;
        try
        {
            ContentBlock contentblock = ContentBlock.parseFrom(abyte0);
            if(contentblock.getHeader() == null)
            {
                LogWriter.error("MicroMsg.NetSceneGetQQGroup", "Parse QQGroupResponse failed.");
                owner.reportFailure();
                return;
            }
            int i = contentblock.getHeader().getRet();
            // Here a flag of -1 gives event 303, and any other flag gives event 308.
            if(i != 0)
            {
                LogWriter.error("MicroMsg.NetSceneGetQQGroup", (new StringBuffer()).append("onSuccess : ret != 0,ret=").append(i).toString());
                if(NetSceneTask.getFlag(owner) == -1)
                {
                    (new Event(303, new NetResult(-1, i, "", NetSceneTask.getRequest(owner).cmdId, null))).dispatch();
                    return;
                } else
                {
                    (new Event(308, new NetResult(-1, i, "", NetSceneTask.getRequest(owner).cmdId, null))).dispatch();
                    return;
                }
            }
            LogWriter.info("MicroMsg.NetSceneGetQQGroup", "onSuccess : ret = 0");
            int j = contentblock.getFlags();
            if(j == 0)
            {
                // Success needs a payload whose getRet is nonzero, and its body is then dispatched
                // with event 302. A missing payload or a zero getRet dispatches 303 with null
                // data.
                if(contentblock.getPayload() != null && contentblock.getPayload().getRet() != 0)
                {
                    LogWriter.info("MicroMsg.NetSceneGetQQGroup", "Get QQGroup Success (NetScene)");
                    (new Event(302, contentblock.getPayload().getBody())).dispatch();
                    // Clearing the buffer drops the response bytes once the event has been
                    // dispatched.
                    NetSceneTask.getRequest(owner).data = null;
                    return;
                }
                LogWriter.error("MicroMsg.NetSceneGetQQGroup", "QQGroup num is 0 or get QQ Group failed. ");
                (new Event(303, null)).dispatch();
                return;
            }
            if(j != 1)
                return;
            if(null == contentblock.getMeta())
            {
                LogWriter.error("MicroMsg.NetSceneGetQQGroup", " get QQ Friend failed. ");
                (new Event(308)).dispatch();
                return;
            }
            LogWriter.info("MicroMsg.NetSceneGetQQGroup", "Get QQFriend Success (NetScene)");
            // Each contact's names are formatted into strings that are then discarded; only
            // emptyHook2 is called for each field.
            for(FriendIterator frienditerator = contentblock.getMeta().getFriendList().iterator(); frienditerator.hasNext();)
            {
                QQContact qqcontact = (QQContact)frienditerator.next();
                (new StringBuffer()).append("QQNickName: ").append(qqcontact.getNickName()).toString();
                LogWriter.emptyHook2();
                (new StringBuffer()).append("QQRemarkName: ").append(qqcontact.getRemarkName()).toString();
                LogWriter.emptyHook2();
                (new StringBuffer()).append("UserName: ").append(qqcontact.getUserName()).toString();
                LogWriter.emptyHook2();
            }

            // Event 307 carries a two-element array: the scene's flag boxed as an Integer, then
            // the friend list itself.
            Object aobj[] = {
                new Integer(NetSceneTask.getFlag(owner)), contentblock.getMeta().getFriendList()
            };
            (new Event(307, aobj)).dispatch();
            NetSceneTask.getRequest(owner).data = null;
            return;
        }
        catch(Exception exception)
        {
            LogWriter.error("MicroMsg.NetSceneGetQQGroup", (new StringBuffer()).append("Parse QQGroupResponse failed 2. err: ").append(exception.toString()).toString());
            // Any exception thrown while parsing or dispatching ends up here.
            owner.reportFailure();
            return;
        }
    }

    public final void onRemove(Object obj)
    {
        LogWriter.error("MicroMsg.NetSceneGetQQGroup", "onError");
        owner.reportFailure();
    }

    public final void onUpdate(Object obj)
    {
    }
}
