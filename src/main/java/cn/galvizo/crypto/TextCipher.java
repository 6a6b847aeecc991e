package cn.galvizo.crypto;

/**
 * Scrambles a short text (the account sent with a request) with a key, char by char: each char is
 * XORed with the key's chars in turn. Applying it again with the same key gives the text back.
 */
public final class TextCipher {
	public static String encrypt(String text, String key) {
		if (text == null || key == null || key.length() == 0) {
			return text;
		}
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
		}
		return new String(chars);
	}
}
