package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.tencent.mm.ui.ContactSearchView;
import com.tencent.mm.ui.ViewManager;

import server.Accounts;
import server.ReplacementServer;

/**
 * Two accounts on a replacement server in this JVM: the one who searches for people nearby
 * (LocationManager.findNearby, lbsfind) finds the other one, and two shakes a second apart
 * (ShakeManager, shakereport then shakeget) find each other, whichever reported first, while a
 * lone shake is answered within the client's wait; a friend's result row names him; each one's
 * QQ friends are the other QQ numbers bound there (bindqq, getqqgroup), but not one whose owner
 * turned off suggesting him, and those the server's setting names, who can be invited
 * (sendinvitemail), and a wrong QQ password asks for a captcha; after the search screen warns of
 * her own ID, her next search finds the other one.
 */
public class FindFriendsTest {

    private static ReplacementServer server;
    private static int bobUin;

    @BeforeClass
    public static void startServer() throws Exception {
        PhoneSetup.start();
        PhoneSetup.useMemoryRecordStores();
        CacheManager.init(null);
        StringTable.loadLocale();
        System.setProperty("server.codes", "target/server-test-codes.log");
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        System.setProperty("wechat.server.long", "127.0.0.1:" + server.longPort());
        System.setProperty("wechat.location", "39.9,116.4");
        Accounts.add(server, "alice", ByteWriter.hashPrefix16("a"));
        bobUin = Accounts.add(server, "bob", ByteWriter.hashPrefix16("b"));
        Accounts.setNick(server, bobUin, "Bobby");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        System.clearProperty("wechat.server");
        System.clearProperty("wechat.server.long");
        System.clearProperty("wechat.location");
    }

    /** Runs the action and returns the data of the first of the events posted (null after 20 s). */
    private static Object await(int ok, int failed, Runnable action) throws Exception {
        final Object[] outcome = new Object[1];
        EventHandler events = new EventHandler() {
            public void handleEvent(int eventId, Object data, Object extra) {
                synchronized (outcome) {
                    outcome[0] = data != null ? data : new Integer(eventId);
                    outcome.notifyAll();
                }
            }
        };
        EventCenter.registerHandler(ok, events);
        EventCenter.registerHandler(failed, events);
        action.run();
        synchronized (outcome) {
            long end = System.currentTimeMillis() + 20000L;
            while (outcome[0] == null && System.currentTimeMillis() < end) {
                outcome.wait(500L);
            }
        }
        EventCenter.unregisterHandler(ok, events);
        EventCenter.unregisterHandler(failed, events);
        return outcome[0];
    }

    private static void login(final String name, final String password) throws Exception {
        final AuthScene scene = new AuthScene(name, password);
        final Object[] answer = new Object[1];
        scene.setCallback(new AsyncCallback() {
            public void onSuccess(Object params) {
                synchronized (answer) {
                    answer[0] = params;
                    answer.notifyAll();
                }
            }
        });
        assertTrue(scene.send());
        synchronized (answer) {
            long end = System.currentTimeMillis() + 20000L;
            while (answer[0] == null && System.currentTimeMillis() < end) {
                answer.wait(500L);
            }
        }
        assertEquals(0, ((NetResult) answer[0]).errCode);
    }

    private static Object findNearby() throws Exception {
        return await(461, 460, new Runnable() {
            public void run() {
                assertTrue(LocationManager.findNearby(39.9, 116.4, 1));
            }
        });
    }

    private static Object shake() throws Exception {
        return await(462, 463, new Runnable() {
            public void run() {
                ShakeManager.getInstance().reportShake();
            }
        });
    }

    @Test
    public void peopleNearbyAndShakeFindTheOtherAccount() throws Exception {
        login("alice", "a");
        assertEquals(0, ((LbsResponse) findNearby()).getContactCount());
        // alone, a shake is answered (no one) within the 2 s the client waits for the answer
        long start = System.currentTimeMillis();
        assertEquals(0, ((ContactList2) shake()).getSize());
        assertTrue(System.currentTimeMillis() - start < 2000L);
        login("bob", "b");
        int queued = Accounts.queued(server, bobUin);
        LbsResponse near = (LbsResponse) findNearby();
        assertEquals(1, near.getContactCount());
        assertEquals("alice", ((DocumentMeta) near.getContactList().get(0)).getEdition());
        // the people nearby are listed only: no friend request reaches the searcher
        assertEquals(queued, Accounts.queued(server, bobUin));

        // bob shakes a second after alice: the first to report finds him as well
        login("alice", "a");
        final ContactList2[] bobFound = new ContactList2[1];
        Thread bob = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000L);
                    bobFound[0] = Accounts.shake(server, bobUin);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        bob.start();
        ContactList2 found = (ContactList2) shake();
        bob.join();
        assertEquals("bob", ((DocumentMeta) found.get(0)).getEdition());
        assertEquals("alice", ((DocumentMeta) bobFound[0].get(0)).getEdition());

