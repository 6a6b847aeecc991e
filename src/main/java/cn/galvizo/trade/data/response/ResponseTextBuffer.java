package cn.galvizo.trade.data.response;

import cn.galvizo.trade.util.codec.ByteUtil;

/**
 * The body of an error or confirmation reply (reserved3 != 0): int actionCode, then four texts,
 * each a short length and GBK bytes: title, message, confirm button text, cancel button text.
 * text is the message. The body starts at offset 100 of the reply frame.
 */
public final class ResponseTextBuffer {
	public int actionCode = 0;
	public String title = null;
	public String message = null;
	public String confirmText = null;
	public String cancelText = null;
	public String text = null;
	private int limit = -1;

	public ResponseTextBuffer() {
	}

	/** limit: at most this many bytes after actionCode are read. */
	public ResponseTextBuffer(int limit) {
		this.limit = limit;
	}

	/** Parses the body of a whole reply frame. */
	public final void parse(byte[] frame) {
		if (frame != null)
			parse(frame, frame.length - 100);
	}

	/** Parses a body of len bytes at offset 100 of buf; a short body leaves the later texts null. */
	public final void parse(byte[] buf, int len) {
		int end = 100 + (limit >= 0 ? Math.min(len, limit + 4) : len);
		end = Math.min(end, buf.length);
		int pos = 100;
		if (pos + 4 > end)
			return;
		actionCode = ByteUtil.readInt(buf, pos);
		pos += 4;
		String[] texts = new String[4];
		for (int i = 0; i < 4 && pos + 2 <= end; i++) {
			int n = ByteUtil.readShort(buf, pos);
			pos += 2;
			if (n < 0 || pos + n > end)
				break;
			byte[] b = new byte[n];
			ByteUtil.copyBytes(b, 0, buf, pos, n);
			texts[i] = ByteUtil.bytesToString(b);
			pos += n;
		}
		title = texts[0];
		message = texts[1];
		confirmText = texts[2];
		cancelText = texts[3];
		text = message;
	}

	/** Takes s as the message. */
	public final void write(String s) {
		message = s;
		text = s;
	}
}
