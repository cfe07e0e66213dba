package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import server.Accounts;
import server.ReplacementServer;

/**
 * The settings' scenes against the replacement server: the user ID (generalset), the
 * independent password (queryhaspasswd, newsetpasswd, newverifypasswd) and the update check
 * (getupdateinfo), each answered through its callback's events.
 */
public class SettingsScenesTest {

    private ReplacementServer server;
    private final int[] event = new int[1];
    private final Object[] param = new Object[1];

    @After
    public void stop() throws Exception {
        server.stop();
        System.clearProperty("wechat.server");
        System.clearProperty("server.update.version");
        System.clearProperty("server.update.url");
    }

    /** Runs the send and returns the first of the events that comes (0 after 20 s). */
    private int await(Runnable send, int[] ids) throws Exception {
        EventHandler handler = new EventHandler() {
            public void handleEvent(int eventId, Object data, Object extra) {
                synchronized (event) {
                    if (event[0] == 0) {
                        event[0] = eventId;
                        param[0] = data;
                        event.notifyAll();
                    }
                }
            }
        };
        event[0] = 0;
        for (int i = 0; i < ids.length; i++) {
            EventCenter.registerHandler(ids[i], handler);
        }
        send.run();
        synchronized (event) {
            long end = System.currentTimeMillis() + 20000L;
            while (event[0] == 0 && System.currentTimeMillis() < end) {
                event.wait(200L);
            }
        }
        for (int i = 0; i < ids.length; i++) {
            EventCenter.unregisterHandler(ids[i], handler);
        }
        return event[0];
    }

    /** Signs in through AuthScene and keeps the session key and uin for the requests that follow. */
    private void signIn(String name, String password) throws Exception {
        final AuthScene scene = new AuthScene(name, password);
        assertEquals(new Integer(318), new Integer(await(new Runnable() {
            public void run() {
                scene.send();
            }
        }, new int[] {318, 107, 108})));
        SyncData answer = SyncData.parseFrom(AuthScene.getRequest(scene).data);
        NetState.connState.setUin(answer.getUin());
        AccountMgr.setSessionKey(answer.getSessionKey().toByteArray());
    }

    @Test
    public void userIdPasswordAndUpdateGoThroughTheirScenes() throws Exception {
        PhoneSetup.useFreshPhone();
        System.setProperty("server.update.version", "12345");
        System.setProperty("server.update.url", "http://127.0.0.1/wechat.jad");
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        Accounts.add(server, "alice", ByteWriter.hashPrefix16("secret"));
        int uin = Accounts.add(server, "", ByteWriter.hashPrefix16("secret"));
        signIn("wxid_" + uin, "secret");

        // An ID that breaks the rule the screen states is refused with -14; one that alice holds
        // with -7. A free one is kept, and finds the user.
        assertEquals(424, await(new Runnable() {
            public void run() {
                new NetSceneGeneralSet(1, "9 bad id!").send();
            }
        }, new int[] {424, 425}));
        assertEquals(new Integer(-14), param[0]);
        assertEquals(424, await(new Runnable() {
            public void run() {
                new NetSceneGeneralSet(1, "alice").send();
            }
        }, new int[] {424, 425}));
        assertEquals(new Integer(-7), param[0]);
        assertEquals(425, await(new Runnable() {
            public void run() {
                new NetSceneGeneralSet(1, "bert").send();
            }
        }, new int[] {424, 425}));
        Contact2 found = (Contact2) ChatSyncTest.run(new UserInfoScene("bert"));
        assertEquals("wxid_" + uin, found.getUsername());
        assertEquals("bert", found.getAlias());
        signIn("alice", "secret");

        // A new independent password: set, then it verifies and signs in, and the query says there is one.
        assertEquals(457, await(new Runnable() {
            public void run() {
                new SetPwdScene().setPassword("newpass", null);
            }
        }, new int[] {456, 457}));
        assertEquals(458, await(new Runnable() {
            public void run() {
                new VerifyPswdScene().sendPassword("secret");
            }
        }, new int[] {458, 459}));
        assertEquals(459, await(new Runnable() {
            public void run() {
                new VerifyPswdScene().sendPassword("newpass");
            }
        }, new int[] {458, 459}));
        assertEquals(455, await(new Runnable() {
            public void run() {
                new QueryPwdScene().queryHasPassword(0);
            }
        }, new int[] {454, 455}));
        assertEquals(new Integer(0), param[0]);
        signIn("alice", "newpass");

        // The update check hands the offered version and its JAD to the scene's callback.
        final Object[] info = new Object[1];
        final UpdateInfoScene update = new UpdateInfoScene(1);
        update.setCallback(new AsyncCallback() {
            public void onSuccess(Object params) {
                synchronized (info) {
                    info[0] = params;
                    info.notifyAll();
                }
            }
        });
        synchronized (info) {
            update.send();
            info.wait(20000L);
        }
        assertEquals(12345, ((DetailedRecord) info[0]).getId());
        assertEquals("http://127.0.0.1/wechat.jad", UpdateManager.getJadUrl((DetailedRecord) info[0]));
    }
}
