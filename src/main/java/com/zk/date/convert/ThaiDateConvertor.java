/*
 * Each public method ends in convert, which parses the text in one chronology and prints it with
 * the same pattern in the other; day and month carry over, and the year shifts by the Buddhist
 * era's 543.
 */
package com.zk.date.convert;

import com.zk.common.util.EnvironmentUtil;
import com.zk.date.annotation.DateConvertor;

import java.time.LocalTime;
import java.time.chrono.ChronoLocalDate;
import java.time.chrono.Chronology;
import java.time.chrono.IsoChronology;
import java.time.chrono.ThaiBuddhistChronology;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.Temporal;
import java.time.temporal.TemporalAccessor;

/**
 * The Thai Buddhist calendar, as the JDK's ThaiBuddhistChronology computes it; without a format
 * it uses the system short date format.
 */
@DateConvertor(name = "thai")
public class ThaiDateConvertor implements IDateConvertor {

	@Override
	public String convertToGregorian(String value) {
		return convertToGregorian(value, EnvironmentUtil.getSysShortDataFmt());
	}

	@Override
	public String convertToGregorian(String value, String format) {
		return convert(value, format, ThaiBuddhistChronology.INSTANCE, IsoChronology.INSTANCE);
	}

	@Override
	public String convertFromGregorian(String value) {
		return convertFromGregorian(value, EnvironmentUtil.getSysShortDataFmt());
	}

	@Override
	public String convertFromGregorian(String value, String format) {
		return convert(value, format, IsoChronology.INSTANCE, ThaiBuddhistChronology.INSTANCE);
	}

	private static String convert(String value, String format, Chronology from, Chronology to) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
		TemporalAccessor parsed = formatter.withChronology(from).parse(value);
		// Going through the epoch day, Thai "05/01/2569" under "dd/MM/yyyy" becomes ISO
		// 2026-01-05, printed as "05/01/2026".
		ChronoLocalDate date = to.date(parsed);
		// A time is kept only when the text resolved to a time of day; otherwise the bare date is
		// printed, so a date-only pattern works too.
		Temporal result = parsed.isSupported(ChronoField.NANO_OF_DAY) ? date.atTime(LocalTime.from(parsed)) : date;
		return formatter.withChronology(to).format(result);
	}
}
