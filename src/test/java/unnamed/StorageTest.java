/*
 * Each test runs against in-memory record stores opened for one fixed account, and reopen()
 * releases and reopens them. Assertions made after a reopen therefore read what was written to the
 * stores. The tests cover per-talker messages, contacts and the blacklist, the op log of pending
 * changes, the conversation list with its unread counts and row events, chat room members, image
 * info and QQ friend groups.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MicroEmulator;

/**
 * Saves messages and contacts through the account's stores (MicroEmulator record stores kept in
 * memory), closes the stores as an account switch does, opens them again and reads back.
 */
public class StorageTest {

    /**
     * Every switch uses this one number, so reopen() reaches the same account's stores that the
     * test wrote to.
     */
    private static final int UIN = 0x1234;

    @Before
    public void useMemoryRecordStores() {
        // In-memory record stores are chosen before the switch, so the stores that the switch
        // opens are memory stores.
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(UIN);
    }

    @After
    public void releaseAccount() {
        // Releasing here means the next test's @Before switch opens the stores again instead of
        // finding them open.
        ServiceHolder.releaseAll();
    }

    /** Closes every store of the account and opens them again, as logging in again does. */
    private static void reopen() {
        // Release comes first; switching without it would leave the already-open stores and their
        // cached objects in place.
        ServiceHolder.releaseAll();
        ServiceHolder.switchAccount(UIN);
    }

    private static ChatMessage text(String talker, String content, int serverId) {
        // Defaults the create time to 1000 for tests where order by time does not matter.
        return text(talker, content, serverId, 1000);
    }

    private static ChatMessage text(String talker, String content, int serverId, int createTime) {
        // Message id 0 is left for insertMessage to assign: the returned id is checked to be
        // positive and then used for lookups.
        return ChatMessage.builder().setMsgId(0).setSvrId(serverId).setType(1).setStatus(3).setSend(false)
                .setRead(false).setCreateTime(createTime).setTalker(talker).setContent(content).setExtra("")
                .setFlags(0).build();
    }

    @Test
    public void messageIsSavedFoundChangedAndReadBackAfterReopen() {
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        // Only this message has a real server id (501), so the lookup by server id after the
        // reopen can find it.
        int first = messages.insertMessage("alice", text("alice", "hello", 501));
        int second = messages.insertMessage("alice", text("alice", "again", 0));
        // Bob's message is stored too, so the count of 2 below shows that getMsgIds returns only
        // alice's ids.
        messages.insertMessage("bob", text("bob", "not alice's", 0));
        assertTrue(first > 0);

        ChatMessage stored = messages.getMsg("alice", first);
        // The fetched message is changed in memory; only the following updateMessage writes it
        // back.
        stored.setStatus(5);
        stored.setContent("hello, edited");
        assertTrue(messages.updateMessage("alice", first, stored));

        reopen();
        messages = ServiceLocator.getInstance().getMessageStore();
        ChatMessage read = messages.getMsg("alice", first);
        assertEquals("hello, edited", read.getContent());
        assertEquals(5, read.getStatus());
        assertEquals(first, read.getMsgId());
        // The server-id lookup yields the same local id as the insert, after the reopen as well.
        assertEquals(first, messages.getMsgByServerId("alice", 501).getMsgId());

        // Ids come back in insertion order: first, then second.
        Vector ids = messages.getMsgIds("alice");
        assertEquals(2, ids.size());
        assertEquals(first, ((Integer) ids.elementAt(0)).intValue());
        assertEquals(second, ((Integer) ids.elementAt(1)).intValue());
    }

    @Test
    public void messageOfAnotherTalkerOrServerIdIsNotFound() {
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        int id = messages.insertMessage("alice", text("alice", "hi", 77));
        // Lookups are keyed by talker as well as id: alice's id under bob finds nothing, and
        // updating it fails.
        assertNull(messages.getMsg("bob", id));
        assertFalse(messages.updateMessage("bob", id, text("bob", "x", 0)));
        assertNull(messages.getMsgByServerId("alice", 78));
        // A second message with the same server id is the same message: it is not stored twice.
        assertEquals(-1, messages.insertMessage("alice", text("alice", "hi", 77)));
        // Deleting returns true, and a later get of the same id returns null.
        assertTrue(messages.deleteMessage("alice", id));
        assertNull(messages.getMsg("alice", id));
    }

