/*
 * A label item whose preferred size is a square, each side equal to its style's font pixel size.
 */
package unnamed;

final class ClockButton
extends LabelItem
{
    public ClockButton( TimePicker container, String uiName) {
        setName( uiName);
    }

    protected final Dimension getPreferredSize() {
        ItemStyle style = getStyle();
        return new Dimension( style.getFont().getPixelSize(), style.getFont().getPixelSize());
    }
}
