/*
 * A pointer-driven toggle component with a fixed 50 by 28 preferred size. It keeps its own checked
 * and enabled flags, and tracks whether a press began on it, so that a release only counts after a
 * matching press. Checking, pressing and leaving each clear the cached image field before the next
 * paint.
 */
package unnamed;

final class ClockToggle
extends Component
{
    /**
     * Mirrors the checked state given to setChecked; isChecked reads this copy, not the
     * superclass.
     */
    private boolean selected;
    private boolean enabled;
    /**
     * Set on pointer down and cleared on pointer up or leave, so a release after the pointer has
     * left is ignored.
     */
    private boolean mouseDown;
    private Image2  imgTemp;

    public final void setName( String name) {
        super.setName( name);
    }

    /**
     * Once attached, the parent picker's action listener is cleared if there is a parent picker.
     */
    protected final void onAttach() {
        super.onAttach();
        PickerBase picker;
        if( (picker = getParentPicker())!= null) {
            picker.setActionListener( null);
        }
    }

    public final ItemStyle getStyle() {
        if( !enabled && selected || enabled && !selected) {
            return null;
        } else if( !enabled && !selected) {
            return null;
        }
        return null;
    }

    protected final Dimension getPreferredSize() {
        return new Dimension( 50, 28);
    }

    public final void onPointerDown( int x, int y) {
        mouseDown = true;
        imgTemp = null;
    }

    public final void onPointerUp( int x, int y) {
        if( mouseDown) {
            imgTemp = null;
            if( selected) {
                ( (EventDispatcher) null).post( new ActionEvent( this, x, y));
            }
        }
        mouseDown = false;
    }

    /**
     * Cancels a press in progress and repaints, so a later pointer up does nothing.
     */
    protected final void onPointerLeave( int x, int y) {
        mouseDown = false;
        imgTemp = null;
        repaint();
    }

    protected final void paint( Graphics2 g) {
        super.paint( g);

        // The image is drawn at three pixels left of the width and one pixel above the height;
        // when enabled it moves right by half the content width less 3, e.g. width 50 and content
        // width 40 give x = 47 + 17 = 64.
        final int width  = getWidth()  - 3;
        final int height = getHeight() - 1;
        if( enabled) {
            g.drawImage( imgTemp, width + (getContentWidth() / 2 - 3), height);
        } else {
            g.drawImage( imgTemp, width, height);
        }
    }

    public final void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Passes the state to the superclass, keeps a local copy and clears the cached image so the
     * next paint does not reuse it.
     */
    public final void setChecked( boolean checked) {
        super.setChecked( checked);
        selected  = checked;
        imgTemp = null;
    }

    public final boolean isChecked() {
        return selected;
    }
}
