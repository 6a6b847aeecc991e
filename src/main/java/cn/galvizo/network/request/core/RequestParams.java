/*
 * Collects form fields by name and encodes them for NetRequest's body or query string.
 */
package cn.galvizo.network.request.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Form fields of a request, kept in the order they were put. */
public final class RequestParams {
	private final LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();

	public void put(String name, String value) {
		// A null value is stored as "", so encode never meets null; a repeated name replaces the
		// value but keeps its first position.
		fields.put(name, value == null ? "" : value);
	}

	public void put(String name, int value) {
		fields.put(name, String.valueOf(value));
	}

	/** name=value&... in UTF-8 URL encoding. */
	public String encode() {
		// Example: a="x y" and b=3 give "a=x+y&b=3"; no fields give "", which NetRequest still
		// sends as a form.
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return sb.toString();
	}
}
