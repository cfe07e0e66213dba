package unnamed;

/**
 * Bar showing hour, colon, minute and AM/PM. It creates the picker's labels, so it must be built
 * before the picker reads or writes them.
 */
final class TimeLabelBar
extends ChatListView
{
    private ChatListView panel;

    public TimeLabelBar( TimePicker timePicker) {

        // Create the bar showing the selected time with a spacing of 4 between the components
        Spacing spacingLayout;
        (spacingLayout = new Spacing( 4)).setGap( 4);
        setLayout( spacingLayout);
        panel = new ChatListView(new Alignment(1));
        // Layout spec for the hour, colon and minute labels.
        LayoutSpec timeFontStyle = LayoutSpec.create(0, 1, 30);
        // Layout spec for the AM and PM indicator.
        LayoutSpec am_pmFontStyle = LayoutSpec.create(0, 0, 20);
        // Create a hour label and set style for hour.
        TimePicker.setHourLabel( timePicker, new Container());
        TimePicker.getHourLabel(timePicker).setName( "TimePickerLabel");
        TimePicker.styleLabel(timePicker, TimePicker.getHourLabel(timePicker), timeFontStyle);
        // All four labels start hidden.
        TimePicker.getHourLabel(timePicker).setVisible( false);
        // Create a label with the colon character and set its style.
        Container timeColon;
        (timeColon= new Container(":")).setName( "TimePickerLabel");
        TimePicker.styleLabel(timePicker, timeColon, timeFontStyle);
        timeColon.setVisible( false);
        // Create a minutes label and set style.
        TimePicker.setMinuteLabel( timePicker, new Container());
        TimePicker.getMinuteLabel( timePicker).setName( "TimePickerLabel");
        TimePicker.styleLabel(timePicker, TimePicker.getMinuteLabel(timePicker), timeFontStyle);
        TimePicker.getMinuteLabel(timePicker).setVisible( false);
        // Create the AM/PM label with extra padding.
        TimePicker.setAmPmLabel( timePicker, new Container( ""));
        TimePicker.getAmPmLabel( timePicker).setName( "TimePickerLabel");
        // Set before styleLabel, which copies this style's padding onto the label.
        TimePicker.getAmPmLabel( timePicker).getStyle().setPadding( 1, 10);
        TimePicker.styleLabel(timePicker, TimePicker.getAmPmLabel(timePicker), am_pmFontStyle);
        TimePicker.getAmPmLabel( timePicker).setVisible( false);
        // The add order gives the display order: hour, colon, minute, AM/PM.
        panel.add( TimePicker.getHourLabel( timePicker));
        panel.add( timeColon);
        panel.add( TimePicker.getMinuteLabel( timePicker));
        panel.add(TimePicker.getAmPmLabel(timePicker));
        add( panel);
    }

    protected final Dimension getPreferredSize() {
        CacheManager device = CacheManager.getInstance();
        // Full device width minus the padding on sides 1 and 3, with a fixed height of 60.
        // Example: 240 wide with paddings 5 and 5 gives 230.
        return new Dimension( device.getWidth() - (getStyle().getPadding( 1) + getStyle().getPadding( 3)), 60);
    }
}
