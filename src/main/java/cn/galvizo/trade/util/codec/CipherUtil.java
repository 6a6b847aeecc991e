package cn.galvizo.trade.util.codec;

import cn.galvizo.trade.access.TradeSession;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The body cipher of the trade protocol: DESede (3DES) in ECB mode without padding, in place, over
 * whole 8-byte blocks (bodies are padded to multiples of 24). The key is the first 24 bytes of the
 * key array.
 */
public final class CipherUtil {
	/** Used until a 3001 login has handed the server a session key. */
	private static final byte[] DEFAULT_KEY = ByteUtil.getBytes("TradeDefaultKey-24Bytes!");

	/** Fills key with the session key (TradeSession.buffer), or the default key without one. */
	public static void loadKey(byte[] key) {
		byte[] k = TradeSession.getInstance().buffer;
		if (k == null || k.length < 24)
			k = DEFAULT_KEY;
		ByteUtil.copyBytes(key, 0, k, 0, Math.min(24, key.length));
	}

	public static void encrypt(byte[] buf, int off, int len, byte[] key) {
		run(Cipher.ENCRYPT_MODE, buf, off, len, key);
	}

	public static void decrypt(byte[] buf, int off, int len, byte[] key) {
		run(Cipher.DECRYPT_MODE, buf, off, len, key);
	}

	private static void run(int mode, byte[] buf, int off, int len, byte[] key) {
		len -= len % 8;
		if (len <= 0 || key == null || key.length < 24)
			return;
		try {
			Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(key, 0, 24, "DESede"));
			c.doFinal(buf, off, len, buf, off);
		} catch (Exception e) {
			throw new IllegalStateException("cipher failed", e);
		}
	}
}
