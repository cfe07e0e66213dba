package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The display: owns the full-screen canvas and the UI thread. Key, pointer and show/hide events
 * of the canvas and posted Runnables are queued and handled one at a time on the UI thread, which
 * also lays out and paints the current form (and a dialog over the form below it) into the
 * canvas.
 */
public class CacheManager {

    /** Soft key codes of the emulated phone (left, right). */
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;

    private static final int KEY_PRESSED = 1;
    private static final int KEY_RELEASED = 2;
    private static final int KEY_REPEATED = 3;
    private static final int POINTER_PRESSED = 4;
    private static final int POINTER_RELEASED = 5;
    private static final int POINTER_DRAGGED = 6;
    private static final int SHOWN = 7;
    private static final int HIDDEN = 8;
    private static final int SIZE_CHANGED = 9;
    private static final int LONG_PRESS = 10;

    private static CacheManager instance;

    private MIDlet midlet;
    private ScreenCanvas canvas;
    private Implementation implementation;
    private Thread uiThread;
    private final Vector queue = new Vector();
    private PickerBase current;
    /** Forms under the current dialogs, the lowest first. */
    private final Vector below = new Vector();
    private boolean repaintNeeded;
    private int width = 240;
    private int height = 320;
    private int showCount;
    private boolean soundEnabled;
    private final Hashtable objects = new Hashtable();
    private int storeKeys;
    /** Where the pointer went down; a move off it or the release ends the press (++pressId). */
    private int pressX, pressY, pressId;
    private java.util.Timer pressTimer;

    /** Starts the display for midlet: its canvas and UI thread. */
    public static void init(MIDlet midlet) {
        CacheManager display = getInstance();
        display.midlet = midlet;
        display.start();
    }

    public static CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    private CacheManager() {
        implementation = Implementations.create();
        createCanvas();
    }

    private void createCanvas() {
        try {
            canvas = new ScreenCanvas();
            width = canvas.getWidth();
            height = canvas.getHeight();
        } catch (Throwable e) {
            // Without a device (as in tests) the screen is 240 x 320 and nothing is drawn.
            canvas = null;
        }
    }

