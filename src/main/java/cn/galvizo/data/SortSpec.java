package cn.galvizo.data;

/** A list's own sort menu: the sort ids and the labels shown for them. */
public final class SortSpec {
	private final short[] codes;
	private final String[] labels;

	public SortSpec(short[] codes, String[] labels) {
		this.codes = codes;
		this.labels = labels;
	}

	public short[] getCodes() { return codes; }
	public String[] getLabels() { return labels; }
}
