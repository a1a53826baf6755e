/*
 * Generates identifiers: a synchronized in-process counter, 32-character hex UUIDs, and
 * zero-padded successors of prefixed IDs.
 */
package util;

import java.util.UUID;
import java.util.regex.Pattern;

public class ID {

	public static long seed = 0;

	public static long seed_datetime = 0;

	public static synchronized long nextNumber() {
		seed++;
		return seed;
	}

	public static String uuid() {
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 根据旧的sccid生成新的sccid
	 */
	public static String nextId(String old, String pre, int size) {
		// 去掉前缀，只留下数字部分
		String str = old.replaceFirst(Pattern.quote(pre), "");
		// For example, old "AB0099", pre "AB" and size 4 give 99 + 1 = 100, padded to "AB0100".
		// Numbers longer than size are not cut.
		str = ((Long.parseLong(str) + 1) + "");
		while (str.length() < size) {
			str = "0" + str;
		}

		return pre + str;
	}

	public static void main(String args[]) {
		System.out.println(System.currentTimeMillis());
	}

}
