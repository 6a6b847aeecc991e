/*
 * Serializable holder for a string key and value; the key can be set but only the value can be
 * read back.
 */
package cn.galvizo.data;

import java.io.Serializable;

public final class NameValuePair implements Serializable {
	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}

	private String value;
	private String key;
}
