/*
 * Stand-in for the phone's API on MicroEmulator: Nokia TextEditor. On the phone it is a native
 * editor drawn over a Canvas; here it is the editor model the program drives: content, caret,
 * maximum size, constraints, focus, visibility, position, size, font and colour. The program's own
 * text widget draws it. Changes made through these methods do not call the listener, as on the
 * phone, where only user input does.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Font;

public class TextEditor {
    private StringBuffer content = new StringBuffer();
    private int maxSize;
    private int constraints;
    private int caret;
    private int x;
    private int y;
    private int width;
    private int height;
    private boolean multiline;
    private boolean visible;
    private boolean focus;
    private int foregroundColor;
    private Font font = Font.getDefaultFont();
    private Object parent;
    private TextEditorListener listener;

    protected TextEditor(String text, int maxSize, int constraints, int width, int height) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize");
        }
        this.maxSize = maxSize;
        this.constraints = constraints;
        this.width = width;
        this.height = height;
        setContent(text);
    }

    public static TextEditor createTextEditor(String text, int maxSize, int constraints, int width, int height) {
        return new TextEditor(text, maxSize, constraints, width, height);
    }

    public void setContent(String text) {
        if (text == null) {
            text = "";
        }
        if (text.length() > maxSize) {
            throw new IllegalArgumentException("text longer than maxSize");
        }
        content = new StringBuffer(text);
        caret = content.length();
    }

    public String getContent() {
        return content.toString();
    }

    public void delete(int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > content.length()) {
            throw new StringIndexOutOfBoundsException();
        }
        content.delete(offset, offset + length);
        if (caret > offset + length) {
            caret -= length;
        } else if (caret > offset) {
            caret = offset;
        }
    }

    public int size() {
        return content.length();
    }

    public void setCaret(int index) {
        if (index < 0 || index > content.length()) {
            throw new StringIndexOutOfBoundsException();
        }
        caret = index;
    }

    public int getCaretPosition() {
        return caret;
    }

    /** Sets the maximum size; content beyond it is cut off. Returns the size set. */
    public int setMaxSize(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("maxSize");
        }
        maxSize = size;
        if (content.length() > size) {
            content.setLength(size);
            caret = Math.min(caret, size);
        }
        return maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setForegroundColor(int color) {
        this.foregroundColor = color;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public boolean hasFocus() {
        return focus;
    }

    public void setTextEditorListener(TextEditorListener listener) {
        this.listener = listener;
    }

    /** Extra space between lines, in pixels. */
    public int getLineMarginHeight() {
        return 0;
    }

    /** The content is never scrolled inside the editor, so its first line is at the top. */
    public int getVisibleContentPosition() {
        return 0;
    }

    /** Height of the content laid out in the editor's width: one line unless multiline. */
    public int getContentHeight() {
        if (!multiline || width <= 0) {
            return font.getHeight();
        }
        int lines = 1;
        int lineWidth = 0;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '\n') {
                lines++;
                lineWidth = 0;
                continue;
            }
            int w = font.charWidth(c);
            if (lineWidth + w > width && lineWidth > 0) {
                lines++;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        return lines * (font.getHeight() + getLineMarginHeight());
    }
}
