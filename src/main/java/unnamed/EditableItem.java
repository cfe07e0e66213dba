package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

/**
 * A text area: text in one line or wrapped over several, that the user edits when it is
 * editable and focused. Editing goes through the phone's text editor (a Platform): typed keys
 * change the editor's content and caret, and the editor's change callback (onChange) copies them
 * back into the field, as the phone's own editor does when it has the keys. A field that is not
 * editable is a plain text label; a disabled one wraps even when single-line.
 */
public class EditableItem extends Component implements SelectionListener2 {

    /** Clear key of the phone, and backspace of a keyboard. */
    private static final int KEY_CLEAR = -8;
    private static final int KEY_BACKSPACE = 8;

    private static boolean editing;
    private static boolean inputEnabled = true;
    private static boolean defaultVisibility = true;
    private static boolean defaultSingleLine;
    private static char widestChar = 'W';
    private static Hashtable providers = new Hashtable();

    private String text = "";
    private String hint;
    private String actionLabel;
    private int cursor;
    private int rows;
    private int columns;
    private int maxLines;
    private int maxLength = 124;
    private int inputMode;
    private int scrollY;
    private boolean editable = true;
    private boolean singleLine;
    private boolean bordered;
    private boolean selectable = true;
    private boolean cursorVisible;
    private EditState editState = new EditState();
    private Platform editor;
    private EditableItem nextField;
    private ItemListener itemListener;
    private ActionListener changeListener;
    private ActionListener sendListener;
    private InputListener inputListener;

    /** Whether the text changed through typing since the change was last taken in. */
    public static final class EditState {
        private boolean edited;

        public boolean isEdited() {
            return edited;
        }

        public void setEdited(boolean edited) {
            this.edited = edited;
        }
    }

    public EditableItem() {
        this("", 1, 20);
    }

    public EditableItem(String text) {
        this(text, 1, 20);
    }

    public EditableItem(int rows, int columns) {
        this("", rows, columns);
    }

    public EditableItem(String text, int rows, int columns) {
        setStyleName("TextArea");
        setFocusable(true);
        this.rows = rows;
        this.columns = columns;
        this.singleLine = defaultSingleLine || rows <= 1;
        this.cursorVisible = defaultVisibility;
        editor = new TextEditorWrapper();
        editor.setListener(this);
        setText(text);
    }

    // ---- toolkit-wide settings ----

    /** While set, the focused field shows the phone's editor over itself to take the keys. */
    public static void setEditing(boolean on) {
        editing = on;
    }

    /** While cleared, no field takes typed text. */
    public static void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /** Whether fields made from now on show their caret when focused. */
    public static void setDefaultVisibility(boolean visible) {
        defaultVisibility = visible;
    }

    /** Whether fields made from now on keep to one line whatever their rows. */
    public static void setDefaultSingleLine(boolean single) {
        defaultSingleLine = single;
    }

    /** The widest character, by which the columns of a field are measured. */
    public static void measureChar(char c) {
        widestChar = c;
    }

    /** Registers a text segment provider (the smiley runs under TextCache.segmentKey). */
    public static void register(Object key, SegmentProvider provider) {
        providers.put(key, provider);
    }

    // ---- text ----

    public String getText() {
        return text;
    }

    /** Sets the text and tells the change listeners. */
    public void setText(String text) {
        setTextQuiet(text);
        fireChanged();
    }

    /** Sets the text without telling the listeners; the caret goes to its end. */
    public void setTextQuiet(String text) {
        this.text = text == null ? "" : text;
        if (this.text.length() > maxLength) {
            maxLength = this.text.length();
            editor.getScaled(maxLength);
        }
        cursor = this.text.length();
        editor.setText(this.text);
        editor.setCursor(cursor);
        setSizeDirty(true);
        repaint();
    }

    /** Sets text as it fits width pixels, wrapped over lines. */
    public void setTextLimited(String text, int width) {
        setSingleLine(false);
        setPreferredWidth(width);
        setText(text);
    }

    public boolean isEmpty() {
        return text.length() == 0;
    }

    public char charAt(int index) {
        return text.charAt(index);
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int position) {
        cursor = Math.max(0, Math.min(position, text.length()));
        editor.setCursor(cursor);
        repaint();
    }

    /** The phone's editor behind this field. */
    public Platform getEditor() {
        return editor;
    }

    /** The input mode icon of the phone's editor, or null. */
    public Image2 getImage() {
        javax.microedition.lcdui.Image[] icons = ((TextEditorWrapper) editor).getIndicatorIcons2();
        return icons == null || icons.length == 0 || icons[0] == null ? null : new Image2(icons[0]);
    }

    /** How far the lines are scrolled up to keep the caret in view (fields of limited lines). */
    public int getScrollOffset() {
        return scrollY;
    }

