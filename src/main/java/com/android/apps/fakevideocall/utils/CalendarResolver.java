package com.android.apps.fakevideocall.utils;

import java.util.Calendar;

/**
 * Moves a call's Calendar to the call's next time. Every step returns the resolver, so the steps
 * chain: setCalendar and setRecurringMode name the call, reset takes the present as the moment the
 * call must come after, setWeekDay picks a weekly call's day, and advance moves the Calendar.
 */
public class CalendarResolver {
    public static final String RECURRING_NO = "RECURRING_NO";
    public static final String RECURRING_DAILY = "RECURRING_DAILY";
    public static final String RECURRING_WEEKLY = "RECURRING_WEEKLY";

    private Calendar calendar;
    private String recurringMode = RECURRING_NO;
    private long now;
    /**
     * A Calendar.DAY_OF_WEEK value, or 0 while no day is set.
     */
    private int weekDay;

    public CalendarResolver setCalendar(Calendar calendar) {
        this.calendar = calendar;
        return this;
    }

    public CalendarResolver setRecurringMode(String recurringMode) {
        this.recurringMode = recurringMode;
        return this;
    }

    public CalendarResolver reset() {
        now = System.currentTimeMillis();
        return this;
    }

    /**
     * Position 0 is Sunday, 6 is Saturday.
     */
    public CalendarResolver setWeekDay(int position) {
        weekDay = Calendar.SUNDAY + position;
        return this;
    }

    /**
     * A one-off call keeps its time. A daily call moves on by days, a weekly one to its day and on
     * by weeks, until it comes after the moment of reset.
     */
    public CalendarResolver advance() {
        if (RECURRING_DAILY.equals(recurringMode)) {
            moveAfterNow(Calendar.DAY_OF_YEAR);
        } else if (RECURRING_WEEKLY.equals(recurringMode)) {
            if (weekDay != 0) {
                calendar.set(Calendar.DAY_OF_WEEK, weekDay);
            }
            moveAfterNow(Calendar.WEEK_OF_YEAR);
        }
        return this;
    }

    private void moveAfterNow(int step) {
        while (calendar.getTimeInMillis() <= now) {
            calendar.add(step, 1);
        }
    }
}
