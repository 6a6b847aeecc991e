/*
 * Holds one cached image: its id, the raw bytes it was decoded from, the decoded bitmap, and the
 * cache that created it.
 */
package cn.galvizo.trade.ctrls.event;

import android.graphics.Bitmap;

public final class CachedImage
{
	int imageId;
	byte[] data;
	Bitmap bitmap;
	final ImageCache owner;
	public CachedImage(ImageCache owner, int id, byte[] d, Bitmap bmp)
	{
		this.owner = owner;
		this.imageId = -1;
		this.data = null;
		this.bitmap = null;
		this.imageId = id;
		this.data = d;
		this.bitmap = bmp;
	}
}
