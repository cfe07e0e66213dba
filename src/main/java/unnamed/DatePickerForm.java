/*
 * A form for choosing a date with three ChoiceItems for day, month and year. Each choice is paired
 * with a Container that shows its value and a short label, and a weekday line sits above them. The
 * order of the fields comes from the picker type, which by default is read from the
 * com.nokia.mid.dateformat system property. Changing the month or year rebuilds the day list
 * through refreshDays so its length fits that month, and every change recomputes the weekday name.
 * show copies the selected values into day, month and year, and the back command passes that copy
 * to setDate to restore it.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class DatePickerForm extends PickerBase implements ChoiceListener, ActionListener {

  /**
   * Copy of the selected date, filled in by show and written back by onClick when the back command
   * fires. All three stay 0 until show has run, and setDate rejects a 0 day.
   */
  private int day;
  private int month;
  private int year;
  /**
   * Number of years after startYear in the year list. The list holds startYear through startYear +
   * yearRange inclusive, which is 2005 to 2205 (201 entries) with the values set in the
   * constructor.
   */
  private int yearRange;
  private int startYear;
  /**
   * Picker type: 1 day-month-year, 2 month-day-year, 3 year-month-day,
   * 4 month-year only, 5 uses the date model.
   */
  private int pickerType;
  /**
   * Weekday names starting with Sunday, so Calendar.DAY_OF_WEEK minus 1 (1 for Sunday up to 7 for
   * Saturday) indexes them directly.
   */
  private String[] dayNames;
  /**
   * Static but reassigned by every constructor call, so all instances share the most recently
   * localized label.
   */
  private static String dayLabel;
  private static String monthLabel;
  private static String yearLabel;
  private static final String okLabel = 
   Localizer.getInstance().localize("ok", "OK");

  /**
   * Text containers that display each choice's current value. setDate and refreshDays write into
   * them after they change a selection.
   */
  private Container dayField;
  private Container monthField;
  private Container yearField;
  private Container dayLabelField;
  private Container monthLabelField;
  private Container yearLabelField;
  private Container weekdayField;

  private ChatListView pickerRow;
  private ChoiceItem dayChoice;
  private ChoiceItem monthChoice;
  private ChoiceItem yearChoice;
  private ChatListView mainContainer;
  private ChatListView fieldRow;

  /**
   * Item lists handed to the ChoiceItems. refreshDays and setDate clear and refill the same day
   * Vector in place and then pass it to setItems again.
   */
  private Vector dayItems;
  private Vector monthItems;
  private Vector yearItems;

  private Button okCommand;

  private Button backCommand;

  /**
   * The picker that CacheManager reports as current, fetched in show.
   */
  private PickerBase displayable;
  private DateModel dateModel;

  public DatePickerForm() {
    // Passes -1 as the type so the field order is detected from the device date format property.
    this(null, -1, 2005, 200, false);
  }

  private DatePickerForm(String s, int i, int j, int k, boolean flag) {
    super();
    setName("Form");
    DatePickerForm.dayLabel = Localizer.getInstance().localize("DD", "D");
    DatePickerForm.monthLabel = Localizer.getInstance().localize("MM", "M");
    DatePickerForm.yearLabel = Localizer.getInstance().localize("YY", "Y");

    this.dayNames = new String[] {
       Localizer.getInstance().localize("Sunday", "Sunday"), 
       Localizer.getInstance().localize("Monday", "Monday"),
       Localizer.getInstance().localize("Tuesday", "Tuesday"),
       Localizer.getInstance().localize("Wednesday", "Wednesday"),
       Localizer.getInstance().localize("Thursday", "Thursday"),
       Localizer.getInstance().localize("Friday", "Friday"),
       Localizer.getInstance().localize("Saturday", "Saturday") };
    this.okCommand = new Button(DatePickerForm.okLabel);

    this.backCommand = new Button("Back");

    // Registers this form as listener so onClick receives the back command.
    super.addCommandListener(this);

    
    // -1 means detect the order from the uppercased property prefix. For example, "MM/DD/YYYY"
    // gives 2 and "YYYY-MM-DD" gives 3 through the "YY" branch. A missing or unmatched value stays
    // 1.
    if (i == -1) {
    String element = System.getProperty("com.nokia.mid.dateformat");
    if (element != null) {
      element = element.toUpperCase();
    }
    i = 1;
    if (element == null) {
    i = 1;
    } else {
    if (element.startsWith("DD")) {
      i = 1;
    } else if (element.startsWith("MM")) {
      i = 2;
    } else if (element.startsWith("MON")) {
      i = 2;
    } else if (element.startsWith("YY")) {
      i = 3;
    } else if (element.startsWith("YYYY")) {
      i = 3;
    }
    }
      this.pickerType = i;
    } else {
      this.pickerType = i;
    }
      // These values are fixed here whatever arguments the constructor received.
      this.yearRange = 200;
    this.startYear = 2005;
      super.setLayout(new DefaultLayout());
    this.mainContainer = new ChatListView(new Alignment(2));
    // The current date supplies the initial weekday name, the length of the initial day list and
    // the values looked up in the three choices.
    final Calendar instance =  Calendar.getInstance();
    this.dayField = new Container("");
    this.dayField.setName("DatePickerValue");
    this.monthField = new Container("");
    this.monthField.setName("DatePickerValue");
    this.yearField = new Container("");
    this.yearField.setName("DatePickerValue");
    final LayoutSpec create = LayoutSpec.create(0, 1, 26);
    applyLayout(this.dayField, create);
    applyLayout(this.monthField, create);
    applyLayout(this.yearField, create);

    this.dayLabelField = new Container(DatePickerForm.dayLabel);
    this.dayLabelField.setName("DatePickerLabel");
    this.monthLabelField = new Container(DatePickerForm.monthLabel);
    this.monthLabelField.setName("DatePickerLabel");
    this.yearLabelField = new Container(DatePickerForm.yearLabel);
    this.yearLabelField.setName("DatePickerLabel");
     
    this.weekdayField = new Container(new StringBuffer().append(this.dayNames[instance.get(7) - 1])
                .toString());
    this.weekdayField.getStyle().setFontSize(4);
    final ChatListView list = new ChatListView(new Spacing(4));
    this.fieldRow = new ChatListView(new Alignment(1));
    // Only types 1 to 3 add fields. For any other type this row stays empty, and the same holds
    // for pickerRow below.
    if (this.pickerType == 1) {
      this.fieldRow.add(this.dayField);
      this.fieldRow.add(this.dayLabelField);
      this.fieldRow.add(this.monthField);
      this.fieldRow.add(this.monthLabelField);
      this.fieldRow.add(this.yearField);
      this.fieldRow.add(this.yearLabelField);
    } else if (this.pickerType == 2) {
      this.fieldRow.add(this.monthField);
      this.fieldRow.add(this.monthLabelField);
      this.fieldRow.add(this.dayField);
      this.fieldRow.add(this.dayLabelField);
      this.fieldRow.add(this.yearField);
      this.fieldRow.add(this.yearLabelField);
    } else if (this.pickerType == 3) {
      this.fieldRow.add(this.yearField);
      this.fieldRow.add(this.yearLabelField);
      this.fieldRow.add(this.monthField);
      this.fieldRow.add(this.monthLabelField);
      this.fieldRow.add(this.dayField);
      this.fieldRow.add(this.dayLabelField);
    }
    list.add(this.fieldRow);
    this.dayItems = new Vector();
    this.monthItems = new Vector();
    this.yearItems = new Vector();
    // Calendar.MONTH (field 2) is zero-based, which is what daysInMonth expects. In February 2024,
    // for example, the list gets "01" to "29".
    final int daysInMonth = daysInMonth(instance.get(2), instance.get(1));
    for (int k2 = 1; k2 <= daysInMonth; ++k2) {
      this.dayItems.addElement(twoDigit(k2));
    }
    for (int l2 = 1; l2 <= 12; ++l2) {
      this.monthItems.addElement(twoDigit(l2));
    }
    for (int i2 = 0; i2 <= this.yearRange; ++i2) {
      this.yearItems.addElement(String.valueOf(this.startYear + i2));
    }
    (this.pickerRow = new ChatListView()).setLayout(new Alignment(1));
    // Each ChoiceItem receives its item list and the field container it is paired with. All three
    // report changes to onChoiceChanged.
    this.dayChoice = new ChoiceItem(this.dayItems, this.dayField);
    this.dayChoice.setColumns(14);

    this.monthChoice = new ChoiceItem(this.monthItems, this.monthField);
    this.monthChoice.setColumns(14);
    this.yearChoice = new ChoiceItem(this.yearItems, this.yearField);
    this.yearChoice.setColumns(10);
    this.dayChoice.addListener(this);
    this.monthChoice.addListener(this);
    this.yearChoice.addListener(this);
    if (this.pickerType == 1) {
      this.pickerRow.add(this.dayChoice);
      this.pickerRow.add(this.monthChoice);
      this.pickerRow.add(this.yearChoice);
    } else if (this.pickerType == 2) {
      this.pickerRow.add(this.monthChoice);
      this.pickerRow.add(this.dayChoice);
      this.pickerRow.add(this.yearChoice);
    } else if (this.pickerType == 3) {
      this.pickerRow.add(this.yearChoice);
      this.pickerRow.add(this.monthChoice);
      this.pickerRow.add(this.dayChoice);
    }
    this.dayChoice.indexOf(twoDigit(instance.get(5)));
    this.monthChoice.indexOf(twoDigit(instance.get(2) + 1));
    this.yearChoice.indexOf(String.valueOf(instance.get(1)));
    this.mainContainer.add(list);
    this.mainContainer.add(this.weekdayField);
    this.mainContainer.add(this.pickerRow);
    super.add("North", new Container(" "));
    super.add("Center", this.mainContainer);
    super.addCommand(this.okCommand);
    super.setTraversable(false);
    setBackCommand(this.backCommand);
  }

  /**
   * Applies one style, with the font from the layout spec, as the normal, selected and pressed
   * style, so a value field looks the same in every state.
   */
  private static void applyLayout(final Container container, final LayoutSpec layoutSpec) {
    final ItemStyle style = container.getStyle();
    style.setFont(layoutSpec, true);
    container.setStyle(style);
    container.setStyle(style);
    container.setSelectedStyle(style);
    container.setPressedStyle(style);
  }

  /**
   * Pads single digits so that item strings match lookups built the same way: 7 gives "07" and 12
   * gives "12".
   */
  private static String twoDigit(final int n) {
    if (n < 10) {
      return new StringBuffer("0").append(n).toString();
    }
    return String.valueOf(n);
  }

  /**
   * Selects the given date in the pickers.
   * @param day Day
   * @param month Month
   * @param year Year
   */
  private void setDate(final int day, final int month, final int year) {    
    // Type 4 has no day, so this path is refused; onClick restores month and year for that type
    // itself.
    if (this.pickerType == 4) {
        throw new IllegalArgumentException("DatePicker must not be of type TYPE_PICKER_MM_YYYY");
    }
    // Only basic ranges are checked here; the real day limit comes from daysInMonth below.
    if (day <= 0 || month <= 0 || month > 12 || year <= 0) {
         throw new IllegalArgumentException("Invalid values for date");
    }
    // Type 5 keeps its day in dateModel instead of the choices, so only the day and its maximum
    // are pushed there.
    if (this.pickerType == 5) {
        final int maxDay = daysInMonth(month - 1, year);
        if (day > maxDay) {
            throw new IllegalArgumentException("Invalid values for date");
        }
        dateModel.setMaxDay(maxDay);
        dateModel.setDay(day);
    }
    else {
        // indexOf returning -1 means the value is not in the list. Years outside startYear to
        // startYear + yearRange are rejected this way.
        if (this.monthChoice.indexOf(twoDigit(month)) == -1) {
            throw new IllegalArgumentException("Invalid values for month");
        }
        if (this.yearChoice.indexOf(String.valueOf(year)) == -1) {
            throw new IllegalArgumentException("Invalid values for year");
        }
        // Month is converted to zero-based for daysInMonth. For example, setDate(29, 2, 2023) gets
        // 28 here and throws.
        final int daysInMonth = daysInMonth(month - 1, year);
        if (day > daysInMonth) {
            throw new IllegalArgumentException("Invalid values for date");
        }
        // Rebuilds the day list for the target month before the day value is looked up, so a date
        // such as 31 is present when moving from a 30-day month.
        if (this.dayChoice != null) {
            this.dayItems.removeAllElements();
            for (int j = 1; j <= daysInMonth; ++j) {
                this.dayItems.addElement(twoDigit(j));
            }
            this.dayChoice.setItems(this.dayItems);
            this.dayChoice.indexOf(twoDigit(day));
        }
        if (this.dayChoice != null) {
            this.dayField.setText(String.valueOf(this.dayChoice.getValue()));
        }
        this.monthField.setText(String.valueOf(this.monthChoice.getValue()));
        this.yearField.setText(String.valueOf(this.yearChoice.getValue()));
        // Refreshes the weekday name only after all three choices reflect the new date.
        this.updateWeekday();
    }
  }
    
    /**
     * Reads the selected values from the choice items as numbers
     * before delegating to the superclass.
     */
    @Override
    public final void show(){
        // Values are parsed from the two-digit strings, so "07" becomes 7. The copy taken here is
        // what the back command later restores.
        displayable = CacheManager.getInstance().getCurrentPicker();
        if (pickerType == 5) {
            day = dateModel.getDay();    
        }
        if (pickerType == 2 || pickerType == 1) {
            day = Integer.parseInt(String.valueOf(this.dayChoice.getValue()));
            month = Integer.parseInt(String.valueOf(this.monthChoice.getValue()));
            year = Integer.parseInt(String.valueOf(this.yearChoice.getValue()));
        }
        else if (pickerType == 3) {
            day = Integer.parseInt(String.valueOf(this.dayChoice.getValue()));
            month = Integer.parseInt(String.valueOf(this.monthChoice.getValue()));
            year = Integer.parseInt(String.valueOf(this.yearChoice.getValue()));
        }
        if (pickerType == 4) {
            month = Integer.parseInt(String.valueOf(this.monthChoice.getValue()));
            year = Integer.parseInt(String.valueOf(this.yearChoice.getValue()));
        }
        super.show();
    }
    
    /**
     * Restores the last read date when the back command is triggered.
     * @param command The Command
     */
    public final void onClick(final ActionEvent command) {
        // Only the back command is handled. It restores the copy taken in show through the path
        // that matches the picker type.
        if (command.getSource() == backCommand) {
            //Reset Date
            if (pickerType == 5) {
                dateModel.setDay(day);
            }
            if (pickerType == 2 || pickerType == 1) {
                setDate(day, month, year);
            }
            else if (pickerType == 3) {
                setDate(day, month, year);
            }
            if (pickerType == 4) {
                if (pickerType != 4) {
                    throw new IllegalArgumentException("DatePicker must be of type TYPE_PICKER_MM_YYYY");
                }
                if (month <= 0 || year <= 0) {
                    throw new IllegalArgumentException("Invalid values for date");
                }
                if (this.monthChoice.indexOf(twoDigit(month)) == -1) {
                    throw new IllegalArgumentException("Invalid values for month");
                }
                if (this.yearChoice.indexOf(String.valueOf(year)) == -1) {
                    throw new IllegalArgumentException("Invalid values for year");
                }
                this.monthField.setText(String.valueOf(this.monthChoice.getValue()));
                this.yearField.setText(String.valueOf(this.yearChoice.getValue()));
            }
        }
    }

  protected static LabelItem createDayPicker() {
    final LabelItem labelItem = new LabelItem();
    labelItem.setName("DayPicker");
    labelItem.setFocusable(false);
    labelItem.setMultiline(false);
    labelItem.setSize(new Dimension(32, 32));
    return labelItem;
  }

  /**
   * Month and year both decide the month's length (February 2024 has 29 days, February 2023 has
   * 28), so either one triggers refreshDays. A day change only updates the weekday.
   */
  public final synchronized void onChoiceChanged(final ChoiceItem choiceItem) {
    if (choiceItem != null) {
      if (choiceItem.equals(this.monthChoice) && this.monthChoice != null) {
        this.refreshDays();
      }
      if (choiceItem.equals(this.yearChoice) && this.yearChoice != null) {
        this.refreshDays();
      }
      this.updateWeekday();
    }
  }

  /**
   * Reads the selected strings through each choice's selected index, parses them, and sets them
   * into a Calendar to look up DAY_OF_WEEK.
   */
  private void updateWeekday() {
    if (this.weekdayField != null) {
      final Calendar instance = Calendar.getInstance();
      instance.set(5, Integer.parseInt(String.valueOf(this.dayItems.elementAt(this.dayChoice.getSelectedIndex()))));
      instance.set(2, Integer.parseInt(String.valueOf(this.monthItems.elementAt(this.monthChoice.getSelectedIndex()))) - 1);
      instance.set(1, Integer.parseInt(String.valueOf(this.yearItems.elementAt(this.yearChoice.getSelectedIndex()))));
      this.weekdayField.setText(new StringBuffer().append(this.dayNames[instance.get(7) - 1])
                .toString());
    }
  }

  /**
   * Recomputes the day count from the selected month and year, then refills the shared day list in
   * place.
   */
  private void refreshDays() {
    final int daysInMonth = daysInMonth(Integer.parseInt(String.valueOf(this.monthItems.elementAt(this.monthChoice.getSelectedIndex()))) - 1, Integer.parseInt(String.valueOf(this.yearItems.elementAt(this.yearChoice.getSelectedIndex()))));
    if (this.dayChoice != null) {
      this.dayItems.removeAllElements();
      for (int i = 1; i <= daysInMonth; ++i) {
        this.dayItems.addElement(twoDigit(i));
      }
      this.dayChoice.setItems(this.dayItems);
      // Keeps the selection inside the shorter list. For example, with index 30 ("31") selected
      // and April chosen, 30 > 29, so index 29 ("30") is set.
      if (this.dayChoice.getSelectedIndex() > daysInMonth - 1) {
        this.dayChoice.setValue(daysInMonth - 1);
        this.dayChoice.refresh();
      }
      this.dayField.setText(String.valueOf(this.dayItems.elementAt(this.dayChoice.getSelectedIndex())));
    }
  }

  /**
   * Takes a zero-based month and measures the milliseconds from the first of that month to the
   * first of the next one. Both instants share the same time-of-day fields, so only the date
   * difference counts.
   */
  private static int daysInMonth(final int month, final int year) {
    final Calendar instance = Calendar.getInstance();
    instance.set(2, month);
    instance.set(5, 1);
    instance.set(1, year);
    instance.set(10, 0);
    instance.set(12, 0);
    final Date time = instance.getTime();
    // December wraps to January of the next year. For example, month 11 of 2024 measures to 1
    // January 2025 and gives 31.
    instance.set(2, (month == 11) ? 0 : (month + 1));
    if (month == 11) {
      instance.set(1, year + 1);
    }
    final Date time2 = instance.getTime();
    // Rounded to whole days so a daylight saving shift does not lose a day
    return (int) ((time2.getTime() - time.getTime() + 43200000L) / 86400000L);
  }
}
