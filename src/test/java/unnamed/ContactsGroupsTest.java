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

    @Test
    public void searchAddAndCreateGroup() throws Exception {
        PhoneSetup.start();
        PhoneSetup.useMemoryRecordStores();
        CacheManager.init(null);
        afd.loadLocale();
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        Accounts.add(server, "alice", ByteWriter.hashPrefix16("secret"));
        Accounts.add(server, "bob", ByteWriter.hashPrefix16("secret"));
        Accounts.add(server, "carol", ByteWriter.hashPrefix16("secret"));

        AuthScene login = new AuthScene("alice", "secret");
        assertEquals(0, ((NetResult) run(login)).errCode);
        SyncData answer = SyncData.parseFrom(AuthScene.getRequest(login).data);
        NetState.connState.setUin(answer.getUin());
        AccountMgr.setSessionKey(answer.getSessionKey().toByteArray());
        ServiceHolder.switchAccount(answer.getUin());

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
}
