/*
 * Converts request values for OGNL into Date, Timestamp and Time, and turns a Date into a String;
 * any other target type passes through unchanged. Date text is tried against the system's long
 * format and then its short one, with both patterns read from EnvironmentUtil on each call into
 * new SimpleDateFormat instances, so no formatter is shared. Helpers push a day-only bound to its
 * last millisecond, step a day-only string to the next day, and join collections into delimited
 * text.
 */
package com.zk.common.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import ognl.DefaultTypeConverter;

import org.apache.log4j.Logger;

public class ConverterUtil extends DefaultTypeConverter {
	private static Logger logger = Logger.getLogger(ConverterUtil.class);

	/**
	 * 处理实体中的时间类型(value),
	 * 
	 * @param context
	 *            OGNL的上下文(未用)
	 * @param value
	 *            要转换的对象
	 * @param toType
	 *            要转换成的目标类型
	 * @return 一个时间类型
	 */
	@SuppressWarnings("unchecked")
	public Object convertValue(Map context, Object value, Class toType) {
		// 目前系统中，自时间数据的转换及输出格式限制，对于长日期、短日期数据无法完全区分，故该方法中长日期、短日期的转换和处理一致。

		if (toType == Date.class) {
			// 已知 Date.class
			String dataStr = "String[]".equals(value.getClass().getSimpleName()) ? ((String[]) value)[0]
					: value.toString();

			SimpleDateFormat longFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysLongDataFmt());// 获取长日期格式样式
			SimpleDateFormat shortFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysShortDataFmt());// 获取短日期格式样式

			if (dataStr == null || dataStr.equals("")) {
				return null;
			}
			try {
				// The long format goes first because parse need not consume the whole text; if the
				// short pattern is a prefix of the long one, it would accept a full date-time and
				// drop the time.
				return longFormat.parse(dataStr);
			} catch (ParseException e) {

			}
			try {
				return shortFormat.parse(dataStr);
			} catch (ParseException e1) {
				// Only this second failure is logged; a miss on the long format alone stays
				// silent.
				logger.error("", e1);
			}
			// Text that matches neither format becomes null.
			return null;
		} else if (toType == Timestamp.class) {
			// 已知 Timestamp.class
			String dataStr = "String[]".equals(value.getClass().getSimpleName()) ? ((String[]) value)[0]
					: value.toString();

			SimpleDateFormat longFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysLongDataFmt());
			SimpleDateFormat shortFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysShortDataFmt());

			if (dataStr == null || dataStr.equals("")) {
				return null;
			}
			try {
				Date d = (Date) longFormat.parseObject(dataStr);
				return new Timestamp(d.getTime());
			} catch (ParseException e) {

			}
			try {
				Date d = (Date) shortFormat.parseObject(dataStr);
				return new Timestamp(d.getTime());
			} catch (ParseException e1) {
				logger.error("", e1);
			}
			return null;
		} else if (toType == String.class) {
			// Uses Date.toString rather than the system formats, and a value that is not a Date
			// throws ClassCastException.
			return ((Date) value).toString();
		} else if (toType == Time.class) {
			// 已知 Time.class
			String timeStr = ((String[]) value)[0];
			DateFormat df = new SimpleDateFormat("HH:mm");
			try {

				if (timeStr == null || timeStr.equals("")) {
					return null;
				} else {
					// Spaces are stripped first, so "08 : 30" parses as 08:30; only the time of
					// day on the epoch day is kept, in the default time zone.
					Date d = df.parse(timeStr.replace(" ", ""));
					return new Time(d.getTime());
				}

			} catch (ParseException e) {
				logger.error("", e);
				return null;
			}
		}

		return value;
	}

	/**
	 * 当查询条件查询至天时，设置最后一毫秒，对应的查询条件应是当天的开始时间和当天的最后一毫秒。
	 * 
	 * 例子： 初始条件 ： StartDate = null , EndDate = 2010-01-01 转换后 ： StartDate =
	 * 2010-01-01 00:00:00:000 , EndDate = 2010-01-01 23:59:59:999
	 */
	public Object getLastTime(Object value) {
		String dataStr = "String[]".equals(value.getClass().getSimpleName()) ? ((String[]) value)[0]
				: value.toString();
		int length = dataStr.trim().length();
		// Only a trimmed length of 10 counts as day-only; a full date-time is returned as given.
		if (length == 10) {
			SimpleDateFormat longFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysLongDataFmt());
			Date d = null;
			try {
				// Needs the long format to accept the day text followed by " 23:59:59"; adding 999
				// ms then gives 23:59:59.999. On failure the error is logged and the original
				// value is returned.
				d = (Date) longFormat.parseObject(dataStr + " 23:59:59");
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(d.getTime() + 999);
				value = calendar.getTime();
			} catch (ParseException e) {
				logger.error("", e);
			}
		}
		return value;
	}

	/**
	 * 当查询条件查询至天时，返回下一天的短日期字符串。
	 * 
	 * 例子： 初始条件 ： 2010-01-01 转换后 ： 2010-01-02
	 */
	public Object getNextDay(Object value) {
		String dataStr = "String[]".equals(value.getClass()
				.getSimpleName()) ? ((String[]) value)[0] : value
				.toString();
		int length = dataStr.trim().length();
		if (length == 10) {
			SimpleDateFormat shortFormat = new SimpleDateFormat(
					EnvironmentUtil.getSysShortDataFmt());
			Date d = null;
			try {
				d = (Date) shortFormat.parseObject(dataStr);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(d);
				// Calendar carries over the month and year, so the last day of a month steps to
				// the first of the next.
				calendar.add(Calendar.DATE, 1);
				d = calendar.getTime();
				value = shortFormat.format(d);

			} catch (ParseException e) {
				logger.error("", e);
			}
		}
		return value;
	}

	public static String collConvertStr(Collection<?> collection) {
		// In commons-lang3 join a null collection gives null and null elements become empty, so
		// [a, null, b] gives "a,,b".
		return org.apache.commons.lang3.StringUtils.join(collection, ",");
	}
	
	public static String getSqlParamFromList(List<?> keyList, String split) {
		String param = "";
		for(int i=0; i<keyList.size(); i++) {
			// The last element gets no separator after it: [1, 2, 3] with "," gives "1,2,3", an
			// empty list gives "", and a null element is written as "null".
			if(i == keyList.size() - 1) {
				param = param + keyList.get(i);
			} else {
				param = param + keyList.get(i) + split;
			}
		}
		return param;
	}
}
