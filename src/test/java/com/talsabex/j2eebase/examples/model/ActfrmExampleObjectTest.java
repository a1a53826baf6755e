/*
 * Checks the text views of ActfrmExampleObject's date fields: values set as strings read back
 * unchanged, empty strings clear them, and the same round trip holds with eight threads at once
 * through Concurrently.
 */
package com.talsabex.j2eebase.examples.model;

import static org.junit.Assert.*;

import org.junit.Test;

import util.Concurrently;

public class ActfrmExampleObjectTest
{
	@Test
	public void stringDatesRoundTripAndClear()
	{
		ActfrmExampleObject o = new ActfrmExampleObject();
		o.setFd_CreateTime("2024-05-06 07:08:09");
		o.setSd_BirthDate("1990-01-02");
		o.setStrInMonth("2024年03月");
		assertEquals("2024-05-06 07:08:09", o.getFd_CreateTime());
		assertEquals("1990-01-02", o.getSd_BirthDate());
		assertEquals("2024年03月", o.getStrInMonth());

		// Clearing behaves differently per field: both date strings read back as empty, while the
		// month string and the birth date read back as null.
		o.setFd_CreateTime("");
		o.setSd_BirthDate("");
		o.setStrInMonth("");
		assertEquals("", o.getFd_CreateTime());
		assertEquals("", o.getSd_BirthDate());
		assertNull(o.getStrInMonth());
		assertNull(o.getBirthDate());
	}

	@Test
	public void stringDatesAreSafeAcrossThreads() throws Exception
	{
		assertEquals(0, Concurrently.failures(i -> {
			ActfrmExampleObject o = new ActfrmExampleObject();
			// i varies the values on each call so threads format different dates at once; the day
			// stays at most 28, so every generated day is valid in every month.
			String day = String.format("%d-%02d-%02d", 1990 + i % 30, 1 + i % 12, 1 + i % 28);
			String month = String.format("%d年%02d月", 2000 + i % 25, 1 + i % 12);
			o.setFd_CreateTime(day + " 08:30:00");
			o.setSd_BirthDate(day);
			o.setStrInMonth(month);
			assertEquals(day + " 08:30:00", o.getFd_CreateTime());
			assertEquals(day, o.getSd_BirthDate());
			assertEquals(month, o.getStrInMonth());
		}));
	}
}
