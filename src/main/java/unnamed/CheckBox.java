/*
 * A LabelItem that keeps its own selected flag and flips it on each press before the inherited
 * click runs, so listeners and the repaint see the new value. Drawing and sizing go through the
 * renderer's check-box methods. isToggle reports the theme boolean checkBoxOppositeSideBool, which
 * is read at construction and again on reloadSettings.
 */
package unnamed;

public class CheckBox extends LabelItem
{
    private boolean selected;
    private boolean oppositeSide;

    public CheckBox(String lbl) {
        this(lbl, (Image2) null);
    }

    public CheckBox() {
        this("");
    }

    private CheckBox(String text, Image2 action) {
        super(text, (Image2) null);
        selected = false;
        setStyleName("CheckBox");
        reset();
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean value) {
        selected = value;
        repaint();
    }

    public final void press(int x, int y) {
        selected = !selected;
        super.press(x, y);
    }

    public void paint(Graphics2 g) {
        Localizer.getInstance().getRenderer().drawCheckBox(g, this);
    }

    protected final Dimension getPreferredSize() {
        return Localizer.getInstance().getRenderer().getCheckBoxSize(this);
    }

    protected final String describe() {
        return super.describe() + (", selected = ") + (selected);
    }

    final void onFocusLost() {
        super.onFocusLost();
    }

    private void reset() {
        // The theme value replaces oppositeSide only when it is defined; otherwise the previous
        // value, initially false, stays.
        Boolean tmpBoolean = Localizer.getInstance().getThemeBoolean("checkBoxOppositeSideBool");
        if (tmpBoolean != null) {
            oppositeSide = tmpBoolean;
        }
    }

    public final void reloadSettings() {
        super.reloadSettings();
        reset();
    }

    public final int getPreferredWidth() {
        Localizer cmpUI = Localizer.getInstance().getRenderer();
        Image2[] icons;
        if (cmpUI != null && (icons = cmpUI.getCheckBoxIcons()) != null) {
            // Uses the icon for the current state, index 1 when selected and 0 when not, and
            // subtracts its width from the inherited preferred width. Other renderers subtract the
            // text gap plus the icon width instead.
            Image2 icon = icons[selected ? 1 : 0];
            return super.getPreferredWidth() - icon.getWidth();
        } else {
            return super.getPreferredWidth() - (getTextGap() + getIconWidth());
        }
    }

    public final boolean isToggle() {
        return oppositeSide;
    }
}
