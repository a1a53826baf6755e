/*
 * Checks ID. nextId increments the number after the prefix and pads it to at least the given
 * width, so 99 becomes 100 past width 2. uuid gives 32 hex digits, and nextNumber counts up by
 * one.
 */
package util;

import static org.junit.Assert.*;

import org.junit.Test;

public class IDTest
{
	@Test
	public void nextIdKeepsPrefixAndPadding()
	{
		assertEquals("SC0010", ID.nextId("SC0009", "SC", 4));
		assertEquals("A.100", ID.nextId("A.99", "A.", 2));
		assertTrue(ID.uuid().matches("[0-9a-f]{32}"));
		long n = ID.nextNumber();
		assertEquals(n + 1, ID.nextNumber());
	}
}
