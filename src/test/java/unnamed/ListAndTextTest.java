/*
 * Starts MicroEmulator headless on its own thread with a MIDlet that records the platform's key
 * codes and sets up the toolkit display. The tests then drive forms by calling the display's
 * keyPressed, keyReleased and pointer entry points directly. Each test builds a form, paints it
 * once off-screen, focuses an item, sends input, and polls until the expected state appears before
 * asserting. The list test checks key scrolling, fire and a tap on a 30-row list. The other two
 * check typed text, a key code that removes the last character, and text kept across a focus
 * change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A list that scrolls and selects by key and by pointer, and a text field that takes typed text,
 * on a form in MicroEmulator (headless), driven through the display's key and pointer entry
 * points as the canvas drives them.
 */
public class ListAndTextTest {

    /** The MIDlet MicroEmulator starts: it starts the toolkit's display. */
    public static class Host extends MIDlet {
        /**
         * Set last in startApp, so a non-null value tells the polling test thread that the key
         * codes and the display are ready. Volatile makes that write visible across threads.
         */
        static volatile Host started;
        static int up;
        static int down;
        static int fire;

        protected void startApp() {
            Canvas probe = new Canvas() {
                protected void paint(Graphics g) {
                }
            };
            // Key codes differ by device, so they are read from a throwaway canvas for the game
            // actions UP, DOWN and FIRE and later passed to the display as raw key presses.
            up = probe.getKeyCode(Canvas.UP);
            down = probe.getKeyCode(Canvas.DOWN);
            fire = probe.getKeyCode(Canvas.FIRE);
            CacheManager.init(this);
            started = this;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    private interface Condition {
        boolean holds();
    }

    @BeforeClass
    public static void startEmulator() throws Exception {
        // Headless.main runs on a separate thread so that this thread stays free to poll for the
        // MIDlet.
        new Thread() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", Host.class.getName()});
            }
        }.start();
        // Polls up to 600 times every 100 ms, about 60 seconds, before the assertion below reports
        // that nothing started.
        for (int i = 0; i < 600 && Host.started == null; i++) {
            Thread.sleep(100);
        }
        assertTrue("MicroEmulator started the MIDlet", Host.started != null);
    }

    /**
     * Polls every 20 ms for at most 3000 tries (about 60 s) and returns silently on timeout,
     * leaving the assertion that follows to report the failure.
     */
    private static void waitFor(Condition c) throws InterruptedException {
        for (int i = 0; i < 3000 && !c.holds(); i++) {
            Thread.sleep(20);
        }
    }

    /**
     * Paints the form once onto an off-screen image as large as the display. The tests call this
     * before setting focus and before reading the list's position for a tap.
     */
    private static void layout(PickerBase form) {
        CacheManager display = CacheManager.getInstance();
        display.paintForm(form, new Graphics2(Image2.createImage(display.getWidth(), display.getHeight(), 0).getImage().getGraphics()));
    }

    @Test
    public void listScrollsAndSelectsByKeyAndPointer() throws Exception {
        Vector rows = new Vector();
        for (int i = 0; i < 30; i++) {
            rows.addElement(new Button("Row " + i));
        }
        final ListView list = new ListView(rows);
        list.setRenderer(new TouchCommand());
        final Vector fired = new Vector();
        list.setActionListener(new ActionListener() {
            public void onClick(ActionEvent event) {
                fired.addElement(new Integer(((ListView) event.getSource()).getSelectedIndex()));
            }
        });
        final PickerBase form = new PickerBase("List");
        form.add(list);
        form.show();
        layout(form);
        form.setFocus(list);

        CacheManager display = CacheManager.getInstance();
        // Starting from row 0, twenty DOWN presses move the selection to row 20 of 30, far enough
        // down that the form must scroll.
        for (int i = 0; i < 20; i++) {
            display.keyPressed(Host.down);
            display.keyReleased(Host.down);
        }
        waitFor(new Condition() {
            public boolean holds() {
                return list.getSelectedIndex() == 20;
            }
        });
        assertEquals(20, list.getSelectedIndex());
        assertTrue("the form scrolled the selected row into view", form.getContentPane().getScrollOffset() > 0);

        // UP moves the selection to row 19, and FIRE reports that index through the listener.
        display.keyPressed(Host.up);
        display.keyPressed(Host.fire);
        waitFor(new Condition() {
            public boolean holds() {
                return fired.size() == 1;
            }
        });
        assertEquals(new Integer(19), fired.elementAt(0));

        // A tap on the row below the selected one selects it and fires.
        layout(form);
        Rect selected = list.getBounds();
        int x = list.getAbsoluteX() + 10;
        // The y is the list's absolute top plus its bounds' y plus one and a half times its
        // bounds' height. The test expects that point to select row 20, one below row 19.
        int y = list.getAbsoluteY() + selected.getY() + selected.getSize().getHeight() * 3 / 2;
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
        waitFor(new Condition() {
            public boolean holds() {
                return fired.size() == 2;
            }
        });
        assertEquals(20, list.getSelectedIndex());
        assertEquals(new Integer(20), fired.elementAt(1));
    }

    @Test
    public void fieldTakesTypedText() throws Exception {
        final InputField2 field = new InputField2(1, 0, null);
        PickerBase form = new PickerBase("Text");
        form.add(field);
        form.show();
        layout(form);
        form.setFocus(field);

        CacheManager display = CacheManager.getInstance();
        display.keyPressed('h');
        display.keyPressed('i');
        display.keyPressed('!');
        // After 'hi!', the assertions expect key code -8 to remove the last character, leaving
        // 'hi' with the cursor at 2 and the editor holding the same text.
        display.keyPressed(-8);
        waitFor(new Condition() {
            public boolean holds() {
                return "hi".equals(field.getText());
            }
        });
        assertEquals("hi", field.getText());
        assertEquals(2, field.getCursor());
        assertEquals("hi", field.getEditor().getText());
    }

    /** The chat's field keeps what was typed while the focus goes to a button (the emoticons) and back. */
    @Test
    public void chatFieldKeepsItsTextWhileTheFocusMoves() throws Exception {
        final InputField field = new InputField(2, null);
        LabelItem emoticons = new LabelItem("Emoticons");
        PickerBase form = new PickerBase("Chat");
        form.add(field);
        form.add(emoticons);
        form.show();
        layout(form);
        // Editing mode is a static switch, so the finally block resets it to keep it from carrying
        // into other tests.
        EditableItem.setEditing(true);
        try {
            form.setFocus(field);
            CacheManager display = CacheManager.getInstance();
            display.keyPressed('h');
            display.keyPressed('i');
            waitFor(new Condition() {
                public boolean holds() {
                    return "hi".equals(field.getText());
                }
            });
            // Moving focus to the label and back must keep 'hi', so the next key makes 'hi!'.
            form.setFocus(emoticons);
            form.setFocus(field);
            display.keyPressed('!');
            waitFor(new Condition() {
                public boolean holds() {
                    return "hi!".equals(field.getText());
                }
            });
            assertEquals("hi!", field.getText());
        } finally {
            EditableItem.setEditing(false);
        }
    }
}
