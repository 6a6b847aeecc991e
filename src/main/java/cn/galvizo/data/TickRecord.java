/*
 * Fixed-size binary tick record: writeTo emits market and category as 16-bit values, then price
 * and volume as 32-bit big-endian values, and readFrom reads them back in that order.
 */
package cn.galvizo.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class TickRecord {
	/**
	 * 读取记录。
	 * @param dis 数据流。
	 */
	public final void readFrom(DataInputStream dis) {
		// I/O errors, including end of stream, are rethrown as RuntimeException; on a short stream
		// the fields read before the failure are already updated.
		try {
			this.market = dis.readShort();
			this.category = dis.readShort();
			this.price = dis.readInt();
			this.volume = dis.readInt();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 写入记录。
	 * @param dos 存储流。
	 */
	public final void writeTo(DataOutputStream dos) {
		try {
			dos.writeShort(this.market);
			dos.writeShort(this.category);
			dos.writeInt(this.price);
			dos.writeInt(this.volume);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 记录的占用字节数。
	 */
	public static int RECORD_SIZE = 12;

	/** 市场号 */
	public short market;
	/** 证券类别 */
	public short category;
	/** 现价 */
	public int price;
	/** 成交量 */
	public int volume;
}
