package cn.galvizo.data;

/**
 * Base64 encoder writing into the inherited buffer. Form values need one unbroken line, so the
 * output is padded and not chunked.
 */
final class Base64Encoder extends Base64Coder {
	private static final byte[] ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();

	/** Pad the last group with '='. */
	public final boolean padding = true;
	/** Break the output after every 57 input bytes (76 characters). */
	public final boolean chunked = false;
	/** Line breaks are CR LF rather than LF. */
	public final boolean useCrlf = false;

	/** Encodes the first len bytes of in, appending at pos. */
	public final void encode(byte[] in, int len) {
		int line = 0;
		int i = 0;
		for (; i + 3 <= len; i += 3) {
			int v = ((in[i] & 0xff) << 16) | ((in[i + 1] & 0xff) << 8) | (in[i + 2] & 0xff);
			put(v >> 18);
			put(v >> 12);
			put(v >> 6);
			put(v);
			if (chunked && ++line == 19) {
				newline();
				line = 0;
			}
		}
		int rest = len - i;
		if (rest > 0) {
			int v = (in[i] & 0xff) << 16;
			if (rest == 2)
				v |= (in[i + 1] & 0xff) << 8;
			put(v >> 18);
			put(v >> 12);
			if (rest == 2)
				put(v >> 6);
			else if (padding)
				buffer[pos++] = '=';
			if (padding)
				buffer[pos++] = '=';
			line++;
		}
		if (chunked && line > 0)
			newline();
	}

	private void put(int sextet) {
		buffer[pos++] = ALPHABET[sextet & 0x3f];
	}

	private void newline() {
		if (useCrlf)
			buffer[pos++] = '\r';
		buffer[pos++] = '\n';
	}
}
