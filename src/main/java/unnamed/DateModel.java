package unnamed;

/**
 * The day of a date picker, kept within the days of the month shown.
 */
public class DateModel {

    private int day = 1;
    private int maxDay = 31;

    public int getDay() {
        return day;
    }

    /** Sets the day, kept between 1 and the month's last day. */
    public void setDay(int day) {
        this.day = Math.max(1, Math.min(day, maxDay));
    }

    /** Sets the month's last day; a later day moves back to it. */
    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
        setDay(day);
    }
}
