/*
 * Builds and parses one request and reply for the function number held in id. buildRequest
 * serialises a RequestWriter's records, pads the body to a multiple of 24 bytes, encrypts it and
 * passes it to the inherited buildPacket or buildRequestWithData. It also stores the
 * ResponseReader that parse later uses to decode the decrypted reply. Function 3001 also wraps the
 * 24-byte TradeSession buffer with raw RSA, built from the hex strings in TradeSession.accountName
 * and userCode.
 */
package cn.galvizo.trade.ctrls.packet;

import cn.galvizo.trade.access.Packet;
import cn.galvizo.trade.access.PacketSender;
import cn.galvizo.trade.access.RequestPacket;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.access.ValueMap;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.util.codec.CipherUtil;
import cn.galvizo.trade.data.response.ResponseTextBuffer;
import cn.galvizo.trade.main.CTrade;

import java.math.BigInteger;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * 常用委托信息
 */
public final class CommonEntrustPackage extends PacketSender {
	/**
	 * Set by buildRequest and used by parse on its success path, so buildRequest must have run
	 * with a non-null reader before a reply is parsed.
	 */
	public ResponseReader reader = null;

	/**
	 * RSA加密算法
	 */
	private static byte[] rsaEncrypt(byte[] bufData) {
		byte[] result = null;
		try {
			// Both strings are read as hexadecimal; a null or non-hex value throws, and the catch
			// below turns that into a null return.
			BigInteger pubkey = new BigInteger(TradeSession.accountName, 16);
			BigInteger modulus = new BigInteger(TradeSession.userCode, 16);
			// Raw RSA of the key as an unsigned number; the block is as long as the modulus
			javax.crypto.Cipher rsa = javax.crypto.Cipher.getInstance("RSA/ECB/NoPadding");
			rsa.init(javax.crypto.Cipher.ENCRYPT_MODE, java.security.KeyFactory.getInstance("RSA")
					.generatePublic(new java.security.spec.RSAPublicKeySpec(modulus, pubkey)));
			result = rsa.doFinal(bufData);
			// Only a 128-byte block, the size a 1024-bit modulus produces, is returned; a 2048-bit
			// modulus would give 256 bytes and therefore null.
			if (result != null && result.length == 128) {
				return result;
			} else {
				return null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 构造协议包内容
	 */
	public final void buildRequest(RequestWriter writer, ResponseReader r, boolean shouldInit) {
		if (writer == null || r == null) {
			return;
		}
		this.reader = r;
		// 4 stays the final length for id 523, whose body is one int taken from field 8467 of the
		// first record, so writer.records must hold at least one ValueMap.
		int length = 4;
		byte[] bytes = null;
		if (id == 523) {
			// 取第一条记录的8467项
			bytes = new byte[4];
			ByteUtil.writeInt(bytes, 0, ((ValueMap) writer.records.get(0)).getInt(8467));
		} else {
			// 其他情况
			bytes = new byte[2048];
			// These four ids first clear all three writer flags, then set at most one by record
			// count: 4017 with no records sends the empty marker, 3207 or 3251 with exactly one
			// record sends field 8350 as a tab, and 4317 keeps all three off.
			if (id == 4017
					|| id == 3207
					|| id == 3251
					|| id == 4317) {
				writer.sendEmptyMarker = false;
				writer.trimChar = false;
				writer.trimCharAlt = false;
				if (id == 4017 && writer != null
						&& writer.records != null && writer.records.size() == 0) {
					writer.sendEmptyMarker = true;
				}
				else if (id == 3207
						&& writer != null && writer.records != null
						&& writer.records.size() == 1) {
					writer.trimChar = true;
				}
				else if (id == 3251
						&& writer != null && writer.records != null
						&& writer.records.size() == 1) {
					writer.trimCharAlt = true;
				}
			}
			length = writer.writePacket(bytes);
			// 超出2048字节时使用写出的完整数据包
			if (length > bytes.length) {
				bytes = writer.data;
			}
			// 长度补齐为24的倍数
			if ((length % 24) != 0) {
				// Example: a 50-byte body becomes (50 / 24 + 1) * 24 = 72, the added bytes being
				// zeros from the 2048-byte array or from copyOf when bytes is the larger
				// writer.data.
				length = (int) (length / 24 + 1) * 24;
				if (length > bytes.length) {
					bytes = java.util.Arrays.copyOf(bytes, length);
				}
			}
		}

		if (id == 3001) {
			TradeSession.getInstance().flags = 0;
			byte[] ciphertext = null;
			// 3001请求使用RSA加密
			if (TradeSession.getInstance().buffer != null
					&& TradeSession.getInstance().buffer.length == 24) {
				try {
					ciphertext = rsaEncrypt(TradeSession.getInstance().buffer);
				} catch (Exception ex) {
					ex.printStackTrace();
					ciphertext = null;
				}
			}
			// With a valid RSA block the body is encrypted with the 24-byte session buffer itself,
			// and the RSA block is sent alongside it.
			if (ciphertext != null && ciphertext.length != 0) {
				CipherUtil.encrypt(bytes, 0, length, TradeSession.getInstance().buffer);
				buildRequestWithData((short) id, bytes, length, ciphertext, (short) ciphertext.length);
			} else { // RSA加密不成功时清除保存的密钥信息
				TradeSession.getInstance().buffer = null;
				TradeSession.accountName = null;
				TradeSession.userCode = null;

				byte[] cipher = new byte[32];
				CipherUtil.loadKey(cipher);
				CipherUtil.encrypt(bytes, 0, length, cipher);
				// 此处 密钥类型写的是1020，后两项写的是0和0
				this.buildPacket((short) id, bytes, length, (short) 1020, 0, 0);
			}
		} else if (shouldInit) {
			// Both the begin and end packet numbers are TradeSession.userInfo.startNum, or 0 when
			// no user info is set.
			int beginNum = 0;
			if (TradeSession.userInfo != null) {
				beginNum = TradeSession.userInfo.startNum;
			}
			byte[] cipher = new byte[32];
			CipherUtil.loadKey(cipher);
			CipherUtil.encrypt(bytes, 0, length, cipher);
			// 此处 密钥类型写的是1020，后两项写的是起始包号和结束包号
			this.buildPacket((short) id, bytes, length,
					(short) 1020, beginNum,
					beginNum);
		} else {
			// No CipherUtil.encrypt call precedes buildPacket on this path, and key type 1000 is
			// used.
			this.buildPacket((short) id, bytes, length,
					(short) 1000, 0, 0);
		}
	}

	/**
	 * 对获取到的结果进行处理
	 */
	@Override
	public final boolean parse(Packet packet, byte[] buf, int ofs, int len) {
		int offset = 100;
		this.request = ((RequestPacket) packet);
		// The reply must carry the current global RequestPacket.sequence and a function type of id
		// + 1, e.g. 3002 for a 3001 request; otherwise false is returned before any state changes.
		if (this.request.getRequestId() != RequestPacket.sequence
				|| (this.request.getFunctionType() != id + 1)) {
			return false;
		}

		TradeSession.getInstance().flags = this.request.serial;
		// 数据包解密
		byte[] cipher = new byte[32];
		CipherUtil.loadKey(cipher);
		// Decrypts getDataLength bytes in place from offset 100 with the loadKey key, before the
		// error check reads any text from the body.
		CipherUtil.decrypt(buf, 100, this.request.getDataLength(), cipher);
		// 有错误码时取得对应的错误信息
		int errorCode = this.request.getReserved3();
		// A non-zero reserved3 sets message and returns true without touching reader; the text
		// comes from a ResponseTextBuffer sized body length minus 4, or from the credentials bytes
		// when there is no body or its text is empty.
		if (errorCode != 0) {
			if (this.request.getBodyLength() > 0) {
				ResponseTextBuffer responseTextBuffer = new ResponseTextBuffer(
						this.request.getBodyLength() - 4);
				responseTextBuffer.parse(buf, len);
				message = responseTextBuffer.text;
				if (message == null || message.length() == 0) {
					message = ByteUtil.bytesToString(this.request.getCredentials());
				}
			} else {
				message = ByteUtil.bytesToString(this.request.getCredentials());
			}
			String tip = "dev>>>>00类CommonEntrustPackage方法AfterReceive中m_strError: "
					+ message;
			if (this.request.getReserved3() == 12288) {
				CTrade.lastCommand = "0x3000";
			}
			return true;
		}
		// reader.parse loops over recordNum, so the count is fixed first: 1 for 523, and for 4010
		// the short at bytes 102-103, with record data starting after those four bytes.
		if (id == 523) {
			reader.recordNum = 1;
		}
		else if (id == 4010) {
			byte[] bytes = new byte[2];
			ByteUtil.copyBytes(bytes, 0, buf, 100, 2);
			bytes = new byte[2];
			ByteUtil.copyBytes(bytes, 0, buf, 102, 2);
			reader.recordNum = ByteUtil.readShort(bytes, 0);
			offset = 104;
		}
		reader.parse(buf, offset, len);
		for (ValueMap recordValue : (Vector<ValueMap>) reader.records) {
			for (Map.Entry entry : (Set<Map.Entry>) recordValue.getMap()
					.entrySet()) {
				String ss = "gc-----storageData:" + recordValue + "  "
						+ entry.getKey() + " - " + entry.getValue().toString()
						+ " 长度" + entry.getValue().toString().length();
			}
		}

		message = ByteUtil.bytesToString(this.request.getCredentials());
		String tip = "dev>>>>11类CommonEntrustPackage方法AfterReceive中m_strError: "
				+ message;

		return true;
	}
}
