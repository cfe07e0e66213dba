package unnamed;

import javax.microedition.lcdui.TextField;

/**
 * A text field: a text area whose input keeps to the constraint given (TextField.ANY, NUMERIC,
 * PHONENUMBER, ... with PASSWORD shown as stars), in rows lines.
 */
public class InputField2 extends EditableItem {

    private int constraint;
    private String caption;

    public InputField2(int rows, InputListener listener) {
        this(rows, TextField.ANY, listener);
    }

    public InputField2(int rows, int constraint, InputListener listener) {
        super("", rows, 20);
        setStyleName("TextField");
        this.constraint = constraint;
        setInputListener(listener);
    }

    /** The title the phone's editor shows while it takes the keys. */
    public void setCaption(String caption) {
        this.caption = caption;
    }

    boolean hasPasswordConstraint() {
        return (constraint & TextField.PASSWORD) != 0;
    }

    public void onKeyPressed(int keyCode) {
        int kind = constraint & TextField.CONSTRAINT_MASK;
        boolean digitsOnly = kind == TextField.NUMERIC || kind == TextField.PHONENUMBER;
        if (digitsOnly && keyCode >= 32 && (keyCode < '0' || keyCode > '9')
                && !(kind == TextField.PHONENUMBER && (keyCode == '+' || keyCode == '*' || keyCode == '#'))) {
            return;
        }
        super.onKeyPressed(keyCode);
    }
}
