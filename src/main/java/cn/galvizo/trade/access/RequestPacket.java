package cn.galvizo.trade.access;

/**
 * A packet header with its getters; the reply handlers check a reply against the request through
 * it (function id + 1, requestId equal to the last sequence sent).
 */
public class RequestPacket extends Packet {
	/** The requestId of the last request built; a reply must carry it back. */
	public static int sequence = 0;

	public final int getFunctionType() { return functionType; }
	public final int getRequestId() { return requestId; }
	public final int getClientId() { return clientId; }
	public final int getReserved3() { return reserved3; }
	public final int getDataLength() { return dataLength; }
	public final byte[] getCredentials() { return credentials; }
}
