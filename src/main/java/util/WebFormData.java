/*
 * Reads and converts HTTP request parameters and strings. It URL-decodes and double-encodes in
 * UTF-8, parses numbers with a caller default, parses dates, detects disallowed characters and
 * restores placeholder tokens to special characters. The numeric getters return the default for
 * missing, empty or unparsable values, while getDate returns null in those cases. Date formatters
 * are cached per pattern in a shared concurrent map.
 */
package util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * 从webform读取数据
 */
public class WebFormData {
	/**
	 * URLDecoder turns "%20" and "+" into spaces. If UTF-8 were unsupported, the input would be
	 * returned unchanged.
	 */
	public static String decodeUTF8(String source) {
		if (source == null)
			return null;

		String result = source;
		try {
			result = URLDecoder.decode(source, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Fetches the named parameter and decodes it the same way as the one-argument overload; an
	 * absent parameter gives null.
	 */
	public static String decodeUTF8(String parameter, HttpServletRequest request) {
		String source = request.getParameter(parameter);

		if (source == null)
			return null;

		String result = source;
		try {
			result = URLDecoder.decode(source, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * getUnValidChar checks these in array order and returns the first listed character found, not
	 * the first one in the source. For example, "a#b,c" returns ",".
	 */
	private static final String[] unValidChar = new String[] { ",", "/", "\\",
			"?", "#", "<", ">", "'", "\"", "*" };

	private static final String[] specialChar = new String[] { "/", "!", "@",
			"#", "$", "&", "*", "(", ")", "=", ":", ";", "?", "+", "'" };

	/**
	 * specialConvertChar[i] stands for specialChar[i], matched by index, so both arrays must keep
	 * the same length and order.
	 */
	private static final String[] specialConvertChar = new String[] {
			"%spec01%", "%spec02%", "%spec03%", "%spec04%", "%spec05%",
			"%spec06%", "%spec07%", "%spec08%", "%spec09%", "%spec10%",
			"%spec11%", "%spec12%", "%spec13%", "%spec14%", "%spec15%" };

	/**
	 * 获取不合法字符
	 * 
	 * @param source
	 * @return
	 */
	public static String getUnValidChar(String source) {
		if (source == null)
			return null;

		for (int i = 0; i < unValidChar.length; i++) {
			if (source.contains(unValidChar[i]))
				return unValidChar[i];
		}

		return null;

	}

	/**
	 * 处理特殊字符
	 * 
	 * @param source
	 * @return
	 */
	public static String dealSpecialChar(String source) {
		if (source == null)
			return null;

		// Every occurrence of each placeholder is replaced, one placeholder at a time in array
		// order.
		for (int i = 0; i < specialConvertChar.length; i++) {
			if (source.contains(specialConvertChar[i])) {
				source = source.replace(specialConvertChar[i], specialChar[i]);
			}
		}

		return source;
	}

	/**
	 * Returns the x-forwarded-for header value unchanged when it is present, otherwise the socket
	 * peer address.
	 */
	public static String getClientIp(HttpServletRequest request) {
		if (request.getHeader("x-forwarded-for") == null) {
			return request.getRemoteAddr();
		}
		return request.getHeader("x-forwarded-for");
	}

	/**
	 * For example, "12" gives 12, while "12.5", "abc" or a value beyond the int range gives
	 * defaultValue.
	 */
	public static int getInt(HttpServletRequest request, String param,
			int defaultValue) {
		String x = request.getParameter(param);
		if (x == null || "".equals(x))
			return defaultValue;

		try {
			int result = Integer.parseInt(x);
			return result;
		} catch (Exception ex) {
			return defaultValue;
		}

	}

	public static long getLong(HttpServletRequest request, String param,
			long defaultValue) {
		String x = request.getParameter(param);
		if (x == null || "".equals(x))
			return defaultValue;

		try {
			long result = Long.parseLong(x);
			return result;
		} catch (Exception ex) {
			return defaultValue;
		}

	}

	/**
	 * Returns a double parsed by Double.parseDouble. For example, "1e3" gives 1000.0.
	 */
	public static double getFloat(HttpServletRequest request, String param,
			double defaultValue) {
		String x = request.getParameter(param);
		if (x == null || "".equals(x))
			return defaultValue;

		try {
			double result = Double.parseDouble(x);
			return result;
		} catch (Exception ex) {
			return defaultValue;
		}

	}

	public static String encodeUTF8(String src) {
		if (src == null) {
			return null;
		}
		try {
			// Encodes twice, so escape sequences are escaped again. For example, "/" becomes "%2F"
			// and then "%252F", so two decodeUTF8 calls are needed to restore it.
			return URLEncoder.encode(URLEncoder.encode(src, "UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * One formatter per pattern string. If two threads meet a new pattern at the same time, each
	 * builds a formatter and the last put stays.
	 */
	private static Map<String, SimpleDateFormat> sdfMap = new ConcurrentHashMap<String, SimpleDateFormat>();

	public static Date getDate(HttpServletRequest request, String param,
			String format) {
		String x = request.getParameter(param);
		if (x == null || "".equals(x)) {
			return null;
		}

		SimpleDateFormat sdf = sdfMap.get(format);

		if (sdf == null) {
			try {
				sdf = new SynchronizedDateFormat(format);
			} catch (Exception ex) {
				ex.printStackTrace();
				return null;
			}
			sdfMap.put(format, sdf);
		}

		try {
			// Text that does not match the pattern gives null instead of an exception.
			return sdf.parse(x);
		} catch (ParseException e) {
			return null;
		}
	}

}
