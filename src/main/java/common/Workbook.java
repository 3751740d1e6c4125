/*
 * Collects worksheets in the order they were added and writes them as one SpreadsheetML document
 * in UTF-8. save() writes the XML header and the fixed style table s22 to s29, then each sheet's
 * own XML through Worksheet.write. All names and cell text pass through escape() on the way out.
 */
package common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/** A small SpreadsheetML (Excel 2003 XML) writer: a workbook of worksheets of rows of cells.
 * The cell styles are numbered as the exporters use them: 22 and 23 header (left, centred),
 * 24 text, 25 number, 26 comment; 27, 28 and 29 are 24, 25 and 26 shaded. */
public final class Workbook {

	private Vector sheets = new Vector();

	public final Worksheet addWorksheet(String name) {
		Worksheet sheet = new Worksheet(name);
		sheets.add(sheet);
		return sheet;
	}

	public final void save(String path) throws IOException {
		PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), "UTF-8"));
		try {
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<?mso-application progid=\"Excel.Sheet\"?>");
			out.println("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\"");
			out.println(" xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">");
			out.println(" <Styles>");
			for (int id = 22; id <= 29; id++) {
				writeStyle(out, id);
			}
			out.println(" </Styles>");
			for (int i = 0; i < sheets.size(); i++) {
				((Worksheet) sheets.get(i)).write(out);
			}
			out.println("</Workbook>");
		} finally {
			out.close();
		}
		// PrintWriter does not throw on write errors, so its error flag is checked after close to
		// turn a failed write into an IOException.
		if (out.checkError()) {
			throw new IOException("Cannot write " + path);
		}
	}

	private static void writeStyle(PrintWriter out, int id) {
		boolean header = id < 24;
		// Ids from 24 on cycle through text, number and comment. For example, 28 gives (28 - 24) %
		// 3 = 1, a centred number style, and only kind 2 gets WrapText.
		int kind = header ? 0 : (id - 24) % 3;
		boolean shaded = id >= 27;
		String align = (id == 23 || (!header && kind == 1)) ? "Center" : "Left";
		out.println("  <Style ss:ID=\"s" + id + "\">");
		out.println("   <Alignment ss:Horizontal=\"" + align + "\" ss:Vertical=\"Top\""
				+ (!header && kind == 2 ? " ss:WrapText=\"1\"" : "") + "/>");
		if (header) {
			out.println("   <Font ss:Bold=\"1\"/>");
		}
		if (shaded) {
			out.println("   <Interior ss:Color=\"#DDDDDD\" ss:Pattern=\"Solid\"/>");
		}
		out.println("  </Style>");
	}

	/**
	 * Replaces the four characters that would break XML markup or a double-quoted attribute.
	 * Apostrophes and all other characters pass through unchanged.
	 */
	static String escape(String text) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '<': buf.append("&lt;"); break;
			case '>': buf.append("&gt;"); break;
			case '&': buf.append("&amp;"); break;
			case '"': buf.append("&quot;"); break;
			default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
