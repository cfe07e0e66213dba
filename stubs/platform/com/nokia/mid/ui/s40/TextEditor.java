/*
 * Stand-in for the phone's API on MicroEmulator: the older package name of the Series 40
 * TextEditor extension (see com.nokia.mid.ui.S40TextEditor).
 */
package com.nokia.mid.ui.s40;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public interface TextEditor {

    Image[] getIndicatorIcons();

    Command[] getTextEditorCommands();

    boolean launchTextEditorCommand(Command command, int mode);
}
