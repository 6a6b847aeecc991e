package cn.galvizo.data;

import org.json.JSONObject;

/** A futures exchange from the spqh.aspx reply, kept as sent. */
public final class ExchangeItem {
	private final JSONObject json;

	public ExchangeItem(JSONObject json) {
		this.json = json;
	}
}
