/*
 * Stand-in for the phone's API on MicroEmulator: the Series 40 extension of Nokia's TextEditor.
 * The emulated TextEditor does not have it, so callers take their no-extension branch.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public interface S40TextEditor {

    Image[] getIndicatorIcons();

    Command[] getTextEditorCommands();

    boolean launchTextEditorCommand(Command command, int mode);
}