    @Test
    public void contactIsSavedFoundChangedAndReadBackAfterReopen() {
        Contact2 alice = Contact2.builder().setUserName("alice").setNickName("Alice").setRemark("")
                .setType(Contact2.FRIEND).build();
        // The final true stores alice as a friend, which isFriend confirms below.
        assertTrue(ContactStore.updateContact(alice, "alice", null, true));

        Contact2 found = ContactStore.findContact("alice");
        assertEquals("Alice", found.getNickname());
        assertTrue(ContactStore.isFriend(found));
        assertFalse(ContactStore.isBlackListed(found));
        // No separate save follows setRemark, so the remark only reaches storage through
        // setBlackListed storing the whole contact; the reopen checks this.
        found.setRemark("Al");
        ContactStore.setBlackListed(found, true);

        reopen();
        Contact2 read = ServiceLocator.getInstance().getContactStorage().getContact("alice");
        // The display name shows the remark "Al" rather than the nickname "Alice".
        assertEquals("Al", read.getDisplayName());
        assertTrue(ContactStore.isBlackListed(read));
        assertTrue(ContactStore.isContact("alice"));
        assertNull(ContactStore.findContact("nobody"));

        // Unfriending keeps the contact but drops it from the friend list.
        assertTrue(ContactStore.updateContact(null, "alice", null, false));
        assertFalse(ContactStore.isFriend(ContactStore.findContact("alice")));
        // The contact still exists after unfriending, yet the all-contacts list is empty: it holds
        // friends only.
        assertEquals(0, ContactStore.getAllContacts().size());
    }

    @Test
    public void contactChangesWaitInTheOpLogUntilTheSyncTakesThem() throws Exception {
        // The op log of the account stays open across the tests; start from an empty one.
        ServiceLocator.getInstance().getMsgStorage().getOpLogs();
        Contact2 bob = Contact2.builder().setUserName("bob").setNickName("Bob").build();
        ContactStore.updateContact(bob, "bob", null, true);
        // Second pending change: a setting change (7, 1) posted after the contact update.
        ServiceLocator.getInstance().getMsgStorage().post(new SettingChangedEvent(7, 1));

        reopen();
        MsgStorage ops = ServiceLocator.getInstance().getMsgStorage();
        // Both pending changes survive the reopen.
        assertEquals(2, ops.getUnsolvedCount());
        ContactList2 logs = ops.getOpLogs();
        assertEquals(0, ops.getUnsolvedCount());
        assertEquals(2, logs.getSize());

        // Entries convert in posting order: the contact update becomes command 2, carrying bob
        // serialized as a contact, and the setting change becomes command 23.
        ChatRoomGroup cmd = OpLogConverter.toCmd((OpLog) logs.get(0));
        assertEquals(2, cmd.getId());
        Contact2 sent = Contact2.parseFrom(cmd.getInfo().getBuffer().toByteArray());
        assertEquals("bob", sent.getUsername());
        assertEquals(23, OpLogConverter.toCmd((OpLog) logs.get(1)).getId());
    }

    @Test
    public void conversationKeepsTheLastMessageAndCountsUnread() throws Exception {
        PhoneSetup.start();
        LastMessageStorage conversations = ServiceLocator.getInstance().getLastMessageStorage();
        // Two messages from one talker make one conversation, which keeps the later content and
        // counts both as unread.
        conversations.updateLastMsgFromMessage(text("alice", "one", 0), true);
        conversations.updateLastMsgFromMessage(text("alice", "two", 0), true);

        reopen();
        conversations = ServiceLocator.getInstance().getLastMessageStorage();
        ConversationEntry entry = conversations.getLastMsg("alice");
        assertNotNull(entry);
        assertEquals("two", entry.getMessage().getContent());
        assertEquals(2, entry.getUnread());
        // Its row shows the count.
        assertEquals(2, SessionManager.buildMessageItem(entry).getUnread());
        assertEquals(1, conversations.getCount());
        conversations.clearUnread("alice");
        // With a single conversation, index 0 is alice's, and clearing her unread count drops it
        // to 0.
        assertEquals(0, conversations.getLastMsgByIndex(0).getUnread());
    }

