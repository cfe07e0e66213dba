/*
 * Turns message timestamps into short display labels relative to the current day: the time alone
 * for today or later, a yesterday label, an optional weekday name for recent days, or a
 * year-month-day date. Results are memoized in a static table keyed by the timestamp and both
 * flags. Because labels depend on which day it is now, callers must run resetCacheIfNewDay or
 * clearCache for cached labels to follow the date. All methods share four static Calendar
 * instances as scratch space, so calls are meant to run one at a time.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public final class TimeFormatter {

    private static final String weekDays[] = {"", "星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * Scratch calendars reused by every call; format and resetCacheIfNewDay overwrite them, so
     * their contents only matter within one call.
     */
    private static final Calendar todayCalendar;
    private static final Calendar messageCalendar;
    private static final Calendar tempCalendar1;
    private static final Calendar tempCalendar2;
    /**
     * Day on which the cache was last cleared, compared by resetCacheIfNewDay.
     */
    private static Date lastResetDate;
    /**
     * Label cache; the key is the millisecond value followed by both flags as text, so 5000000
     * with true and false gives "5000000truefalse".
     */
    private static Hashtable timeCache;

    static {
        todayCalendar = Calendar.getInstance();
        messageCalendar = Calendar.getInstance();
        tempCalendar1 = Calendar.getInstance();
        tempCalendar2 = Calendar.getInstance();
        lastResetDate = new Date(System.currentTimeMillis());
        timeCache = new Hashtable(50);
    }

    /**
     * Clears the cache when the day of month differs from the last reset, because labels such as
     * yesterday or weekday names go stale at midnight.
     */
    public static void resetCacheIfNewDay() {
        Date date = new Date(System.currentTimeMillis());
        tempCalendar1.setTime(date);
        tempCalendar2.setTime(lastResetDate);

        if (tempCalendar1.get(5/*DAY_OF_MONTH*/) != tempCalendar2.get(5/*DAY_OF_MONTH*/)) {
            lastResetDate = date;
            timeCache.clear();
        }
    }

    /**
     * Takes seconds; widening to long before multiplying avoids int overflow, so 1700000000
     * seconds becomes 1700000000000 ms.
     */
    public static final String format(int i, boolean flag, boolean flag1) {
        return format(((long)i) * 1000L, flag, flag1);
    }

    /**
     * flag drops the time of day from yesterday, weekday and date labels; flag1 allows weekday
     * names. The checks run in order: cache, then future or today, then yesterday, then weekday,
     * then the full date.
     */
    public static final String format(long millis, boolean flag, boolean flag1) {
    
        // Values under one hour after the epoch, including 0 and negatives, count as unset and
        // give an empty string that is not cached.
        if (millis < 3600 * 1000) {
            return "";
        }

        long l1 = System.currentTimeMillis();
        if (timeCache.containsKey((new StringBuffer(String.valueOf(millis))).append(flag).append(flag1).toString())) {
            return (String)timeCache.get((new StringBuffer(String.valueOf(millis))).append(flag).append(flag1).toString());
        }
        Date date = new Date(millis);
        messageCalendar.setTime(date);
        Date date1 = new Date(l1);
        todayCalendar.setTime(date1);
        // A timestamp later than now skips every relative check and falls through to the plain
        // hour:minute form.
        if (l1 >= millis) {
            boolean flagIsToday;
            if (todayCalendar.get(5/*DAY_OF_MONTH*/)  == messageCalendar.get(5/*DAY_OF_MONTH*/) && todayCalendar.get(2/*MONTH*/) == messageCalendar.get(2/*MONTH*/) && todayCalendar.get(1/*YEAR*/)  == messageCalendar.get(1/*YEAR*/)) {
                flagIsToday = true;
            } else {
                flagIsToday = false;
            }
            if (!flagIsToday) {
                Date date2 = date;
                tempCalendar1.setTime(date1);
                clearTimeOfDay(tempCalendar1);
                tempCalendar2.setTime(date2);
                clearTimeOfDay(tempCalendar2);
                boolean flagIsYesterday;
                // Both sides are cut to midnight, so yesterday means the previous calendar day
                // whatever the hours, such as 23:50 against 00:10 the next day.
                if ((tempCalendar1.getTime().getTime() - tempCalendar2.getTime().getTime()) == 24 * 3600 *1000/*ONE_DAY_MILLISECOND*/) {
                    flagIsYesterday = true;
                } else {
                    flagIsYesterday = false;
                }
                if (flagIsYesterday) {
                    String s = StringTable.instance.yesterday;
                    // Without flag, the label gains a space and the time, with the hour unpadded
                    // and the minute padded, so 9:05 appends " 9:05".
                    if (!flag) {
                        int minute = messageCalendar.get(12/*MINUTE*/);
                        s = (new StringBuffer()).append(s).append(StringUtil.format("{0}:{1}", (new Object[] {
                            (new StringBuffer(" ")).append(messageCalendar.get(11/*HOUR_OF_DAY*/)).toString(),
                            minute < 10 ? (new StringBuffer("0")).append(minute).toString() : (new StringBuffer()).append(minute).toString()
                        }))).toString();
                    }
                    return cacheTime(millis, flag, flag1, s);
                }
                if (flag1) {
                    Date date3 = date;
                    tempCalendar1.setTime(date1);
                    clearTimeOfDay(tempCalendar1);
                    tempCalendar2.setTime(date3);
                    clearTimeOfDay(tempCalendar2);
                    boolean flagIsInOneWeek;
                    // The midnight gap must be under six days; since yesterday is already handled,
                    // this covers two to five days back, and a message exactly six days old gets
                    // the full date.
                    if ((tempCalendar1.getTime().getTime() - tempCalendar2.getTime().getTime()) < 6 * 24 * 3600 * 1000/*ONE_WEEK_MILLISECOND*/) {
                        flagIsInOneWeek = true;
                    } else {
                        flagIsInOneWeek = false;
                    }
                    if (flagIsInOneWeek) {
                        String s1;
                        switch (messageCalendar.get(7/*DAY_OF_WEEK*/)) {
                            case 2: // MONDAY
                                s1 = StringTable.instance.monday;
                                break;
                            case 3: // TUESDAY
                                s1 = StringTable.instance.tuesday;
                                break;
                            case 4: // WEDNESDAY
                                s1 = StringTable.instance.wednesday;
                                break;
                            case 5: // THURSDAY
                                s1 = StringTable.instance.thursday;
                                break;
                            case 6: // FRIDAY
                                s1 = StringTable.instance.friday;
                                break;
                            case 7: // SATURDAY
                                s1 = StringTable.instance.saturday;
                                break;
                            case 1: // SUNDAY
                                s1 = StringTable.instance.sunday;
                                break;
                            default:
                                s1 = null;
                        }
                        if (!flag) {
                            int minute = messageCalendar.get(12/*MINUTE*/);
                            s1 = (new StringBuffer()).append(s1).append(StringUtil.format("{0}:{1}", (new Object[] {
                                (new StringBuffer(" ")).append(messageCalendar.get(11/*HOUR_OF_DAY*/)).toString(),
                                minute < 10 ? (new StringBuffer("0")).append(minute).toString() : (new StringBuffer()).append(minute).toString()
                            }))).toString();
                        }
                        return cacheTime(millis, flag, flag1, s1);
                    }
                }
                // Calendar MONTH is zero-based, so one is added; no part is padded, so month index
                // 2, day 7 prints as year-3-7, followed by two spaces and the time unless flag is
                // set.
                return cacheTime((millis), flag, flag1, (new StringBuffer(String.valueOf(StringUtil.format("{0}-{1}-{2}", (new Object[] {
                    (new StringBuffer(String.valueOf(messageCalendar.get(1/*YEAR*/)))).toString(), (new StringBuffer(String.valueOf(messageCalendar.get(2/*MONTH*/) + 1))).toString(), (new StringBuffer(String.valueOf(messageCalendar.get(5/*DAY_OF_MONTH*/)))).toString()
                }))))).append(flag ? "" : (new StringBuffer("  ")).append(formatHourMinute(messageCalendar)).toString()).toString());
            }
        }
        // Reached for today and for future timestamps; flag has no effect here.
        return cacheTime((millis), flag, flag1, formatHourMinute(messageCalendar));
    }

    /**
     * Clears both HOUR and HOUR_OF_DAY so the instant becomes midnight of the same date in the
     * calendar's time zone.
     */
    private static void clearTimeOfDay(Calendar calendar) {
        calendar.set(10/*HOUR*/, 0);
        calendar.set(11/*HOUR_OF_DAY*/, 0);
        calendar.set(12/*MINUTE*/, 0);
        calendar.set(13/*SECOND*/, 0);
        calendar.set(14/*MILLISECOND*/, 0);
    }

    private static String formatHourMinute(Calendar calendar) {
        int i = calendar.get(12/*MINUTE*/);
        int j = calendar.get(11/*HOUR_OF_DAY*/);
        // Hour 0 prints as "00" while other hours are unpadded, and minutes under 10 get a leading
        // zero, so 0:05 gives "00:05" and 9:05 gives "9:05".
        return StringUtil.format("{0}:{1}", (new Object[] {
            j != 0 ? (new StringBuffer(String.valueOf(j))).toString() : (new StringBuffer("0")).append(j).toString(),
            i >= 10 ? (new StringBuffer(String.valueOf(i))).toString() : (new StringBuffer("0")).append(i).toString()
        }));
    }

    /**
     * Stores the label under the same key format that format looks up, then returns it.
     */
    private static String cacheTime(long millis, boolean flag, boolean flag1, String s) {
        timeCache.put((new StringBuffer(String.valueOf(millis))).append(flag).append(flag1).toString(), s);
        return s;
    }

    /**
     * Drops every cached label without touching lastResetDate.
     */
    public static void clearCache() {
        timeCache.clear();
    }

}
