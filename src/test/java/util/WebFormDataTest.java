/*
 * Tests WebFormData's request helpers against a Mockito-mocked HttpServletRequest: number parsing
 * with default fallbacks, date parsing in a given pattern (also from eight threads), URL encoding
 * and decoding, invalid-character and placeholder handling, and client IP lookup. Parameters and
 * headers that are not stubbed return null from the mock, which the tests use as the missing case.
 */
package util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebFormDataTest
{
	private HttpServletRequest request = mock(HttpServletRequest.class);

	@Test
	public void numbersFallBackToTheDefault()
	{
		when(request.getParameter("n")).thenReturn("42");
		when(request.getParameter("f")).thenReturn("2.5");
		when(request.getParameter("bad")).thenReturn("4x");
		when(request.getParameter("empty")).thenReturn("");
		assertEquals(42, WebFormData.getInt(request, "n", -1));
		assertEquals(42L, WebFormData.getLong(request, "n", -1));
		assertEquals(2.5, WebFormData.getFloat(request, "f", -1), 0);
		// Malformed, missing and empty values all give the default -1 instead of throwing.
		assertEquals(-1, WebFormData.getInt(request, "bad", -1));
		assertEquals(-1L, WebFormData.getLong(request, "missing", -1));
		assertEquals(-1, WebFormData.getFloat(request, "bad", -1), 0);
		assertEquals(-1, WebFormData.getInt(request, "empty", -1));
	}

	@Test
	public void dateIsReadInTheGivenFormat() throws Exception
	{
		when(request.getParameter("d")).thenReturn("2024-02-29");
		when(request.getParameter("bad")).thenReturn("29/02/2024");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2024-02-29"), WebFormData.getDate(request, "d", "yyyy-MM-dd"));
		// A value not in the pattern gives null, and so does a missing parameter.
		assertNull(WebFormData.getDate(request, "bad", "yyyy-MM-dd"));
		assertNull(WebFormData.getDate(request, "missing", "yyyy-MM-dd"));
	}

	@Test
	public void datesAreReadSafelyAcrossThreads() throws Exception
	{
		final Date[] dates = new Date[12];
		for (int m = 0; m < 12; m++)
		{
			// Month and day lack leading zeros, yet they parse with the two-digit pattern, since
			// SimpleDateFormat accepts fewer digits when parsing. Each of the 12 parameters holds
			// a different date.
			String value = "2024-" + (m + 1) + "-" + (m + 10) + " 13:14:15";
			when(request.getParameter("d" + m)).thenReturn(value);
			dates[m] = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
		}
		// Each call must get back the date of its own parameter. Any mix-up between threads counts
		// as a failure.
		assertEquals(0, Concurrently.failures(i -> assertEquals(dates[i % 12], WebFormData.getDate(request, "d" + i % 12, "yyyy-MM-dd HH:mm:ss"))));
	}

	@Test
	public void encodingAndCharacters()
	{
		String encoded = WebFormData.encodeUTF8("中 文");
		// The expected text is encoded twice: each % from the first pass appears as %25, and the
		// space's + as %2B. Two decodes therefore restore the input.
		assertEquals("%25E4%25B8%25AD%2B%25E6%2596%2587", encoded);
		assertEquals("中 文", WebFormData.decodeUTF8(WebFormData.decodeUTF8(encoded)));
		when(request.getParameter("q")).thenReturn("%E4%B8%AD");
		// Given a name and the request, decodeUTF8 decodes that parameter once. A missing
		// parameter gives null.
		assertEquals("中", WebFormData.decodeUTF8("q", request));
		assertNull(WebFormData.decodeUTF8("missing", request));

		// getUnValidChar returns a single offending character, / here although < is also present,
		// or null when there is none.
		assertEquals("/", WebFormData.getUnValidChar("a/b<c"));
		assertNull(WebFormData.getUnValidChar("abc"));
		// %spec01%, %spec03% and %spec14% become /, @ and + respectively.
		assertEquals("a/b@c+d", WebFormData.dealSpecialChar("a%spec01%b%spec03%c%spec14%d"));
	}

	@Test
	public void clientIpPrefersForwardedFor()
	{
		// Without the x-forwarded-for header, the remote address is used. Once the header is set,
		// its value is returned instead.
		when(request.getRemoteAddr()).thenReturn("127.0.0.1");
		assertEquals("127.0.0.1", WebFormData.getClientIp(request));
		when(request.getHeader("x-forwarded-for")).thenReturn("198.51.100.7");
		assertEquals("198.51.100.7", WebFormData.getClientIp(request));
	}
}
