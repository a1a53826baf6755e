/*
 * Checks that WebSegment.get maps a web path to a file through the request's servlet context,
 * returns its UTF-8 text, and returns the new text after the file is rewritten.
 */
package util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.nio.file.Files;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebSegmentTest
{
	@Test
	public void readsTheFileAtTheRealPathAndItsChanges() throws Exception
	{
		File f = File.createTempFile("segment", ".html");
		Files.write(f.toPath(), "<p>关于</p>".getBytes("UTF-8"));
		// Deep stubs let the chained getSession().getServletContext().getRealPath call be stubbed
		// in one statement.
		HttpServletRequest request = mock(HttpServletRequest.class, RETURNS_DEEP_STUBS);
		when(request.getSession().getServletContext().getRealPath("/html/about.html")).thenReturn(f.getPath());

		assertEquals("<p>关于</p>", WebSegment.get("/html/about.html", request));
		Files.write(f.toPath(), "<p>新</p>".getBytes("UTF-8"));
		f.setLastModified(f.lastModified() + 2000);
		assertEquals("<p>新</p>", WebSegment.get("/html/about.html", request));
	}
}
