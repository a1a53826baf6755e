/*
 * Converts spreadsheet cells to strings, and reads, blanks or writes a rectangular block of cells
 * on the first sheet of a workbook file. The reader picks the HSSF (.xls) or XSSF (.xlsx) model
 * from the file name and turns every cell into text through the matching getExcelCellValue
 * overload. cleardata and writerow always open the file as .xls, change cells in memory, and then
 * write the whole workbook back to the same path. Open or parse failures are printed and end the
 * call early, with null from the reader and no change from the writers.
 */
package util;

import com.talsabex.j2eebase.exception.BusinessException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * excle文件操作
 */
public class HSSFXlsUtils {
	/**
	 * Returns "" for a null cell, trimmed text for strings, the formula text rather than its
	 * computed value, the error code as a decimal number, "true" or "false" for booleans, and ""
	 * for blank or any other type. Numbers are formatted with any trailing ".0" removed. Any
	 * exception is printed and gives "".
	 */
	public static String getExcelCellValue(HSSFCell cell) {
		String ret = "";
		try {

			if (cell == null) {
				return ret;
			}

			if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) // string
			{
				ret = cell.getStringCellValue().trim();
				return ret;
			}

			if (cell.getCellType() != HSSFCell.CELL_TYPE_NUMERIC)// not a digit
			{
				if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) // foumula
				{
					ret = cell.getCellFormula();
					return ret;
				}

				if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) // error
				{
					ret = cell.getErrorCellValue() + "";
					return ret;
				}

