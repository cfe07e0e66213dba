package unnamed;

import java.util.Vector;

/**
 * Chooses the link for each request and drives it: commands 6, 8 and 25 have no cgi path and go
 * over the long (socket) link of LongConnector; every other command goes over the short (HTTP)
 * link of ShortConnector and HttpEngine. collectReceived hands PacketReceiver what both links
 * have received.
 */
public final class Connector2 {

    private Connector2() {
    }

    private static int linkOf(NetRequest request) {
        if (request.cmdId == 6 || request.cmdId == 8 || request.cmdId == 25) {
            return 1;
        }
        return 2;
    }

    /** Whether the request's link can take it now; opens the long link when needed. */
    public static boolean prepare(NetRequest request) {
        request.channelType = linkOf(request);
        if (request.channelType == 1) {
            return LongConnector.getInstance().prepare();
        }
        return ShortConnector.isAvailable();
    }

    /** Hands the packed request (request.response) to its link; false if it could not go out. */
    public static boolean send(NetRequest request) {
        if (request.channelType == 1) {
            return LongConnector.getInstance().send(request);
        }
        return ShortConnector.send(request);
    }

    /**
     * After a failed or timed-out send: the request goes back to state 0 and is sent again from
     * its queue (preProcess ends it once no retries are left).
     */
    public static void onSent(NetRequest request, boolean isTimeout) {
        request.clearActive();
        if (request.channelType == 2 && request.engine != null) {
            ShortConnector.onSendFailed(request);
        }
        request.state = 0;
    }

    /** What both links received since the last call, as RequestResults; null if nothing. */
    public static Vector collectReceived() {
        Vector received = new Vector();
        ShortConnector.fetchReceived(received);
        LongConnector.getInstance().drain(received);
        if (received.size() == 0) {
            return null;
        }
        Vector results = new Vector(received.size());
        for (int i = 0; i < received.size(); i++) {
            NetResult packet = (NetResult) received.elementAt(i);
            RequestResult result = new RequestResult();
            result.code = packet.seq;
            result.type = packet.cmdId;
            result.message = packet.uri;
            result.body = packet.data != null ? packet.data : new byte[0];
            results.addElement(result);
        }
        return results;
    }

    /** A new send is coming: a long link that failed to connect may be tried again at once. */
    public static void reset() {
        LongConnector.getInstance().resetRetry();
    }

    public static void close() {
        LongConnector.getInstance().close();
        ShortConnector.closeAll();
    }
}
