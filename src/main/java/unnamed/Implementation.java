package unnamed;

import java.util.Vector;

import com.nokia.mid.ui.gestures.GestureEvent;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The rendering back end under the toolkit: draws and measures text with lcdui fonts, draws
 * lcdui images, and hears the canvas being shown and hidden. The device renderers (FullTouchRenderer,
 * TouchKeyboardRenderer, NoTouchRenderer) extend it; ImplementationFactory picks one.
 */
public class Implementation {

    /** Gesture handlers bound to forms. */
    private Vector gestureHandlers = new Vector();

    /** Draws text with the graphics' font and colour, its top left at x, y. */
    public void drawText(Object graphics, String text, int x, int y) {
        ((Graphics) graphics).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Draws an lcdui image with its top left at x, y. */
    public void drawImage(Object graphics, Object image, int x, int y) {
        ((Graphics) graphics).drawImage((Image) image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /** Width of text in an lcdui font. */
    public int stringWidth(Object font, String text) {
        return ((Font) font).stringWidth(text);
    }

    /** Width of length chars from offset in an lcdui font. */
    public int charsWidth(Object font, char[] chars, int offset, int length) {
        return ((Font) font).charsWidth(chars, offset, length);
    }

    /** The canvas was shown; state is the number of times it has been. */
    public void showNotify(int state) {
        PickerBase form = getCurrent();
        if (form != null) {
            form.showNotify();
        }
    }

    /** The canvas was hidden. */
    public void hideNotify(int state) {
        PickerBase form = getCurrent();
        if (form != null) {
            form.hideNotify();
        }
    }

    /** The form on the screen. */
    public PickerBase getCurrent() {
        return CacheManager.getInstance().getCurrentPicker();
    }

    public void register(GestureHandler2 handler) {
        gestureHandlers.addElement(handler);
    }

    public void unregister(GestureHandler2 handler) {
        gestureHandlers.removeElement(handler);
    }

    /** Hands a gesture of type (2 long press) at x, y to the handlers bound to the form on the screen. */
    public void gestureAction(final int type, final int x, final int y) {
        GestureEvent event = new GestureEvent() {
            public int getType() { return type; }
            public int getStartX() { return x; }
            public int getStartY() { return y; }
            public int getFlickDirection() { return 0; }
            public int getFlickSpeed() { return 0; }
            public int getFlickSpeedX() { return 0; }
            public int getFlickSpeedY() { return 0; }
        };
        for (int i = 0; i < gestureHandlers.size(); i++) {
            GestureHandler2 handler = (GestureHandler2) gestureHandlers.elementAt(i);
            if ((handler.getMask() & type) != 0 && handler.getTarget() == getCurrent()) {
                handler.onGesture(event);
            }
        }
    }
}
