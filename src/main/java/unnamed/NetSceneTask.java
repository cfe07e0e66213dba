/*
 * Builds and enqueues a command-38 request whose payload carries groupId as the count and flag as
 * the limit, with QQGroupSearchCallback handling the reply. The callback reads the request and
 * flag back through the static accessors and calls reportFailure on errors.
 */
package unnamed;

public final class NetSceneTask extends NetScene
{

    private NetRequest request;
    private int groupId;
    private int flag;

    public NetSceneTask(int i, int j)
    {
        request = null;
        groupId = -1;
        flag = -1;
        groupId = i;
        flag = j;
    }

    public final void cancel()
    {
        // Expects send to have run first, since request stays null until then.
        request.cancelled = true;
        request.callback = null;
    }

    public final boolean send()
    {
        Identity identity = NetRequest.buildHead(0);
        KeyedCounter keyedcounter = ((KeyedCounter)KeyedCounter.newInstance().setKey(identity)).setCount(groupId).setLimit(flag);
        request = new NetRequest();
        request.payload = keyedcounter;
        request.cmdId = 38;
        request.callback = new QQGroupSearchCallback(this);
        return NetSceneQueue.getInstance().send(request);
    }

    public final void reportFailure()
    {
        // A flag of -1 dispatches event 308; any other flag dispatches event 303.
        if(flag != -1)
        {
            (new Event(303)).dispatch();
            return;
        } else
        {
            (new Event(308)).dispatch();
            return;
        }
    }

    static NetRequest getRequest(NetSceneTask netscenetask)
    {
        return netscenetask.request;
    }

    static int getFlag(NetSceneTask netscenetask)
    {
        return netscenetask.flag;
    }
}
