package cn.galvizo.ctrl;

import java.util.HashMap;

/**
 * One row of a GridAdapter: the cell map filled by the grid ("column0_one", "column0_two",
 * "column0_three" for the fixed cells, "cgrid_column" + i for the scroll cells, each with a
 * "...color" Integer) and the number of scroll cells it holds.
 */
public final class GridRow {
	final HashMap values;
	final int columnCount;

	public GridRow(HashMap values, int columnCount) {
		this.values = values;
		this.columnCount = columnCount;
	}

	final String getText(String key) {
		Object o = values.get(key);
		return o == null ? "" : o.toString();
	}

	/**
	 * The colour stored under key + "color", or def when there is none.
	 */
	final int getColor(String key, int def) {
		Object o = values.get(key + "color");
		return o instanceof Integer ? ((Integer) o).intValue() : def;
	}
}
