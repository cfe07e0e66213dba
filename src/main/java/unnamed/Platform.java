package unnamed;

/**
 * A native text editor shown over the toolkit's canvas (TextEditorWrapper adapts the phone's
 * editor to it); text components hand it to their listeners.
 */
public abstract class Platform {

    /** The editor's content. */
    public abstract String getText();

    public abstract void setText(String text);

    /** The caret position. */
    public abstract int getCursor();

    public abstract void setCursor(int position);

    public abstract javax.microedition.lcdui.Font getFont();

    /** Whether the editor has the keys (is focused). */
    public abstract void setVisible(boolean visible);

    /** Whether the editor is shown. */
    public abstract void setEnabled(boolean enabled);

    /** Screen position of the editor. */
    public abstract void setLocation(int x, int y);

    /** Size of the editor. */
    public abstract void setBounds(int width, int height);

    /** Sets the most characters taken; returns the most the editor keeps. */
    public abstract int getScaled(int size);

    /** Told on each change of content or caret. */
    public abstract void setListener(SelectionListener2 listener);
}
