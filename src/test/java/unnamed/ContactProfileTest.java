package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.RemarkNameView;
import com.tencent.mm.ui.ViewManager;

import server.Accounts;
import server.ReplacementServer;

/**
 * The contact list and profile against the replacement server: a deleted friend leaves the list
 * and the list tells its view (event 438), and stays deleted when she changes her name; a remark
 * set tells the open profile (event 224) and heads it under the remark label; the friend's ID
 * reaches the profile, and his new avatar the other phone; avatars are asked for once and an
 * arrived one repaints the open list.
 */
public class ContactProfileTest {

    private ReplacementServer server;

    @After
    public void stop() throws Exception {
        server.stop();
        ServiceHolder.releaseAll();
        System.clearProperty("wechat.server");
    }

    /** Waits up to 20 s for event id; its first argument. */
    private static Object await(int id, Runnable action) throws Exception {
        final Object[] got = new Object[1];
        EventHandler handler = new EventHandler() {
            public void handleEvent(int event, Object a, Object b) {
                synchronized (got) {
                    got[0] = a == null ? "" : a;
                    got.notifyAll();
                }
            }
        };
        EventCenter.registerHandler(id, handler);
        synchronized (got) {
            action.run();
            got.wait(20000L);
        }
        EventCenter.unregisterHandler(id, handler);
        return got[0];
    }

