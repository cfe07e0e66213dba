package unnamed;

import java.util.Vector;

/**
 * The long (socket) link: SockConnect opens it to IpStrategy.getLongHost(), SockReceive reads
 * its NetPackets, and send writes one NetPacket per request (opCmd = cmdId, seq = seqId, body =
 * the packed request). After a failed connect no new attempt is made for 15 s, unless
 * Connector2.reset clears that wait.
 */
public final class LongConnector {

    private static final long RETRY_WAIT = 15000L;
    private static LongConnector instance = null;

    private SockConnect socket = null;
    private SockReceive receiver = null;
    private volatile long failedAt = 0L;

    private LongConnector() {
    }

    public static synchronized LongConnector getInstance() {
        if (instance == null) {
            instance = new LongConnector();
        }
        return instance;
    }

    /** Whether the link is open, opening it first if needed. */
    public synchronized boolean prepare() {
        if (socket != null && receiver != null && receiver.readResult == 1) {
            return true;
        }
        close();
        if (failedAt != 0L && System.currentTimeMillis() - failedAt < RETRY_WAIT) {
            return false;
        }
        String host = IpStrategy.getLongHost();
        SockConnect connect = new SockConnect();
        if (!connect.connect(host)) {
            LogWriter.error("mm.network.LongConnector", "connect failed: " + host);
            connect.close();
            IpStrategy.removeLongHost(host);
            failedAt = System.currentTimeMillis();
            return false;
        }
        failedAt = 0L;
        socket = connect;
        receiver = new SockReceive(connect.inputStream);
        receiver.start();
        return true;
    }

    public synchronized boolean send(NetRequest request) {
        if (socket == null) {
            return false;
        }
        try {
            new NetPacket(request.cmdId, request.seqId, request.response).writeTo(socket.outputStream);
            return true;
        } catch (Exception e) {
            LogWriter.error("mm.network.LongConnector", "send error: " + e.toString());
            close();
            return false;
        }
    }

    /** Called by SockReceive after each packet. */
    public void onReceived() {
        NetHandler.getInstance().wakeUp();
    }

    /** Moves what SockReceive has read into list (as NetResults). */
    synchronized void drain(Vector list) {
        if (receiver != null) {
            receiver.drainPackets(list);
        }
    }

    /** Not synchronized: the UI thread calls it and must not wait for a connect in prepare. */
    void resetRetry() {
        failedAt = 0L;
    }

    public synchronized void close() {
        if (receiver != null) {
            receiver.stop();
            receiver = null;
        }
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }
}
