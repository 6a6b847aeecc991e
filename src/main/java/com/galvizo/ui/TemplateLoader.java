/*
 * Reads the raw template resource into SWInfoText.htmlTemplate as UTF-8 text. On an I/O error the
 * stack trace is printed and htmlTemplate keeps its previous value.
 */
package com.galvizo.ui;

import com.zygj.stock.R;

import java.io.IOException;
import java.io.InputStream;

final class TemplateLoader implements Runnable {
	final SWInfoText text;

	TemplateLoader(SWInfoText text) {
		this.text = text;
	}

	public final void run() {
		InputStream stream = this.text.getResources().openRawResource(R.raw.template);

		try {
			byte[] buffer = new byte[stream.available()];
			stream.read(buffer);
			stream.close();
			this.text.htmlTemplate = new String(buffer, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
