package cn.galvizo.data;

/** A city offered by the sales network page: its key (sent to the server) and its name. */
public final class CityEntry {
	private String key, value;

	public String getKey() { return key; }
	public void setKey(String v) { key = v; }
	public void setValue(String v) { value = v; }

}
