/*
 * A clock-face time picker form: a minute dial with an hour dial centred inside it, each with a
 * draggable hand button, below a bar of hour, colon, minute and AM/PM labels. The constructor
 * seeds the stored time from the system calendar and places the hands with sine and cosine
 * positions. Pointer down picks a hand; pointer move turns the drag angle into a minute or hour
 * and updates that hand and the labels; pointer up ends the drag. The labels hold the pending
 * time, OK copies them into the stored fields, and Back restores labels and hands from them.
 */
package unnamed;

import java.util.Calendar;

public final class TimePicker
extends PickerBase
implements ActionListener
{
    /**
     * The stored time kept by setTimeField: hour 1 to 12, minute 0 to 59, and mode 3 for AM or 4
     * for PM.
     */
    private int hourValue;
    private int minuteValue;
    private int amPmMode;

    /**
     * Zero until the constructor derives the radii from the dial and hand sizes.
     */
    private int minute_radius = 0;
    private int hour_radius = 0;

    /**
     * Stops an hour drag from flipping AM/PM again while it stays at 12; set on any hour 1 to 11
     * and cleared after a flip.
     */
    private boolean hour_wrapped;

    private static final String amString = Localizer.getInstance().localize("am", "AM");
    private static final String pmString = Localizer.getInstance().localize("pm", "PM");
    private static final String okString = Localizer.getInstance().localize("ok", "OK");

    /**
     * Centre of the minute dial in panel coordinates; the hour dial has its own centre below.
     */
    private int center_x;
    private int center_y;

    private int hour_center_x;
    private int hour_center_y;
    private int minute_hand_x;

    private int minute_hand_y;
    private int hour_hand_x;
    private int hour_hand_y;

    private int minute_dial_x;
    private int minute_dial_y;
    private int hour_dial_x;
    private int hour_dial_y;

    private int minute_dial_width;
    private int minute_dial_height;
    private int hour_dial_width;

    private int hour_dial_height;

    private AngleCalculator angleCalculator;
    private TimeLabelBar timeBar;

    private ChatListView panel;
    private ClockButton mindial;
    private ClockButton hrdial;
    private ClockButton minutep;
    private ClockButton hourp;
    private Button okb;
    private Button backb;
    private Container hours;
    private Container minutes;
    private Container am_pm;

    private ItemStyle labelStyle;
    private ItemStyle itemStyle;
    private PickerBase currentForm;

    /**
     * Which hand is being dragged: 1 none, 2 hour, 3 minute. selMinute and selHour hold the values
     * during a drag.
     */
    private int selHand;
    private int selMinute;
    private int selHour;

    public TimePicker() {
        setName( "Form");

        // Initialize vars
        selHand = 1;
        angleCalculator = new AngleCalculator();

        // Create and set layout for Form.
        TimePicker timePicker = this;
        // The time bar must be built before refreshLabels, because its constructor installs the
        // hour, minute and AM/PM labels through the static setters below.
        timePicker.setLayout(new Alignment(2));
        timePicker.okb = new Button(TimePicker.okString);
        timePicker.backb = new Button("Back");
        timePicker.addCommandListener(timePicker);
        timePicker.hour_wrapped = true;
        timePicker.timeBar = new TimeLabelBar(timePicker);
        timePicker.panel = new ChatListView(new SizeLayout(CacheManager.getInstance().getWidth(), 190));
        // The hand buttons also exist before refreshLabels, which sets their text.
        timePicker.minutep = new ClockButton(timePicker, "TimePickerMinuteButton");
        timePicker.hourp = new ClockButton(timePicker, "TimePickerHourButton");
        TimePicker timePicker2 = timePicker;
        Calendar cal = Calendar.getInstance();
        // Calendar field 10 is HOUR (0 to 11), 12 is MINUTE and 9 is AM_PM with 0 for AM; hour 0
        // becomes 12 because setTimeField rejects 0.
        if (cal.get(10) == 0) {
            timePicker2.setTimeField(1, 12 /* midnight Hour is 12 */);
        } else {
            timePicker2.setTimeField(1, cal.get(10));
        }
        timePicker2.setTimeField(2, cal.get(12));
        if (cal.get(9) == 0 /* AM*/) {
            timePicker2.setTimeField(5, 3);
        } else {
            timePicker2.setTimeField(5, 4);
        }
        timePicker2.refreshLabels();

        timePicker.mindial = new ClockButton(timePicker, "TimePickerMinute");
        // The minute dial sits at two of its style paddings, used as x and y; the hour dial is
        // then placed relative to it.
        timePicker.minute_dial_x = timePicker.mindial.getStyle().getPadding(1);
        timePicker.minute_dial_y = timePicker.mindial.getStyle().getPadding(0);
        timePicker.mindial.setX(timePicker.minute_dial_x);
        timePicker.mindial.setY(timePicker.minute_dial_y);
        timePicker.minute_dial_width = timePicker.mindial.getSize().getWidth();
        timePicker.minute_dial_height = timePicker.mindial.getSize().getHeight();
        timePicker.panel.add(timePicker.mindial);
        timePicker.hrdial = new ClockButton(timePicker, "TimePickerHour");
        timePicker.hour_dial_width = timePicker.hrdial.getSize().getWidth();
        timePicker.hour_dial_height = timePicker.hrdial.getSize().getHeight();
        // Centres the hour dial inside the minute dial, e.g. widths 180 and 120 give an offset of
        // 30.
        timePicker.hour_dial_x = timePicker.minute_dial_x + ((timePicker.minute_dial_width - timePicker.hour_dial_width) / 2);
        timePicker.hour_dial_y = timePicker.minute_dial_y + ((timePicker.minute_dial_height - timePicker.hour_dial_height) / 2);
        timePicker.hrdial.setX(timePicker.hour_dial_x);
        timePicker.hrdial.setY(timePicker.hour_dial_y);
        timePicker.panel.add(timePicker.hrdial);
        timePicker.center_x = timePicker.minute_dial_x + (timePicker.minute_dial_width / 2);
        timePicker.center_y = timePicker.minute_dial_y + (timePicker.minute_dial_height / 2);
        timePicker.hour_center_x = timePicker.hour_dial_x + (timePicker.hour_dial_width / 2);
        timePicker.hour_center_y = timePicker.hour_dial_y + (timePicker.hour_dial_height / 2);
        // Half the dial width less half the hand width keeps the button inside the dial, e.g. 180
        // and 30 give 75; the hour radius below is 9 pixels shorter still.
        timePicker.minute_radius = (timePicker.minute_dial_width / 2) - (timePicker.minutep.getSize().getWidth() / 2);
        // Hand positions are computed only after the centres and radii, which the compute methods
        // read.
        timePicker.minute_hand_x = timePicker.computeMinuteHandX(timePicker.minuteValue);
        timePicker.minute_hand_y = timePicker.computeMinuteHandY(timePicker.minuteValue);
        timePicker.minutep.setX(timePicker.minute_hand_x);
        timePicker.minutep.setY(timePicker.minute_hand_y);
        timePicker.panel.add(timePicker.minutep);
        timePicker.hour_radius = ((timePicker.hour_dial_width / 2) - (timePicker.hourp.getSize().getWidth() / 2)) - 9;
        timePicker.hour_hand_x = timePicker.computeHourHandX(timePicker.hourValue);
        timePicker.hour_hand_y = timePicker.computeHourHandY(timePicker.hourValue);
        timePicker.hourp.setX(timePicker.hour_hand_x);
        timePicker.hourp.setY(timePicker.hour_hand_y);
        timePicker.panel.add(timePicker.hourp);
        timePicker.add(timePicker.timeBar);
        timePicker.add(timePicker.panel);
        timePicker.addCommand(timePicker.okb);
        timePicker.setBackCommand(timePicker.backb);
        timePicker.setShowSoftKeys(false);
    }

    private int getAmPmMode( int mode) {
        return amPmMode;
    }

    /**
     * Field codes are 1 for hour, 2 for minute and 5 for AM/PM; any out-of-range value or unknown
     * field throws IllegalArgumentException and leaves the stored time unchanged.
     */
    private void setTimeField( int field, int value) {
        switch (field) {
            case 1:
                if (value <= 0 || value > 12) // 12 hours clock
                {
                    throw new IllegalArgumentException("Invalid hour value.  Value must be in range 1 to 12");
                }
                hourValue = value;
                break;
            case 2:
                if (value < 0 || value > 59) // 60 minutes
                {
                    throw new IllegalArgumentException("Invalid minute value. Value must be in range 0 to 59");
                }
                minuteValue = value;
                break;
            case 5:
                if (value == 3 || value == 4) // AM - PM
                {
                    amPmMode = value;
                    break;
                }
                throw new IllegalArgumentException("Invalid value for field");
            default:
                throw new IllegalArgumentException("Invalid field");
        }
    }

    /**
     * The normal style and the "sel#" style give the label colours that the pointer handlers use,
     * so those handlers expect attach to have run.
     */
    protected final void onAttach() {
        super.onAttach();
        labelStyle  = Localizer.getInstance().getStyle( "TimePickerLabel");
        itemStyle = Localizer.getInstance().getStyle( "TimePickerLabel", "sel#");
    }

    /**
     * Sets both the hand buttons and the bar labels to the stored time, with hour and minute
     * padded to two digits.
     */
    private void refreshLabels() {
        if (getAmPmMode(5) == 3) {
            am_pm.setText(amString);
        } else {
            am_pm.setText(pmString);
        }
        hourp.setText(new StringBuffer().append(TimePicker.formatTwoDigits(hourValue)).toString());
        hours.setText(new StringBuffer().append(TimePicker.formatTwoDigits(hourValue)).toString());
        minutep.setText(new StringBuffer().append(TimePicker.formatTwoDigits(minuteValue)).toString());
        minutes.setText(new StringBuffer().append(TimePicker.formatTwoDigits(minuteValue)).toString());
    }

    /**
     * Remembers the current picker and shows the stored time before the superclass handles entry.
     */
    public final void onEnter() {
        currentForm = CacheManager.getInstance().getCurrentPicker();
        refreshLabels();
        super.onEnter();
    }

    /**
     * The angle 2π·minute/60 runs clockwise from the top, so x adds r·sin; e.g. minute 15 puts the
     * point at center_x + r on center_y. Subtracting half the button size centres the button on
     * that point.
     */
    private int computeMinuteHandX(int minute) {
        int n = (int) (center_x + minute_radius * Math.sin(2f * (float) minute * 3.14159f / 60f));
        return n - minutep.getSize().getWidth() / 2;
    }

    /**
     * Cosine is subtracted because screen y grows downward, so minute 0 sits at center_y − r.
     */
    private int computeMinuteHandY(int minute) {
        int n = (int) (center_y - minute_radius * Math.cos(2f * (float) minute * 3.14159f / 60f));
        return n - minutep.getSize().getHeight() / 2;
    }

    /**
     * Same as the minute hand with 12 steps per turn, so hour 3 lies at hour_center_x +
     * hour_radius and hour 12 at the top.
     */
    private int computeHourHandX(int hour) {
        int n = (int) (hour_center_x + hour_radius * Math.sin(2f * (float) hour * 3.14159f / 12f));
        return n - hourp.getSize().getWidth() / 2;
    }

    private int computeHourHandY(int hour) {
        int n = (int) (hour_center_y - hour_radius * Math.cos(2f * (float) hour * 3.14159f / 12f));
        return n - hourp.getSize().getHeight() / 2;
    }

    /**
     * The minute hand is tested first, so where the two buttons overlap the minute hand wins.
     */
    public final void onPointerDown(int x, int y) {
        super.onPointerDown(x, y);
        if (minutep.contains(x, y)) {
            //Minute hand
            selHand = 3;
            // The label being dragged takes the selected colour until pointer up restores it.
            TimePicker.setLabelValue(minutes, itemStyle.getColor());
        } else if (hourp.contains(x, y)) {
            selHand = 2;
            // A new drag starts from the hour the label shows.
            selHour = Integer.parseInt(hours.getText());
            TimePicker.setLabelValue(hours, itemStyle.getColor());
        } else //none of the hands selected
        {
            selHand = 1;
        }
        repaint();
    }

    public final void onPointerMove( int x, int y) {
        super.onPointerMove(x, y);
        TimeLabelBar tmpc = this.timeBar;
        // Make the point relative to the area below the time bar.
        y -= tmpc.getSize().getHeight();

        int origin_y;
        int select_x;
        int select_y;
        double radians;
        double adjusted_angle;
        double angle;
        // The offset from the dial centre is taken with y flipped upward before asking for the
        // angle.
        if (selHand == 3) {

            origin_y = y;
            select_x = x - center_x;
            select_y = -(origin_y - center_y);
            angle = angleCalculator.angle(select_y, select_x);
            // Angle measured clockwise from the top of the dial
            adjusted_angle = -1.5707963267948966 + angle;
            // Converts the angle to a clockwise sweep from the top, e.g. an angle of 0 gives
            // adjusted −π/2, radians π/2, 90 degrees and minute 15.
            if (adjusted_angle < 0.0) {
                radians = Math.abs(adjusted_angle);
            } else {
                radians = 6.283185307179586 - adjusted_angle;
            }
            // Six degrees per minute, truncated, so 95 degrees gives minute 15.
            selMinute = (int) (Math.toDegrees(radians) / 6.0);
            minute_hand_x = computeMinuteHandX(selMinute);
            minute_hand_y = computeMinuteHandY(selMinute);
            minutep.setX(minute_hand_x);
            minutep.setY(minute_hand_y);
            minutep.setText(new StringBuffer().append(TimePicker.formatTwoDigits(selMinute)).toString());
            minutes.setText(new StringBuffer().append(TimePicker.formatTwoDigits(selMinute)).toString());
        }
        if (selHand == 2) {
            origin_y = y;
            select_x = x - hour_center_x;
            select_y = -(origin_y - hour_center_y);
            angle = angleCalculator.angle(select_y, select_x);
            adjusted_angle = -1.5707963267948966 + angle;
            if (adjusted_angle < 0.0) {
                radians = Math.abs(adjusted_angle);
            } else {
                radians = 6.283185307179586 - adjusted_angle;
            }
            // Thirty degrees per hour, truncated, so 95 degrees gives hour 3 and the top of the
            // dial gives 0 or 12.
            int endHours = (int) (Math.toDegrees(radians) / 30.0);
            hour_hand_x = computeHourHandX(endHours);
            hour_hand_y = computeHourHandY(endHours);
            hourp.setX(hour_hand_x);
            hourp.setY(hour_hand_y);
            // Reaching the top flips AM/PM once and shows 12, e.g. dragging from 11 past 12 turns
            // AM into PM; staying there does not flip again.
            if (endHours == 0 || endHours == 12) {
                if (hour_wrapped) {
                    selHour = 12;
                    if (am_pm.getText().equals(TimePicker.amString)) {
                        am_pm.setText(TimePicker.pmString);
                    } else {
                        am_pm.setText(TimePicker.amString);
                    }
                    hour_wrapped = false;
                }
            }
            // Any hour 1 to 11 re-arms the flip and becomes the shown hour.
            if (endHours > 0 && endHours < 12) {
                hour_wrapped = true;
                selHour = endHours;
            }
            hourp.setText(new StringBuffer().append(TimePicker.formatTwoDigits(selHour)).toString());
            hours.setText(new StringBuffer().append(TimePicker.formatTwoDigits(selHour)).toString());
        }
        repaint();
    }

    /**
     * Ends the drag and restores the normal label colour; the labels keep the dragged time, and OK
     * reads it from them.
     */
    public final void onPointerUp(int x, int y) {
        super.onPointerUp(x, y);
        selHand = 1;
        selMinute = 0;
        selHour = 0;
        TimePicker.setLabelValue(minutes, labelStyle.getColor());
        TimePicker.setLabelValue(hours, labelStyle.getColor());
        repaint();
    }

    public final void onClick( ActionEvent action) {
        // Check if the selected option was ok and set the time
        if( action.getSource() == okb) {
            // Parses the label text into the stored fields; setTimeField throws if a label holds
            // an out-of-range value.
            setTimeField(1, Integer.parseInt(hours.getText()));
            setTimeField(2, Integer.parseInt(minutes.getText()));
            if (am_pm.getText().equals(TimePicker.amString)) {
                setTimeField(5, 3);
            } else {
                setTimeField(5, 4);
            }
        }
        // Check if the selected option is back and reset all field values to previous one.
        if (action.getSource() == backb) {
            // Back rebuilds the labels, AM/PM text and both hand positions from the stored fields,
            // undoing any drag not confirmed with OK.
            hourp.setText(new StringBuffer().append(TimePicker.formatTwoDigits(hourValue)).toString());
            hours.setText(new StringBuffer().append(TimePicker.formatTwoDigits(hourValue)).toString());
            minutep.setText(new StringBuffer().append(TimePicker.formatTwoDigits(minuteValue)).toString());
            minutes.setText(new StringBuffer().append(TimePicker.formatTwoDigits(minuteValue)).toString());
            if (getAmPmMode(5) == 3) {
                am_pm.setText(TimePicker.amString);
            } else {
                am_pm.setText(TimePicker.pmString);
            }
            minute_hand_x = computeMinuteHandX(minuteValue);
            minute_hand_y = computeMinuteHandY(minuteValue);
            minutep.setX(minute_hand_x);
            minutep.setY(minute_hand_y);
            hour_hand_x = computeHourHandX(hourValue);
            hour_hand_y = computeHourHandY(hourValue);
            hourp.setX(hour_hand_x);
            hourp.setY(hour_hand_y);
        }
    }

    // Adds a 0 (zero) before the one digit number and uses the actual for others.
    private static String formatTwoDigits(int n) {
        // Only values below 10 get the leading zero; e.g. 5 becomes "05", 12 stays "12".
        if (n < 10) {
            return new StringBuffer("0").append(n).toString();
        }
        return String.valueOf(n);
    }

    /**
     * The given value is applied as the label's text colour.
     */
    private static void setLabelValue( Container label, int color) {
        // Changes the colour on the style object the label returns, so the label shows the new
        // colour on its next paint.
        label.getStyle().setColor( color);
    }

    /**
     * Lets TimeLabelBar install the hour label; like the other setters here it returns the label
     * it stored.
     */
    static Container setHourLabel(TimePicker timePicker, Container hours) {
        timePicker.hours = hours;
        return timePicker.hours;
    }

    static Container getHourLabel(TimePicker timePicker) {
        return timePicker.hours;
    }

    /**
     * Sets the font from the layout spec and uses the same style for the normal, selected, pressed
     * and disabled states, so the label looks the same in each.
     */
    static void styleLabel(TimePicker timePicker, Container l, LayoutSpec layout) {
        ItemStyle labelStyle;
        (labelStyle = l.getStyle()).setFont( layout, true);
        l.setStyle(labelStyle);
        l.setSelectedStyle(labelStyle);
        l.setPressedStyle(labelStyle);
        l.setDisabledStyle(labelStyle);
    }

    static Container setMinuteLabel(TimePicker timePicker, Container minutes) {
        timePicker.minutes = minutes;
        return timePicker.minutes;
    }

    static Container getMinuteLabel(TimePicker timePicker) {
        return timePicker.minutes;
    }

    static Container setAmPmLabel(TimePicker timePicker, Container am_pm) {
        timePicker.am_pm = am_pm;
        return timePicker.am_pm;
    }

    static Container getAmPmLabel(TimePicker timePicker) {
        return timePicker.am_pm;
    }
}
