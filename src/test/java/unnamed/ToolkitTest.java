package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.tencent.mm.ui.ChatView;
import com.tencent.mm.ui.ContactView;
import com.tencent.mm.ui.KeySelectorCallback;
import com.tencent.mm.ui.ListKeySelectorView;
import com.tencent.mm.ui.RecommendSettingView;
import com.tencent.mm.ui.ViewManager;

/**
 * The toolkit in MicroEmulator's headless device (240 x 320): a form with a label, a button and
 * a command, and a confirm dialog, painted, and answering key and pointer presses that come in
 * through the display's entry points and go through its UI thread.
 */
public class ToolkitTest {

    /** The MIDlet MicroEmulator starts: it starts the display and shows the form. */
    public static class ToolkitMidlet extends MIDlet {
        static volatile boolean started;

        protected void startApp() {
            CacheManager.init(this);
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    @BeforeClass
    public static void startEmulator() throws Exception {
        System.setProperty("java.awt.headless", "true");
        Thread t = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--appclassloader", "system",
                        "--resizableDevice", "240", "320", ToolkitMidlet.class.getName()});
            }
        });
        t.setDaemon(true);
        t.start();
        for (int i = 0; i < 1200 && !ToolkitMidlet.started; i++) {
            Thread.sleep(50);
        }
        assertTrue("MicroEmulator did not start the MIDlet", ToolkitMidlet.started);
    }

    /** Runs r on the UI thread and waits for it. */
    static void onUiThread(final Runnable r) throws InterruptedException {
        final boolean[] done = new boolean[1];
        CacheManager.getInstance().postRunnable(new Runnable() {
            public void run() {
                r.run();
                synchronized (done) {
                    done[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            for (int i = 0; i < 600 && !done[0]; i++) {
                done.wait(100);
            }
        }
        assertTrue("UI thread did not run the task", done[0]);
    }

    /** Waits until the events queued so far are handled. */
    static void settle() throws InterruptedException {
        onUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    /** Counts the pixels of an area that are not white. */
    private static int inked(Image2 img, int x, int y, int w, int h) {
        int[] px = new int[w * h];
        img.readPixels(px, 0, x, y, w, h);
        int n = 0;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xFFFFFF) != 0xFFFFFF) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void formPaintsAndAnswersKeysAndPointer() throws Exception {
        final PickerBase[] form = new PickerBase[1];
        final LabelItem[] button = new LabelItem[1];
        final Button ok = new Button("OK");
        final ActionEvent[] clicked = new ActionEvent[1];
        final ActionEvent[] command = new ActionEvent[1];
        onUiThread(new Runnable() {
            public void run() {
                form[0] = new PickerBase("Toolkit");
                form[0].add(new Container("A label"));
                button[0] = new LabelItem("Press me");
                button[0].setActionListener(new ActionListener() {
                    public void onClick(ActionEvent e) {
                        clicked[0] = e;
                    }
                });
                form[0].add(button[0]);
                form[0].addCommand(ok);
                form[0].addCommandListener(new ActionListener() {
                    public void onClick(ActionEvent e) {
                        command[0] = e;
                    }
                });
                form[0].show();
            }
        });
        settle();
        CacheManager display = CacheManager.getInstance();
        assertSame(form[0], display.getCurrentPicker());
        assertEquals(240, display.getWidth());
        assertEquals(320, display.getHeight());

        // Painted: the title, the label, the button and the soft key leave ink.
        final Image2 img = Image2.createImage(240, 320, 0xFFFFFF);
        onUiThread(new Runnable() {
            public void run() {
                display.paintForm(form[0], img.getGraphics());
            }
        });
        Container title = form[0].getTitleLabel();
        assertTrue(title.getHeight() > 0);
        assertTrue("title not painted", inked(img, 0, title.getAbsoluteY(), 240, title.getHeight()) > 0);
        assertTrue("button not painted", inked(img, 0, button[0].getAbsoluteY(), 240, button[0].getHeight()) > 0);

        // The left soft key runs the command through the form's command listener.
        display.keyPressed(CacheManager.SOFT_LEFT);
        settle();
        assertNotNull("soft key did not run the command", command[0]);
        assertSame(ok, command[0].getCommand());

        // A pointer press and release on the button clicks it, with the pointer position.
        int x = button[0].getAbsoluteX() + button[0].getWidth() / 2;
        int y = button[0].getAbsoluteY() + button[0].getHeight() / 2;
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
        assertNotNull("pointer did not click the button", clicked[0]);
        assertSame(button[0], clicked[0].getSource());
        assertEquals(x, clicked[0].getX());
        assertSame(button[0], form[0].getFocusedComponent());

        // A release away from the button after the pointer left it does not click.
        clicked[0] = null;
        display.pointerPressed(x, y);
        display.pointerDragged(x, y + 100);
        display.pointerReleased(x, y + 100);
        settle();
        assertEquals(null, clicked[0]);
    }

    @Test
    public void confirmDialogAnswersWithTheCommandChosen() throws Exception {
        final PickerBase form = new PickerBase("Under");
        onUiThread(new Runnable() {
            public void run() {
                form.show();
            }
        });
        final boolean[] answer = new boolean[1];
        final boolean[] returned = new boolean[1];
        Thread asker = new Thread(new Runnable() {
            public void run() {
                answer[0] = Dialog.showDialog("Confirm", "Delete it?", "Yes", "No");
                returned[0] = true;
            }
        });
        asker.start();
        CacheManager display = CacheManager.getInstance();
        for (int i = 0; i < 1200 && !(display.getCurrentPicker() instanceof Dialog); i++) {
            Thread.sleep(50);
        }
        assertTrue("dialog not shown", display.getCurrentPicker() instanceof Dialog);
        assertFalse(returned[0]);

        // The back (right) soft key answers No and closes the dialog.
        display.keyPressed(CacheManager.SOFT_RIGHT);
        asker.join(60000);
        assertTrue(returned[0]);
        assertFalse(answer[0]);
        assertSame(form, display.getCurrentPicker());
    }

    @Test
    public void severalCommandsGoThroughTheOptionsMenu() throws Exception {
        final PickerBase form = new PickerBase("Commands");
        final Button first = new Button("First");
        final Button second = new Button("Second");
        final Button back = new Button("Back");
        final ActionEvent[] ran = new ActionEvent[1];
        onUiThread(new Runnable() {
            public void run() {
                form.addCommand(first);
                form.addCommand(second);
                form.setBackCommand(back);
                form.addCommandListener(new ActionListener() {
                    public void onClick(ActionEvent e) {
                        ran[0] = e;
                    }
                });
                form.show();
            }
        });
        CacheManager display = CacheManager.getInstance();

        // With two commands besides back, the left soft key opens a menu of them.
        display.keyPressed(CacheManager.SOFT_LEFT);
        settle();
        assertTrue("no menu", display.getCurrentPicker() instanceof Dialog);
        assertEquals(null, ran[0]);
        Dialog menu = (Dialog) display.getCurrentPicker();
        LabelItem item = null;
        for (int i = 0; i < menu.size(); i++) {
            if ("First".equals(((LabelItem) menu.getItem(i)).getText())) {
                item = (LabelItem) menu.getItem(i);
            }
        }
        assertNotNull("First is not in the menu", item);

        // Choosing an entry closes the menu and runs that command on the form.
        int x = item.getAbsoluteX() + 5;
        int y = item.getAbsoluteY() + item.getHeight() / 2;
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
        assertSame(form, display.getCurrentPicker());
        assertNotNull(ran[0]);
        assertSame(first, ran[0].getCommand());

        // The right soft key is the back command.
        display.keyPressed(CacheManager.SOFT_RIGHT);
        settle();
        assertSame(back, ran[0].getCommand());
    }

    /** A view of the app: its command and a button reach the view's onClick through BaseFormView. */
    @Test
    public void viewAnswersThroughBaseFormView() throws Exception {
        final ActionEvent[] got = new ActionEvent[1];
        final Button send = new Button("Send");
        final LabelItem button = new LabelItem("Go");
        final BaseFormView[] view = new BaseFormView[1];
        onUiThread(new Runnable() {
            public void run() {
                view[0] = new BaseFormView("View") {
                    public void buildContent() {
                    }

                    public String getViewName() {
                        return "ToolkitTestView";
                    }

                    public void onClick(ActionEvent e) {
                        got[0] = e;
                        super.onClick(e);
                    }
                };
                view[0].add(button);
                button.setActionListener(view[0]);
                view[0].addCommand(send);
                view[0].show();
            }
        });
        settle();
        CacheManager display = CacheManager.getInstance();
        assertSame(view[0], display.getCurrentPicker());

        display.keyPressed(CacheManager.SOFT_LEFT);
        settle();
        assertNotNull("the command did not reach the view", got[0]);
        assertSame(send, got[0].getCommand());

        got[0] = null;
        int x = button.getAbsoluteX() + button.getWidth() / 2;
        int y = button.getAbsoluteY() + button.getHeight() / 2;
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        settle();
        assertNotNull("the button did not reach the view", got[0]);
        assertSame(button, got[0].getSource());
    }

    /**
     * The back command runs the view's own back handler: recommendation settings store their
     * switches. On the touch phone the right soft key is the phone's back where a view put no
     * command there: it leaves Start chat with no friends; a chat, with back among its commands,
     * keeps Send there.
     */
    @Test
    public void backRunsTheViewsOwnHandler() throws Exception {
        StringTable.loadLocale();
        PhoneSetup.useMemoryRecordStores();
        ServiceHolder.switchAccount(0x1234);
        try {
            UiSettings settings = ServiceLocator.getInstance().getSettings();
            settings.setQQRecommendClosed(true);
            onUiThread(new Runnable() {
                public void run() {
                    ViewManager.pushView(new RecommendSettingView());
                }
            });
            // changed behind the screen: leaving by back stores the switch the screen shows
            settings.setQQRecommendClosed(false);
            CacheManager.getInstance().keyPressed(CacheManager.SOFT_RIGHT);
            settle();
            assertTrue(settings.isQQRecommendClosed());

            assertTrue(DeviceProfile.hasTouchPanel());
            final BaseFormView[] views = new BaseFormView[2];
            onUiThread(new Runnable() {
                public void run() {
                    ViewManager.pushView(views[0] = new RecommendSettingView());
                    ViewManager.pushView(views[1] = new ContactView(new Object[] {new Integer(16), Boolean.TRUE, "Start chat", null}));
                }
            });
            assertSame(views[1], ViewManager.getTopView());
            CacheManager.getInstance().keyPressed(CacheManager.SOFT_RIGHT);
            settle();
            assertSame(views[0], ViewManager.getTopView());

            System.setProperty("supports.audio.capture", "true");
            onUiThread(new Runnable() {
                public void run() {
                    ChatView.open("bob");
                }
            });
            CacheManager.getInstance().keyPressed(CacheManager.SOFT_RIGHT);
            settle();
            assertTrue(ViewManager.getTopView() instanceof ChatView);
        } finally {
            ServiceHolder.releaseAll();
        }
    }

    /** More than ten views stack up: the eleventh push lands on top, and going back pops them all. */
    @Test
    public void moreThanTenViewsStack() throws Exception {
        final int before = ViewManager.getViewCount();
        final BaseFormView[] views = new BaseFormView[11];
        final BaseFormView[] top = new BaseFormView[1];
        final Throwable[] thrown = new Throwable[1];
        onUiThread(new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < views.length; i++) {
                        ViewManager.pushView(views[i] = new BaseFormView("View " + i) {
                            public void buildContent() {
                            }

                            public String getViewName() {
                                return "ToolkitTestView";
                            }
                        });
                    }
                    top[0] = ViewManager.getTopView();
                } catch (Throwable t) {
                    thrown[0] = t;
                }
            }
        });
        assertTrue(String.valueOf(thrown[0]), thrown[0] == null);
        assertSame(views[10], top[0]);
        onUiThread(new Runnable() {
            public void run() {
                ViewManager.popViews(ViewManager.getViewCount() - before);
            }
        });
        assertEquals(before, ViewManager.getViewCount());
    }

    /** The letter picker draws the letters white: each stands out from its background. */
    @Test
    public void letterPickerShowsEveryLetter() throws Exception {
        StringTable.loadLocale();
        ThemeLoader.loadTheme();
        final Vector letters = new Vector();
        letters.addElement("A");
        letters.addElement("B");
        final ListKeySelectorView[] picker = new ListKeySelectorView[1];
        final Image2 img = Image2.createImage(240, 320, 0xFFFFFF);
        onUiThread(new Runnable() {
            public void run() {
                picker[0] = new ListKeySelectorView(letters, new KeySelectorCallback() {
                    public void onSelected(Object item) {
                    }

                    public String getKey(Object item) {
                        return (String) item;
                    }
                }, "A");
                CacheManager.getInstance().paintForm(picker[0], img.getGraphics());
            }
        });
        // inside the outline of B's box, the row below the chosen A
        Component list = picker[0].getFocusedComponent();
        int inked = inked(img, list.getAbsoluteX() + 10, list.getAbsoluteY() + 50 + 6, 24, 24);
        assertTrue("letter B not readable: " + inked, inked > 0 && inked < 24 * 24);
    }

    /**
     * The chat's input bar on a portrait phone: the field in East is as wide as the hold-to-talk
     * button that takes its place (145 px), one line high at least 33 px, and the "more" button
     * in Center has the rest.
     */
    @Test
    public void chatFieldInEastTakesTheHoldToTalkWidth() {
        ChatListView bar = new ChatListView(new DefaultLayout());
        LabelItem more = new LabelItem("");
        InputField field = new InputField(2, null);
        field.setSingleLine(true);
        DeviceProfile.resetBounds(more);
        DeviceProfile.resetBounds(field);
        bar.add("East", field);
        bar.add("Center", more);
        bar.layout(0, 0, 240, 40, bar);
        assertEquals(145, field.getWidth());
        assertEquals(95, more.getWidth());
        assertEquals(33, field.getPreferredHeight());
    }

    /** A size set before layout (the chat's 145 x 40 hold-to-talk button) is the size laid out. */
    @Test
    public void sizeSetBeforeLayoutIsKept() {
        ChatListView bar = new ChatListView(new DefaultLayout());
        Container talk = new Container("Hold to talk");
        talk.setHeight(40);
        talk.setWidth(145);
        DeviceProfile.resetBounds(talk);
        bar.add("East", talk);
        bar.add("Center", new LabelItem(""));
        bar.layout(0, 0, 240, 60, bar);
        bar.layout(0, 0, 240, 60, bar);
        assertEquals(145, talk.getWidth());
        assertEquals(40, bar.getPreferredHeight());
    }

    /** A disabled single-line text (the shake tips) is a label and wraps over the lines it needs. */
    @Test
    public void disabledSingleLineTextWraps() {
        EditableItem tips = new EditableItem(2, 50);
        tips.setSingleLine(true);
        tips.setEnabled(false);
        tips.setText("Shake your phone to find people who shake at the same time.\n\nPress the center key.");
        ChatListView box = new ChatListView(new Alignment(Alignment.Y_AXIS));
        box.add(tips);
        box.layout(0, 0, 240, 320, box);
        assertTrue(tips.getLineCount() > 3);
        assertTrue(tips.getHeight() >= tips.getLineCount() * tips.getStyle().getFont().getHeight());
    }

    /**
     * A long chat text wraps in its bubble, and its row is as tall as the text: the row
     * below starts under the bubble's last line.
     */
    @Test
    public void longChatTextWrapsAndItsRowHoldsIt() {
        StringTable.loadLocale();
        StringBuffer text = new StringBuffer();
        for (int i = 10; i < 30; i++) {
            text.append('k').append(i).append("abcdefg");
        }
        ChatMessage message = ChatMessage.builder().setMsgId(1).setSvrId(1).setType(1).setStatus(3)
                .setSend(true).setRead(true).setCreateTime(1000).setTalker("bob").setContent(text.toString())
                .setExtra("").setFlags(0).build();
        ChatListView list = new ChatListView(new Alignment(Alignment.Y_AXIS));
        MessageItem row = new RightTextItem(message, null);
        list.add(row);
        list.add(new InfoLabelView(message, null));
        list.layout(0, 0, 240, 320, list);
        EditableItem bubble = (EditableItem) row.childAt(row.childCount() - 1);
        assertTrue(bubble.getLineCount() > 6);
        assertTrue(bubble.getHeight() >= bubble.getLineCount() * bubble.getStyle().getFont().getHeight());
        assertTrue(list.childAt(1).getY() >= bubble.getAbsoluteY() + bubble.getHeight());
    }

    /** Text wrapped for a dialog (a long word, then words) is cut into lines that each fit the width. */
    @Test
    public void wrappedLinesFitTheirWidth() {
        String text = "Averyveryverylongwordwithoutanybreak and then some words";
        String[] lines = DeviceProfile.wrapLines(text, 100, Styles.emptyFont);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], Styles.emptyFont.stringWidth(lines[i]) <= 100);
            joined.append(lines[i]);
        }
        assertEquals(text.replace(" ", ""), joined.toString().replace(" ", ""));
    }

    /**
     * In a text with a smiley, characters that start inside a text run measure as those
     * characters alone: "bc" as "bc", and "bc" plus the smiley as "bc" and one smiley.
     */
    @Test
    public void charsInsideATextRunMeasureAsThemselves() {
        TextPainter painter = new TextPainter() {
            public int measureString(Object g, String text) {
                return 6 * text.length();
            }

            public int measureChars(Object g, char[] chars, int offset, int length) {
                return 6 * length;
            }

            public void drawString(Object g, String text, int x, int y) {
            }

            public void drawItem(Object g, Object item, int x, int y) {
            }
        };
        boolean measuring = TextCache.measuring;
        TextCache.measuring = true;
        try {
            char[] text = TextCache.intern("abc[3]de").toCharArray();
            int smiley = TextCache.scaledSize(TextRenderer.getFontSize(null));
            assertEquals(12, TextRenderer.drawChars(new Object(), text, 1, 2, painter));
            assertEquals(12 + smiley, TextRenderer.drawChars(new Object(), text, 1, 4, painter));
        } finally {
            TextCache.measuring = measuring;
        }
    }
}