    private synchronized void start() {
        if (uiThread != null) {
            return;
        }
        // The factory may have been installed after the display was first asked for.
        implementation = Implementations.create();
        if (canvas == null) {
            createCanvas();
        }
        uiThread = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    processNext(true);
                }
            }
        }, "UI");
        uiThread.start();
    }

    // ---- screen ----

    public Implementation getImplementation() {
        return implementation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    /** The canvas the toolkit draws in. */
    public Displayable getCurrentDisplayable() {
        return canvas;
    }

    /** The form or dialog on the screen. */
    public PickerBase getCurrentPicker() {
        return current;
    }

    /** 3 for a touch screen, 1 for keys only. */
    public int getDeviceType() {
        return canvas != null && canvas.hasPointerEvents() ? 3 : 1;
    }

    /** The display mode: 2 on a touch screen, 1 with keys only. */
    public int getMode() {
        return getDeviceType() == 3 ? 2 : 1;
    }

    /** True for a screen of 400 or more px high. */
    public boolean isHighDensity() {
        return height >= 400;
    }

    /** Which phone platform this is: 0 (plain MIDP). */
    public int getPlatform() {
        return 0;
    }

    /** Whether c's focus is drawn: on key phones always, on touch phones while pressed. */
    public boolean isHighlighted(Component c) {
        return getDeviceType() != 3 || c.isPressed();
    }

    public int getGameAction(int keyCode) {
        if (canvas == null) {
            return 0;
        }
        try {
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /** Vibrates the phone for ms milliseconds. */
    public void vibrate(int ms) {
        if (midlet != null) {
            Display.getDisplay(midlet).vibrate(ms);
        }
    }

    /** Plays the sound of a UI event (none are shipped, so this stays quiet). */
    public void playSound(String name) {
    }

    // ---- text direction ----

    /** Whether right-to-left text is reordered for drawing. */
    public boolean isActive() {
        return false;
    }

    /** Whether c is a right-to-left letter. */
    public boolean isSpecial(char c) {
        return c >= 0x0590 && c <= 0x08FF;
    }

    /** Text in drawing order: right-to-left text reversed. */
    public String transform(String text) {
        return new StringBuffer(text).reverse().toString();
    }

    // ---- object store ----

    /** Keeps o in the store and returns its key; retrieve(key) gives it back until the store is cleared. */
    public Object store(Object o) {
        Integer key = new Integer(++storeKeys);
        objects.put(key, o);
        return key;
    }

    public Object retrieve(Object key) {
        return key == null ? null : objects.get(key);
    }

    /** The store of kept objects; clearing it frees them. */
    public Hashtable getStore() {
        return objects;
    }

    // ---- forms ----

    /** Puts form on the screen. A dialog keeps the form under it drawn. */
    synchronized void setCurrent(PickerBase form) {
        if (form == current) {
            return;
        }
        if (current != null) {
            if (form instanceof Dialog) {
                below.addElement(current);
            } else {
                below.removeAllElements();
                current.onDetach();
            }
        }
        below.removeElement(form);
        current = form;
        form.setLayoutDirty();
        form.onShown();
        form.onActivated(0);
        if (canvas != null && midlet != null) {
            // unless on the screen already: a setCurrent of another Displayable (the splash) may
            // still be pending; the canvas set again would be told shown, then hidden
            if (Display.getDisplay(midlet).getCurrent() != canvas) {
                Display.getDisplay(midlet).setCurrent(canvas);
            }
        }
        repaint(form);
    }

    /** Takes a dialog off the screen and shows the form under it again. */
    synchronized void dispose(Dialog dialog) {
        if (current != dialog) {
            below.removeElement(dialog);
            return;
        }
        current = below.isEmpty() ? null : (PickerBase) below.lastElement();
        if (current != null) {
            below.removeElement(current);
        }
        repaint(current);
        synchronized (queue) {
            queue.notifyAll();
        }
    }

    /** Asks for the screen to be painted again. */
    public void repaint(Component c) {
        synchronized (queue) {
            repaintNeeded = true;
            queue.notifyAll();
        }
    }

    // ---- UI thread ----

    public boolean isMainThread() {
        return Thread.currentThread() == uiThread;
    }

    /** Runs r on the UI thread after the events before it. */
    public void postRunnable(Runnable r) {
        enqueue(r);
    }

    private void enqueue(Object event) {
        synchronized (queue) {
            queue.addElement(event);
            queue.notifyAll();
        }
    }

    /** Handles one queued event (waiting for one if wait), then paints if needed. */
    private void processNext(boolean wait) {
        Object event = null;
        synchronized (queue) {
            if (queue.isEmpty() && !repaintNeeded && wait) {
                try {
                    queue.wait(100);
                } catch (InterruptedException e) {
                }
            }
            if (!queue.isEmpty()) {
                event = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        // Forms are switched (setCurrent, dispose) under the same lock.
        synchronized (this) {
            if (event != null) {
                try {
                    handle(event);
                } catch (Throwable t) {
                    // An event handler's fault must not stop the UI thread.
                    t.printStackTrace();
                }
            }
            if (current != null && current.animate()) {
                repaintNeeded = true;
            }
            if (repaintNeeded) {
                repaintNeeded = false;
                paintScreen();
            }
        }
    }

    /** Handles events on the UI thread until the dialog leaves the screen. */
    void runModal(Dialog dialog) {
        if (isMainThread()) {
            while (dialog.isShowing()) {
                processNext(true);
            }
        } else {
            synchronized (queue) {
                while (dialog.isShowing()) {
                    try {
                        queue.wait(100);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }
    }

    private void handle(Object event) {
        if (event instanceof Runnable) {
            ((Runnable) event).run();
            return;
        }
        int[] e = (int[]) event;
        PickerBase form = current;
        switch (e[0]) {
            case KEY_PRESSED:
                if (form != null) form.keyPressed(e[1]);
                break;
            case KEY_RELEASED:
                if (form != null) form.keyReleased(e[1]);
                break;
            case KEY_REPEATED:
                if (form != null) form.keyRepeated(e[1]);
                break;
            case POINTER_PRESSED:
                if (form != null) form.pointerPressed(e[1], e[2]);
                break;
            case POINTER_RELEASED:
                if (form != null) form.pointerReleased(e[1], e[2]);
                break;
            case POINTER_DRAGGED:
                if (form != null) form.pointerDragged(e[1], e[2]);
                break;
            case LONG_PRESS:
                implementation.gestureAction(2, e[1], e[2]);
                break;
            case SHOWN:
                implementation.showNotify(e[1]);
                repaintNeeded = true;
                break;
            case HIDDEN:
                implementation.hideNotify(e[1]);
                break;
            case SIZE_CHANGED:
                width = e[1];
                height = e[2];
                for (int i = 0; i < below.size(); i++) {
                    ((PickerBase) below.elementAt(i)).setLayoutDirty();
                }
                if (form != null) form.setLayoutDirty();
                repaintNeeded = true;
                break;
        }
    }

    /** Lays out and paints the forms on the screen into the canvas. */
    private void paintScreen() {
        if (canvas == null) {
            return;
        }
        Graphics g = canvas.getBufferGraphics();
        g.setClip(0, 0, width, height);
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);
        Graphics2 g2 = new Graphics2(g);
        for (int i = 0; i < below.size(); i++) {
            paintForm((PickerBase) below.elementAt(i), g2);
        }
        if (current != null) {
            paintForm(current, g2);
        }
        canvas.flushGraphics();
    }

    /** Lays out form if needed and paints it (used by paintScreen and by tests). */
    public void paintForm(PickerBase form, Graphics2 g) {
        form.layoutForm(width, height);
        g.setClip(0, 0, width, height);
        form.paintComponent(g);
    }

    // ---- entry points of the canvas (any thread) ----

    public void keyPressed(int keyCode) {
        enqueue(new int[] {KEY_PRESSED, keyCode});
    }

    public void keyReleased(int keyCode) {
        enqueue(new int[] {KEY_RELEASED, keyCode});
    }

    public void keyRepeated(int keyCode) {
        enqueue(new int[] {KEY_REPEATED, keyCode});
    }

    public void pointerPressed(int x, int y) {
        enqueue(new int[] {POINTER_PRESSED, x, y});
        // The pointer held still for a while is the platform's long press gesture.
        final int id;
        synchronized (queue) {
            id = ++pressId;
            pressX = x;
            pressY = y;
        }
        if (pressTimer == null) {
            pressTimer = new java.util.Timer();
        }
        pressTimer.schedule(new java.util.TimerTask() {
            public void run() {
                synchronized (queue) {
                    if (id == pressId) {
                        enqueue(new int[] {LONG_PRESS, pressX, pressY});
                    }
                }
            }
        }, 800);
    }

    public void pointerReleased(int x, int y) {
        synchronized (queue) {
            pressId++;
            enqueue(new int[] {POINTER_RELEASED, x, y});
        }
    }

    public void pointerDragged(int x, int y) {
        synchronized (queue) {
            if (Math.abs(x - pressX) > 8 || Math.abs(y - pressY) > 8) {
                pressId++;
            }
            enqueue(new int[] {POINTER_DRAGGED, x, y});
        }
    }

    /** Handles every queued event now, on the calling thread (for a display without UI thread). */
    public void flushEvents() {
        while (true) {
            synchronized (queue) {
                if (queue.isEmpty()) {
                    break;
                }
            }
            processNext(false);
        }
    }

    /** The full-screen canvas; it hands its events to the display. */
    private final class ScreenCanvas extends GameCanvas {

        ScreenCanvas() {
            super(false);
            setFullScreenMode(true);
        }

        Graphics getBufferGraphics() {
            return getGraphics();
        }

        protected void keyPressed(int keyCode) {
            CacheManager.this.keyPressed(keyCode);
        }

        protected void keyReleased(int keyCode) {
            CacheManager.this.keyReleased(keyCode);
        }

        protected void keyRepeated(int keyCode) {
            CacheManager.this.keyRepeated(keyCode);
        }

        protected void pointerPressed(int x, int y) {
            CacheManager.this.pointerPressed(x, y);
        }

        protected void pointerReleased(int x, int y) {
            CacheManager.this.pointerReleased(x, y);
        }

        protected void pointerDragged(int x, int y) {
            CacheManager.this.pointerDragged(x, y);
        }

        protected void showNotify() {
            enqueue(new int[] {SHOWN, ++showCount});
        }

        protected void hideNotify() {
            enqueue(new int[] {HIDDEN, showCount});
        }

        protected void sizeChanged(int w, int h) {
            enqueue(new int[] {SIZE_CHANGED, w, h});
        }
    }
}
