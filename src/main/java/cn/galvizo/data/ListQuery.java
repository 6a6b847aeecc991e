/*
 * Holds the parameters of a paged list request: a name plus either a numeric type or a string tag,
 * a start offset, a page size and optional column names. getColumnTitles picks the header row from
 * the type first and from the tag only when the type is outside 0–8.
 */
package cn.galvizo.data;

public final class ListQuery {
	public ListQuery() {
		
	}

	/**
	 * Type-based queries start at 0 with a page of 20, and their tag stays null.
	 */
	public ListQuery(String name, int type) {
		this.name = name;
		this.type = type;
		start = 0;
		count = 20;
	}

	/**
	 * Tag-based queries set count to 0 and leave type at -1, so getColumnTitles always reaches the
	 * tag checks.
	 */
	public ListQuery(String name, String tag) {
		this.name = name;
		this.tag = tag;
		start = 0;
		count = 0;
	}
	
	public final String getTag() {
		return tag;
	}

	public final void setStart(int start) {
		this.start = start;
	}

	public final void setColumns(String[] columns) {
		this.columns = columns;
	}

	public final int getStart() {
		return start;
	}

	public final int getCount() {
		return count;
	}

	public final int getType() {
		return type;
	}

	public final String getName() {
		return name;
	}

	public final String[] getColumns() {
		return columns;
	}

	/**
	 * Types 0–8 share one fixed title set; other queries use tag. A (name, type) query with type
	 * outside 0–8 has a null tag and returns null. An unknown tag returns null.
	 */
	public final String[] getColumnTitles() {
		if (type >= 0 && type < 9) {
			return new String[] { "股票名称", "最新", "涨跌幅", "选入时间" };
		} else if (tag == null) {
			return null;
		} else if(tag.equals("RisenTech")){
			return new String[] { "股票名称", "股价", "走势分变化" };
		} else if(tag.equals("RisenTexture")){
			return new String[] { "股票名称", "股价", "质地分变化" };
		}else if(tag.equals("MostHot")){
			return new String[] { "股票名称", "股价", "体检次数" };
		}else if(tag.equals("RisenTotal")){
			return new String[] { "股票名称", "股价", "总分变化" };
		}else if(tag.equals("MedicalStar")){
			return new String[] { "股票名称", "股价", "总分" };
		}
		
		return null;
	}

	/**
	 * Defaults used by the no-argument constructor; type -1 keeps such a query out of the fixed
	 * title range.
	 */
	int start = 0;
	int count = 20;
	int type = -1;

	String name = "";
	private String tag;
	private String[] columns;
}
