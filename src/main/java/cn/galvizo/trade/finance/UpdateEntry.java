/*
 * Holds one update record (version, download URL, failure message and image URLs) and compares
 * versions, treating a null other entry as older.
 */
package cn.galvizo.trade.finance;

import java.util.HashMap;

public final class UpdateEntry {

	public String url = null;
	public int version = 0;
	public String errorMessage = "";
	public HashMap imageUrls = new HashMap();

	public UpdateEntry(UpdateManager owner, int ver, String url, String error) {
		this.owner = owner;
		this.version = ver;
		this.url = url;
		if (error != null) {
			this.errorMessage = error;
		}
	}

	public final boolean isNewerThan(UpdateEntry other) {
		return other == null || version > other.version;
	}

	final UpdateManager owner;
}
