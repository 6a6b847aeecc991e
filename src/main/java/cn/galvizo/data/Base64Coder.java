package cn.galvizo.data;

/**
 * Base class for base64 coders: output buffer and write position.
 */
abstract class Base64Coder {
	/**
	 * pos is the next write index into buffer; Base64Utils expects it to equal buffer.length after
	 * encoding.
	 */
	public int pos;
	public byte[] buffer;
}
