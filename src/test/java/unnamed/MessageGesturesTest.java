package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;


import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.mid.ui.gestures.GestureEvent;
import com.tencent.mm.ui.ChatView;

/**
 * A chat row on a form in MicroEmulator's headless device, driven through the display's pointer
 * entry points: the pointer held still is a long press for the gesture handlers of the form on
 * the screen, and a tap on the row's bubble (not its header) chooses the row's message.
 */
public class MessageGesturesTest {

    /** The display in MicroEmulator's headless device, as ToolkitTest starts it. */
    @BeforeClass
    public static void startEmulator() throws Exception {
        ToolkitTest.startEmulator();
    }

    private static void settle() throws InterruptedException {
        ToolkitTest.settle();
    }

    @Test
    public void heldPointerIsALongPressAndATapOnTheBubbleChoosesTheMessage() throws Exception {
        final Vector chosen = new Vector();
        final Vector gestures = new Vector();
        final PickerBase form = new PickerBase("Chat");
        final ChatMessage message = ChatMessage.builder().setMsgId(1).setSvrId(1).setType(1).setStatus(3)
                .setSend(false).setRead(true).setCreateTime(1000).setTalker("bob").setContent("hello")
                .setExtra("").setFlags(0).build();
        final MessageItem[] row = new MessageItem[1];
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                ChatListView list = new ChatListView(new Alignment(2));
                list.setScrollable(true);
                row[0] = new LeftTextItem(message, new ItemChosenListener() {
                    public void onItemChosen(ChatMessage m) {
                        chosen.addElement(m);
                    }
                });
                list.add(row[0]);
                form.add(list);
                GestureHandler2.register(form, new GestureHandler2(2) {
                    public void onGesture(GestureEvent event) {
                        gestures.addElement(new int[] {event.getType(), event.getStartX(), event.getStartY()});
                    }
                });
                form.show();
            }
        });
        settle();
        CacheManager display = CacheManager.getInstance();
        Component bubble = row[0].childAt(row[0].childCount() - 1);
        int x = bubble.getAbsoluteX() + bubble.getWidth() / 2;
        int y = bubble.getAbsoluteY() + bubble.getHeight() / 2;

        // A tap is no long press; on the bubble it chooses the row's message and focuses the row.
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
        assertEquals(1, chosen.size());
        assertSame(message, chosen.elementAt(0));
        assertSame(row[0], form.getFocusedComponent());

        // Held still, the press becomes a long press at its start point.
        display.pointerPressed(x, y);
        Thread.sleep(1200);
        settle();
        display.pointerReleased(x, y);
        settle();
        assertEquals(1, gestures.size());
        int[] g = (int[]) gestures.elementAt(0);
        assertEquals(2, g[0]);
        assertEquals(x, g[1]);
        assertEquals(y, g[2]);

        // Moved off its start, the press is a drag, not a long press.
        display.pointerPressed(x, y);
        display.pointerDragged(x, y + 30);
        Thread.sleep(1200);
        display.pointerReleased(x, y + 30);
        settle();
        assertEquals(1, gestures.size());
    }

    /** Resending an own voice finds its voice record under the name its recording was stored by. */
    @Test
    public void resendOfOwnVoiceFindsTheRecordingsVoiceInfo() {
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            MsgKeyHelper voices = ServiceLocator.getInstance().getBizStorage();
            // As VoiceUploadManager names it: the partner and the recording's start (its create time).
            String fileName = MsgKeyHelper.makeVoiceFileName("bob", 777);
            voices.saveVoiceInfo(fileName, FileMessage.newBuilder().setId(0).setFileName(fileName).setUser("bob")
                    .setClientId("bob0").setNetTimes(2).setStatus(98).setNetOffset(1200).setMsgSvrId(0)
                    .setFileNowSize(4000).setCreateTime(777).setLastModifyTime(777L).setMsgLocalId(0)
                    .setVoiceLength(3).setHuman("me").setTotalLen(4000).setReserved2("").build());
            ChatMessage voice = ChatMessage.builder().setMsgId(5).setSvrId(0).setType(34).setStatus(5).setSend(true)
                    .setRead(true).setCreateTime(777).setTalker("bob").setContent("me:3:0").setExtra("").setFlags(0)
                    .build();
            assertTrue(voices.prepareResend("bob", 5, voice));
            FileMessage info = voices.getVoiceInfoByFileName(fileName);
            assertEquals(3, info.getStatus());
            assertEquals(0, info.getNetOffset());
            assertEquals(5, info.getMsgLocalId());
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** A received voice's progress is saved under the file name it was found by. */
    @Test
    public void receivedVoiceProgressIsSavedUnderItsFileName() {
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            MsgKeyHelper voices = ServiceLocator.getInstance().getBizStorage();
            String fileName = MsgKeyHelper.makeVoiceFileName("bob", 888, 9);
            voices.saveVoiceInfo(fileName, FileMessage.newBuilder().setId(0).setFileName(fileName).setUser("bob")
                    .setClientId("bob9").setNetTimes(0).setStatus(5).setNetOffset(0).setMsgSvrId(9)
                    .setFileNowSize(0).setCreateTime(888).setLastModifyTime(0L).setMsgLocalId(0)
                    .setVoiceLength(3).setHuman("bob").setTotalLen(4000).setReserved2("").build());
            assertEquals(0, ByteWriter.updateRecvProgress(fileName, 1000));
            assertEquals(1000, voices.getVoiceInfoByFileName(fileName).getFileNowSize());
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** A received voice keeps the time the server gave it, in its message and in the file name it plays from. */
    @Test
    public void receivedVoiceKeepsItsTime() {
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            AddMsg voice = new AddMsg().setMsgId(9).setFromUser(Segment.create().setText("bob"))
                    .setToUser(Segment.create().setText("me")).setMsgType(34).setStatus(3).setSeqId(888)
                    .setContent(Segment.create().setText("<msg><voicemsg clientmsgid=\"bob9\" length=\"4\" endflag=\"1\""
                            + " voicelength=\"3\" fromusername=\"bob\" /></msg>"))
                    .setPayload(Annotation.create().setLength(4).setData(new byte[] {1, 2, 3, 4}));
            assertTrue(ServiceLocator.getInstance().getSpecialHandler().handleSpecial(voice));
            MessageStorage messages = ServiceLocator.getInstance().getMessageStore();
            ChatMessage got = messages.getMsg("bob", ((Integer) messages.getMsgIds("bob").elementAt(0)).intValue());
            assertEquals(888, got.getCreateTime());
            assertEquals(99, ServiceLocator.getInstance().getBizStorage()
                    .getVoiceInfoByFileName(MsgKeyHelper.makeVoiceFileName("bob", 888, 9)).getStatus());
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** A recording too short to send (event 259) says so on the chat. */
    @Test
    public void tooShortRecordingSaysSo() throws Exception {
        StringTable.loadLocale();
        System.setProperty("supports.audio.capture", "true");
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            CacheManager.getInstance().postRunnable(new Runnable() {
                public void run() {
                    ChatView.open("bob");
                }
            });
            settle();
            EventCenter.postEvent(259);
            settle();
            settle();
            ChatListView toast = CacheManager.getInstance().getCurrentPicker().getContentPane();
            assertEquals(StringTable.instance.recordTooShort, ((Container) toast.getItem(1)).getText());
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** A chat with more than a screenful opens at its newest message, "More" above (240 x 320). */
    @Test
    public void chatOpensAtItsNewestMessage() throws Exception {
        StringTable.loadLocale();
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            for (int i = 1; i <= 15; i++) {
                ServiceLocator.getInstance().getMessageStore().insertMessage("bob", ChatMessage.builder().setMsgId(0)
                        .setSvrId(i).setType(1).setStatus(3).setSend(false).setRead(true).setCreateTime(1000 + i)
                        .setTalker("bob").setContent("m" + i).setExtra("").setFlags(0).build());
            }
            CacheManager.getInstance().postRunnable(new Runnable() {
                public void run() {
                    ChatView.open("bob");
                }
            });
            // Up to 60 s, until the chat is on the screen with its message list laid out and scrolled.
            ChatListView list = null;
            for (int t = 0; t < 600 && (list == null || list.getScrollOffset() == 0); t++) {
                Thread.sleep(100);
                settle();
                ChatListView pane = CacheManager.getInstance().getCurrentPicker().getContentPane();
                for (int i = 0; i < pane.size(); i++) {
                    if (pane.getItem(i) instanceof ChatListView && ((ChatListView) pane.getItem(i)).size() > 10) {
                        list = (ChatListView) pane.getItem(i);
                    }
                }
            }
            Component newest = list.getItem(list.size() - 1);
            assertTrue(list.getScrollOffset() > 0);
            assertTrue(newest.getBottom() <= list.getScrollOffset() + list.getHeight());

            // Scrolled to the top, Options > Reload > OK shows the same newest messages again, once each.
            final int shown = list.size();
            list.setScrollOffset(0);
            final ChatView chat = (ChatView) CacheManager.getInstance().getCurrentPicker();
            PushRowTest.confirm(new Runnable() {
                public void run() {
                    chat.onClick(new ActionEvent(Styles.tipStyle, chat, 0, 0));
                }
            });
            for (int t = 0; t < 600 && list.size() < shown; t++) {
                Thread.sleep(100);
            }
            settle();
            assertEquals(shown, list.size());
            assertEquals("m15", ((MessageItem) list.getItem(shown - 1)).message.getContent());
            assertTrue(list.getItem(shown - 1).getBottom() <= list.getScrollOffset() + list.getHeight());

            // "More" above them opens the older pages.
            list.setScrollOffset(0);
            settle();
            Component more = ((ChatListView) list.getItem(0)).getLeadComponent();
            int x = more.getAbsoluteX() + more.getWidth() / 2;
            int y = more.getAbsoluteY() + more.getHeight() / 2;
            CacheManager.getInstance().pointerPressed(x, y);
            CacheManager.getInstance().pointerReleased(x, y);
            settle();
            assertTrue(CacheManager.getInstance().getCurrentPicker() instanceof ChatHistoryForm);
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** A voice played to its end tells its callback it is complete (the chat then plays the next). */
    @Test
    public void playedVoiceReportsItsEnd() throws Exception {
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            byte[] clip = new byte[6 + 5 * 32];
            System.arraycopy("#!AMR\n".getBytes("ISO-8859-1"), 0, clip, 0, 6);
            for (int i = 6; i < clip.length; i += 32) {
                clip[i] = 0x3C;
            }
            ByteWriter.writeRecordStore(ServiceLocator.getInstance().getSubDirPath(2) + "clip", clip);
            final Vector ends = new Vector();
            assertTrue(App.getInstance().getVoicePlayer().startPlay("clip", new AsyncCallback() {
                public void onComplete(Object params) {
                    ends.addElement(params);
                }
            }));
            for (int i = 0; i < 600 && ends.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals(1, ends.size());
        } finally {
            ServiceHolder.releaseAll();
        }
    }
}
