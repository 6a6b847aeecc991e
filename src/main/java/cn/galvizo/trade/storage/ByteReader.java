/*
 * Reads big-endian ints, modified-UTF-8 strings and raw bytes from a byte array through a
 * DataInputStream, the same formats DataWriter writes. Every read throws NullPointerException
 * after close.
 */
package cn.galvizo.trade.storage;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * 记录读取器
 */
public final class ByteReader {
	/**
	 * 关键字
	 */
	protected String key = null;
	/**
	 * 缓存的输入流
	 */
	protected DataInputStream input = null;

	/**
	 * 构造字节读取器
	 */
	public ByteReader(String strKey, byte[] byteBuffer) {
		key = null;
		key = strKey;
		ByteArrayInputStream tmpInput = new ByteArrayInputStream(byteBuffer);
		input = null;
		input = new DataInputStream(tmpInput);
	}

	/**
	 * 读入一段字节
	 */
	public final int readBytes(byte[] bytes) throws IOException {
		if (input != null) {
			// Returns the count actually read, which can be less than bytes.length, or -1 once the
			// array is exhausted.
			return input.read(bytes);
		}
		throw new NullPointerException("readInt error.");
	}

	/**
	 * 关闭
	 */
	public final void close() {
		try {
			key = null;
			// A second close finds input null and does nothing more.
			if (input != null)
				input.close();
			input = null;
		} catch (Exception ex) {
		}
	}

	/**
	 * 读入一个整型数
	 */
	public final int readInt() throws IOException {
		if (input != null) {
			return input.readInt();
		}
		throw new NullPointerException("readInt error.");
	}

	/**
	 * 读入一个字符串
	 */
	public final String readString() throws IOException {
		if (input != null) {
			// readUTF expects the two-byte length prefix that DataWriter.writeString puts before
			// the text.
			return input.readUTF();
		}
		throw new NullPointerException("readString error.");
	}
}
