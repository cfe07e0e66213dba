package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.tencent.mm.ui.GroupMemberView;
import com.tencent.mm.ui.ViewManager;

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
    private int bobUin;

    @After
    public void stop() throws Exception {
        server.stop();
        ServiceHolder.releaseAll();
        System.clearProperty("wechat.server");
    }

    private void startServer() throws Exception {
        PhoneSetup.start();
        PhoneSetup.useFreshPhone();
        StringTable.loadLocale();
        server = new ReplacementServer();
        server.start("127.0.0.1", 0, 0);
        System.setProperty("wechat.server", "127.0.0.1:" + server.httpPort());
        aliceUin = Accounts.add(server, "alice", ByteWriter.hashPrefix16("secret"));
        bobUin = Accounts.add(server, "bob", ByteWriter.hashPrefix16("secret"));
        Accounts.add(server, "carol", ByteWriter.hashPrefix16("secret"));
    }

    @Test
    public void searchAddAndCreateGroup() throws Exception {
        startServer();

        ChatSyncTest.signIn("alice");

        Contact2 bob = (Contact2) ChatSyncTest.run(new UserInfoScene("bob"));
        Contact2 carol = (Contact2) ChatSyncTest.run(new UserInfoScene("carol"));
        assertNotNull(bob.getUsername());
        // an unknown ID is not found (-4 would make the search screen show the QQ group error)
        assertEquals(-1, ((NetResult) ChatSyncTest.run(new UserInfoScene("nobody"))).errCode);
        assertEquals(new Integer(0), ChatSyncTest.run(new VerifyUserScene(1, bob.getUsername(), 3, "")));

        Vector members = new Vector();
        members.addElement(bob.getUsername());
        members.addElement(carol.getUsername());
        NetResult created = (NetResult) ChatSyncTest.run(new NetSceneCreateChatRoom(members));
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
        ChatSyncTest.signIn("alice");
        Contact2 bob = (Contact2) ChatSyncTest.run(new UserInfoScene("bob"));
        assertEquals(new Integer(0), ChatSyncTest.run(new VerifyUserScene(1, bob.getUsername(), 3, "")));
        ChatSyncTest.run(new SyncTask(7));
        ContactStore.setBlackListed(ContactStore.findContact(bob.getUsername()), true);
        ChatSyncTest.run(new SyncTask(5));

        assertEquals(new Integer(0), ChatSyncTest.run(new VerifyUserScene(1, bob.getUsername(), 3, "")));
        ChatSyncTest.run(new SyncTask(7));
        assertTrue(ContactStore.isBlackListed(ContactStore.findContact(bob.getUsername())));
    }

    /** The owner removes a member (delchatroommember) and adds her back (addchatroommember). */
    @Test
    public void removeAndAddMember() throws Exception {
        startServer();
        ChatSyncTest.signIn("alice");
        Vector members = new Vector();
        members.addElement(((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername());
        String carol = ((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername();
        members.addElement(carol);
        String room = (String) ((NetResult) ChatSyncTest.run(new NetSceneCreateChatRoom(members))).extra;
        ChatSyncTest.run(new SyncTask(7));

        Vector one = new Vector();
        one.addElement(carol);
        assertEquals(0, ((NetResult) ChatSyncTest.run(new NetSceneAddChatRoomMember(room, one))).errType);
        assertEquals(-1, ChatRoomMessage.getUsernamesOf(room).indexOf(carol));
        assertEquals(0, ((NetResult) ChatSyncTest.run(new AddChatRoomMemberScene(room, one))).errType);
        assertTrue(ChatRoomMessage.getUsernamesOf(room).contains(carol));
    }

    /**
     * A phone book number written without "+86" finds the account bound to it (uploadmcontact,
     * then getmfriend's list, event 417, keyed by the hash of the number as written), but not
     * while that account has "Suggest me to my phone contacts" off (op-log 23 key 9). Each time
     * bob binds it (BindMobileScene, the texted code) alice is told of him (a type-40 message from
     * "fmessage", scene 10, which asks for the list again: key 165), but not while his switch is
     * off, nor while hers for suggestions from phone contacts is (key 27).
     */
    @Test
    public void phoneBookNumberWithoutCountryCodeFindsAccount() throws Exception {
        System.setProperty("server.codes", "target/server-test-codes.log");
        startServer();
        ChatSyncTest.signIn("alice");
        ContactRequest number = new ContactRequest();
        number.setPhoneNumber("13800000002");
        ContactList2 book = new ContactList2();
        book.add(number);
        ChatSyncTest.run(new UploadContactsScene(book));
        final ContactList2[] found = new ContactList2[1];
        EventCenter.registerHandler(417, new EventHandler() {
            public void handleEvent(int id, Object list, Object b) {
                synchronized (found) {
                    found[0] = (ContactList2) list;
                    found.notifyAll();
                }
            }
        });
        final int[] answers = new int[1];
        BindMobileScene bind = new BindMobileScene();
        bind.setCallback(new AsyncCallback() {
            public void onSuccess(Object data) {
                synchronized (answers) {
                    answers[0]++;
                    answers.notifyAll();
                }
            }
        });
        for (int round = 0; round < 3; round++) {
            ChatSyncTest.signIn("bob");
            ServiceLocator.getInstance().getSettings().setQQRecommendBlocked(round == 0);
            ChatSyncTest.run(new SyncTask(5));
            synchronized (answers) {
                bind.unbindMobile("+8613800000002");
                answers.wait(20000L);
                bind.bindMobile("+8613800000002");
                answers.wait(20000L);
                String codes = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/server-test-codes.log")), "UTF-8").trim();
                bind.verifyMobileCode(codes.substring(codes.lastIndexOf(' ') + 1));
                answers.wait(20000L);
            }
            assertEquals(3 * round + 3, answers[0]);
            ChatSyncTest.signIn("alice");
            synchronized (found) {
                ChatSyncTest.run(new NetSceneGetMFriend(0));
                found.wait(20000L);
            }
            assertEquals(round == 0 ? 0 : 1, found[0].getSize());
            ServiceLocator.getInstance().getSettings().setMobileRecommendClosed(round == 0);
            ChatSyncTest.run(new SyncTask(5));
        }
        assertEquals(PhoneNumberUtil.md5("13800000002"), ((FriendInfo) found[0].get(0)).getMd5());
        ChatSyncTest.run(new SyncTask(7));
        Vector told = ServiceLocator.getInstance().getMessageStore().getMsgIds("fmessage");
        assertEquals(1, told.size());
        ChatMessage hint = ServiceLocator.getInstance().getMessageStore().getMsg("fmessage", ((Integer) told.get(0)).intValue());
        assertEquals(40, hint.getMsgType());
        assertTrue(hint.getContent(), hint.getContent().indexOf("alias=\"bob\" content=\"\" scene=\"10\"") > 0);
        assertEquals(1, ConfigStore.getInstance().getInt((short) 165));
    }

    /**
     * A new read of the phone book (MobileFriendView after a suggestion set key 165) looks up
     * again a stored number that matched no account, and reuses one that matched.
     */
    @Test
    public void storedNumberThatMatchedNobodyIsLookedUpAgain() throws Exception {
        startServer();
        ChatSyncTest.signIn("alice");
        java.io.File book = java.io.File.createTempFile("book", ".txt");
        book.deleteOnExit();
        java.nio.file.Files.write(book.toPath(), "Bob;13800000002\nNobody;13900000001\n".getBytes());
        System.setProperty("wechat.pim.contacts", book.getPath());
        ContactList2 stored = new ContactList2();
        stored.add(new ContactInfo().setLookupKey(PhoneNumberUtil.md5("13800000002")).setPhoneNumber("13800000002").setUsername("bob"));
        stored.add(new ContactInfo().setLookupKey(PhoneNumberUtil.md5("13900000001")).setPhoneNumber("13900000001"));
        ServiceLocator.getInstance().getMfcStorage().storeList(stored);
        ContactList2 sent = MobileContactManager.getInstance().getContactList(true);
        System.clearProperty("wechat.pim.contacts");
        assertEquals(1, sent.getSize());
        assertEquals("13900000001", ((ContactRequest) sent.get(0)).getNumber());
    }

    /** A phone-book entry with a number and no name is read too: its number goes to the lookup. */
    @Test
    public void numberWithoutNameIsLookedUp() throws Exception {
        startServer();
        ChatSyncTest.signIn("alice");
        java.io.File book = java.io.File.createTempFile("book", ".txt");
        book.deleteOnExit();
        java.nio.file.Files.write(book.toPath(), ";13900000003\n".getBytes());
        System.setProperty("wechat.pim.contacts", book.getPath());
        ContactList2 sent = MobileContactManager.getInstance().getContactList(true);
        System.clearProperty("wechat.pim.contacts");
        assertEquals(1, sent.getSize());
        assertEquals("13900000003", ((ContactRequest) sent.get(0)).getNumber());
    }

    /**
     * GroupMemberView's delete takes a group out of contacts (op log 2 through newsync), and it stays
     * out when the server sends the room's record again (a member added).
     */
    @Test
    public void deletedGroupStaysOutOfContacts() throws Exception {
        startServer();
        ChatSyncTest.signIn("alice");
        Vector members = new Vector();
        members.addElement(((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername());
        String room = (String) ((NetResult) ChatSyncTest.run(new NetSceneCreateChatRoom(members))).extra;
        final GroupMemberView view = new GroupMemberView(new Object[] {room});
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                ViewManager.pushView(view);
                for (int i = 0; i < view.getCommandCount(); i++) {
                    if (view.getCommand(i).getLabel() == StringTable.instance.deleteChatRoomTitle) {
                        view.onClick(new ActionEvent(view.getCommand(i)));
                    }
                }
            }
        });
        ToolkitTest.settle();
        ChatSyncTest.run(new SyncTask(5));
        Vector carol = new Vector();
        carol.addElement(((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername());
        ChatSyncTest.run(new AddChatRoomMemberScene(room, carol));
        ChatSyncTest.run(new SyncTask(7));
        assertFalse(ContactStore.isContact(room));
    }

    /**
     * Bob's add is refused (-44) while alice verifies additions, so he sends a request; it reaches
     * alice from "fmessage" and her accept (op 3) makes them friends.
     */
    @Test
    public void verifyRequestAndAccept() throws Exception {
        startServer();
        Accounts.setVerify(server, aliceUin);
        ChatSyncTest.signIn("alice");
        String alice = ((Contact2) ChatSyncTest.run(new UserInfoScene("alice"))).getUsername();
        ChatSyncTest.signIn("bob");
        String bob = ((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername();
        assertEquals(new Integer(-44), ChatSyncTest.run(new VerifyUserScene(1, alice, 3, "")));
        assertEquals(new Integer(0), ChatSyncTest.run(new VerifyUserScene(2, alice, 3, "hi")));

        ChatSyncTest.signIn("alice");
        // The request screen asks for the "fmessage" manager more than once; the request is told once.
        final Vector cards = new Vector();
        EventCenter.registerHandler(215, new EventHandler() {
            public void handleEvent(int id, Object data, Object extra) {
                cards.addElement(data);
            }
        });
        AccountMgr.isLoggedIn = true;
        App.getInstance().getChattingManager("fmessage");
        App.getInstance().getChattingManager("fmessage");
        ChatSyncTest.run(new SyncTask(7));
        Vector requests = ServiceLocator.getInstance().getMessageStore().getMsgIds("fmessage");
        assertEquals(1, requests.size());
        Thread.sleep(500);
        assertEquals(1, cards.size());
        assertEquals(new Integer(0), ChatSyncTest.run(new VerifyUserScene(3, bob, 3, "")));
        ChatSyncTest.run(new SyncTask(7));
        assertTrue(ContactStore.isContact(bob));
    }

    /**
     * Alice writes to bob, who verifies additions and does not count her a friend: the text comes
     * back as a verify notice (10000, a verify list with the verifycontact link), and the request
     * its link sends (PendingUploadManager's batch, as VerifyUserView) reaches bob as a request.
     * A batch of three names is done (1266) once, after its last name.
     */
    @Test
    public void textToVerifyingStrangerBringsVerifyNotice() throws Exception {
        startServer();
        Accounts.setVerify(server, bobUin);
        PendingUploadManager.init();
        ChatSyncTest.signIn("bob");
        String bob = ((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername();
        ChatSyncTest.signIn("alice");
        ChatMessage hello = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(1).setStatus(5).setSend(true)
                .setRead(false).setCreateTime(MessageUtils.nextSeqId()).setTalker(bob).setContent("hi").setExtra("")
                .setFlags(0).build();
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        messages.insertMessage(bob, hello);
        ChatSyncTest.run(new MessageSender(hello));
        ChatSyncTest.run(new SyncTask(7));
        Vector ids = messages.getMsgIds(bob);
        ChatMessage notice = messages.getMsg(bob, ((Integer) ids.lastElement()).intValue());
        assertEquals(10000, notice.getMsgType());
        assertEquals(0, notice.getContent().indexOf("VerifyList[" + bob + "]<a href=\"weixin://findfriend/verifycontact\">"));

        final int[] done = new int[1];
        EventCenter.registerHandler(1266, new EventHandler() {
            public void handleEvent(int id, Object a, Object b) {
                synchronized (done) {
                    done[0]++;
                    done.notifyAll();
                }
            }
        });
        Accounts.add(server, "dave", ByteWriter.hashPrefix16("secret"));
        String[] names = {bob, ((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername(),
                ((Contact2) ChatSyncTest.run(new UserInfoScene("dave"))).getUsername()};
        synchronized (done) {
            for (int i = 0; i < names.length; i++) {
                PendingUploadManager.enqueue(names[i]);
            }
            PendingUploadManager.startUpload();
            done.wait(20000L);
        }
        for (int i = 0; i < 240 && PendingUploadManager.uploading; i++) {
            Thread.sleep(250L);
        }
        Thread.sleep(500L);
        assertEquals(1, done[0]);
        ChatSyncTest.signIn("bob");
        ChatSyncTest.run(new SyncTask(7));
        assertEquals(1, ServiceLocator.getInstance().getMessageStore().getMsgIds("fmessage").size());
    }

    /**
     * A batch name that fails (no such account) stops the batch with 1267, and sending again
     * (VerifyUserView's retry, startUpload) finishes it with 1266.
     */
    @Test
    public void failedBatchIsSentAgain() throws Exception {
        startServer();
        PendingUploadManager.init();
        ChatSyncTest.signIn("alice");
        String carol = ((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername();
        final int[] seen = new int[2];
        EventHandler counter = new EventHandler() {
            public void handleEvent(int id, Object a, Object b) {
                synchronized (seen) {
                    seen[id == 1267 ? 0 : 1]++;
                    seen.notifyAll();
                }
            }
        };
        EventCenter.registerHandler(1267, counter);
        EventCenter.registerHandler(1266, counter);
        try {
            PendingUploadManager.clearPending();
            PendingUploadManager.enqueue("nobody");
            PendingUploadManager.enqueue(carol);
            synchronized (seen) {
                PendingUploadManager.startUpload();
                seen.wait(20000L);
                assertEquals(1, seen[0]);
                PendingUploadManager.startUpload();
                for (int i = 0; i < 40 && seen[1] == 0; i++) {
                    seen.wait(500L);
                }
            }
            assertEquals(1, seen[1]);
        } finally {
            EventCenter.unregisterHandler(1267, counter);
            EventCenter.unregisterHandler(1266, counter);
        }
    }

    /**
     * The contact list (Translator, mode 1) comes sorted by name, headed by section (50 rows or
     * more, the group chats' section first), and a friend added once it is built lands under her
     * letter.
     */
    @Test
    public void contactListSortedAndTakesNewFriend() throws Exception {
        startServer();
        int daveUin = Accounts.add(server, "dave", ByteWriter.hashPrefix16("secret"));
        Accounts.setNick(server, bobUin, "zed");
        Accounts.setNick(server, bobUin + 1, "amy");
        Accounts.setNick(server, daveUin, "mia");
        ChatSyncTest.signIn("alice");
        ContactService contacts = ServiceLocator.getInstance().getContactStorage();
        contacts.addContact(Contact2.builder().setUserName("r@chatroom").setNickName("room").setRemark("").setType(Contact2.FRIEND).build());
        for (int i = 0; i < 50; i++) {
            contacts.addContact(Contact2.builder().setUserName("m" + i).setNickName("m" + i).setRemark("").setType(Contact2.FRIEND).build());
        }
        String[] names = {"bob", "carol", "dave"};
        ListAdapter list = null;
        int rows = 0;
        for (int i = 0; i < names.length; i++) {
            if (i == 2) {
                list = Translator.getInstance(1).getAdapter();
                assertEquals(StringTable.instance.chatRoomGroupTitle, ((ContactItem) list.getItem(0)).displayName);
                assertEquals("amy", ((ContactItem) list.getItem(3)).displayName);
                rows = list.getCount();
            }
            String name = ((Contact2) ChatSyncTest.run(new UserInfoScene(names[i]))).getUsername();
            ChatSyncTest.run(new VerifyUserScene(1, name, 3, ""));
            ChatSyncTest.run(new SyncTask(7));
        }
        for (int i = 0; i < 240 && list.getCount() == rows; i++) {
            Thread.sleep(250L);
        }
        // after the last M row, before the Z section's header
        int at = list.getCount() - 3;
        assertEquals("mia", ((ContactItem) list.getItem(at)).displayName);
        assertEquals("m9", ((ContactItem) list.getItem(at - 1)).displayName);
        assertEquals("Z", ((ContactItem) list.getItem(at + 1)).displayName);
    }

    /**
     * A room message reaches the other members; its row names the sender (the contact's name),
     * taken from the "sender:\n" head of the text, not the room.
     */
    @Test
    public void roomMessageRowNamesSender() throws Exception {
        startServer();
        Accounts.setNick(server, aliceUin, "amy");
        String bob = ChatSyncTest.signIn("bob");
        String alice = ChatSyncTest.signIn("alice");
        ChatSyncTest.run(new VerifyUserScene(1, bob, 3, ""));
        Vector members = new Vector();
        members.addElement(bob);
        members.addElement(((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername());
        String room = (String) ((NetResult) ChatSyncTest.run(new NetSceneCreateChatRoom(members))).extra;
        ChatMessage hello = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(1).setStatus(5).setSend(true)
                .setRead(false).setCreateTime(MessageUtils.nextSeqId()).setTalker(room).setContent("hi").setExtra("")
                .setFlags(0).build();
        ServiceLocator.getInstance().getMessageStore().insertMessage(room, hello);
        ChatSyncTest.run(new MessageSender(hello));

        ChatSyncTest.signIn("bob");
        ChatSyncTest.run(new SyncTask(7));
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        ChatMessage got = messages.getMsg(room, ((Integer) messages.getMsgIds(room).lastElement()).intValue());
        assertEquals(alice, got.getSenderId());
        SessionManager.processIncoming(got, true);
        ChatListItem row = SessionManager.buildMessageItem(ServiceLocator.getInstance().getLastMessageStorage().getLastMsg(room));
        assertEquals(0, row.getSummary().indexOf("amy: hi"));
    }
}
