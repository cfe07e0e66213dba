package unnamed;

/**
 * A command: a label (and icons) that a form shows on a soft key or its command bar, or that a
 * LabelItem carries. Choosing it sends an ActionEvent whose getCommand() is this command.
 */
public class Button implements ActionListener {

    private String label;
    private Image2 icon;
    private Image2 pressedIcon;

    public Button(String label) {
        this.label = label;
    }

    public Button(String label, Image2 icon) {
        this.label = label;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Image2 getIcon() {
        return icon;
    }

    public Image2 getPressedIcon() {
        return pressedIcon;
    }

    /** Called when the command is chosen; a plain command does nothing itself. */
    public void onClick(ActionEvent event) {
    }

    public String toString() {
        return label;
    }
}
