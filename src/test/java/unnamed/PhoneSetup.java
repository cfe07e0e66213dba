package unnamed;

import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test set-up: the phone the code runs on. start() brings up MicroEmulator's headless device
 * (240 x 320, for images, fonts and the canvas); useMemoryRecordStores() then gives the code
 * record stores kept in memory.
 */
final class PhoneSetup {

    /** The MIDlet MicroEmulator starts; it only tells that the device is up. */
    public static class IdleMidlet extends MIDlet {
        static volatile boolean started;

        protected void startApp() {
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private PhoneSetup() {
    }

    /** Starts the headless device once per JVM and waits (up to 60 s) until it is up. */
    static synchronized void start() throws InterruptedException {
        if (IdleMidlet.started) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system",
                        "--resizableDevice", "240", "320", IdleMidlet.class.getName()});
            }
        });
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 1200 && !IdleMidlet.started; i++) {
            Thread.sleep(50);
        }
        if (!IdleMidlet.started) {
            throw new IllegalStateException("MicroEmulator did not start");
        }
    }

    /**
     * The phone as a test that talks to a server finds it: fresh record stores in memory, the UI
     * thread running, and nothing of an earlier test left: its events are handled, then its
     * requests leave the queues and their links close (an answer or retry of theirs would reach
     * this test's server), and its session key and avatar fetches go, as at a logout (a fetch
     * whose request left would count as running).
     */
    static void useFreshPhone() throws InterruptedException {
        useMemoryRecordStores();
        CacheManager.init(null);
        ToolkitTest.settle();
        NetSceneQueue.close();
        NetSceneQueue.clearAll();
        AccountMgr.clearSession();
        AvatarCache.clear();
        AvatarCache.setDownloading(false);
    }

    /** Points MIDletBridge at an emulator whose record stores are fresh and live in memory. */
    static void useMemoryRecordStores() {
        final MemoryRecordStoreManager stores = new MemoryRecordStoreManager();
        MicroEmulator emulator = new MicroEmulator() {
            public RecordStoreManager getRecordStoreManager() {
                return stores;
            }

            public org.microemu.app.launcher.Launcher getLauncher() {
                return null;
            }

            public String getAppProperty(String key) {
                return null;
            }

            public InputStream getResourceAsStream(String name) {
                return PhoneSetup.class.getResourceAsStream(name);
            }

            public void notifyDestroyed(MIDletContext context) {
            }

            public void destroyMIDletContext(MIDletContext context) {
            }

            public int checkPermission(String permission) {
                return 1;
            }

            public boolean platformRequest(String url) {
                return false;
            }
        };
        stores.init(emulator);
        MIDletBridge.setMicroEmulator(emulator);
    }
}
