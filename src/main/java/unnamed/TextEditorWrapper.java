/*
 * Wraps one Nokia TextEditor, created with a 500-character capacity, zero constraints and a 100 by
 * 100 size, and forwards each Platform call to a single editor call. Editor input actions are
 * relayed to a registered SelectionListener2. The command and indicator helpers probe by name for
 * com.nokia.mid.ui.S40TextEditor first, then com.nokia.mid.ui.s40.TextEditor, and cast the editor
 * to whichever class the runtime provides.
 */
package unnamed;

import com.nokia.mid.ui.TextEditor;
import com.nokia.mid.ui.TextEditorListener;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Adapts the TextEditor to Platform. Method names follow Platform, not the editor call behind
 * them: for example getCursor returns the caret position and setWidth sets the foreground colour.
 */
public class TextEditorWrapper extends Platform implements TextEditorListener {

	private TextEditor editor = null;
	private SelectionListener2 listener = null;

	public TextEditorWrapper() {
		editor = TextEditor.createTextEditor("", 500, 0, 100, 100);
	}

	/**
	 * Deletes one character at index; the noCharacters argument is not used.
	 */
	public final void setSize(int index, int noCharacters) {
		this.editor.delete(index, 1);
	}

	public final int getCursor() {
		return editor.getCaretPosition();
	}

	public final String getText() {
		return editor.getContent();
	}

	public final int getHeight() {
		return editor.getContentHeight();
	}

	public final Font getFont() {
		return editor.getFont();
	}

	public final int getX() {
		return editor.getLineMarginHeight();
	}

	public final int getY() {
		return editor.getVisibleContentPosition();
	}

	public final boolean isVisible() {
		return editor.hasFocus();
	}

	public final void setCursor(int x) {
		editor.setCaret(x);
	}

	public final void setY(int y) {
		editor.setConstraints(y);
	}

	public final void setText(String title) {
		editor.setContent(title);
	}

	public final void setVisible(boolean visible) {
		editor.setFocus(visible);
	}

	public final void setFont(Font font) {
		editor.setFont(font);
	}

	public final void setWidth(int width) {
		editor.setForegroundColor(width);
	}

	/**
	 * Returns the capacity read back from the editor after setting it, rather than the requested
	 * size.
	 */
	public final int getScaled(int size) {
		editor.setMaxSize(size);
		return editor.getMaxSize();
	}

	public final void setFocusable(boolean focusable) {
		editor.setMultiline(focusable);
	}

	public final void setItem(Object item) {
		editor.setParent(item);
	}

	public final void setLocation(int x, int y) {
		editor.setPosition(x, y);
	}

	/**
	 * Non-positive sizes are raised to 1, so a zero or negative layout measurement never reaches
	 * the editor's setSize.
	 */
	public final void setBounds(int textWidth, int textHeight) {
		if (textWidth <= 0) {
			textWidth = 1;
		}
		if (textHeight <= 0) {
			textHeight = 1;
		}
		editor.setSize(textWidth, textHeight);
	}

	/**
	 * Only after this call does the editor report input actions to this wrapper. A null listener
	 * still registers the wrapper, and inputAction then does nothing.
	 */
	public final void setListener(SelectionListener2 listener) {
		this.listener = listener;
		this.editor.setTextEditorListener(this);
	}

	/**
	 * Visibility is controlled here, while setVisible only moves focus; isSelected reads this
	 * visibility back.
	 */
	public final void setEnabled(boolean enabled) {
		this.editor.setVisible(enabled);
	}

	public final int getHeightPadding() {
		return editor.size();
	}

	public final boolean isSelected() {
		return editor.isVisible();
	}

	/**
	 * getColumns reports the editor's pixel height and getRows its pixel width.
	 */
	public final int getColumns() {
		return editor.getHeight();
	}

	public final int getRows() {
		return editor.getWidth();
	}

	/**
	 * The listener receives this wrapper, not the raw editor, along with the action code.
	 */
	public void inputAction(TextEditor editor, int action) {
		if (this.listener != null) {
			this.listener.onChange(this, action);
		}
	}

	/**
	 * If the first class is missing, or the editor is not an instance of it, the resulting
	 * exception is caught and the second class is tried. Returns null when neither class applies.
	 */
	public final Image[] getIndicatorIcons2() {
		try {
			Class.forName("com.nokia.mid.ui.S40TextEditor");
			if (this.editor == null
					|| !(this.editor instanceof com.nokia.mid.ui.S40TextEditor)) {
				throw new IllegalStateException();
			} else {
				return ((com.nokia.mid.ui.S40TextEditor) this.editor)
						.getIndicatorIcons();
			}
		} catch (Exception ex) {
			try {
				Class.forName("com.nokia.mid.ui.s40.TextEditor");
				if (this.editor == null
						|| !(this.editor instanceof com.nokia.mid.ui.s40.TextEditor)) {
					return null;
				} else {
					return ((com.nokia.mid.ui.s40.TextEditor) this.editor)
							.getIndicatorIcons();
				}
			} catch (Exception ex1) {
				return null;
			}

		}
	}

	/**
	 * Uses the same two-step probing as getIndicatorIcons2 and returns the editor's own command
	 * list, or null.
	 */
	public final Command[] getTextEditorCommands2() {
		try {
			Class.forName("com.nokia.mid.ui.S40TextEditor");
			if (this.editor == null
					|| !(this.editor instanceof com.nokia.mid.ui.S40TextEditor)) {
				throw new IllegalStateException();
			} else {
				return ((com.nokia.mid.ui.S40TextEditor) this.editor)
						.getTextEditorCommands();
			}
		} catch (Exception ex) {
			try {
				Class.forName("com.nokia.mid.ui.s40.TextEditor");
				if (this.editor == null
						|| !(this.editor instanceof com.nokia.mid.ui.s40.TextEditor)) {
					return null;
				} else {
					return ((com.nokia.mid.ui.s40.TextEditor) this.editor)
							.getTextEditorCommands();
				}
			} catch (Exception ex1) {
				return null;
			}
		}
	}

	/**
	 * Launches cmd on whichever S40 editor class is present, always passing 0 instead of style.
	 * Unlike the getters, failing both probes throws IllegalStateException rather than returning
	 * null.
	 */
	public final boolean addCommand(Command cmd, int style) {
		try {
			Class.forName("com.nokia.mid.ui.S40TextEditor");

			if (this.editor == null
					|| !(this.editor instanceof com.nokia.mid.ui.S40TextEditor)) {
				throw new IllegalStateException();
			} else {

				return ((com.nokia.mid.ui.S40TextEditor) this.editor)
						.launchTextEditorCommand(cmd, 0);
			}
		} catch (Exception ex) {
			try {
				Class.forName("com.nokia.mid.ui.s40.TextEditor");
			    if (this.editor == null
					|| !(this.editor instanceof com.nokia.mid.ui.s40.TextEditor)) {
			          throw new IllegalStateException();
			    } else {

				return ((com.nokia.mid.ui.s40.TextEditor) this.editor)
						.launchTextEditorCommand(cmd, 0);
			    }
			} catch (Exception ex1) {
				throw new IllegalStateException();
			}

		}
	}

}
