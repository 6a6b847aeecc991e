/*
 * Serialises a request body into a byte array for CommonEntrustPackage. writePacket writes an
 * optional header from CtrlRegistry's primary access fields, then each record with the protocol's
 * fields, then the UTF-8 text of CTrade.lastAction behind an int length, then the protocol's
 * trailer fields read from header. writeFields encodes each AccessItem by its data type through a
 * DataOutputStream, so multi-byte numbers are big-endian. Callers set records, header and the
 * three flags before writePacket, then read data and length.
 */
package cn.galvizo.trade.ctrls.packet;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.main.CTrade;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 请求包的写入器
 */
public final class RequestWriter {
	/**
	 * 协议访问类的对象
	 */
	private AccessBase protocol = null;
	/**
	 * 长度
	 */
	public int length = 0;
	/**
	 * 写出的数据包, 超出调用方缓冲区时由调用方取用
	 */
	public byte[] data = null;
	/**
	 * 记录集合
	 */
	public Vector records = null;
	/**
	 * 通信请求包头
	 */
	public ValueMap header = null;
	/**
	 * 使用头部
	 */
	public boolean useHeader = true;
	/**
	 * 记录为空时发送占位内容
	 */
	public boolean sendEmptyMarker = false;
	/**
	 * 记录非空时8350项以制表符写出
	 */
	public boolean trimChar = false;
	/**
	 * 记录非空时8350项以制表符写出
	 */
	public boolean trimCharAlt = false;

	/**
	 * 构建请求包的编写器
	 */
	public RequestWriter(AccessBase access, boolean bUseHeader) {
		// A null access makes writePacket write nothing and return 0.
		protocol = access;
		useHeader = bUseHeader;
	}

	/**
	 * 把字段写入到输出流中
	 */
	private int writeFields(int pos, DataOutputStream dos,
			Vector fields, ValueMap vm) throws IOException {
		String logInfo = "";
		// Returns pos advanced by each field's size: Byte and Char 1, Short 2, Int 4, I64 8, VChar
		// its declared length, and String its declared length or, when that is 0 or -1, the
		// value's own length.
		for (int i = 0; i < fields.size(); i++) {
			AccessItem item = (AccessItem) (fields.get(i));
			String dataType = item.getDataType();
			int dataId = item.getDataId();
			if ("Byte".equals(dataType)) {
				dos.writeByte(vm.parseByte(dataId));
				pos += 1;
			}
			if ("Char".equals(dataType)) {
				// Field 8350 becomes a tab byte when either flag is set and records is non-empty;
				// records is only read once a flag is found set.
				if (trimCharAlt && records.size() != 0 && dataId == 8350) {
					dos.writeByte(9);// 10进制9为\t
				} else if (trimChar && records.size() != 0
						&& dataId == 8350) {
					dos.writeByte(9);
				} else {
					dos.writeByte(vm.getByte(dataId));
				}

				pos += 1;
			} else if ("Short".equals(dataType)) {
				dos.writeShort(vm.getShort(dataId));
				pos += 2;
			} else if ("Int".equals(dataType)) {
				int digits = item.getDigits();
				// A non-zero digits count sends the value through getScaled instead of getInt; the
				// I64 branch does the same with getScaledLong.
				if (digits != 0) {
					dos.writeInt(vm.getScaled(dataId, digits));
				} else {
					dos.writeInt(vm.getInt(dataId));
				}
				pos += 4;
			} else if ("I64".equals(dataType)) {
				int digits = item.getDigits();
				if (digits != 0) {
					dos.writeLong(vm.getScaledLong(dataId, digits));
				} else {
					dos.writeLong(vm.getLong(dataId));
				}
				pos += 8;
			} else if ("VChar".equals(dataType)) {
				int byteLen = item.getByteLength();
				// The array always has the declared length, so the number of bytes written never
				// depends on the value's length.
				byte[] bytes = new byte[byteLen];
				if (dataId == 8350) {
					System.out.println("dev>>>>dataId: " + dataId + "::长度: "
							+ byteLen + "::内容: "
							+ ByteUtil.bytesToString(vm.getBytes2(dataId)));
				}
				ByteUtil.copyBytes(bytes, vm.getBytes2(dataId));
				dos.write(bytes);
				pos += byteLen;
			} else if ("String".equals(dataType)) {
				// A String item in mode -1 writes nothing and leaves pos unchanged.
				if (item.getStringMode() != -1) {
					int byteLen = item.getByteLength();
					if (byteLen == 0 || byteLen == -1) {
						byteLen = vm.getBytes2(dataId).length;
					}
					byte[] bytes = new byte[byteLen];
					ByteUtil.copyBytes(bytes, vm.getBytes2(dataId));
					dos.write(bytes);
					pos += byteLen;
				}
			}
			logInfo += dataId + "=" + ByteUtil.bytesToString(vm.getBytes2(dataId))
					+ "&";
		}

		String tip = "dev>>>>发包串datid: " + logInfo;
		return pos;
	}

