package cn.galvizo.data;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
	private Base64Utils() {
		
	}
	
	/**
	 * Encodes specified byte array to the base64 String equivalent.
	 *
	 * @param in       byte array to encode.
	 * @return         Base64-encoded String.
	 */
	public static String encode(byte[] in) {
		try {
			int len = in.length;
			Base64Encoder base64encoder = new Base64Encoder();

			// Worked numbers for len = 10: 10/3*4 = 12, remainder 1, so 16 with padding or 14
			// without. Chunked output adds one terminator per 57 input bytes, here 1 line, so +2
			// with CRLF.
			int olen = len / 3 * 4;
			if (base64encoder.padding) {
				// add in the byte for the '='
				if ((len % 3) > 0) {
					olen += 4;
				}
			} else {
				switch (len % 3) {
				case 2:
					olen += 3;
					break;
				case 1:
					olen += 2;
					break;
				}
			}
			// add in the bytes for \r\n's
			if (base64encoder.chunked && len > 0) {
				int lines = ((len - 1) / 57) + 1;
				int term = base64encoder.useCrlf ? 2 : 1;
				olen += (lines * term);
			}

			base64encoder.buffer = new byte[olen];
			base64encoder.encode(in, len);
			assert base64encoder.pos == olen;
			// US-ASCII is a charset every Java platform supports, so the AssertionError is not
			// reached in practice.
			return new String(base64encoder.buffer, "US-ASCII");
		} catch (UnsupportedEncodingException ex) {
			throw new AssertionError(ex);
		}
	}
}
