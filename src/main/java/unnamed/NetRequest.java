package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One request on its way through NetSceneQueue. A scene fills payload (the request message),
 * cmdId (or uri for the path-only commands, cmdId 0) and callback; the queue packs payload into
 * response (the bytes that go out), the connector sends them, and PacketReceiver puts the opened
 * answer into data before NetWorker calls the callback.
 * <p>
 * state: 0 queued, 1 packed, 2 sending, 3 sent and waiting, 4 answer received, 6 done, 7 failed.
 * channelType: 0 let Connector2 choose, 1 long (socket) link, 2 short (HTTP) link.
 */
public final class NetRequest {

    /**
     * Key of the envelope for requests sent before any session key exists (auth, register,
     * getcert...). It stands where the built-in RSA public key stood: the replacement server
     * opens these with this same key (PacketCodec documents the envelope).
     */
    public static final byte[] DEFAULT_KEY = "chatnet-localkey".getBytes();

    /** A request not answered within this time is timed out (NetSceneQueue.onSendTimeout). */
    private static final long TIMEOUT = 60000L;

    private static int seqCounter = 0;
    private static Timer timer = null;

    public int cmdId;
    public String uri = "";
    public Object payload;
    public AsyncCallback callback;
    public boolean cancelled;
    public boolean closed;
    public int seqId = nextSeq();
    public int state;
    public byte[] response;
    public byte[] data;
    public HttpEngine engine;
    public TimerTask httpTask;
    public int channelType;
    public int retries = 3;
    public int retryCount;
    public int failCount;
    public int retryStep;
    public int flags;
    public Object result;
    /** Start and end times of the last attempt, set by fillRecord and finishRecord. */
    public long startTime;
    public long endTime;
    /** Outcome of the last attempt: 1 answered, 0 failed, -1 not finished. */
    public int outcome = -1;

    /** A fresh sequence number, never 0. */
    public static synchronized int nextSeq() {
        seqCounter++;
        if (seqCounter <= 0) {
            seqCounter = 1;
        }
        return seqCounter;
    }

    /**
     * The request header (field 1 of every request) for the current session: uin, session key,
     * device id, device type, client version and the given scene.
     */
    public static Identity buildHead(int scene) {
        Identity head = Identity.create()
                .setUin(NetState.connState.getUin())
                .setDeviceId(ConfigStore.getInstance().getOrCreateDeviceKey())
                .setDeviceType(String.valueOf(NetState.connState.getDeviceType()).getBytes())
                .setClientVersion(NetState.connState.getClientVer())
                .setScene(scene);
        byte[] key = AccountMgr.getSessionKey();
        if (key != null) {
            head.setSessionKey(key);
        }
        return head;
    }

    /**
     * An auth request (command 178) from the credentials held in NetState.connState, answered
     * through AuthCallback like a login the user starts; its scene 2 marks it as automatic.
     */
    public static NetRequest buildAuthRequest() {
        AuthScene scene = new AuthScene(NetState.connState.getUserName(), NetState.connState.getPassword(),
                NetState.connState.getToken(), "", "");
        NetRequest request = AuthScene.getRequest(scene);
        ((LoginRequest) request.payload).getIdentity().setScene(2);
        request.callback = new AuthCallback(scene);
        return request;
    }

    /** Records the start of an attempt. */
    public void fillRecord() {
        startTime = System.currentTimeMillis();
        endTime = 0L;
        outcome = -1;
    }

    /** Records the end of an attempt: 1 answered, 0 failed. */
    public void finishRecord(int ok) {
        endTime = System.currentTimeMillis();
        outcome = ok;
    }

    /**
     * Puts the request among those waiting for an answer (NetState.pack.findBySeq finds it) and
     * starts its timeout.
     */
    public void markActive() {
        NetState.pack.addActive(this);
        if (httpTask != null) {
            httpTask.cancel();
        }
        final NetRequest request = this;
        httpTask = new TimerTask() {
            public void run() {
                if (request.state == 3) {
                    NetSceneQueue.getInstance().onSendTimeout(request);
                    NetHandler.getInstance().wakeUp();
                }
            }
        };
        synchronized (NetRequest.class) {
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(httpTask, TIMEOUT);
        }
    }

    /** Takes the request out of those waiting for an answer and stops its timeout. */
    public void clearActive() {
        NetState.pack.removeActive(this);
        if (httpTask != null) {
            httpTask.cancel();
            httpTask = null;
        }
    }
}
