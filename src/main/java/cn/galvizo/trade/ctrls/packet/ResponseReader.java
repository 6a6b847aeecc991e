/*
 * Decodes a response body into ValueMaps in the same layout RequestWriter produces: an optional
 * header from CtrlRegistry's secondary access fields, recordNum records with the protocol's
 * fields, one discarded int, then the protocol's trailer fields merged into header. Reading a
 * Short field 8389 sets recordNum, so a count in the header decides how many records follow, and a
 * Byte field 8390 goes to statusByte. Int and I64 values are rescaled by market whenever the map
 * already holds field 8467.
 */
package cn.galvizo.trade.ctrls.packet;

import cn.galvizo.trade.access.AccessBase;
import cn.galvizo.trade.access.AccessItem;
import cn.galvizo.trade.access.ByteValue;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.ids.FieldCodes;
import cn.galvizo.trade.ids.MarketCodeUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * 响应包读取器
 */
public final class ResponseReader {
	/**
	 * 取出所有请求包信息的映射
	 */
	private AccessBase protocol = null;
	/**
	 * 记录包的条数
	 */
	public int recordNum = 0;
	/**
	 * 读取长度
	 */
	public int readLength = 0;
	/**
	 * 状态
	 */
	public byte statusByte = (byte) 0;
	/**
	 * 记录集合
	 */
	public Vector records = null;
	/**
	 * 包头
	 */
	public ValueMap header = null;
	/**
	 * 是否读取包头
	 */
	public boolean hasHeader = true;

	/**
	 * 构建响应包读取器
	 */
	public ResponseReader(AccessBase access, boolean bUseHeader) {
		protocol = access;
		hasHeader = bUseHeader;
	}

	/**
	 * 把该字段对应的信息写入到ValueMap中去
	 * 
	 * @return 返回读取后的位置
	 */
	private int readFields(int pos, DataInputStream dis,
			Vector fields, ValueMap vm) throws IOException {
		// Fields are read in declaration order; pos tracks the matching offset in buf and is
		// returned to the caller.
		for (int i = 0; i < fields.size(); i++) {
			AccessItem item = (AccessItem) (fields.get(i));
			String dataType = item.getDataType();
			int dataId = item.getDataId();
			if ("Char".equals(dataType)) {
				byte code = dis.readByte();
				vm.put(dataId, new ByteValue(code));
				if (dataId == 8145) {
					byte[] chartemp = { code };
					System.out.println("dev>>>>8145收到: "
							+ ByteUtil.bytesToString(chartemp));
				}
				pos += 1;
			} else if ("Byte".equals(dataType)) {
				byte code = dis.readByte();
				if (dataId == 8390) {
					// 取出当前的状态
					statusByte = code;
				}
				vm.put(dataId, code);
				pos += 1;
			} else if ("Short".equals(dataType)) {
				short code = dis.readShort();
				if (dataId == 8389) {
					recordNum = code;
					System.out.println("dev>>>>1111收包条数m_iRecordNum: "
							+ recordNum);
				}
				vm.put(dataId, code);
				pos += 2;
			} else if ("Int".equals(dataType)) {
				int code = dis.readInt();
				int digits = item.getDigits();
				String codeString = "";
				// With digits set and field 8467 present, digits is replaced by
				// MarketCodeUtil.getMarketCode and the value divided by (3 - digits) * 10 when
				// that is non-zero: digits 2 gives code / 10, while digits 3 leaves code
				// unchanged.
				if (digits != 0) {
					if (vm.containsKey(8467)) {
						int marketType = vm.getInt(8467);
						digits = MarketCodeUtil
								.getMarketCode(marketType);
						codeString = String.valueOf(marketType);
						// Market numbers above 1000000 keep only their last six digits for the
						// prefix test, e.g. 12340042 becomes "340042".
						if (marketType > 1000000) {
							codeString = codeString.substring(
									codeString.length() - 6,
									codeString.length());
						}
						int dignum = 3 - digits;
						if ((dignum * 10) != 0) {
							code = code / (dignum * 10);
						}
					}
					String s = ByteUtil.formatDecimal(code, digits);
					// 这些市场下不保存8463和8464项
					if (dataId == 8463 || dataId == 8464) {
						// codeString stays empty when no field 8467 was present, so 8463 and 8464
						// are then always stored.
						if (codeString.startsWith("40")
								|| codeString.startsWith("43")
								|| codeString.startsWith("83")
								|| codeString.startsWith("42")) {

						} else {
							vm.put(dataId, s);
						}
					} else {
						vm.put(dataId, s);
					}
				} else {
					// Without digits the value is divided by the market's price unit, except for
					// field 8470; with no field 8467 it is stored raw.
					if (vm.containsKey(8467)) {
						int marketType = vm.getInt(8467);
						int dignum = MarketCodeUtil
								.getPriceUnit(marketType);
						if (dataId != 8470) {
							code = code / dignum;
						}
					}
					vm.put(dataId, code);
				}
				pos += 4;
			} else if ("I64".equals(dataType)) {
				long code = dis.readLong();
				int digits = item.getDigits();
				if (digits != 0) {
					if (vm.containsKey(8467)) {
						int marketType = vm.getInt(8467);
						digits = MarketCodeUtil
								.getMarketCode(marketType);

						int dignum = 3 - digits;
						if ((dignum * 10) != 0) {
							code = code / (dignum * 10);
						}
					}
					// The formatted text is parsed back to a double and rounded half-down, so the
					// stored string has digits decimal places.
					String s = ByteUtil.formatDecimal(code, digits);
					Double doubleS = FieldCodes.toDouble(s);
					// 保留小数位数
					BigDecimal bg = new BigDecimal(doubleS.doubleValue());
					vm.put(
							dataId,
							bg.setScale(digits,
									BigDecimal.ROUND_HALF_DOWN).toPlainString());
				} else {
					if (vm.containsKey(8467)) {
						int marketType = vm.getInt(8467);
						int dignum = MarketCodeUtil
								.getPriceUnit(marketType);
						code = code / dignum;
					}
					vm.put(dataId, code);
				}
				pos += 8;
			} else if ("VChar".equals(dataType)) {
				int byteLen = item.getByteLength();
				if (byteLen == -1 || byteLen == 0) {
					// The length comes from another field of the same map, named by
					// getLengthFieldId, so that field must be read earlier in the same group.
					byteLen = vm.getInt(item.getLengthFieldId());
					checkLength(byteLen, dis);
				}
				byte[] bytes = new byte[byteLen];
				// Fixed lengths are not checked against the data; if the stream runs short, read
				// fills only part of the array and the rest stays zero.
				dis.read(bytes);
				vm.put(dataId, ByteUtil.bytesToString(bytes));
				pos += byteLen;
			} else if ("String".equals(dataType)) {
				if (item.getStringMode() != -1) {
					int byteLen = item.getByteLength();
					// 长度未定义时，从数据流中读取服务器下发的长度
					if (byteLen == -1 || byteLen == 0) {
						byteLen = dis.readInt();
						checkLength(byteLen, dis);
						if (byteLen != -1 || byteLen != 0) {
							// The 4-byte length prefix is counted in pos, and the length is also
							// stored under field 8790.
							pos += 4;
							vm.put(8790, byteLen);
						}
					}
					byte[] bytes = new byte[byteLen];
					dis.read(bytes);
					vm.put(dataId, ByteUtil.bytesToString(bytes));
					pos += byteLen;
				}
			}
		}
		return pos;
	}

