/*
 * Accumulates ints, modified-UTF-8 strings and raw bytes in memory through a DataOutputStream over
 * the public buffer. Callers must take buffer's bytes before close, which nulls both streams, so
 * any later write throws NullPointerException.
 */
package cn.galvizo.trade.storage;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 记录写入器
 */
public final class DataWriter {
	/**
	 * 关键字
	 */
	protected String key = null;
	/**
	 * 缓冲区
	 */
	public ByteArrayOutputStream buffer = null;
	/**
	 * 数据输出流
	 */
	protected DataOutputStream output;

	/**
	 * 构造一个记录的写入器
	 */
	public DataWriter() {
		buffer = null;
		buffer = new ByteArrayOutputStream();
		output = null;
		output = new DataOutputStream(buffer);
	}

	/**
	 * 析构函数
	 */
	public final void close() {
		try {
			// Closing a ByteArrayOutputStream has no effect; its contents only become unreachable
			// once buffer is nulled below.
			buffer.close();
			output.close();
		} catch (Exception ex) {
		}

		key = null;
		buffer = null;
		output = null;
	}

	/**
	 * 写入一个整型数
	 */
	public final void writeInt(int nValue) throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		output.writeInt(nValue);
	}

	/**
	 * 写入一个字符串
	 */
	public final void writeString(String strValue) throws IOException {
		if (output == null) {
			throw new NullPointerException("{DataWriter} writeInt error, Stream is null");
		}
		// writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes, and
		// NullPointerException for a null string.
		output.writeUTF(strValue);
	}

	/**
	 * 写入一段字节内容
	 */
	public final void writeBytes(byte[] byteValues) throws IOException {
		if (output != null) {
			output.write(byteValues);
		} else {
			throw new NullPointerException("{DataWriter} writeBytes error.");
		}
	}
}
