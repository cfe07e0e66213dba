package unnamed;

import javax.microedition.lcdui.Command;

/**
 * A command for the phone's own command bar: a subclass makes the lcdui Command, of this type
 * and priority.
 */
public abstract class CommandItem {

    protected int type;
    protected int priority;

    public abstract Command getCommand();
}