				// TODO:日期没有处理
				if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) // boolean
				{
					ret = cell.getBooleanCellValue() + "";
					return ret;
				}

				if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) // blank
				{
					 ret = "";
				}
				
				return ret;

			}
			// 处理1.23471036952048e+015这类的科学计数法表示的数字的读出
			ret = cell.getNumericCellValue() + "";

			// Double.toString switches to exponent form for large magnitudes, so these values are
			// cut to a long instead. For example, 1.23471036952048E15 becomes "1234710369520480".
			if (ret.contains("e") || ret.contains("E")) {
				long x = new Double(cell.getNumericCellValue()).longValue();
				ret = x + "";
				return ret;
			}

			// temp holds the digits after the decimal point. For example, "42.0" gives temp "0",
			// which parses to 0, so the result is "42", while "3.5" gives temp "5" and stays
			// "3.5".
			String temp = ret.substring(ret.indexOf(".") + 1, ret.length());

			try {
				if (Integer.parseInt(temp) == 0) {
					ret = ret.substring(0, ret.indexOf("."));
				}
			} catch (Exception e) {
				return ret;
			}

			return ret;

		} catch (Exception ex) {
			ex.printStackTrace();
			ret = "";

		}

		return ret;
	}
	
	/**
	 * Uses the same logic as the HSSF overload. The type constants are read through HSSFCell, but
	 * they are the shared int codes that XSSF cells also return.
	 */
	public static String getExcelCellValue(XSSFCell cell) {
		String ret = "";
		try {

			if (cell == null) {
				return ret;
			}
			if (cell.getCellType() == HSSFCell.CELL_TYPE_STRING) // string
			{
				ret = cell.getStringCellValue().trim();
				return ret;
			}

			if (cell.getCellType() != HSSFCell.CELL_TYPE_NUMERIC)// not a digit
			{
				if (cell.getCellType() == HSSFCell.CELL_TYPE_FORMULA) // foumula
				{
					ret = cell.getCellFormula();
					return ret;
				}

				if (cell.getCellType() == HSSFCell.CELL_TYPE_ERROR) // error
				{
					ret = cell.getErrorCellValue() + "";
					return ret;
				}

				// TODO:日期没有处理
				if (cell.getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) // boolean
				{
					ret = cell.getBooleanCellValue() + "";
					return ret;
				}

				if (cell.getCellType() == HSSFCell.CELL_TYPE_BLANK) // blank
				{
					 ret = "";
				}
				
				return ret;

			}
			// 处理1.23471036952048e+015这类的科学计数法表示的数字的读出
			ret = cell.getNumericCellValue() + "";

			if (ret.contains("e") || ret.contains("E")) {
				long x = new Double(cell.getNumericCellValue()).longValue();
				ret = x + "";
				return ret;
			}

			String temp = ret.substring(ret.indexOf(".") + 1, ret.length());

			try {
				if (Integer.parseInt(temp) == 0) {
					ret = ret.substring(0, ret.indexOf("."));
				}
			} catch (Exception e) {
				return ret;
			}

			return ret;

		} catch (Exception ex) {
			ex.printStackTrace();
			ret = "";

		}

		return ret;
	}

	
	
	/**
	 * 例子的方法 支持.xlsx xls格式的读取
	 */
	public static List<String[]> readCellsFromXls(String filename, int fromRow,
			int fromCol, int colCount, int maxRow) throws BusinessException {

		// Any name that does not contain ".xlsx" is parsed as a binary .xls workbook. Null is
		// returned when the file cannot be opened or parsed.
		if(filename.indexOf(".xlsx") == -1){
			// xls
			HSSFWorkbook workbook = null;
			try {
				InputStream is = new FileInputStream(filename);
				// 初始化EXCEL
				workbook = new HSSFWorkbook(is);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// 先用第一个sheet
			HSSFSheet sheet = workbook.getSheetAt(0);

			int rowCount = sheet.getLastRowNum();

			// getLastRowNum is a zero-based index, so a sheet whose only row is row 0 also counts
			// as empty and throws.
			if (rowCount <= 0) {
				throw new BusinessException("该文件为空！");
			}

			// 一行一行地读出资料
			List<String[]> result = new ArrayList<String[]>();
			// Reads at most maxRow rows starting at fromRow. It stops at the first missing row, or
			// at the first row whose requested columns are all empty, so rows after a gap are
			// never returned.
			for (int rowIndex = fromRow; rowIndex < maxRow + fromRow; rowIndex++) {
				HSSFRow row = sheet.getRow(rowIndex);
				if (row == null) {
					break;
				}

				// Each array has colCount slots, indexed relative to fromCol. Slots past the row's
				// last cell stay null because of the break below.
				String[] rowdata = new String[colCount];
				boolean hasdata = false;

				for (int colIndex = fromCol; colIndex < fromCol + colCount; colIndex++) {
					// getLastCellNum is one past the last cell index. For example, a row with
					// cells in columns 0 to 2 returns 3, so reading stops before column 3.
					if (colIndex >= row.getLastCellNum())
						break;

					HSSFCell cell = row.getCell(colIndex); // 格

					rowdata[colIndex - fromCol] = getExcelCellValue(cell); // 得到excel格值
					if (rowdata[colIndex - fromCol] != null && !"".equals(rowdata[colIndex - fromCol])) {
						hasdata = true;
					}
				}

				if (!hasdata) {
					break;
				}

				result.add(rowdata);
			}

			return result;
			
		
		} else {// 07 xlsx
			
			// Uses the same row and column rules as the .xls branch, with XSSF types.
			XSSFWorkbook xwb = null;
			try {
				InputStream is = new FileInputStream(filename);
				// 初始化EXCEL
				xwb = new XSSFWorkbook(is);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// 先用第一个sheet
			XSSFSheet sheet = xwb.getSheetAt(0);

			int rowCount = sheet.getLastRowNum();

			if (rowCount <= 0) {
				throw new BusinessException("该文件为空！");
			}

			// 一行一行地读出资料
			List<String[]> result = new ArrayList<String[]>();
			for (int rowIndex = fromRow; rowIndex < maxRow + fromRow; rowIndex++) {
				XSSFRow row = sheet.getRow(rowIndex);
				if (row == null) {
					break;
				}

				String[] rowdata = new String[colCount];
				boolean hasdata = false;

				for (int colIndex = fromCol; colIndex < fromCol + colCount; colIndex++) {
					if (colIndex >= row.getLastCellNum())
						break;

					XSSFCell cell = row.getCell(colIndex); // 格

					rowdata[colIndex - fromCol] = getExcelCellValue(cell); // 得到excel格值
					if (rowdata[colIndex - fromCol] != null && !"".equals(rowdata[colIndex - fromCol])) {
						hasdata = true;
					}
				}

				if (!hasdata) {
					break;
				}

				result.add(rowdata);
			}

			return result;
		}
	}

	/**
	 * 清除数据
	 * 
	 * @param filename
	 * @param fromRow
	 * @param fromCol
	 * @param colCount
	 * @param rowCount
	 */
	public static void cleardata(String filename, int fromRow, int fromCol,
			int colCount, int rowCount) {
		// Opens the file as .xls only. On failure it prints the error and returns without touching
		// the file.
		HSSFWorkbook workbook = null;
		try {
			InputStream is = new FileInputStream(filename);
			// 初始化EXCEL
			workbook = new HSSFWorkbook(is);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// 先用第一个sheet
		HSSFSheet sheet = workbook.getSheetAt(0);
		// Clears at most rowCount rows from fromRow. It stops past the sheet's last row or at the
		// first missing row.
		for (int rowIndex = fromRow; rowIndex < rowCount + fromRow; rowIndex++) {
			if (rowIndex > sheet.getLastRowNum()) {
				break;
			}

			HSSFRow row = sheet.getRow(rowIndex);
			if (row == null) {
				break;
			}

			for (int colIndex = fromCol; colIndex < fromCol + colCount; colIndex++) {
				if (colIndex >= row.getLastCellNum())
					break;

				HSSFCell cell = row.getCell(colIndex); // 格

				// Missing cells are skipped, not created. Existing cells become empty strings.
				if (cell == null)
					continue;

				cell.setCellValue("");

			}
		}

		try {
			// The whole modified workbook replaces the file at the same path, in one write after
			// all cells are cleared.
			workbook.write(new FileOutputStream(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 写一行
	 * 
	 * @param filename
	 * @param rowIndex
	 * @param data
	 */
	public static void writerow(String filename, int rowIndex, String[] data) {
		// Writes data[i] into column i of an existing row on the first sheet. Open failures return
		// silently without printing.
		HSSFWorkbook workbook = null;
		try {
			InputStream is = new FileInputStream(filename);
			// 初始化EXCEL
			workbook = new HSSFWorkbook(is);
		} catch (Exception e) {
			return;
		}

		// 先用第一个sheet
		HSSFSheet sheet = workbook.getSheetAt(0);

		// The row must already exist; a missing row means nothing is written.
		HSSFRow row = sheet.getRow(rowIndex);
		if (row == null) {
			return;
		}

		for (int colIndex = 0; colIndex < data.length; colIndex++) {
			// Only columns before the row's last cell are written, and extra data entries are
			// dropped. For example, a row with cells in columns 0 to 2 and five data values gets
			// only three written.
			if (colIndex >= row.getLastCellNum())
				break;

			// Gaps inside that range get a new blank cell, so setCellValue never receives null.
			HSSFCell cell = row.getCell(colIndex, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK); // 格，缺少时新建

			cell.setCellValue(data[colIndex]);

		}

		try {
			workbook.write(new FileOutputStream(filename));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Demo that reads up to 8000 rows of 20 columns from row 0 of a workbook and prints every
	 * value.
	 */
	public static void main(String[] args) {
		String uploadPath1 = "D:\\2007.xlsx";

		try
	    {
			List<String[]> celldata = HSSFXlsUtils.readCellsFromXls(uploadPath1, 0, 0, 20,8000);
			for(int i= 0;i<celldata.size();i++){
				for(int j=0;j<celldata.get(i).length;j++){
				   System.out.println(celldata.get(i)[j]);	
				}
			}
		} catch (BusinessException e)
		{
			e.printStackTrace();
		}

	}

}
