package unnamed;

/**
 * The network thread: each round it sends what the queues hold (NetSceneQueue.processQueue) and
 * hands over what the links received (PacketReceiver.receiveData). It sleeps until wakeUp while
 * nothing is queued or awaited (closing the links first if a logout asked for it), else it looks
 * again every 200 ms (2 s in the background).
 */
public final class NetHandler implements Runnable {

    private static NetHandler instance = null;

    private final Object lock = new Object();
    private boolean woken = false;
    private boolean background = false;

    private NetHandler() {
    }

    public static synchronized NetHandler getInstance() {
        if (instance == null) {
            instance = new NetHandler();
            new SafeThread("NetHandler", instance).start();
        }
        return instance;
    }

    public void wakeUp() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }

    /** The application is active (in the foreground): poll often. */
    public void onActivated() {
        background = false;
        wakeUp();
    }

    /** The application went to the background: poll less often. */
    public void onDeactivated() {
        background = true;
        wakeUp();
    }

    public void run() {
        while (true) {
            try {
                // A logout's close comes first, before what was queued after it (the logout's
                // own report) keeps the queue busy until a later sign-in.
                NetSceneQueue.getInstance().closeIfLogout();
                NetSceneQueue.getInstance().processQueue();
                PacketReceiver.getInstance().receiveData();
                synchronized (lock) {
                    if (!woken) {
                        if (NetState.pack.hasWork()) {
                            lock.wait(background ? 2000L : 200L);
                        } else {
                            NetSceneQueue.getInstance().closeIfLogout();
                            lock.wait();
                        }
                    }
                    woken = false;
                }
            } catch (Exception e) {
                LogWriter.error("mm.network.NetHandler", e.toString());
            }
        }
    }
}
