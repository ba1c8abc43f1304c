/*
 * Plain JUnit tests of CalendarResolver, the helper that moves a call's calendar to its next time
 * according to its repeat mode. Calendars are built relative to today at a fixed hour and minute,
 * then run through the resolver's builder chain and advance, which changes the calendar in place.
 * A one-off call keeps its time even in the past. A daily call moves to its next time of day, and
 * a weekly call to the next chosen weekday, unless it is already in the future.
 */
package com.android.apps.fakevideocall.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class CalendarResolverTest {
    /**
     * Seconds and milliseconds are zeroed so exact equality checks can hold.
     */
    private static Calendar at(int daysFromNow, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysFromNow);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * reset follows setCalendar and setRecurringMode, and setWeekDay is applied only when given.
     * advance changes the passed calendar itself, which is the object returned.
     */
    private static Calendar resolve(Calendar calendar, String mode, Integer weekDay) {
        CalendarResolver resolver = new CalendarResolver().setCalendar(calendar).setRecurringMode(mode).reset();
        if (weekDay != null) {
            resolver.setWeekDay(weekDay);
        }
        resolver.advance();
        return calendar;
    }

    @Test
    public void oneOffCallKeepsItsTime() {
        Calendar past = at(-2, 9, 30);
        long time = past.getTimeInMillis();
        // Even a time two days in the past is left as it is.
        assertEquals(time, resolve(past, CalendarResolver.RECURRING_NO, null).getTimeInMillis());
    }

    @Test
    public void dailyCallMovesToItsNextTimeOfDay() {
        // From three days ago at 09:30, the call moves to the next 09:30 after now, which is at
        // most 24 hours away.
        Calendar daily = resolve(at(-3, 9, 30), CalendarResolver.RECURRING_DAILY, null);
        long now = System.currentTimeMillis();
        assertTrue(daily.getTimeInMillis() > now);
        assertTrue(daily.getTimeInMillis() <= now + 24 * 3600_000L);
        assertEquals(9, daily.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, daily.get(Calendar.MINUTE));

        Calendar future = at(5, 9, 30);
        long time = future.getTimeInMillis();
        // A daily call already in the future is not moved.
        assertEquals(time, resolve(future, CalendarResolver.RECURRING_DAILY, null).getTimeInMillis());
    }

    @Test
    public void weeklyCallMovesToTheNextOfItsWeekDay() {
        // position 3 is Wednesday
        Calendar weekly = resolve(at(-20, 7, 15), CalendarResolver.RECURRING_WEEKLY, 3);
        long now = System.currentTimeMillis();
        assertEquals(Calendar.WEDNESDAY, weekly.get(Calendar.DAY_OF_WEEK));
        assertTrue(weekly.getTimeInMillis() > now);
        // The result stays at 07:15 and lands within the coming week on a Wednesday.
        assertTrue(weekly.getTimeInMillis() <= now + 7 * 24 * 3600_000L);
        assertEquals(7, weekly.get(Calendar.HOUR_OF_DAY));
    }
}
