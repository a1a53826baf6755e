package com.talsabex.j2eebase.examples.model;

import static org.junit.Assert.*;

import org.junit.Test;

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

		o.setFd_CreateTime("");
		o.setSd_BirthDate("");
		o.setStrInMonth("");
		assertEquals("", o.getFd_CreateTime());
		assertEquals("", o.getSd_BirthDate());
		assertNull(o.getStrInMonth());
		assertNull(o.getBirthDate());
	}
}