    /** Signed in as alice, who found bob by his ID and added him (synced); bob's user name. */
    private String aliceAddsBob() throws Exception {
        PhoneSetup.start();
        server = ChatSyncTest.serve("alice", "bob");
        ChatSyncTest.signIn("alice");
        String bob = ((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername();
        ChatSyncTest.run(new VerifyUserScene(1, bob, 3, ""));
        ChatSyncTest.run(new SyncTask(7));
        return bob;
    }

    @Test
    public void deletedFriendLeavesListAndRemarkReachesProfile() throws Exception {
        StringTable.loadLocale();
        final String bob = aliceAddsBob();
        ListAdapter list = Translator.getInstance(1).getAdapter();
        for (int i = 0; i < 240 && list.getCount() < 1; i++) {
            Thread.sleep(250L);
        }
        assertEquals(1, list.getCount());

        final Contact2 contact = ContactStore.findContact(bob);
        // the ID he set, for his profile to show
        assertEquals("bob", contact.getAlias());
        String[] remark = (String[]) await(224, new Runnable() {
            public void run() {
                ContactStore.setRemark(contact, "Bobby");
            }
        });
        assertEquals(bob, remark[0]);
        assertEquals("Bobby", remark[1]);
        assertTrue(texts(new TopInfoItem(contact)).indexOf(StringTable.instance.digestPrefix + "Bobby") >= 0);

        Object index = await(438, new Runnable() {
            public void run() {
                ContactStore.updateContact(null, bob, null, false);
            }
        });
        assertEquals(new Integer(0), index);
        assertEquals(0, list.getCount());

        ChatSyncTest.run(new SyncTask(5));
        ChatSyncTest.signIn("bob");
        ServiceLocator.getInstance().getMsgStorage().post(new ChangeRecord(2, bob, "Robert", 0, "", "", "", 0, 0, 0, "", "", "", "", 0));
        ChatSyncTest.run(new SyncTask(5));
        ChatSyncTest.signIn("alice");
        ChatSyncTest.run(new SyncTask(7));
        assertFalse(ContactStore.isContact(bob));
    }

    /** A friend's new avatar (uploadhdheadimg) replaces the one the other phone kept (batchgetheadimg). */
    @Test
    public void friendsNewAvatarReplacesTheKeptOne() throws Exception {
        final String bob = aliceAddsBob();
        ChatSyncTest.signIn("bob");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 60, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        ChatSyncTest.run(new DataChunkScene(png.toByteArray(), 1));
        ChatSyncTest.signIn("alice");
        AvatarCache.save(bob, new byte[] {1});
        Object fetched = await(212, new Runnable() {
            public void run() {
                new SyncTask(7).send();
            }
        });
        assertTrue(String.valueOf(fetched), fetched instanceof java.util.Vector && ((java.util.Vector) fetched).contains(bob));
        assertTrue(AvatarCache.loadAvatar(bob).length > 1);
    }

    /** The texts of the labels in c and below it. */
    private static String texts(Component c) {
        String all = c instanceof Container ? ((Container) c).getText() + "\n" : "";
        for (int i = 0; c instanceof ChatListView && i < ((ChatListView) c).childCount(); i++) {
            all += texts(((ChatListView) c).childAt(i));
        }
        return all;
    }

    /**
     * A chat sent to the background (another view over it, which empties its list) and then left
     * still hands its last message to the conversation list.
     */
    @Test
    public void chatLeftFromTheBackgroundKeepsItsRow() throws Exception {
        PhoneSetup.start();
        StringTable.loadLocale();
        System.setProperty("supports.audio.capture", "true");
        server = ChatSyncTest.serve("alice", "bob");
        ChatSyncTest.signIn("alice");
        final String bob = ((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername();
        final ChatMessage hello = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(1).setStatus(5).setSend(true)
                .setRead(false).setCreateTime(MessageUtils.nextSeqId()).setTalker(bob).setContent("hi").setExtra("")
                .setFlags(0).build();
        onUi(new Runnable() {
            public void run() {
                ChatView.open(bob);
                MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
                int id = messages.insertMessage(bob, hello);
                hello.setStatus(2);
                messages.updateMessage(bob, id, hello);
            }
        });
        onUi(new Runnable() {
            public void run() {
                ViewManager.pushView(new RemarkNameView(ContactStore.findContact(bob)));
            }
        });
        onUi(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount());
            }
        });
        assertNotNull(ServiceLocator.getInstance().getLastMessageStorage().getLastMsg(bob));
    }

    /**
     * Avatars in the contact list: a name the server has no avatar for is asked for once
     * (the next answer is the one a sync asks for), and a row the list painted before its avatar
     * came is one the open list repaints when it comes (event 212); once new contact data for the
     * name arrives (a friendship), it is asked for again, also after two answers without it.
     */
    @Test
    public void avatarWithoutOneIsAskedOnceAndOneThatComesRepaintsTheList() throws Exception {
        PhoneSetup.start();
        StringTable.loadLocale();
        server = ChatSyncTest.serve("alice", "bob", "carol");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(46, 46, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Accounts.setHead(server, "bob", jpeg.toByteArray());
        ChatSyncTest.signIn("alice");
        // the avatars an earlier run kept on the phone are forgotten
        FileStore.deleteFile(FileStore.getWechatDirectory() + ServiceLocator.getInstance().getHeadImgPath() + "imgIdx.bin");
        final String bob = ((Contact2) ChatSyncTest.run(new UserInfoScene("bob"))).getUsername();
        final String carol = ((Contact2) ChatSyncTest.run(new UserInfoScene("carol"))).getUsername();
        AvatarCache.clear();
        // the rows paint on the UI thread, after the answers before them
        await(212, new Runnable() {
            public void run() {
                CacheManager.getInstance().postRunnable(new Runnable() {
                    public void run() {
                        ImageLoader.loadImage(carol, false);
                    }
                });
            }
        });
        // painted again while her fetch ran, she was asked twice: the second answer leaves her out too
        final Vector asked = new Vector();
        asked.addElement(carol);
        ToolkitTest.onUiThread(new Runnable() {
            public void run() {
                new HeadImgNotifyTask(asked).onSuccess(new Vector());
            }
        });
        ToolkitTest.settle();
        Vector answered = (Vector) await(212, new Runnable() {
            public void run() {
                CacheManager.getInstance().postRunnable(new Runnable() {
                    public void run() {
                        ImageLoader.loadImage(carol, false);
                        ImageLoader.loadImage(bob, false);
                        AvatarCache.requestAvatar(bob);
                    }
                });
            }
        });
        assertEquals(bob, answered.firstElement());
        assertTrue(ImageLoader.isCached(bob));

        // carol, a stranger without one, sets an avatar and becomes a friend: hers is asked again
        Accounts.setHead(server, "carol", jpeg.toByteArray());
        ChatSyncTest.run(new VerifyUserScene(1, carol, 3, ""));
        ChatSyncTest.run(new SyncTask(7));
        answered = (Vector) await(212, new Runnable() {
            public void run() {
                CacheManager.getInstance().postRunnable(new Runnable() {
                    public void run() {
                        ImageLoader.loadImage(carol, false);
                    }
                });
            }
        });
        assertTrue(String.valueOf(answered), answered != null && answered.contains(carol));
    }

    private static void onUi(Runnable task) throws Exception {
        CacheManager.getInstance().postRunnable(task);
        ToolkitTest.settle();
    }
}
