package cn.galvizo.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads a stored record big-endian. Strings are a short character count followed by the UTF-16
 * characters, as written by ByteWriter.
 */
public final class ByteReader {
	private final String name;
	private final byte[] data;
	private ByteArrayInputStream bytes;
	private DataInputStream in;

	/** @param name the record's key, named in read errors */
	public ByteReader(String name, byte[] data) {
		this.name = name;
		this.data = data == null ? new byte[0] : data;
		open();
	}

	/** Starts reading from the first byte. */
	public void open() {
		bytes = new ByteArrayInputStream(data);
		in = new DataInputStream(bytes);
	}

	/** Bytes not read yet. */
	public int remaining() {
		return bytes == null ? 0 : bytes.available();
	}

	public byte readByte() throws IOException {
		check(1);
		return in.readByte();
	}

	public short readShort() throws IOException {
		check(2);
		return in.readShort();
	}

	public int readInt() throws IOException {
		check(4);
		return in.readInt();
	}

	public String readString() throws IOException {
		int count = readShort();
		if (count <= 0)
			return "";
		check(count * 2);
		char[] chars = new char[count];
		for (int i = 0; i < count; i++)
			chars[i] = in.readChar();
		return new String(chars);
	}

	public void close() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		in = null;
		bytes = null;
	}

	private void check(int n) throws IOException {
		if (in == null)
			throw new IOException("record " + name + " is closed");
		if (bytes.available() < n)
			throw new EOFException("record " + name + " ends early");
	}
}
