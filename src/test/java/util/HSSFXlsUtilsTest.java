/*
 * Tests reading, writing and clearing cells with HSSFXlsUtils on both .xls and .xlsx files, which
 * the write helper saves to temp files. Reading takes a start row, start column, column count and
 * row limit, and stops at a blank row. Cell values come back as trimmed text.
 */
package util;

import static org.junit.Assert.*;

import com.talsabex.j2eebase.exception.BusinessException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class HSSFXlsUtilsTest
{
	/**
	 * Layout: row 0 holds a header. Row 1 has padded text, an integer, a decimal, a 16-digit
	 * number and a boolean. Row 2 has only column 1, row 3 holds an empty string, and row 4 has
	 * text after it.
	 */
	private static String write(Workbook wb, String suffix, boolean withRows) throws Exception
	{
		Sheet sheet = wb.createSheet();
		if (withRows)
		{
			Row head = sheet.createRow(0);
			head.createCell(0).setCellValue("标题");
			Row r = sheet.createRow(1);
			r.createCell(0).setCellValue(" 名称 ");
			r.createCell(1).setCellValue(12);
			r.createCell(2).setCellValue(3.5);
			r.createCell(3).setCellValue(1234567890123456d);
			r.createCell(4).setCellValue(true);
			Row r2 = sheet.createRow(2);
			r2.createCell(1).setCellValue(7);
			sheet.createRow(3).createCell(0).setCellValue("");
			sheet.createRow(4).createCell(0).setCellValue("空行之后");
		}
		File f = File.createTempFile("xls", suffix);
		FileOutputStream out = new FileOutputStream(f);
		wb.write(out);
		out.close();
		return f.getPath();
	}

	@Test
	public void readsXlsAndXlsxUpToABlankRow() throws Exception
	{
		String[] files = { write(new HSSFWorkbook(), ".xls", true), write(new XSSFWorkbook(), ".xlsx", true) };
		for (String file : files)
		{
			// Reading from row 1 stops at the empty row 3, so two rows come back and row 4 is
			// never reached. In row 2 the absent first cell reads as empty, while cells past its
			// last one are null.
			List<String[]> rows = HSSFXlsUtils.readCellsFromXls(file, 1, 0, 5, 100);
			assertEquals(2, rows.size());
			// Numbers are printed without a trailing .0 or an exponent, so 12 and the 16-digit
			// value come back in full.
			assertArrayEquals(new String[] { "名称", "12", "3.5", "1234567890123456", "true" }, rows.get(0));
			assertArrayEquals(new String[] { "", "7", null, null, null }, rows.get(1));

			rows = HSSFXlsUtils.readCellsFromXls(file, 1, 1, 2, 1);
			assertEquals(1, rows.size());
			assertArrayEquals(new String[] { "12", "3.5" }, rows.get(0));
		}
	}

	@Test
	public void emptySheetIsRefused() throws Exception
	{
		try
		{
			// A sheet with no rows raises BusinessException instead of returning an empty list.
			HSSFXlsUtils.readCellsFromXls(write(new HSSFWorkbook(), ".xls", false), 0, 0, 1, 10);
			fail();
		} catch (BusinessException e)
		{
			assertEquals("该文件为空！", e.getMessage());
		}
	}

	@Test
	public void writeRowThenClearToTheLastRow() throws Exception
	{
		String file = write(new HSSFWorkbook(), ".xls", true);
		// writerow replaces the leading cells of the row and leaves the later ones, so 3.5 stays
		// in column 2.
		HSSFXlsUtils.writerow(file, 1, new String[] { "新", "8" });
		assertArrayEquals(new String[] { "新", "8", "3.5" }, HSSFXlsUtils.readCellsFromXls(file, 1, 0, 3, 1).get(0));
		HSSFXlsUtils.writerow(file, 2, new String[] { "补", "9" });
		assertArrayEquals(new String[] { "补", "9" }, HSSFXlsUtils.readCellsFromXls(file, 2, 0, 2, 1).get(0));

		// Clears column 0 from row 0 to the last row. Row 4 then counts as blank, so reading from
		// it returns nothing, while column 1 keeps its 8.
		HSSFXlsUtils.cleardata(file, 0, 0, 1, 10);
		assertTrue(HSSFXlsUtils.readCellsFromXls(file, 4, 0, 1, 1).isEmpty());
		assertArrayEquals(new String[] { "", "8" }, HSSFXlsUtils.readCellsFromXls(file, 1, 0, 2, 1).get(0));
	}
}
