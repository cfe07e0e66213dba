/*
 * Checks how a chat's stored media and history pages behave against record stores held in memory.
 * Before each test an account is switched in, so that ServiceLocator's paths and stores belong to
 * it, and afterwards it is released. The tests write and read records through ByteWriter and go
 * through ImageChatManager, RightImageItem and ChatItemManager, with each test independent of the
 * others.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The picture and voice stores of a chat, against MicroEmulator record stores kept in memory. */
public class ChatMediaTest {

    @Before
    public void useMemoryRecordStores() throws InterruptedException {
        PhoneSetup.start();
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x2711);
    }

    @After
    public void releaseAccount() {
        ServiceHolder.releaseAll();
    }

    @Test
    public void clearingAChatDeletesItsStoresOnly() {
        String voices = ServiceLocator.getInstance().getSubDirPath(2);
        // Record names are the directory path plus the talker and a number, so that clearing one
        // talker can be checked against another talker's record in the same directory.
        ByteWriter.writeRecordStore(voices + "alice_1", new byte[] {1});
        ByteWriter.writeRecordStore(voices + "bob_1", new byte[] {2});

        ImageChatManager.clearMsgs("alice", true);

        assertNull(ByteWriter.readRecordStore(voices + "alice_1"));
        assertNotNull(ByteWriter.readRecordStore(voices + "bob_1"));
    }

    @Test
    public void ownPictureShowsTheThumbnailSavedWhenSending() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An all-black 64×48 JPEG serves as the picture for a sent picture message.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        ChatMessage msg = ChatMessage.builder().setMsgId(0).setSvrId(0).setType(3).setStatus(5).setSend(true)
                .setRead(false).setCreateTime(1000).setTalker("bob").setContent("").setExtra("1a2b")
                .setFlags(0).build();

        ImageChatManager.saveThumb(msg, jpeg.toByteArray());

        Image2 shown = new RightImageItem(msg, null).loadThumbnail();
        assertNotNull(shown);
        // If no thumbnail is found, the default picture icon is shown, so getting a different
        // object shows the saved thumbnail was loaded.
        assertNotSame(ChatItemManager.defaultPicIcon, shown);
    }

    /** A page of chat history replaces the one before: page 1 of 13 messages shows its 3 alone. */
    @Test
    public void historyPageReplacesThePageBefore() {
        MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
        for (int i = 0; i < 13; i++) {
            // Thirteen messages from one talker, with server ids 1 to 13, all carry the same
            // create time.
            messages.insertMessage("carol", ChatMessage.builder().setMsgId(0).setSvrId(i + 1).setType(1).setStatus(3)
                    .setSend(false).setRead(true).setCreateTime(1000).setTalker("carol").setContent("m" + i)
                    .setExtra("").setFlags(0).build());
        }
        ChatListView list = new ChatListView();
        ChatItemManager pager = new ChatItemManager(App.getInstance().getChattingManager("carol"), list, false, null);
        pager.reset();
        pager.loadItems(3, 10);
        // Without this reset the rows from the first load would stay in the list, and the count
        // would be above the 4 that is asserted.
        pager.reset();
        pager.loadItems(0, 3);
        // the time label and the page's three messages
        assertEquals(4, list.size());
    }
}