	/**
	 * 校验数据流中给出的长度不超出剩余数据
	 */
	private static void checkLength(int byteLen, DataInputStream dis)
			throws IOException {
		// available() is the number of bytes left in the window that parse opened, so a negative
		// length or one past the end throws EOFException, which ends parse.
		if (byteLen < 0 || byteLen > dis.available()) {
			throw new EOFException("invalid length: " + byteLen);
		}
	}

	/**
	 * 解析响应包信息
	 */
	public final int parse(byte[] buf, int ofs, int len) {
		// pos starts at ofs so that readLength is the number of bytes consumed, e.g. ofs 100 and a
		// final pos of 160 give 60; header and records are replaced on every call.
		int pos = ofs;
		try {
			// 数据流的定义和解析
			ByteArrayInputStream bais = new ByteArrayInputStream(
					buf, ofs, len);
			DataInputStream dis = new DataInputStream(bais);
			if (protocol != null) {
				// 读取记录包头
				if (hasHeader) {
					header = new ValueMap();
					// 读取协议
					Vector fields = CtrlRegistry.getInstance()
							.getSecondaryAccess().getFields();
					// 读取并且放到valuemap里面,返回值新的位置
					pos = readFields(pos, dis, fields, header);
				}
				// 读取所有的记录
				Vector fields = protocol.getFields();
				records = new Vector();
				// recordNum is whatever the header just set or what the caller set beforehand; a
				// zero or negative count reads no records.
				for (int i = 0; i < recordNum; i++) {
					ValueMap vm = new ValueMap();
					pos = readFields(pos, dis, fields, vm);
					records.add(vm);
				}
				dis.readInt();
				pos += 4;

				// 读取公共的数据项目
				fields = protocol.getTrailerFields();
				// Trailer values go into the header map; a new map is made only when no header was
				// read and there are trailer fields.
				if (header == null && fields.size() > 0) {
					header = new ValueMap();
				}
				pos = readFields(pos, dis, fields, header);
			}
			dis.close();
			bais.close();
		} catch (IOException ex) {
		}

		// Any IOException ends parsing quietly; a group whose readFields call did not finish adds
		// neither a record nor bytes to readLength.
		readLength = pos - ofs;
		return pos;
	}
}
