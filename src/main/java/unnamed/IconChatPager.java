/*
 * Command item that builds its IconCommand lazily on the first getCommand call, from label, icon
 * image, priority and type.
 */
package unnamed;

import com.nokia.mid.ui.IconCommand;

import javax.microedition.lcdui.Command;

class IconChatPager extends CommandItem {
    private Command command;
    /** The text and the icon the command shows. */
    String label;
    Image2 icon;

    public final Command getCommand() {
        // The label and icon must be set before the first call; later changes to them do not reach
        // the cached command.
        if (this.command == null) {
            this.command = new IconCommand(this.label, this.icon.getImage(), null, this.priority, this.type);
        }
        return this.command;
    }

    public IconChatPager() {
        this.command = null;
        this.type = 0;
        this.priority = 1;
    }
}
