/*
 * Pins isValidMobile to accept only eleven- or twelve-digit strings, rejecting shorter, longer,
 * non-digit and null input.
 */
package util.validator;

import static org.junit.Assert.*;

import org.junit.Test;

public class MobileValidatorTest
{
	@Test
	public void elevenOrTwelveDigits()
	{
		assertTrue(MobileValidator.isValidMobile("13812345678"));
		assertTrue(MobileValidator.isValidMobile("013812345678"));
		assertFalse(MobileValidator.isValidMobile("1381234567"));
		assertFalse(MobileValidator.isValidMobile("1381234567890"));
		assertFalse(MobileValidator.isValidMobile("1381234567a"));
		// Null yields false instead of throwing.
		assertFalse(MobileValidator.isValidMobile(null));
	}
}
