/*
 * Converts date strings between the Gregorian calendar and other systems through IDateConvertor
 * instances looked up by type name. The registry is filled once at class initialization from
 * classes under com.zk marked @DateConvertor, each keyed by its annotation name. Overloads without
 * a type read system.dateType on each call, and a blank or unregistered type returns the value
 * untouched. Plain Gregorian helpers extract pattern fields and add or count days and years.
 */
package com.zk.common.util;

import com.zk.date.annotation.DateConvertor;
import com.zk.date.convert.IDateConvertor;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class DateTransUtils {
	
	private static Logger logger = Logger.getLogger(DateTransUtils.class);
	
	/**
	 * Written only by the static block below; on a duplicate annotation name, the class put last
	 * replaces the earlier one.
	 */
	private static Map<String, IDateConvertor> convertors = new HashMap<String, IDateConvertor>();
	
	static {
		Set<Class<?>> classes = ClassUtil.getTypesAnnotatedWith(DateConvertor.class,"com.zk");
	
		for (Class<?> clazz : classes) {
			try {
				// Each class needs an accessible no-arg constructor and must implement
				// IDateConvertor; a class failing either is logged and left out while the rest
				// still load.
				IDateConvertor convertorInstance = (IDateConvertor)clazz.newInstance();
				DateConvertor annotation = clazz.getAnnotation(DateConvertor.class);
				convertors.put(annotation.name(), convertorInstance);
			} catch (Exception e) {
				logger.error(e);
			}
		}
	}
	
	
	
	public static String any2Gregorian(String value) {
		// Read on every call, so a changed system.dateType applies to the next conversion.
		String type = PropertiesUtil.getValue("system.dateType");
		return any2Gregorian(value, type);
	}
	
	/**
	 * 任意形式日期转公历
	 * 
	 * @param value
	 * @param type
	 * @return
	 */
	public static String any2Gregorian(String value, String type) {
		// A blank type and an unknown type both return the input as it came.
		if(type == null || "".equals(type)) {
			return value;
		}
		IDateConvertor convert = convertors.get(type);
		if (convert != null) {
			return convert.convertToGregorian(value);
		}

		return value;
	}

	public static String any2Gregorian(String value, String type, String format) {
		if(type == null || "".equals(type)) {
			return value;
		}
		IDateConvertor convert = convertors.get(type);
		if (convert != null) {
			
			return convert.convertToGregorian(value, format);
			
		}

		return value;
	}

	/**
	 *
	 * 公历形式日期转任意形式日期
	 * @param value
	 * @param type
	 * @param format
	 * @return
	 */
	public static String gregorian2Any(String value, String type, String format) {
		if(type == null || "".equals(type)) {
			return value;
		}
		IDateConvertor convert = convertors.get(type);
		if (convert != null) {
			
			return convert.convertFromGregorian(value, format);
		}

		return value;
	}
	
	public static String gregorian2Any(String value) {
		String type = PropertiesUtil.getValue("system.dateType");
		return gregorian2Any(value, type);
	}
	
	/**
	 * 公历形式日期转任意形式日期
	 * 
	 * @param value
	 * @param type
	 * @return
	 */
	public static String gregorian2Any(String value, String type) {
		if(type == null || "".equals(type)) {
			return value;
		}
		IDateConvertor convert = convertors.get(type);
		if (convert != null) {
			return convert.convertFromGregorian(value);
		}

		return value;
	}

	/**
	 * 根据日期格式获取value中与symbol位置对应的部分，如 pattern=yyyy-MM-dd, symbol=yyyy 时取出年份
	 * @param value
	 * @param pattern
	 * @param symbol
	 * @return
	 */
	public static String getDateSymbol(String value, String pattern, String symbol) {
		String result = "";
		// Fields are taken by position, so value must have the pattern's length. With pattern
		// "yy/MM/yy" and value "12/34/56", symbol "yy" yields "1256" and "MM" yields "34"; a
		// length mismatch or an absent symbol gives "".
		if(value.length() == pattern.length()) {
			for (int index = pattern.indexOf(symbol); index != -1;
				 index = pattern.indexOf(symbol, index + symbol.length())) {
				result += value.substring(index, index + symbol.length());
			}
		}
		return result;
	}
	/**
	 * 判断两个日期相差几天
	 * @param a
	 * @param b
	 * @return
	 */
	public static int longOfTwoDate(Date a, Date b) throws ParseException {
		// Counts days from a until b is reached: a part of a day counts as a whole one, and b
		// before a gives 0.
		Calendar cal = Calendar.getInstance();
		cal.setTime(a);
		int cnt = 0; 
		// Steps one day at a time, so the work grows with the gap; if b is 36 hours after a, the
		// loop runs twice and returns 2.
		while (cal.getTime().before(b)) {
			cal.add(Calendar.DATE, 1); 
			cnt++;
		}
		return cnt;
	}
	/**
	 * 指定日期向后延迟num天
	 * @param num
	 * @param newDate
	 * @return
	 * @throws ParseException 
	 */
	public static String plusDay(int num,String newDate) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date currdate;
		
			// A parse failure is thrown to the caller, and text after the yyyy-MM-dd part is
			// ignored. Lenient parsing rolls an out-of-range day into the next month.
			currdate = format.parse(newDate);
		
		Calendar calendar   =   Calendar.getInstance();  
		calendar.setTime(currdate);  //newDate为时间字符串
		// A negative num moves the date back; the result uses the same yyyy-MM-dd pattern.
		calendar.add(Calendar.DATE, num);  //num为增加的天数
		currdate = calendar.getTime();         
		String endDate = format.format(currdate);
		return endDate;
	}
	/**
	 * 指定日期向后延迟num年
	 * @param num
	 * @param newDate
	 * @return
	 * @throws ParseException 
	 */
	public static String plusYear(int num,String newDate) throws ParseException{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date currdate;
		
			currdate = format.parse(newDate);
		
		Calendar calendar   =   Calendar.getInstance();  
		calendar.setTime(currdate);  //newDate为时间字符串
		// Calendar clamps the day when the target month is shorter, so February 29 plus one year
		// gives February 28.
		calendar.add(Calendar.YEAR, num);  //num为增加的年数
		currdate = calendar.getTime();         
		String endDate = format.format(currdate);
		return endDate;
	}
}
