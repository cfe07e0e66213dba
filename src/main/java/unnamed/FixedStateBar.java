/*
 * An editable item that never takes part in interaction: selection is always forced off, it
 * reports itself non-interactive and non-scrollable, and showing it does nothing.
 */
package unnamed;

public final class FixedStateBar extends EditableItem {
    private boolean enabledFlag;

    public FixedStateBar() {
        this.enabledFlag = true;
    }

    public final void onShowItem() {
    }

    public final void setSelectedState(final boolean selected) {
        super.setSelectedState(false);
    }

    public final boolean isInteractive() {
        return false;
    }

    protected final boolean canScroll() {
        return false;
    }

    public final boolean isEnabledFlag() {
        return this.enabledFlag;
    }
}
