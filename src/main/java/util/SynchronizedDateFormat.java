/*
 * A SimpleDateFormat whose core format and parse overloads are synchronized on the instance, so
 * one shared object serves several threads one call at a time.
 */
package util;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 可在多个线程间共用的SimpleDateFormat：格式化与解析逐个进行
 */
public class SynchronizedDateFormat extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;

	public SynchronizedDateFormat(String pattern) {
		super(pattern);
	}

	/**
	 * DateFormat.format(Date) and parse(String) delegate to these two overloads, so the usual
	 * calls take the lock as well.
	 */
	public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
		return super.format(date, toAppendTo, pos);
	}

	public synchronized Date parse(String text, ParsePosition pos) {
		return super.parse(text, pos);
	}
}
