package cn.galvizo.core.http;

import android.graphics.BitmapFactory;

import cn.galvizo.net.http.NetRequest;

/** A request whose result is the decoded image (a Bitmap). */
public class ImageRequest extends NetRequest {
	@Override
	protected Object parseResult(byte[] body) {
		return BitmapFactory.decodeByteArray(body, 0, body.length);
	}
}
