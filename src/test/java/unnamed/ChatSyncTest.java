package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import server.Accounts;
import server.ReplacementServer;

/**
 * A text between two accounts: alice sends it with MessageSender (sendmsg), bob's SyncTask
 * (newinit/newsync) stores it under alice, dated by the time the server gives it.
 */
public class ChatSyncTest {

    private ReplacementServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        ServiceHolder.releaseAll();
        System.clearProperty("wechat.server");
    }

    /** Sends the scene and returns what reaches its callback (null after 20 s). */
    static Object run(NetScene scene) throws Exception {
        final Object[] outcome = new Object[1];
        scene.setCallback(new AsyncCallback() {
            public void onSuccess(Object params) {
                done(params);
            }

            public void onError(Object params) {
                done(params == null ? "error" : params);
            }

            private void done(Object params) {
                synchronized (outcome) {
                    outcome[0] = params == null ? "done" : params;
                    outcome.notifyAll();
                }
            }
        });
        synchronized (outcome) {
            assertTrue(scene.send());
            outcome.wait(20000L);
        }
        return outcome[0];
    }

    /**
     * A replacement server on free ports with the accounts (password "secret"), the client of a
     * fresh phone on it.
     */
    static ReplacementServer serve(String... names) throws Exception {
        PhoneSetup.useFreshPhone();
        ReplacementServer server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        for (String name : names) {
            Accounts.add(server, name, ByteWriter.hashPrefix16("secret"));
        }
        return server;
    }

    /** Signs in as name and makes it the current account; its user name. */
    static String signIn(String name) throws Exception {
        AuthScene login = new AuthScene(name, "secret");
        assertEquals(0, ((NetResult) run(login)).errCode);
        SyncData answer = SyncData.parseFrom(AuthScene.getRequest(login).data);
        NetState.connState.setUin(answer.getUin());
        AccountMgr.setSessionKey(answer.getSessionKey().toByteArray());
        ServiceHolder.switchAccount(answer.getUin());
        String me = ((Contact2) run(new UserInfoScene(name))).getUsername();
        ServiceLocator.getInstance().getSettings().setString((short) 0, me);
        return me;
    }

    @Test
    public void textSentByOneArrivesAtTheOther() throws Exception {
        server = serve("alice", "bob");

        String alice = signIn("alice");
        String bob = ((Contact2) run(new UserInfoScene("bob"))).getUsername();
        ChatMessage hello = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(1).setStatus(5)
                .setSend(true).setRead(false).setCreateTime(MessageUtils.nextSeqId()).setTalker(bob)
                .setContent("hello bob").setExtra("").setFlags(0).build();
        ServiceLocator.getInstance().getMessageStore().insertMessage(bob, hello);
        long before = System.currentTimeMillis() / 1000;
        run(new MessageSender(hello));
        // the stored message (still under its local id) is marked sent
        assertEquals(2, ServiceLocator.getInstance().getMessageStore().getMsg(bob, hello.getMsgId()).getStatus());

        signIn("bob");
        // Bob had alice's chat open before and now has carol's: alice's text is not told to it.
        AccountMgr.isLoggedIn = true;
        App.getInstance().getChattingManager(alice);
        App.getInstance().getChattingManager("carol");
        final Vector told = new Vector();
        EventCenter.registerHandler(215, new EventHandler() {
            public void handleEvent(int id, Object data, Object extra) {
                told.addElement(data);
            }
        });
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        run(new SyncTask(7));
        for (int i = 0; i < 240 && messages.getMsgIds(alice).size() == 0; i++) {
            Thread.sleep(250L);
        }
        Thread.sleep(500L);
        assertEquals(0, told.size());
        Vector ids = messages.getMsgIds(alice);
        assertEquals(1, ids.size());
        ChatMessage got = messages.getMsg(alice, ((Integer) ids.elementAt(0)).intValue());
        assertEquals("hello bob", got.getContent());
        assertTrue(got.getCreateTime() >= before);
    }

    /** A verify notice whose link text holds a comma shows as a chat row with its link. */
    @Test
    public void verifyNoticeWithACommaInItsLinkShows() throws Exception {
        PhoneSetup.start();
        StringTable.loadLocale();
        server = serve("alice");
        signIn("alice");
        ChatMessage notice = ChatMessage.builder().setMsgId(1).setSvrId(1).setType(10000).setStatus(3)
                .setSend(false).setRead(true).setCreateTime(1000).setTalker("bob")
                .setContent("VerifyList[bob]<a href=\"weixin://findfriend/verifycontact\">Ask, then chat</a>")
                .setExtra("").setFlags(0).build();
        try {
            ContactVerifyView row = new ContactVerifyView(notice, null);
            ChatListView panel = (ChatListView) row.childAt(row.childCount() - 1);
            assertEquals("Ask, then chat", ((LabelItem) panel.childAt(1)).getText());
        } finally {
            Translator.clear();
        }
    }
}
