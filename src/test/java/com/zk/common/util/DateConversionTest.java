/*
 * Checks ConverterUtil's string-to-date conversion and helpers, and DateTransUtils' calendar
 * conversion and day arithmetic, each test under a 30-second timeout.
 */
package com.zk.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zk.test.ContextTest;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

public class DateConversionTest extends ContextTest {

	@Rule
	public Timeout timeout = Timeout.seconds(30);

	private final ConverterUtil converter = new ConverterUtil();

	@Test
	public void converterReadsTheLongThenTheShortFormat() {
		// A full date-time string parses in the long format. A date alone, here inside a String
		// array as request parameters arrive, falls back to the short format at midnight.
		assertEquals(Timestamp.valueOf("2026-03-04 05:06:07").getTime(),
				((Date) converter.convertValue(null, "2026-03-04 05:06:07", Date.class)).getTime());
		assertEquals(Timestamp.valueOf("2026-03-04 00:00:00").getTime(),
				((Date) converter.convertValue(null, new String[] { "2026-03-04" }, Date.class)).getTime());
		assertEquals(Timestamp.valueOf("2026-03-04 00:00:00"), converter.convertValue(null, "2026-03-04", Timestamp.class));
		// A string that neither format reads gives null, not an exception.
		assertNull(converter.convertValue(null, "04.03.2026", Date.class));
		// Spaces around the colon are tolerated, so 08 : 30 becomes 08:30:00, while an empty
		// string gives null.
		assertEquals(Time.valueOf("08:30:00"), converter.convertValue(null, new String[] { "08 : 30" }, Time.class));
		assertNull(converter.convertValue(null, new String[] { "" }, Time.class));
		// getLastTime is the last millisecond of the given day, 23:59:59.999.
		assertEquals(Timestamp.valueOf("2026-03-04 23:59:59.999").getTime(), ((Date) converter.getLastTime("2026-03-04")).getTime());
		assertEquals(Timestamp.valueOf("2026-03-04 23:59:59.999").getTime(),
				((Date) converter.getLastTime(new String[] { "2026-03-04" })).getTime());
		// getNextDay rolls the end of February in a non-leap year over to the first of March.
		assertEquals("2026-03-01", converter.getNextDay("2026-02-28"));
		assertEquals("2026-03-01", converter.getNextDay(new String[] { "2026-02-28" }));
		assertEquals("a,b", ConverterUtil.collConvertStr(Arrays.asList("a", "b")));
		// Items are joined with the given separator only, so with quote-comma-quote the caller
		// supplies the outer quotes.
		assertEquals("1','2", ConverterUtil.getSqlParamFromList(Arrays.asList(1, 2), "','"));
	}

	@Test
	public void convertorFoundByItsNameRoundTrips() {
		// Thai years run 543 ahead of Gregorian ones, so 2569 and 2026 are the same year in both
		// directions, with or without a time pattern.
		assertEquals("2026-12-12", DateTransUtils.any2Gregorian("2569-12-12", "thai"));
		assertEquals("2569-12-12", DateTransUtils.gregorian2Any("2026-12-12", "thai"));
		assertEquals("12/12/2569 10:30", DateTransUtils.gregorian2Any("12/12/2026 10:30", "thai", "dd/MM/yyyy HH:mm"));
		assertEquals("12/12/2026 10:30", DateTransUtils.any2Gregorian("12/12/2569 10:30", "thai", "dd/MM/yyyy HH:mm"));
		// An unknown calendar name, and a call with no calendar name under these settings, both
		// give the date back unchanged.
		assertEquals("2569-12-12", DateTransUtils.any2Gregorian("2569-12-12", "mars"));
		assertEquals("2569-12-12", DateTransUtils.gregorian2Any("2569-12-12"));
	}

	@Test
	public void dayArithmetic() throws Exception {
		assertEquals("2026-02-01", DateTransUtils.plusDay(1, "2026-01-31"));
		// A leap day plus one year lands on the last day of February.
		assertEquals("2025-02-28", DateTransUtils.plusYear(1, "2024-02-29"));
		assertEquals("12", DateTransUtils.getDateSymbol("2026-12-05", "yyyy-MM-dd", "MM"));
		// Exactly three days apart gives 3. In the next check, 10:00 to 09:00 two days later is 1
		// day 23 hours, counted as 2.
		assertEquals(3, DateTransUtils.longOfTwoDate(Timestamp.valueOf("2026-02-27 10:00:00"),
				Timestamp.valueOf("2026-03-02 10:00:00")));
		// a part of a day counts as a whole one; an end before the start is no day
		assertEquals(2, DateTransUtils.longOfTwoDate(Timestamp.valueOf("2026-02-27 10:00:00"),
				Timestamp.valueOf("2026-03-01 09:00:00")));
		assertEquals(0, DateTransUtils.longOfTwoDate(Timestamp.valueOf("2026-03-02 10:00:00"),
				Timestamp.valueOf("2026-02-27 10:00:00")));
	}
}
