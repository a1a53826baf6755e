/*
 * Base class for all model objects: it makes them Serializable and shares two static date
 * formatters, one with seconds and one date-only, for subclasses to use.
 */
package com.talsabex.j2eebase.model;

import java.io.Serializable;
import java.text.SimpleDateFormat;

import util.SynchronizedDateFormat;

/**
 * 所有模型对象的基类
 */
public class TopsJ2EEBaseModel implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Declared as SimpleDateFormat but built as SynchronizedDateFormat, so threads sharing these
	 * static instances format and parse one call at a time.
	 */
	public static SimpleDateFormat df = new SynchronizedDateFormat("yyyy-MM-dd HH:mm:ss");
	public static SimpleDateFormat shortDf = new SynchronizedDateFormat("yyyy-MM-dd");
}
