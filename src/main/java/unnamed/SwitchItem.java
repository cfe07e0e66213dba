/*
 * A full-width list item with an on/off state and optional text shown in an inner bar. Setting
 * text creates the bar hidden, or updates it, and adds it once. Null or empty text removes the
 * bar. Each style name switches between two margin styles with the bar's presence. The bar is
 * visible only while the item is checked, and its height grows from 50 to 60 when the bar exists.
 */
package unnamed;

public final class SwitchItem
extends ChatListView
implements ActionListener
{
    private boolean state;
    private String  text;
    private Container swtichBar;

    public final void setName( String name) {
        super.setName( name);
    }

    protected final void onAttach() {
        super.onAttach();
    }

    /**
     * The width comes from CacheManager and the height from whether the bar exists; the size is
     * set before the superclass computes the preferred size.
     */
    protected final Dimension getPreferredSize() {
        int gridWidth = CacheManager.getInstance().getWidth();
        int gridHeight;

        if( swtichBar == null) {
            gridHeight = 50;
        } else {
            gridHeight = 60;
        }
        this.setSize( new Dimension( gridWidth, gridHeight));
        return super.getPreferredSize();
    }

    public final ItemStyle getStyle() {
        return super.getStyle();
    }

    /**
     * Only stores the state; bar visibility follows it on the next setText.
     */
    public final void setChecked( boolean checked) {
        super.setChecked( checked);
        state = checked;
    }

    public final boolean isChecked() {
        return state;
    }

    /**
     * Empty or null text drops the bar and its wider margin style; other text reuses the bar when
     * one exists.
     */
    public final void setText( String text) {
        this.text = text;
        if( text == null || text.equals( "")) {
            if( swtichBar != null) {
                this.remove( swtichBar);
                swtichBar = null;
                this.setName( "SwitchBarContainerMargin11");
            }
        } else {
            // Create a switch bar which will display the text
            if( swtichBar == null) {
                swtichBar = new Container( this.text);
                swtichBar.setName( "SwitchsItemValue");
                swtichBar.setFocusable( false);
                swtichBar.setVisible( false);
            } else {
                swtichBar.setText( text);
            }
            // Only add once
            if( !this.contains( swtichBar)) {
                this.add( swtichBar);
                this.setName( "SwitchBarContainerMargin16");
            }
        }
        refreshSwitch();
    }

    /** Shows the text bar while the switch is on and lays the item out again. */
    private void refreshSwitch() {
        if( swtichBar != null) {
            swtichBar.setVisible( state);
        }
        repaint();
    }

    /**
     * Flips the clock toggle's enabled flag on each click.
     */
    public final void onClick( ActionEvent action) {
        if( action.getSource() == null) {
            boolean status = !( (ClockToggle) null).isEnabled();
            ( (ClockToggle) null).setEnabled( status);
        }
    }
}