    public EditState getEditState() {
        return editState;
    }

    /** True while typed text is not yet taken in. */
    public boolean isComposing() {
        return editState.isEdited();
    }

    // ---- settings ----

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isReadOnly() {
        return !editable;
    }

    public void setSingleLine(boolean single) {
        singleLine = single;
        setSizeDirty(true);
    }

    /** A single-line field keeps to one line; a disabled one is a label and wraps its text. */
    private boolean isOneLine() {
        return singleLine && isEnabled();
    }

    /** Shown in grey while the field is empty. */
    public void setHint(String hint) {
        this.hint = hint;
        repaint();
    }

    public void setMaxLength(int length) {
        maxLength = Math.max(length, text.length());
        editor.getScaled(maxLength);
    }

    public void setRows(int rows) {
        this.rows = rows;
        setSizeDirty(true);
    }

    public void setColumns(int columns) {
        this.columns = columns;
        setSizeDirty(true);
    }

    /** The most lines a wrapping field grows to before it scrolls. */
    public void setMaxLines(int lines) {
        maxLines = lines;
        setSizeDirty(true);
    }

    /** The input mode the editor starts in. */
    public void setInputMode(int mode) {
        inputMode = mode;
    }

    /** Whether a frame is drawn round the text. */
    public void setBordered(boolean bordered) {
        this.bordered = bordered;
    }

