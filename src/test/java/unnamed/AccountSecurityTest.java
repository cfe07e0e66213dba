package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import server.Accounts;
import server.ReplacementServer;

import com.tencent.mm.ui.WhatsnewView;
import com.tencent.mm.ui.ViewManager;

/**
 * Account jobs against the replacement server through the client's scenes: a registered phone
 * number is led to sign in instead of registering, and trusted devices (by the phone's id) decide
 * whether a login needs the device check (-17), also after a device was renamed; the check's SMS
 * code signs the phone in and trusts it.
 */
public class AccountSecurityTest {

    private ReplacementServer server;
    private java.io.File codes;

    @Before
    public void startServer() throws Exception {
        PhoneSetup.useFreshPhone();
        codes = java.io.File.createTempFile("server-codes", ".log");
        codes.deleteOnExit();
        System.setProperty("server.codes", codes.getPath());
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        System.setProperty("wechat.server.long", "127.0.0.1:" + server.longPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        System.clearProperty("wechat.server");
        System.clearProperty("wechat.server.long");
    }

    /** Runs the action and waits up to 20 s for one of the events; its id and data. */
    private static Object[] await(Runnable action, int[] eventIds) throws Exception {
        final Object[] got = new Object[2];
        EventHandler events = new EventHandler() {
            public void handleEvent(int eventId, Object data, Object extra) {
                synchronized (got) {
                    got[0] = new Integer(eventId);
                    got[1] = data;
                    got.notifyAll();
                }
            }
        };
        for (int i = 0; i < eventIds.length; i++) {
            EventCenter.registerHandler(eventIds[i], events);
        }
        synchronized (got) {
            action.run();
            long end = System.currentTimeMillis() + 20000L;
            while (got[0] == null && System.currentTimeMillis() < end) {
                got.wait(500L);
            }
        }
        for (int i = 0; i < eventIds.length; i++) {
            EventCenter.unregisterHandler(eventIds[i], events);
        }
        return got;
    }

    /**
     * Logs in as the user; the ret code the login's own callback gets (0 or -17), not that of an
     * earlier sign-in whose event 318 comes late.
     */
    private static int login(String user, String password) throws Exception {
        return ((NetResult) ChatSyncTest.run(new AuthScene(user, password))).errCode;
    }

    @Test
    public void registeredNumberIsLedToSignIn() throws Exception {
        int uin = Accounts.add(server, "bob", ByteWriter.hashPrefix16("secret"));
        Accounts.bindMobileAndTrust(server, uin, "+8613800000011", "OtherPhone");
        // MobileBindingPhoneNumView opens the password view on 411 with -36.
        Object[] got = await(new Runnable() {
            public void run() {
                new BindMobileForRegScene().requestMobileCode("+8613800000011");
            }
        }, new int[] {410, 411});
        assertEquals(new Integer(411), got[0]);
        assertEquals(new Integer(-36), got[1]);
    }

    @Test
    public void renamedTrustedDeviceNeedsNoCheck() throws Exception {
        int uin = Accounts.add(server, "carol", ByteWriter.hashPrefix16("secret"));
        Accounts.bindMobileAndTrust(server, uin, "+8613800000012", "OtherPhone");
        assertEquals(-17, login("carol", "secret"));
        final String phone = new String(ConfigStore.getInstance().getOrCreateDeviceKey());
        Accounts.bindMobileAndTrust(server, uin, "+8613800000012", phone);
        assertEquals(0, login("carol", "secret"));
        // TrustedDeviceOperationView renames by the device's own key (its session id).
        Object[] renamed = await(new Runnable() {
            public void run() {
                new NetSceneUpdateSafeDevice().updateSafeDevice("My phone", phone, "");
            }
        }, new int[] {434, 435});
        assertEquals(new Integer(434), renamed[0]);
        // TrustedDeviceView's rows: still two devices, this one under its new name, and trusted.
        Object[] profile = await(new Runnable() {
            public void run() {
                new NetSceneGetProfile().getProfile("carol");
            }
        }, new int[] {432, 433});
        DeviceList devices = DeviceList.parseFrom(((ByteString) profile[1]).toByteArray());
        assertEquals(2, devices.getCount());
        assertEquals("My phone", ((DeviceEntry) devices.getEntries().get(1)).getId());
        assertEquals(0, login("carol", "secret"));
    }

    /** The view on top once it is of the class (after up to 60 s). */
    private static BaseFormView top(Class expected) throws Exception {
        for (int i = 0; i < 600 && !expected.isInstance(ViewManager.getTopView()); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, ViewManager.getTopView().getClass());
        return ViewManager.getTopView();
    }

    @Test
    public void untrustedDeviceSignsInOnceItsCodeIsRight() throws Exception {
        PhoneSetup.start();
        StringTable.loadLocale();
        GlobalEventListener.register();
        String[] users = {"dora", "erin"};
        for (int i = 0; i < users.length; i++) {
            final String user = users[i];
            int uin = Accounts.add(server, user, ByteWriter.hashPrefix16("secret"));
            Accounts.bindMobileAndTrust(server, uin, "+86138000000" + (13 + i), "OtherPhone");
            final boolean automatic = i == 1;
            final QueryPwdScene waiting = new QueryPwdScene();
            final Object[] answered = new Object[1];
            waiting.setCallback(new AsyncCallback() {
                public void onSuccess(Object data) {
                    answered[0] = data;
                }
            });
            await(new Runnable() {
                public void run() {
                    if (automatic) {
                        // A phone signed in before whose session is gone (-13) asks for its password state (My account):
                        // the request waits for the automatic sign-in, whose 105 PacketReceiver posts before the answer is saved.
                        AccountMgr.login(user, "");
                        AccountMgr.setSessionKey(null);
                        NetState.connState.updateHost(user, ByteWriter.hashPrefix16("secret"), "");
                        waiting.queryHasPassword(1);
                        return;
                    }
                    // From the login screen: LoginAuthCallback hands the -17 answer on as event 105.
                    AuthScene scene = new AuthScene(user, "secret");
                    scene.setCallback(new AsyncCallback() {
                        public void onSuccess(Object data) {
                            EventCenter.postEvent(105, ((NetResult) data).extra);
                        }
                    });
                    scene.send();
                }
            }, new int[] {318});
            // The device check, signed out.
            final BaseFormView verify = top(TrustedDeviceVerifyView.class);
            assertFalse(AccountMgr.isLoggedIn());
            // Its OK texts a code; the code's check (op 11) trusts the phone, which signs in again (what's new, then Chats).
            CacheManager.getInstance().postRunnable(new Runnable() {
                public void run() {
                    ((LabelItem) verify.getContentPane().getItem(3)).pressDefault();
                }
            });
            top(TrustDeviceVerifyCodeView.class);
            String line = new String(java.nio.file.Files.readAllBytes(codes.toPath()), "UTF-8").trim();
            new BindMobileForRegScene().confirmBindVerify(line.substring(line.lastIndexOf(' ') + 1));
            top(WhatsnewView.class);
            // The request that waited through the check goes out with the new session.
            for (int wait = 0; wait < 600 && automatic && answered[0] == null; wait++) {
                Thread.sleep(100L);
            }
            assertEquals(automatic, answered[0] != null);
            assertEquals(0, login(user, "secret"));
        }
    }

    @Test
    public void protectionShowsOnOnTheAccountsOtherPhones() throws Exception {
        Accounts.add(server, "hana", ByteWriter.hashPrefix16("secret"));
        ChatSyncTest.signIn("hana");
        UiSettings settings = ServiceLocator.getInstance().getSettings();
        ChatSyncTest.run(new SyncTask(7));
        // One phone turns protection on (TrustedDeviceView.resetScreen), and its sync tells the server.
        settings.setTrustEnabled(true);
        ChatSyncTest.run(new SyncTask(5));
        // Another phone of the account (its own switches off, its first sync) shows it on, and keeps the user ID.
        settings.setInt((short) 41, 0);
        settings.remove((short) 24);
        ChatSyncTest.run(new SyncTask(7));
        for (int i = 0; i < 240 && !settings.isTrustEnabled(); i++) {
            Thread.sleep(250L);
        }
        assertTrue(settings.isTrustEnabled());
        assertEquals("hana", settings.getString((short) 39));
    }
}