	/**
	 * 写出数据包信息
	 */
	public final int writePacket(byte[] buf) {
		int pos = 0;

		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			// 协议项和记录项的写入
			if (protocol != null) {
				if (useHeader) {
					Vector fields = CtrlRegistry.getInstance()
							.getPrimaryAccess().getFields();

					// 处理记录条数项目
					if (records == null) {
						// Field 8389 carries the record count: 0 when there is no list, 1 for the
						// empty marker, otherwise records.size(), e.g. 3 for three records; header
						// must be non-null whenever useHeader is set.
						header.put(8389, 0);
					} else {
						if (sendEmptyMarker
								&& records.size() == 0) {
							header.put(8389, 1);
						} else {
							if (trimChar || trimCharAlt)
							{
								header.put(8389, records.size());
							} else {
								header.put(8389, records.size());
							}
						}
					}
					pos = writeFields(pos, dos, fields, header);
				} else {
					pos = 0;
				}

				Vector f = protocol.getFields();
				// 写记录
				if (records != null) {
					// The empty marker is one 4-byte block beginning with the GBK bytes of "5",
					// written in place of any record.
					if (sendEmptyMarker && records.size() == 0) {
						// 处理空记录内容
						byte[] bytes = new byte[4];
						try {
							ByteUtil.copyBytes(bytes, "5".getBytes("GBK"));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							ByteUtil.copyBytes(bytes, "5".getBytes());// 默认编码格式
						}
						dos.write(bytes);
						pos += 4;
					} else {
						for (int i = 0; i < records.size(); i++) {
							pos = writeFields(pos, dos, f,
									(ValueMap) records.get(i));
						}
					}
				}
				// The action text is sent only once, since lastAction and lastCommand are cleared
				// after writing; without text a zero length is written, so the int is always
				// present.
				if (CTrade.lastAction != null
						&& !CTrade.lastAction.equals("")) {
					dos.writeInt(CTrade.lastAction.getBytes("utf-8").length);
					pos += 4;
					dos.write(CTrade.lastAction.getBytes("utf-8"));
					pos += CTrade.lastAction.getBytes("utf-8").length;
					// 写出后复位
					CTrade.lastAction = null;
					CTrade.lastCommand = null;
				} else {
					dos.writeInt(0);
					pos += 4;
				}
				// 尾部数据项
				pos = writeFields(pos, dos, protocol.getTrailerFields(), header);
				// 准备后续加密需要的数据
				byte[] bs = baos.toByteArray();
				// Only the first min(pos, buf.length) bytes reach buf; the whole stream stays in
				// data for callers whose buffer is too small.
				for (int i = 0; i < pos && i < buf.length; i++) {
					buf[i + 0] = bs[i + 0];
				}
				data = bs;
			}
			dos.close();
			baos.close();
		} catch (IOException e) {

		}
		length = 0 + pos;
		return pos;
	}
}