    /** Whether the field is focused for editing (false: it is only read). */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        setFocusable(selectable);
    }

    /** Whether the field takes the focus. */
    public void setSelectedState(boolean selected) {
        setFocusable(selected);
    }

    /** The label of the command that sends the text (shown by the editor). */
    public void setActionLabel(String label) {
        actionLabel = label;
    }

    /** The field that fire moves the focus to. */
    public void setNextField(EditableItem next) {
        nextField = next;
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    /** Told (with an ActionEvent from this field) each time the text changes. */
    public void setChangeListener(ActionListener listener) {
        changeListener = listener;
    }

    /** Told when fire is pressed in the field. */
    public void setSendListener(ActionListener listener) {
        sendListener = listener;
    }

    void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    /** Whether the field is on the form on the screen. */
    public boolean isShown() {
        PickerBase form = getParentPicker();
        return isVisible() && form != null && form == CacheManager.getInstance().getCurrentPicker();
    }

    // ---- editing ----

    private void fireChanged() {
        if (changeListener != null) {
            changeListener.onClick(new ActionEvent(this));
        }
        if (inputListener != null) {
            inputListener.onInputChanged(this);
        }
    }

    /** The editor's content or caret changed: takes them into the field. */
    public void onChange(Platform platform, int action) {
        String content = platform.getText();
        int caret = platform.getCursor();
        if (!content.equals(text)) {
            text = content;
            editState.setEdited(true);
            setSizeDirty(true);
            fireChanged();
        }
        cursor = Math.max(0, Math.min(caret, text.length()));
        repaint();
    }

    private void type(char c) {
        if (text.length() >= maxLength) {
            return;
        }
        editor.setText(text.substring(0, cursor) + c + text.substring(cursor));
        editor.setCursor(cursor + 1);
        onChange(editor, 0);
    }

    private void deleteBack() {
        if (cursor == 0) {
            return;
        }
        editor.setText(text.substring(0, cursor - 1) + text.substring(cursor));
        editor.setCursor(cursor - 1);
        onChange(editor, 0);
    }

    public void onKeyPressed(int keyCode) {
        int action = CacheManager.getInstance().getGameAction(keyCode);
        if (editable && inputEnabled) {
            if (keyCode == KEY_CLEAR || keyCode == KEY_BACKSPACE) {
                deleteBack();
                return;
            }
            if ((keyCode >= 32 && keyCode != 127) || (!singleLine && keyCode == '\n')) {
                type((char) keyCode);
                return;
            }
            if (action == Canvas.LEFT) {
                setCursor(cursor - 1);
                return;
            }
            if (action == Canvas.RIGHT) {
                setCursor(cursor + 1);
                return;
            }
        }
        if (action == Canvas.FIRE) {
            editState.setEdited(false);
            if (sendListener != null) {
                sendListener.onClick(new ActionEvent(this));
            } else if (nextField != null && nextField != this) {
                nextField.requestFocus();
            }
        }
    }

    public void onKeyRepeated(int keyCode) {
        if (keyCode == KEY_CLEAR || keyCode == KEY_BACKSPACE) {
            onKeyPressed(keyCode);
        }
    }

    /**
     * Hooks of a field whose text is kept apart while it is shown (InputField saves and clears it,
     * then writes it back). Editing here keeps the text in the field, so focus moves don't call
     * them: the text typed and inserted stays until it is sent.
     */
    protected void onShow() {
    }

    protected void onHide() {
    }

    /** The phone's editor is shown over the field. */
    private void showEditor() {
        editor.setLocation(getAbsoluteX(), getAbsoluteY());
        editor.setBounds(getWidth(), getHeight());
        editor.setVisible(true);
        editor.setEnabled(true);
    }

    /** The phone's editor is put away. */
    private void hideEditor() {
        editor.setVisible(false);
        editor.setEnabled(false);
    }

    void onEnter() {
        if (itemListener != null) {
            itemListener.onFocusGained(this);
        }
        if (editable && editing) {
            showEditor();
        }
    }

    void onExit() {
        if (editable && editing) {
            hideEditor();
        }
        editState.setEdited(false);
        if (itemListener != null) {
            itemListener.onFocusLost(this);
        }
    }

    public void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        if (editable && editing && hasFocus()) {
            showEditor();
        }
    }

    // ---- layout and painting ----

    /** The text as drawn: wrapped to the width unless single-line; a password shows stars. */
    private String[] getLines() {
        String shown = text;
        if (hasPasswordConstraint()) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        ItemStyle s = getStyle();
        int room = getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT);
        if (isOneLine() || room <= 0) {
            return new String[] {shown};
        }
        return wrap(shown, room, s.getFont());
    }

    /** text cut into lines that fit width: at line breaks, else after the last space that fits. */
    private static String[] wrap(String text, int width, LayoutSpec font) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && font.stringWidth(text.substring(start, end + 1)) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            if (end < text.length() && text.charAt(end) != '\n') {
                if (lastSpace >= start) {
                    end = lastSpace + 1;
                } else if (end == start) {
                    end++;
                }
                lines.addElement(text.substring(start, end));
                start = end;
            } else {
                lines.addElement(text.substring(start, end));
                start = end + 1;
            }
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }

    boolean hasPasswordConstraint() {
        return false;
    }

    public int getLineCount() {
        return getLines().length;
    }

    protected Dimension getPreferredSize() {
        ItemStyle s = getStyle();
        LayoutSpec font = s.getFont();
        int lines = isOneLine() ? 1 : Math.max(rows, getLineCount());
        if (maxLines > 0) {
            lines = Math.min(lines, maxLines);
        }
        int width = columns * font.charWidth(widestChar);
        return new Dimension(width + s.getPadding(LEFT) + s.getPadding(RIGHT),
                lines * font.getHeight() + s.getPadding(TOP) + s.getPadding(BOTTOM));
    }

    public void paint(Graphics2 g) {
        ItemStyle s = getCurrentStyle();
        LayoutSpec font = s.getFont();
        int left = getX() + s.getPadding(LEFT);
        int top = getY() + s.getPadding(TOP);
        int room = getWidth() - s.getPadding(LEFT) - s.getPadding(RIGHT);
        if (bordered) {
            g.setColor(s.getColor());
            g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
        }
        g.setFont(font);
        if (text.length() == 0) {
            if (hint != null && !(hasFocus() && editable)) {
                g.setColor(0x808080);
                g.drawString(hint, left, top);
            }
            if (hasFocus() && editable && cursorVisible) {
                g.setColor(s.getColor());
                g.drawLine(left, top, left, top + font.getHeight() - 1);
            }
            return;
        }
        g.setColor(s.getColor());
        String[] lines = getLines();
        SegmentProvider runs = (SegmentProvider) providers.get(TextCache.segmentKey);
        int lineHeight = font.getHeight();
        int shift = 0;
        if (isOneLine()) {
            // One line scrolls sideways to keep the caret in view.
            int caretX = font.stringWidth(lines[0].substring(0, Math.min(cursor, lines[0].length())));
            shift = Math.max(0, caretX - room + 2);
        }
        int caretLine = -1;
        int caretX = 0;
        int consumed = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (caretLine < 0 && cursor <= consumed + line.length()) {
                caretLine = i;
                caretX = font.stringWidth(line.substring(0, cursor - consumed));
            }
            consumed += line.length();
            if (consumed < text.length() && text.charAt(consumed) == '\n') {
                consumed++;
            }
        }
        // Fields of limited lines scroll up to the caret's line.
        int shown = (getHeight() - s.getPadding(TOP) - s.getPadding(BOTTOM)) / lineHeight;
        scrollY = shown > 0 && caretLine >= shown ? (caretLine - shown + 1) * lineHeight : 0;
        for (int i = 0; i < lines.length; i++) {
            g.drawString(runs == null ? lines[i] : runs.prepare(lines[i]), left - shift, top + i * lineHeight - scrollY);
        }
        if (hasFocus() && editable && cursorVisible && caretLine >= 0) {
            int cx = left - shift + caretX;
            int cy = top + caretLine * lineHeight - scrollY;
            g.drawLine(cx, cy, cx, cy + lineHeight - 1);
        }
    }
}
