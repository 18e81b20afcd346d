package com.zk.date.convert;

/**
 * Converts date text between a calendar and the Gregorian one.
 */
public interface IDateConvertor {

	/**
	 * The one-argument forms leave the format to the implementation; ThaiDateConvertor uses the
	 * system short date format.
	 */
	String convertToGregorian(String value);

	String convertToGregorian(String value, String format);

	String convertFromGregorian(String value);

	String convertFromGregorian(String value, String format);
}
