package common;

import java.io.PrintWriter;
import java.util.Vector;

/** One row of a Worksheet: its cells in column order. */
public final class WorksheetRow {

	private int index;
	private Vector cells = new Vector();

	WorksheetRow(int index) {
		this.index = index;
	}

	/** Adds a cell of the given SpreadsheetML type ("String" or "Number") with the given style number. */
	public final void addCell(String type, String value, int style) {
		// The value is escaped, but the type and the style number go into the markup as given. A
		// null value writes an empty cell.
		cells.add("<Cell ss:StyleID=\"s" + style + "\"><Data ss:Type=\"" + type + "\">"
				+ Workbook.escape(value == null ? "" : value) + "</Data></Cell>");
	}

	/** Adds a cell with a whole number as its value (written in decimal whatever the type). */
	public final void addCell(String type, int value, int style) {
		addCell(type, Integer.toString(value), style);
	}

	public final void addEmptyCell() {
		cells.add("<Cell/>");
	}

	final void write(PrintWriter out) {
		// Cells are written in the order they were added. An empty cell still takes up its place
		// in the row.
		out.println("   <Row ss:Index=\"" + index + "\">");
		for (int i = 0; i < cells.size(); i++) {
			out.println("    " + cells.get(i));
		}
		out.println("   </Row>");
	}
}
