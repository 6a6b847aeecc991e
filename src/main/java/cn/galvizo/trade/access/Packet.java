package cn.galvizo.trade.access;

import cn.galvizo.trade.util.codec.ByteUtil;

/**
 * The 100-byte header in front of every trade packet, request and reply alike.
 *
 * Transport: one HTTP POST to http://host:port (the trade site chosen in the site list), body =
 * header + packet body, Content-Type application/octet-stream; the reply (HTTP 200) is header +
 * body in the same layout, at most 8240 bytes in all (HttpSender's receive buffer).
 *
 * Layout (all numbers big-endian, texts GBK, zero-padded):
 * <pre>
 * offset size field          request                               reply
 *   0     2   functionType   function id (1503, 1605, 3001 ...)    request id + 1 (1504, 1606 ...)
 *   2     2   keyType        1000 body plain, 1020 body ciphered   1000 / 1020 likewise
 *   4     4   requestId      RequestPacket.sequence, +1 per request the requestId it answers
 *   8     4   clientId       channel of the session (0 before 1504) channel; the 1504 reply assigns it
 *  12     4   serial         begin number (userInfo.startNum or 0) server flags (kept in TradeSession.flags)
 *  16     4   endNo          end number (userInfo.startNum or 0)   0
 *  20     4   reserved3      0                                     result: 0 ok, 0x3000 confirm, else error
 *  24     4   bodyLength     bytes after the header                bytes after the header
 *  28     4   dataLength     ciphered bytes of the body            ciphered bytes of the body (from offset 100)
 *  32     2   rsaLength      bytes of the RSA block (128 or 0)     0
 *  34    64   credentials    zero                                  error text when the body has none
 *  98     2   (zero)
 * </pre>
 * Ciphering: DESede (3DES) ECB without padding (CipherUtil) over the first dataLength bytes of
 * the body, dataLength a multiple of 24 (the writer pads the body with zeros). The key is the
 * 24-byte session key once a 3001 login sent it (CipherUtil.loadKey), else the default key, the
 * 24 ASCII bytes "TradeDefaultKey-24Bytes!".
 * A reply is ciphered with the key its request used (dataLength 0: plain, as for 1504, 1606 and
 * replies to the plain 523/4010 requests). The server keeps the key per clientId (channel).
 * A 3001 request body is [rsaLength bytes RSA block][dataLength bytes ciphered business body]:
 * the RSA block is the session key as a 1024-bit big-endian number (24 key bytes right-aligned in
 * 128 bytes) raised to E mod N of the 1606 reply (RSA/ECB/NoPadding), the business body is
 * ciphered with the session key itself; the server keeps that key for the channel.
 *
 * Bodies (offsets from the body start):
 * 1503 gateway login (542 bytes, plain): int 0x01000000, int 0x01000002, short 1, user 80 bytes,
 *   password 20, token 20, short n=3, n x (key 32 bytes, value 80 bytes) with the keys STBID
 *   (device id), USERID, USERTOKEN, then int 0.
 * 1504 reply (plain): 8 zero bytes, int account count (body offset 8); when count > 0 a byte
 *   login flag (12); when the flag > 0 a 16-byte token (13), 64-byte key (29), int expiry (93),
 *   short len + user code (97), short len + account name. On error (reserved3 != 0): 2 zero bytes
 *   and a 128-byte message (body offset 2).
 * 1605 key query (4 bytes, plain): int key version (0).
 * 1606 reply (plain): int version (0), byte valid (1), short len + N in hex, short len + E in hex;
 *   N is a 1024-bit modulus.
 * Business requests (RequestWriter): common_request fields, the request fields of each record,
 *   int len + UTF-8 confirmation token (CTrade.lastAction) or int 0, request_extend fields; 523
 *   is one int (field 8467) sent plain.
 * Business replies (ResponseReader): common_response fields (Short 8389 = record count, Byte
 *   8390 = status), the response fields of each record, int 0, response_extend fields. A reply
 *   with reserved3 != 0 carries a ResponseTextBuffer body instead: int actionCode, then short len
 *   + GBK text four times (title, message, confirm button, cancel button); for 0x3000 the client
 *   shows it and on OK re-sends the request with "actionCode|" as the confirmation token.
 * Field codecs: Byte 1, Char 1, Short 2, Int 4 (value x 10^declen), I64 8, VChar datalen bytes (or
 *   the length held in field len_id), String datalen bytes, or int length + bytes when datalen
 *   is 0 or -1.
 */
public class Packet {
	public static final int SIZE = 100;
	public static final int CREDENTIALS_SIZE = 64;

	protected short functionType = 0;
	protected short keyType = 0;
	protected int requestId = 0;
	protected int clientId = 0;
	public int serial = 0;
	protected int endNo = 0;
	protected int reserved3 = 0;
	protected int bodyLength = 0;
	protected int dataLength = 0;
	protected short rsaLength = 0;
	protected byte[] credentials = new byte[CREDENTIALS_SIZE];

	/** Reads the header from the first 100 bytes of buf. */
	public final void decode(byte[] buf) {
		functionType = ByteUtil.readShort(buf, 0);
		keyType = ByteUtil.readShort(buf, 2);
		requestId = ByteUtil.readInt(buf, 4);
		clientId = ByteUtil.readInt(buf, 8);
		serial = ByteUtil.readInt(buf, 12);
		endNo = ByteUtil.readInt(buf, 16);
		reserved3 = ByteUtil.readInt(buf, 20);
		bodyLength = ByteUtil.readInt(buf, 24);
		dataLength = ByteUtil.readInt(buf, 28);
		rsaLength = ByteUtil.readShort(buf, 32);
		credentials = new byte[CREDENTIALS_SIZE];
		ByteUtil.copyBytes(credentials, 0, buf, 34, CREDENTIALS_SIZE);
	}

	/** Writes the header into the first 100 bytes of buf. */
	public final void encode(byte[] buf) {
		ByteUtil.writeShort(buf, 0, functionType);
		ByteUtil.writeShort(buf, 2, keyType);
		ByteUtil.writeInt(buf, 4, requestId);
		ByteUtil.writeInt(buf, 8, clientId);
		ByteUtil.writeInt(buf, 12, serial);
		ByteUtil.writeInt(buf, 16, endNo);
		ByteUtil.writeInt(buf, 20, reserved3);
		ByteUtil.writeInt(buf, 24, bodyLength);
		ByteUtil.writeInt(buf, 28, dataLength);
		ByteUtil.writeShort(buf, 32, rsaLength);
		ByteUtil.copyBytes(buf, 34, credentials, 0, CREDENTIALS_SIZE);
	}

	public final int getBodyLength() {
		return bodyLength;
	}

	public final int getSerial() {
		return serial;
	}
}
