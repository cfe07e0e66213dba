package unnamed;

/**
 * Draws the rows of a command menu: each row a label with the command's text and icon, and the
 * selected row on the highlight of the "TouchCommand" style.
 */
public class TouchCommand extends Container implements ListRenderer {

    private Container focus = new Container("");

    public TouchCommand() {
        super("");
        setStyleName("TouchCommand");
        focus.setStyleName("TouchCommand");
        focus.setStyle(focus.getSelectedStyle());
    }

    public Component bindItem(ListView list, Object item, int index, boolean selected) {
        if (item instanceof Button) {
            Button command = (Button) item;
            setText(command.getLabel());
            setIcon(selected && command.getPressedIcon() != null ? command.getPressedIcon() : command.getIcon());
        } else {
            setText(item == null ? "" : item.toString());
            setIcon(null);
        }
        return this;
    }

    public Component getFocusComponent() {
        return focus;
    }
}
