package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * A login goes out through NetSceneQueue and the short link to a small HTTP answerer on
 * 127.0.0.1 (pointed at by the wechat.server setting), which opens the envelope with PacketCodec
 * and answers; the answer comes back through PacketReceiver to AuthCallback. Record stores are
 * kept in memory.
 */
public class NetworkTest {

    private HttpServer server;
    private volatile String path;
    private volatile byte[] opened;
    private volatile boolean defaultKey;
    private volatile int cmd;
    private volatile int replyRet;
    private volatile boolean refuse;
    private volatile int hits;

    @Before
    public void startServer() throws Exception {
        // The settings the client keeps in record stores live in memory for the test.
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
                return NetworkTest.class.getResourceAsStream(name);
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
        // Network outcomes reach the callbacks as events, which the display's UI thread delivers.
        CacheManager.init(null);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    byte[] packet = readAll(exchange.getRequestBody());
                    hits++;
                    if (refuse) {
                        exchange.sendResponseHeaders(500, -1);
                        exchange.close();
                        return;
                    }
                    path = exchange.getRequestURI().getPath();
                    defaultKey = PacketCodec.usesDefaultKey(packet);
                    ByteHolder header = new ByteHolder();
                    ByteHolder body = new ByteHolder();
                    DecodeResult result = new DecodeResult();
                    byte[] answer;
                    if (PacketCodec.unpack(packet, NetRequest.DEFAULT_KEY, header, body, result)) {
                        opened = body.data;
                        cmd = result.value;
                        // The answer is encrypted with the seed the login request carries.
                        byte[] seed = LoginRequest.parseFrom(opened).getAnnotation().getBuffer().toByteArray();
                        SyncData reply = new SyncData().setBaseResponse(new PacketHeader().setRet(replyRet));
                        answer = PacketCodec.pack(reply.toByteArray(), seed, 0, 0, NetRequest.DEFAULT_KEY, (short) cmd);
                    } else {
                        answer = PacketCodec.packError(-1, (short) 0);
                    }
                    exchange.sendResponseHeaders(200, answer.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(answer);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
        System.setProperty("wechat.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("wechat.server");
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Sends a login and returns what reaches the login's onError (null after 20 s). */
    private static Object login() throws Exception {
        AuthScene scene = new AuthScene("alice", "secret");
        final Object[] outcome = new Object[1];
        scene.setCallback(new AsyncCallback() {
            public void onError(Object params) {
                synchronized (outcome) {
                    outcome[0] = params;
                    outcome.notifyAll();
                }
            }
        });
        assertTrue(scene.send());
        synchronized (outcome) {
            long end = System.currentTimeMillis() + 20000L;
            while (outcome[0] == null && System.currentTimeMillis() < end) {
                outcome.wait(500L);
            }
        }
        return outcome[0];
    }

    @Test
    public void loginAnswerReachesAuthCallback() throws Exception {
        replyRet = -7;
        Object outcome = login();
        assertEquals("/cgi-bin/micromsg-bin/newauth", path);
        assertTrue(defaultKey);
        assertEquals(ByteWriter.mapCommandId(178), cmd);
        assertNotNull(opened);
        assertTrue(outcome instanceof NetResult);
        assertEquals(-7, ((NetResult) outcome).errCode);
    }

    @Test
    public void refusedLoginIsRetriedThenFails() throws Exception {
        refuse = true;
        Object outcome = login();
        // Every HTTP failure costs the request one of its three retries; then AuthCallback
        // reports the error.
        assertEquals(3, hits);
        assertTrue(outcome instanceof NetResult);
        assertEquals(-1, ((NetResult) outcome).errCode);
    }
}
