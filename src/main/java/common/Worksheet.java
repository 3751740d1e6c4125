package common;

import java.io.PrintWriter;
import java.util.TreeMap;
import java.util.Vector;

/** One sheet of a Workbook: column widths and numbered rows. */
public final class Worksheet {

	private String name;
	/**
	 * A TreeMap writes the columns in ascending index order, whatever order they were set in;
	 * setting a column twice keeps the last width.
	 */
	private TreeMap columnWidths = new TreeMap();
	/**
	 * Rows are written in the order they were added, not sorted by their index.
	 */
	private Vector rows = new Vector();

	Worksheet(String name) {
		this.name = name;
	}

	/** Sets the width in points of the column with the given 1-based index. */
	public final void setColumnWidth(int column, int width) {
		columnWidths.put(Integer.valueOf(column), Integer.valueOf(width));
	}

	/** Adds the row with the given 1-based index. */
	public final WorksheetRow addRow(int index) {
		WorksheetRow row = new WorksheetRow(index);
		rows.add(row);
		return row;
	}

	final void write(PrintWriter out) {
		// The name is escaped because it goes inside a double-quoted attribute.
		out.println(" <Worksheet ss:Name=\"" + Workbook.escape(name) + "\">");
		out.println("  <Table>");
		java.util.Iterator it = columnWidths.keySet().iterator();
		while (it.hasNext()) {
			Object column = it.next();
			out.println("   <Column ss:Index=\"" + column + "\" ss:Width=\"" + columnWidths.get(column) + "\"/>");
		}
		for (int i = 0; i < rows.size(); i++) {
			((WorksheetRow) rows.get(i)).write(out);
		}
		out.println("  </Table>");
		out.println(" </Worksheet>");
	}
}
