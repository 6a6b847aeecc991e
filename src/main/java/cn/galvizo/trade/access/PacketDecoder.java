package cn.galvizo.trade.access;

import java.io.DataInputStream;
import java.io.IOException;

/** Reads the wrapped configuration files the update server sends: int length, then UTF-8 text. */
public final class PacketDecoder {

	public final String readString(DataInputStream in) throws IOException {
		int len = in.readInt();
		if (len < 0 || len > in.available())
			throw new IOException("bad length " + len);
		byte[] b = new byte[len];
		in.readFully(b);
		return new String(b, "UTF-8");
	}
}
