package cn.galvizo.level2;

import android.content.Intent;

/** Builds the text share of the app (title, download URL, text) as an ACTION_SEND intent. */
public final class Sharer {
	final CStock stock;
	final Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain");
	private String url = "";
	private String text = "";

	Sharer(CStock stock) {
		this.stock = stock;
	}

	public void setTitle(String title) {
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
	}

	public void setUrl(String url) {
		this.url = url;
		intent.putExtra(Intent.EXTRA_TEXT, (text + " " + url).trim());
	}

	public void setText(String text) {
		this.text = text;
		intent.putExtra(Intent.EXTRA_TEXT, (text + " " + url).trim());
	}
}
