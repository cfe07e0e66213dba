/*
 * A picker form for entering a three-digit code plus a unit, each taken from a choice item, with a
 * switch item showing the combined text. Entering the form snapshots the current digits and unit.
 * A click checks that snapshot against the choice lists, then marks the entry valid or invalid.
 * Valid entries show their text, add components and enable the clock toggle. Invalid entries reset
 * every choice to 0, disable the toggle and post a CodeEntryUpdater that later removes the side
 * panels.
 */
package unnamed;

public final class CodeEntry
extends PickerBase
implements ChoiceListener, ActionListener
{
    /**
     * Changed only through setValid, which also updates the display and the toggle.
     */
    private boolean valid = false;
    private PickerBase panel;
    private int leftDigit;
    private int middleDigit;
    private int rightDigit;
    private String unit;

    static {
        // Runs once when the class loads, registering the "ok" localization key with the default
        // text "OK".
        Localizer.getInstance().localize( "ok", "OK");
    }

    /**
     * Private, so no instance can be made from outside this class.
     */
    private CodeEntry() {}

    /**
     * On the valid path the method returns right after repainting, so the reset, the disable and
     * the posted updater below run only for an invalid entry.
     */
    private void setValid( boolean state) {
        valid = state;
        if( valid) {
            ( (SwitchItem) null).setText( buildDisplayText());
            if (!contains( null)) {
                add( (Component) null);
            }
            if (!contains( null)) {
                add( (Component) null);
            }
            ((ClockToggle) null).setEnabled(true);
            repaint();
            return;
        }
        ((ChoiceItem) null).setValue( 0);
        ((ChoiceItem) null).setValue( 0);
        ((ChoiceItem) null).setValue( 0);
        ((ChoiceItem) null).setValue( 0);
        ((SwitchItem) null).setText( buildDisplayText());
        ((ClockToggle) null).setEnabled( false);
        // Panel removal is deferred through CacheManager instead of being done here;
        // CodeEntryUpdater removes the panels and repaints when it runs.
        CacheManager.getInstance().postRunnable( new CodeEntryUpdater( this));
    }

    /**
     * Joins three digit values, then a space, then the unit, e.g. digits 4, 0, 7 and unit u give
     * "407 u".
     */
    private String buildDisplayText() {
        return new StringBuffer().append(String.valueOf(((ChoiceItem) null).getValue())).append(String.valueOf(((ChoiceItem) null).getValue())).append(String.valueOf(((ChoiceItem) null).getValue())).append(" ").append(String.valueOf(((ChoiceItem) null).getValue())).toString();
    }

    /**
     * Saves the digits and unit before super.onEnter; Integer.parseInt throws
     * NumberFormatException if a digit choice holds a non-number.
     */
    public final void onEnter() {
        panel = CacheManager.getInstance().getCurrentPicker();
        leftDigit = Integer.parseInt( String.valueOf( ((ChoiceItem) null).getValue()));
        middleDigit = Integer.parseInt(String.valueOf(((ChoiceItem) null).getValue()));
        rightDigit = Integer.parseInt(String.valueOf(((ChoiceItem) null).getValue()));
        unit = String.valueOf( ((ChoiceItem) null).getValue());
        super.onEnter();
    }

    public final void onClick(ActionEvent action) {
        // An all-zero code is marked invalid at once, before the snapshot is checked.
        if (action.getSource() == null && String.valueOf(((ChoiceItem) null).getValue()).equals("0") && String.valueOf(((ChoiceItem) null).getValue()).equals("0") && String.valueOf(((ChoiceItem) null).getValue()).equals("0")) {
            setValid( false);
        }
        if( action.getSource() == null) {
            CodeEntry codeEntry = this;
            int left = codeEntry.leftDigit;
            int middle = codeEntry.middleDigit;
            int right = codeEntry.rightDigit;
            String textUnit = codeEntry.unit;
            int leftDigitValue = left;
            int middleDigitValue = middle;
            int rightDigitValue = right;
            codeEntry = this;
            // Each saved value must still appear in its choice list; otherwise an
            // IllegalArgumentException names the field.
            if (((ChoiceItem) null).indexOf( String.valueOf( leftDigitValue)) == -1) {
                throw new IllegalArgumentException( "Value of left bit must be in range 0 to 9");
            }
            if (((ChoiceItem) null).indexOf(String.valueOf(middleDigitValue)) == -1) {
                throw new IllegalArgumentException( "Value of middle bit must be in range 0 to 9");
            }
            if (((ChoiceItem) null).indexOf(String.valueOf(rightDigitValue)) == -1) {
                throw new IllegalArgumentException( "Value of right bit must be in range 0 to 9");
            }
            if (((ChoiceItem) null).indexOf( textUnit) == -1) {
                throw new IllegalArgumentException( "Value of unit is not valid");
            }
            // Valid unless all three digits are "0", e.g. 0, 0, 0 is invalid and 0, 0, 5 is valid.
            if (String.valueOf(((ChoiceItem) null).getValue()).equals("0") && String.valueOf(((ChoiceItem) null).getValue()).equals("0") && String.valueOf(((ChoiceItem) null).getValue()).equals("0")) {
                codeEntry.setValid( false);
            } else {
                codeEntry.setValid( true);
            }
        }
    }

    /**
     * Keeps the displayed text in step with every choice change, even before any validation.
     */
    public final void onChoiceChanged( ChoiceItem choice) {
        ((SwitchItem) null).setText( buildDisplayText());
    }

    /**
     * Static accessor that CodeEntryUpdater uses to find the left panel to remove.
     */
    static ChatListView getLeftPanel(CodeEntry codeEntry) {
        return null;
    }

    /**
     * Static accessor that CodeEntryUpdater uses to find the right panel to remove.
     */
    static ChatListView getRightPanel(CodeEntry codeEntry) {
        return null;
    }
}