        // a result opens the profile as the shake card does: no nickname for a region
        ShakeResultView results = new ShakeResultView(found);
        results.onClick(new ActionEvent(results.getContentPane().childAt(0)));
        assertEquals("", ((WeChatContactProfileView) ViewManager.getTopView()).contact.getRegion());
        // a friend's row is his name and the friend suffix
        Contact2 friend = new Contact2();
        friend.setUsername(((DocumentMeta) found.get(0)).getTitle());
        ContactStore.updateContact(friend, null, null, true);
        assertEquals("Bobby" + StringTable.instance.friendSuffix, new ShakeItem((DocumentMeta) found.get(0)).label);
    }

    private static Object bindQQ(final BindQQScene scene, final long qq, final String password, int answer) throws Exception {
        return await(answer, 428, new Runnable() {
            public void run() {
                assertTrue(scene.bindQQ(qq, password));
            }
        });
    }

    private static Object getQQGroups(final int op, final int group, int ok, int failed) throws Exception {
        return await(ok, failed, new Runnable() {
            public void run() {
                assertTrue(new NetSceneTask(op, group).send());
            }
        });
    }

    @Test
    public void qqFriendsAreTheOtherBoundNumbersAndAWrongPasswordAsksForACaptcha() throws Exception {
        login("alice", "a");
        assertEquals(new Integer(429), bindQQ(new BindQQScene(), 1001, "qa", 429));
        login("bob", "b");
        BindQQScene scene = new BindQQScene();
        assertEquals(new Integer(-3), bindQQ(scene, 1001, "wrong", 429));
        assertTrue(bindQQ(scene, 1001, "qa", 430) instanceof String);
        assertEquals(new Integer(429), bindQQ(scene, 1002, "qb", 429));

        // a QQ friend without an account (server.qq.friends) is listed with them, to invite
        System.setProperty("server.qq.friends", java.nio.file.Files.write(java.nio.file.Paths.get("target/qq-friends.txt"),
                "Dave;2002\n".getBytes()).toString());
        ContactList2 groups = (ContactList2) getQQGroups(0, 0, 302, 303);
        assertEquals(1, groups.getSize());
        Object[] friends = (Object[]) getQQGroups(1, ((QQGroup) groups.get(0)).getId(), 307, 308);
        QQContact alice = (QQContact) ((ContactList2) friends[1]).get(0);
        assertEquals(1001, alice.getUin());
        assertEquals(1, alice.getSourceType());
        QQContact dave = (QQContact) ((ContactList2) friends[1]).get(1);
        assertEquals("Dave", dave.getNickName());
        assertEquals(0, dave.getSourceType());
        final ContactList2 invited = new ContactList2();
        invited.add(new Integer(dave.getUin()));
        assertEquals(new Integer(444), await(444, 445, new Runnable() {
            public void run() {
                assertTrue(new SendInviteMailScene(invited).send());
            }
        }));

        // bob turns off "Suggest me to my QQ friends" (op-log 23 key 7): alice's QQ friends leave him out; on, he is back.
        // alice, who has a QQ number bound, is told of his first bind (type 40 from "fmessage", scene 4), not of his
        // binds again while his switch was off or while she had suggestions from QQ friends closed (key 26).
        for (int on = 0; on < 2; on++) {
            login("bob", "b");
            ServiceLocator.getInstance().getSettings().setMobileRecommendBlocked(on == 0);
            ChatSyncTest.run(new SyncTask(5));
            assertEquals(new Integer(429), bindQQ(new BindQQScene(), 1002, "qb", 429));
            login("alice", "a");
            groups = (ContactList2) getQQGroups(0, 0, 302, 303);
            friends = (Object[]) getQQGroups(1, ((QQGroup) groups.get(0)).getId(), 307, 308);
            assertEquals(1 + on, ((ContactList2) friends[1]).getSize());
            ServiceLocator.getInstance().getSettings().setQQRecommendClosed(on == 0);
            ChatSyncTest.run(new SyncTask(5));
        }
        System.clearProperty("server.qq.friends");
        ChatSyncTest.run(new SyncTask(7));
        java.util.Vector told = ServiceLocator.getInstance().getMessageStore().getMsgIds("fmessage");
        assertEquals(1, told.size());
        ChatMessage hint = ServiceLocator.getInstance().getMessageStore().getMsg("fmessage", ((Integer) told.get(0)).intValue());
        assertEquals(40, hint.getMsgType());
        assertTrue(hint.getContent(), hint.getContent().indexOf("alias=\"bob\" content=\"\" scene=\"4\"") > 0);
    }

    /** Types the keyword into the search screen and runs its search command, on the UI thread. */
    private static void search(final BaseFormView view, final String keyword) {
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                ((InputField2) view.getContentPane().getItem(0)).setText(keyword);
                view.dispatchCommand(Styles.captionStyle, new ActionEvent(Styles.captionStyle));
            }
        });
    }

    @Test
    public void searchAfterTheOwnIdWarningFindsTheOther() throws Exception {
        login("alice", "a");
        final BaseFormView view = new ContactSearchView();
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount());
                ViewManager.pushView(view);
            }
        });
        search(view, ServiceLocator.getInstance().getSettings().getString((short) 0));
        // the warning, closed as the user's OK would
        for (int i = 0; i < 50 && !(CacheManager.getInstance().getCurrentPicker() instanceof Dialog); i++) {
            Thread.sleep(100);
        }
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                ((Dialog) CacheManager.getInstance().getCurrentPicker()).dismiss();
            }
        });
        search(view, "bob");
        for (int i = 0; i < 200 && !(ViewManager.getTopView() instanceof WeChatContactProfileView); i++) {
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(ViewManager.getTopView()), ViewManager.getTopView() instanceof WeChatContactProfileView);
    }
}
