/*
 * Loads a file, found through the servlet context's real path for a URL, as UTF-8 text and stores
 * it in a static map keyed by that URL. reload reads the file only when its modification time is
 * newer than the last read time. get creates a new entry on each call, and that entry's read time
 * starts at 0, so the file is read on every call. A missing file gives null content.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class WebSegment {
	private String url; // "/html/about.html"

	private String filename; // "F:\\java_deploy\\html\\about.html"
	private String content;
	private long currentReadTime;

	private static Map<String, WebSegment> webSegment = new HashMap<String, WebSegment>();

	/**
	 * Sizes the buffer from the file length and fills it with one read call. Null is returned only
	 * when the encoding is unsupported.
	 */
	private String readToString(File file, String encoding) {

		Long filelength = file.length();
		byte[] filecontent = new byte[filelength.intValue()];
		try {
			FileInputStream in = new FileInputStream(file);

			in.read(filecontent);
			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			return new String(filecontent, encoding);
		} catch (UnsupportedEncodingException e) {
			System.err.println("The OS does not support " + encoding);
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 重新加载内容
	 */
	private void reload() {
		File file = new File(filename);

		if (!file.exists()) {
			return;
		}

		// currentReadTime starts at 0, so the first reload of an existing file always reads it.
		if (file.lastModified() > currentReadTime) {
			currentReadTime = file.lastModified();
			content = readToString(file, "UTF-8");
		}

	}

	public static String get(String key, HttpServletRequest request) {

		WebSegment result = webSegment.get(key);

		result = new WebSegment();
		result.url = key;
		result.filename = request.getSession().getServletContext()
				.getRealPath(key);

		result.reload();

		webSegment.put(key, result);

		// Null when the file does not exist, because reload then leaves content unset.
		return result.content;

	}

}
