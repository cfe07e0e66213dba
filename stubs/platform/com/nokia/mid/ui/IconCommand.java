/*
 * Stand-in for the phone's API on MicroEmulator: Nokia command with icons. MicroEmulator draws
 * commands as text, so the icons are not used.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

public class IconCommand extends Command {

    public IconCommand(String label, Image icon, Image pressedIcon, int commandType, int priority) {
        super(label, commandType, priority);
    }
}
