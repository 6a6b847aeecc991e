package cn.galvizo.trade.access;

import cn.galvizo.trade.util.codec.ByteUtil;

/**
 * A request that builds its frame (header + body, see Packet) and then takes the reply: the reply
 * header in request, the whole reply frame and its body text in reply, and the text to show the
 * user in message.
 */
public abstract class PacketSender extends Packet2 {
	/** The reply as received. */
	public static final class Reply {
		/** Header and body, as they came. */
		public byte[] frame = null;
		/** The body as text. */
		public String content = null;
	}

	public RequestPacket request = null;
	public String message = null;
	public final Reply reply = new Reply();

	/** Builds the frame of a request: a new sequence number, the session's channel, the body. */
	public final void buildPacket(short funcId, byte[] body, int bodyLen, short keyType, int beginNo, int endNo) {
		RequestPacket header = new RequestPacket();
		header.functionType = funcId;
		header.keyType = keyType;
		header.requestId = ++RequestPacket.sequence;
		header.clientId = TradeSession.getInstance().channel;
		header.serial = beginNo;
		header.endNo = endNo;
		header.bodyLength = bodyLen;
		header.dataLength = keyType == 1020 ? bodyLen : 0;
		data = new byte[Packet.SIZE + bodyLen];
		header.encode(data);
		ByteUtil.copyBytes(data, Packet.SIZE, body, 0, bodyLen);
		session = header;
	}

	/** Builds a 3001 frame: the RSA block, then the body ciphered with the session key. */
	public final void buildRequestWithData(short funcId, byte[] body, int bodyLen, byte[] rsaBlock, short rsaLen) {
		byte[] all = new byte[rsaLen + bodyLen];
		ByteUtil.copyBytes(all, 0, rsaBlock, 0, rsaLen);
		ByteUtil.copyBytes(all, rsaLen, body, 0, bodyLen);
		buildPacket(funcId, all, all.length, (short) 1020, 0, 0);
		((RequestPacket) session).rsaLength = rsaLen;
		((RequestPacket) session).dataLength = bodyLen;
		session.encode(data);
	}

	/** Keeps the reply frame (header in buf[0..100), body of bodyLen bytes after it). */
	public final void setReply(Packet header, byte[] buf, int bodyLen) {
		request = (RequestPacket) header;
		reply.frame = new byte[Packet.SIZE + bodyLen];
		ByteUtil.copyBytes(reply.frame, 0, buf, 0, reply.frame.length);
		byte[] body = new byte[bodyLen];
		ByteUtil.copyBytes(body, 0, buf, Packet.SIZE, bodyLen);
		reply.content = ByteUtil.bytesToString(body);
	}

	/** A reply to this request came and reports success (result code 0). */
	public final boolean isOk() {
		return request != null && request.getFunctionType() == id + 1 && request.getReserved3() == 0;
	}

	/** No reply to this request came (or the reply is for another request). */
	public final boolean isFailed() {
		return request == null || request.getFunctionType() != id + 1;
	}
}