    /** A newer message moves its conversation to the top: its row leaves (13) and comes in first (11). */
    @Test
    public void newerMessageMovesItsConversationToTheTop() throws Exception {
        CacheManager.init(null);
        final Vector events = new Vector();
        EventHandler recorder = new EventHandler() {
            public void handleEvent(int id, Object data, Object extra) {
                events.addElement(id + ":" + data);
            }
        };
        LastMessageStorage conversations = ServiceLocator.getInstance().getLastMessageStorage();
        // Bob's time (200) is newer than alice's (100), so the list is bob at index 0 and alice at
        // index 1.
        conversations.updateLastMsgFromMessage(text("alice", "one", 0, 100), false);
        conversations.updateLastMsgFromMessage(text("bob", "two", 0, 200), false);
        // Handlers are registered only after the setup, so the two setup updates record no events.
        for (int id = 11; id <= 13; id++) {
            EventCenter.registerHandler(id, recorder);
        }
        // Alice at 300 becomes the newest: her row leaves index 1 (13:1) and comes back in at
        // index 0 (11:0).
        conversations.updateLastMsgFromMessage(text("alice", "three", 0, 300), false);
        // Events arrive asynchronously; this waits up to 3000 × 20 ms = 60 s for the two expected
        // events.
        for (int i = 0; i < 3000 && events.size() < 2; i++) {
            Thread.sleep(20);
        }
        // Unregistering keeps the recorder from catching events in later tests.
        for (int id = 11; id <= 13; id++) {
            EventCenter.unregisterHandler(id, recorder);
        }
        assertEquals("[13:1, 11:0]", events.toString());
        assertEquals("alice", conversations.getLastMsgByIndex(0).getMessage().getTalker());
    }

    @Test
    public void chatRoomMembersAreSavedAndReadBackAfterReopen() {
        ChatroomMemberStorage rooms = ServiceLocator.getInstance().getChatroomMemberStorage();
        // Members are stored as one comma-separated user-name string.
        assertTrue(rooms.saveMember("team@chatroom", ChatRoomMessage.newBuilder().setId(0)
                .setChatroomName("team@chatroom").setUsername("alice,bob").setAddTime(5L).build()));
        ChatRoomMessage room = rooms.getMemberByChatroomName("team@chatroom");
        room.setUsername("alice,bob,carol");
        // Saving again under the same room name replaces the stored member string.
        assertTrue(rooms.saveMember("team@chatroom", room));

        reopen();
        // The stored string "alice,bob,carol" splits into three names in their stored order, so
        // carol is third.
        Vector members = ChatRoomMessage.getUsernamesOf("team@chatroom");
        assertEquals(3, members.size());
        assertEquals("carol", members.elementAt(2));
        assertNull(ServiceLocator.getInstance().getChatroomMemberStorage().getMemberByChatroomName("other@chatroom"));
    }

    /** An image's info, deleted by the id its insert gave, is gone. */
    @Test
    public void imageInfoDeletedByTheIdItsInsertGaveIsGone() {
        ImgInfoStorage images = ServiceLocator.getInstance().getImgInfoStorage();
        // The image info is tied to server id 501; the insert returns its positive local id, which
        // the delete uses.
        int id = images.insertImgInfo(new ImgInfo(501));
        assertTrue(id > 0);
        assertTrue(images.deleteImgInfo(id));
        assertNull(images.getImgInfoByMsgSvrId(501));
    }

    /** A QQ group's friends are counted from that group, also after another group's friend was shown. */
    @Test
    public void qqGroupCountsItsOwnFriendsAfterAnotherGroupsFriendWasShown() {
        FriendStorage friends = ServiceLocator.getInstance().getFriendStorage();
        ContactList2 one = new ContactList2();
        one.add(QQContact.create(1001, "Ann", "", "ann", 1, 0, 0));
        friends.saveFriendGroups(1, one);
        ContactList2 two = new ContactList2();
        two.add(QQContact.create(2001, "Ben", "", "ben", 1, 0, 0));
        two.add(QQContact.create(2002, "Cid", "", "cid", 1, 0, 0));
        friends.saveFriendGroups(2, two);

        QQFriendManager manager = new QQFriendManager();
        assertEquals(1, manager.getFriendCount(1));
        // Reading a friend of group 2, which has two friends, must leave group 1's count and first
        // friend unchanged, as the next two checks show.
        assertNotNull(manager.getFriend(2, 0));
        assertEquals(1, manager.getFriendCount(1));
        assertEquals("Ann", manager.getFriend(1, 0).getNickName());
    }
}
