/*
 * Stand-in for the phone's API on MicroEmulator: Nokia TextEditor listener.
 */
package com.nokia.mid.ui;

public interface TextEditorListener {

    void inputAction(TextEditor textEditor, int actions);
}
