package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Accounts;
import server.ReplacementServer;

/**
 * A login goes out through NetSceneQueue and the short link to the replacement server on
 * 127.0.0.1 (pointed at by the wechat.server settings); its answer comes back through
 * PacketReceiver to AuthCallback. A plain HTTP answerer that fails every request drives the
 * retries. Record stores are kept in memory.
 */
public class NetworkTest {

    private ReplacementServer server;
    private HttpServer refuser;
    private volatile int hits;

    @Before
    public void setUpPhone() throws Exception {
        // The settings the client keeps in record stores live in memory for the test; network
        // outcomes reach the callbacks as events, which the display's UI thread delivers.
        PhoneSetup.useFreshPhone();
    }

    @After
    public void stopServers() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (refuser != null) {
            refuser.stop(0);
        }
        System.clearProperty("wechat.server");
        System.clearProperty("wechat.server.long");
    }

    /**
     * Sends the scene's login and returns what comes of it: the NetResult its callback gets, or
     * the event number AuthCallback posts instead (null after 20 s).
     */
    private static Object login(AuthScene scene) throws Exception {
        final Object[] outcome = new Object[1];
        AsyncCallback callback = new AsyncCallback() {
            public void onSuccess(Object params) {
                done(params);
            }

            public void onError(Object params) {
                done(params);
            }

            private void done(Object params) {
                synchronized (outcome) {
                    outcome[0] = params;
                    outcome.notifyAll();
                }
            }
        };
        EventHandler events = new EventHandler() {
            public void handleEvent(int eventId, Object data, Object extra) {
                synchronized (outcome) {
                    outcome[0] = new Integer(eventId);
                    outcome.notifyAll();
                }
            }
        };
        EventCenter.registerHandler(108, events);
        scene.setCallback(callback);
        assertTrue(scene.send());
        synchronized (outcome) {
            long end = System.currentTimeMillis() + 20000L;
            while (outcome[0] == null && System.currentTimeMillis() < end) {
                outcome.wait(500L);
            }
        }
        EventCenter.unregisterHandler(108, events);
        return outcome[0];
    }

    @Test
    public void loginAnswerOfTheReplacementServerReachesAuthCallback() throws Exception {
        System.setProperty("server.codes", "target/server-test-codes.log");
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        System.setProperty("wechat.server.long", "127.0.0.1:" + server.longPort());

        // An unknown account: the server answers -4, on which AuthCallback posts event 108.
        AuthScene unknown = new AuthScene("alice", "secret");
        assertEquals(new Integer(108), login(unknown));
        PacketHeader refusal = SyncData.parseFrom(AuthScene.getRequest(unknown).data).getBaseResponse();
        assertEquals(-4, refusal.getRet());
        assertEquals("No such user", refusal.getErrMsg().getValue());

        int uin = Accounts.add(server, "alice", ByteWriter.hashPrefix16("secret"));
        Object outcome = login(new AuthScene("alice", "secret"));
        assertTrue(String.valueOf(outcome), outcome instanceof NetResult);
        assertEquals(0, ((NetResult) outcome).errCode);
        assertEquals(uin, ((SyncData) ((NetResult) outcome).extra).getUin());
    }

    /** Waits up to 20 s for one of the events; returns the one that came, or 0. */
    private static int await(Runnable action, int[] eventIds) throws Exception {
        final int[] got = new int[1];
        EventHandler events = new EventHandler() {
            public void handleEvent(int eventId, Object data, Object extra) {
                synchronized (got) {
                    got[0] = eventId;
                    got.notifyAll();
                }
            }
        };
        for (int i = 0; i < eventIds.length; i++) {
            EventCenter.registerHandler(eventIds[i], events);
        }
        action.run();
        synchronized (got) {
            long end = System.currentTimeMillis() + 20000L;
            while (got[0] == 0 && System.currentTimeMillis() < end) {
                got.wait(500L);
            }
        }
        for (int i = 0; i < eventIds.length; i++) {
            EventCenter.unregisterHandler(eventIds[i], events);
        }
        return got[0];
    }

    @Test
    public void phoneRegistrationWithTheTextedCode() throws Exception {
        java.io.File codes = java.io.File.createTempFile("server-codes", ".log");
        codes.deleteOnExit();
        System.setProperty("server.codes", codes.getPath());
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        System.setProperty("wechat.server.long", "127.0.0.1:" + server.longPort());

        final BindMobileForRegScene sms = new BindMobileForRegScene();
        assertEquals(410, await(new Runnable() {
            public void run() {
                sms.requestMobileCode("+8613800000009");
            }
        }, new int[] {410, 411}));
        // A wrong code is refused (412 only for the texted one).
        assertEquals(414, await(new Runnable() {
            public void run() {
                sms.submitVerifyCode("000000x");
            }
        }, new int[] {412, 414}));
        String line = new String(java.nio.file.Files.readAllBytes(codes.toPath()), "UTF-8").trim();
        final String code = line.substring(line.lastIndexOf(' ') + 1);
        assertEquals(412, await(new Runnable() {
            public void run() {
                sms.submitVerifyCode(code);
            }
        }, new int[] {412, 414}));

        // FillNickNameView's mode 1: the number, the ticket from the code check, the nickname.
        final Object[] answer = new Object[1];
        RegScene reg = new RegScene("", "", "Alice", 0, "", "+8613800000009", "", "", BindMobileForRegScene.ticket, 1);
        reg.setCallback(new AsyncCallback() {
            public void onSuccess(Object data) {
                synchronized (answer) {
                    answer[0] = data;
                    answer.notifyAll();
                }
            }

            public void onError(Object data) {
                onSuccess(data);
            }
        });
        synchronized (answer) {
            reg.send();
            long end = System.currentTimeMillis() + 20000L;
            while (answer[0] == null && System.currentTimeMillis() < end) {
                answer.wait(500L);
            }
        }
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof NetResult);
        assertEquals(0, ((NetResult) answer[0]).errType);
        assertEquals(0, ((NetResult) answer[0]).errCode);
        // The next start signs in with what the registration saved (AccountMgr.loginWithSavedAccount).
        UiSettings saved = ServiceLocator.getInstance().getSettings();
        Object login = login(new AuthScene(saved.getString((short) 0), saved.getString((short) 1), "", "", ""));
        assertTrue(String.valueOf(login), login instanceof NetResult);
        assertEquals(0, ((NetResult) login).errCode);
    }

    @Test
    public void refusedLoginIsRetriedThenFails() throws Exception {
        refuser = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refuser.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                hits++;
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
            }
        });
        refuser.start();
        System.setProperty("wechat.server", "127.0.0.1:" + refuser.getAddress().getPort());
        Object outcome = login(new AuthScene("alice", "secret"));
        // Every HTTP failure costs the request one of its three retries; then AuthCallback
        // reports the error.
        assertEquals(3, hits);
        assertTrue(outcome instanceof NetResult);
        assertEquals(-1, ((NetResult) outcome).errCode);
    }

    /**
     * A logout closes the link on the network thread even while a request that waits for a
     * session stays queued; a pending close left over would shut the next sign-in's link.
     */
    @Test
    public void logoutClosesTheLinkWhileRequestsWait() throws Exception {
        NetSceneQueue queue = NetSceneQueue.getInstance();
        AccountMgr.setSessionKey(null);
        queue.scheduleClose();
        new SyncTask(5).send();
        for (int i = 0; i < 600 && queue.closePending; i++) {
            Thread.sleep(100L);
        }
        assertFalse(queue.closePending);
    }

    /** Sends the scene from a thread of its own (ChatSyncTest.run), its outcome to answers[i]. */
    private static Thread sendAside(final NetScene scene, final Object[] answers, final int i) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    answers[i] = ChatSyncTest.run(scene);
                } catch (Exception e) {
                    answers[i] = e;
                }
            }
        };
        thread.start();
        return thread;
    }

    /**
     * A -13 closes every connection, also that of a request still waiting for its answer (the
     * server holds bob's profile while it knows no session for the uin the next request carries);
     * after the automatic sign-in that request is sent again with the one that got -13, and both
     * scenes are answered.
     */
    @Test
    public void requestInFlightWhenAnotherGetsSessionTimeoutIsAnswered() throws Exception {
        server = ChatSyncTest.serve("alice", "bob");
        ChatSyncTest.signIn("alice");
        UserInfoScene bob = new UserInfoScene("bob");
        Object[] answers = new Object[2];
        Thread[] scenes = new Thread[2];
        synchronized (Accounts.lock(server)) {
            scenes[0] = sendAside(bob, answers, 0);
            for (int i = 0; i < 1200 && (UserInfoScene.getRequest(bob) == null || UserInfoScene.getRequest(bob).state != 3); i++) {
                Thread.sleep(50L);
            }
            NetState.connState.setUin(0);
            scenes[1] = sendAside(new UserInfoScene("alice"), answers, 1);
            for (int i = 0; i < 1200 && AccountMgr.getSessionKey() != null; i++) {
                Thread.sleep(50L);
            }
        }
        scenes[0].join();
        scenes[1].join();
        assertTrue(String.valueOf(answers[0]), answers[0] instanceof Contact2);
        assertTrue(String.valueOf(answers[1]), answers[1] instanceof Contact2);
    }

    /**
     * A logout leaves no request of the account waiting: one would sign the old account in again
     * once the next registration sets a user name.
     */
    @Test
    public void logoutLeavesNoRequestWaiting() throws Exception {
        PhoneSetup.start();
        StringTable.loadLocale();
        ServiceHolder.switchAccount(1);
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        settings.setBytes((short) 24, new byte[] {1});
        settings.setInt((short) 13, 1);
        AccountMgr.login("alice", "");
        AccountMgr.logout();
        assertFalse(AccountMgr.isLoggedIn());
        assertFalse(NetState.pack.hasWork());
    }

    /**
     * The long link's connect returns as soon as the socket is open (a fast connect was taken for
     * one that hung 19 s), and a new send (Connector2.reset, on the UI thread) does not wait for
     * a connect in progress (LongConnector.prepare holds the link meanwhile).
     */
    @Test
    public void longLinkConnectsAtOnceAndSendsDoNotWaitForIt() throws Exception {
        PhoneSetup.start();
        final java.net.ServerSocket listener = new java.net.ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
        try {
            for (int i = 0; i < 50; i++) {
                SockConnect connect = new SockConnect();
                assertTrue("connect " + i, connect.connect("127.0.0.1:" + listener.getLocalPort()));
                connect.close();
            }
        } finally {
            listener.close();
        }
        Thread send = new Thread() {
            public void run() {
                Connector2.reset();
            }
        };
        synchronized (LongConnector.getInstance()) {
            send.start();
            send.join(5000L);
            assertFalse(send.isAlive());
        }
    }
}
