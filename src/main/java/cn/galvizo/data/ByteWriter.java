/*
 * Collects big-endian values in an in-memory stream through a DataOutputStream wrapped around it.
 * toBytes copies out everything written so far, and release closes the wrapper once writing is
 * done.
 */
package cn.galvizo.data;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Builds a record big-endian in stream; strings as ByteReader reads them. */
public final class ByteWriter {
	public ByteArrayOutputStream stream = new ByteArrayOutputStream();
	private DataOutputStream out = new DataOutputStream(stream);

	public void writeByte(byte v) throws IOException {
		out.writeByte(v);
	}

	public void writeShort(short v) throws IOException {
		out.writeShort(v);
	}

	public void writeInt(int v) throws IOException {
		out.writeInt(v);
	}

	public void writeBytes(byte[] b) throws IOException {
		out.write(b);
	}

	public void writeString(String s) throws IOException {
		if (s == null)
			s = "";
		// The length is the count of UTF-16 chars and writeChars spends two bytes on each, so "ab"
		// becomes 00 02 00 61 00 62; a null string is written as length 0.
		out.writeShort(s.length());
		out.writeChars(s);
	}

	/** The bytes written so far. */
	public byte[] toBytes() {
		return stream.toByteArray();
	}

	public void release() {
		try {
			out.close();
		} catch (IOException e) {
		}
	}
}
