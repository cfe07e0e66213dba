package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import server.Accounts;
import server.ReplacementServer;

/**
 * Contacts and groups against the replacement server: a contact found by searchcontact, added
 * with verifyuser, and a group of two found contacts made by createchatroom, whose room and
 * members end up in the contact store.
 */
public class ContactsGroupsTest {

    private ReplacementServer server;
    private int aliceUin;

    @After
    public void stop() throws Exception {
        server.stop();
        ServiceHolder.releaseAll();
        System.clearProperty("wechat.server");
    }

    /** Sends the scene and returns what reaches its callback (null after 20 s). */
    private static Object run(NetScene scene) throws Exception {
        final Object[] outcome = new Object[1];
        scene.setCallback(new AsyncCallback() {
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
        });
        synchronized (outcome) {
            assertTrue(scene.send());
            outcome.wait(20000L);
        }
        return outcome[0];
    }

    private static void signIn(String name) throws Exception {
        AuthScene login = new AuthScene(name, "secret");
        assertEquals(0, ((NetResult) run(login)).errCode);
        SyncData answer = SyncData.parseFrom(AuthScene.getRequest(login).data);
        NetState.connState.setUin(answer.getUin());
        AccountMgr.setSessionKey(answer.getSessionKey().toByteArray());
        ServiceHolder.switchAccount(answer.getUin());
    }

    private void startServer() throws Exception {
        PhoneSetup.start();
        PhoneSetup.useMemoryRecordStores();
        CacheManager.init(null);
        afd.loadLocale();
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        aliceUin = Accounts.add(server, "alice", ByteWriter.hashPrefix16("secret"));
        Accounts.add(server, "bob", ByteWriter.hashPrefix16("secret"));
        Accounts.add(server, "carol", ByteWriter.hashPrefix16("secret"));
    }

    @Test
    public void searchAddAndCreateGroup() throws Exception {
        startServer();

        signIn("alice");

        Contact2 bob = (Contact2) run(new UserInfoScene("bob"));
        Contact2 carol = (Contact2) run(new UserInfoScene("carol"));
        assertNotNull(bob.getUsername());
        assertEquals(new Integer(0), run(new VerifyUserScene(1, bob.getUsername(), 3, "")));

        Vector members = new Vector();
        members.addElement(bob.getUsername());
        members.addElement(carol.getUsername());
        NetResult created = (NetResult) run(new NetSceneCreateChatRoom(members));
        assertEquals(0, created.errCode);
        String room = (String) created.extra;
        ContactService contacts = ServiceLocator.getInstance().getContactStorage();
        assertTrue(room, contacts.hasContact(room));
        assertTrue(contacts.hasContact(carol.getUsername()));
        assertEquals(1, ServiceLocator.getInstance().getMessageStore().getMsgIds(room).size());
    }

    /**
     * A contact blocked here (op log 2 through newsync) comes back blocked when the server sends
     * its record again.
     */
    @Test
    public void blockedContactStaysBlocked() throws Exception {
        startServer();
        signIn("alice");
        Contact2 bob = (Contact2) run(new UserInfoScene("bob"));
        assertEquals(new Integer(0), run(new VerifyUserScene(1, bob.getUsername(), 3, "")));
        run(new SyncTask(7));
        ContactStore.setBlackListed(ContactStore.findContact(bob.getUsername()), true);
        run(new SyncTask(5));

        assertEquals(new Integer(0), run(new VerifyUserScene(1, bob.getUsername(), 3, "")));
        run(new SyncTask(7));
        assertTrue(ContactStore.isBlackListed(ContactStore.findContact(bob.getUsername())));
    }

    /** The owner removes a member (delchatroommember) and adds her back (addchatroommember). */
    @Test
    public void removeAndAddMember() throws Exception {
        startServer();
        signIn("alice");
        Vector members = new Vector();
        members.addElement(((Contact2) run(new UserInfoScene("bob"))).getUsername());
        String carol = ((Contact2) run(new UserInfoScene("carol"))).getUsername();
        members.addElement(carol);
        String room = (String) ((NetResult) run(new NetSceneCreateChatRoom(members))).extra;
        run(new SyncTask(7));

        Vector one = new Vector();
        one.addElement(carol);
        assertEquals(0, ((NetResult) run(new NetSceneAddChatRoomMember(room, one))).errType);
        assertEquals(-1, ChatRoomMessage.getUsernamesOf(room).indexOf(carol));
        assertEquals(0, ((NetResult) run(new AddChatRoomMemberScene(room, one))).errType);
        assertTrue(ChatRoomMessage.getUsernamesOf(room).contains(carol));
    }

    /**
     * Bob's add is refused (-44) while alice verifies additions, so he sends a request; it reaches
     * alice from "fmessage" and her accept (op 3) makes them friends.
     */
    @Test
    public void verifyRequestAndAccept() throws Exception {
        startServer();
        Accounts.setVerify(server, aliceUin);
        signIn("alice");
        String alice = ((Contact2) run(new UserInfoScene("alice"))).getUsername();
        signIn("bob");
        String bob = ((Contact2) run(new UserInfoScene("bob"))).getUsername();
        assertEquals(new Integer(-44), run(new VerifyUserScene(1, alice, 3, "")));
        assertEquals(new Integer(0), run(new VerifyUserScene(2, alice, 3, "hi")));

        signIn("alice");
        run(new SyncTask(7));
        Vector requests = ServiceLocator.getInstance().getMessageStore().getMsgIds("fmessage");
        assertEquals(1, requests.size());
        assertEquals(new Integer(0), run(new VerifyUserScene(3, bob, 3, "")));
        run(new SyncTask(7));
        assertTrue(ContactStore.isContact(bob));
    }
}
