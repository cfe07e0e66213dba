package unnamed;

import java.util.Vector;

/**
 * Shared state of the network layer: connState (the account the connection signs in with),
 * pack (the request queues) and busy (an auth request, command 178, is in flight).
 */
public final class NetState {

    public static final ConnState connState = new ConnState();
    public static final PackQueue pack = new PackQueue();
    public static boolean busy = false;

    private NetState() {
    }

    /**
     * The credentials an automatic auth is built from (NetRequest.buildAuthRequest), the uin the
     * server gave, and the client version and device type every packet carries.
     */
    public static final class ConnState {
        /** The client's own version, as CheckUpdateView shows it (ByteWriter.formatVersion). */
        private static final int CLIENT_VERSION = 0x42000002;
        /** Device type of a Series 40 phone. */
        private static final int DEVICE_TYPE = 4;

        private String userName = "";
        private String password = "";
        private String token = "";
        private int uin = 0;

        /** Keeps user name, password digest and auth token for a later automatic auth. */
        public synchronized void updateHost(String userName, String password, String token) {
            this.userName = userName;
            this.password = password;
            this.token = token;
        }

        public synchronized void setAuthKey(String password) {
            this.password = password;
        }

        public synchronized void setSessionKey(String token) {
            this.token = token;
        }

        public synchronized void setUin(int uin) {
            this.uin = uin;
        }

        public synchronized void reset() {
            userName = "";
            password = "";
            token = "";
            uin = 0;
        }

        public String getUserName() {
            return userName;
        }

        public String getPassword() {
            return password;
        }

        public String getToken() {
            return token;
        }

        public int getUin() {
            return uin;
        }

        public int getClientVer() {
            return CLIENT_VERSION;
        }

        public int getDeviceType() {
            return DEVICE_TYPE;
        }
    }

    /**
     * Queue 1 holds requests that need no session (enqueue), queue 2 those that do
     * (enqueueSession). A request stays in its queue until it is done, failed or cancelled, so a
     * request put back to state 0 is sent again. Sent requests wait in the active list until
     * their answer comes.
     */
    public static final class PackQueue {
        private final Vector plain = new Vector();
        private final Vector session = new Vector();
        private final Vector active = new Vector();

        public synchronized void enqueue(NetRequest request) {
            plain.addElement(request);
        }

        public synchronized void enqueueSession(NetRequest request) {
            session.addElement(request);
        }

        /**
         * The oldest request of queue 1 or 2 waiting to be sent (state 0). Finished and cancelled
         * requests are dropped on the way.
         */
        public synchronized NetRequest pollQueue(int queue) {
            Vector list = queue == 1 ? plain : session;
            for (int i = 0; i < list.size(); ) {
                NetRequest request = (NetRequest) list.elementAt(i);
                if (request.state >= 6 || (request.cancelled && request.state != 2 && request.state != 3)) {
                    list.removeElementAt(i);
                } else if (request.state == 0) {
                    return request;
                } else {
                    i++;
                }
            }
            return null;
        }

        /** Drops the auth requests of queue 1 that have not gone out yet. */
        public synchronized void clearPending() {
            for (int i = plain.size() - 1; i >= 0; i--) {
                NetRequest request = (NetRequest) plain.elementAt(i);
                if (request.state == 0 && request.cmdId == 178) {
                    plain.removeElementAt(i);
                }
            }
        }

        public synchronized void clear() {
            for (int i = 0; i < active.size(); i++) {
                NetRequest request = (NetRequest) active.elementAt(i);
                if (request.httpTask != null) {
                    request.httpTask.cancel();
                    request.httpTask = null;
                }
            }
            plain.removeAllElements();
            session.removeAllElements();
            active.removeAllElements();
        }

        public synchronized NetRequest findBySeq(int seq) {
            for (int i = 0; i < active.size(); i++) {
                NetRequest request = (NetRequest) active.elementAt(i);
                if (request.seqId == seq) {
                    return request;
                }
            }
            return null;
        }

        /**
         * A send on the link failed. The long link (1) is closed, to be opened afresh by the next
         * Connector2.prepare; the short link (2) keeps no connection between requests.
         */
        public void removeOpenChannel(int channel) {
            if (channel == 1) {
                LongConnector.getInstance().close();
            }
        }

        /** The link is free again: the handler polls the queues once more. */
        public void releaseChannel(int channel) {
            NetHandler.getInstance().wakeUp();
        }

        synchronized void addActive(NetRequest request) {
            if (!active.contains(request)) {
                active.addElement(request);
            }
        }

        synchronized void removeActive(NetRequest request) {
            active.removeElement(request);
        }

        /** The requests sent on the link that wait for an answer. */
        synchronized Vector getActive(int channel) {
            Vector list = new Vector();
            for (int i = 0; i < active.size(); i++) {
                NetRequest request = (NetRequest) active.elementAt(i);
                if (request.channelType == channel) {
                    list.addElement(request);
                }
            }
            return list;
        }

        /** Whether any request is queued or waits for an answer. */
        synchronized boolean hasWork() {
            return !plain.isEmpty() || !session.isEmpty() || !active.isEmpty();
        }
    }
}
