package util;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class WebSegmentTest
{
	private static void write(File f, String text) throws Exception
	{
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void readsTheFileAtTheRealPathAndItsChanges() throws Exception
	{
		File f = File.createTempFile("segment", ".html");
		write(f, "<p>关于</p>");
		HttpServletRequest request = mock(HttpServletRequest.class, RETURNS_DEEP_STUBS);
		when(request.getSession().getServletContext().getRealPath("/html/about.html")).thenReturn(f.getPath());

		assertEquals("<p>关于</p>", WebSegment.get("/html/about.html", request));
		write(f, "<p>新</p>");
		f.setLastModified(f.lastModified() + 2000);
		assertEquals("<p>新</p>", WebSegment.get("/html/about.html", request));
	}
}
