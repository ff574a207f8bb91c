package com.google.android.material.datepicker;

import android.icu.text.DateFormat;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * UTC calendars and date formats for the date strings of CompatUtils.
 */
public final class UtcCalendars {

    private UtcCalendars() {
    }

    /** Today at midnight, UTC. */
    public static Calendar getTodayCalendar() {
        Calendar today = getUtcCalendarOf(Calendar.getInstance());
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }

    /** A UTC calendar at the time of source, or cleared when source is null. */
    public static Calendar getUtcCalendarOf(Calendar source) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        if (source == null) {
            utc.clear();
        } else {
            utc.setTimeInMillis(source.getTimeInMillis());
        }
        return utc;
    }

    /** The locale's format for the skeleton, in UTC. */
    public static DateFormat getAndroidFormat(String skeleton, Locale locale) {
        DateFormat format = DateFormat.getInstanceForSkeleton(skeleton, locale);
        format.setTimeZone(android.icu.util.TimeZone.getTimeZone("UTC"));
        return format;
    }
}
