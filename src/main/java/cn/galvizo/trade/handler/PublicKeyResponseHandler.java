/*
 * Builds the public-key request (function type 1605) and decodes its reply (1606). nextSequence
 * clears the key state and sends a 4-byte version body. parse then checks the reply's sequence and
 * version, reads a validity flag and two length-prefixed strings into the static
 * TradeSession.userCode and TradeSession.accountName, and once both are set creates the session
 * key buffer if none exists. The login reply shares those static fields, so calling nextSequence
 * before parse is what keeps the strings tied to this reply.
 */
package cn.galvizo.trade.handler;

import cn.galvizo.trade.access.Packet;
import cn.galvizo.trade.access.PacketSender;
import cn.galvizo.trade.access.RequestPacket;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.util.codec.ByteUtil;
import cn.galvizo.trade.protocol.util.TradeKeyGenerator;

public final class PublicKeyResponseHandler extends PacketSender {

	/**
	 * Sent in the request body and compared with the reply's version; within this class only
	 * nextSequence assigns it, always to 0.
	 */
	protected int keyVersion = 0;
	/**
	 * 是否有效，0:无效,1:有效
	 */
	public byte keyFlag = 0;

	public String cachedKey = null;

	@Override
	public final boolean parse(Packet request0, byte[] buffer, int offset, int remaining){
		RequestPacket request = (RequestPacket)request0;
		// the length checks below test the received frame, not the whole receive buffer
		buffer = java.util.Arrays.copyOf(buffer, Math.min(buffer.length, 100 + remaining));
        boolean done = false;
        do {
        	if(request.getRequestId() != RequestPacket.sequence || request.getFunctionType() != 1606){
        		break;
        	}        	
        	//应答消息体（固定位置）
        	// 版本号	I
        	// 是否有效	B	0:无效,1:有效
        	// N指数长度	H
        	// N指数	N
        	// E指数长度	H
        	// E指数	N
        	if(buffer.length < 105){
        		break;
        	}
        	int version = ByteUtil.readInt(buffer, 100);
        	// A reply with a different version is reported as handled (true) without reading the
        	// flag or strings.
        	if(keyVersion != version) {
        		return true;
        	}
        	// Start of the E length when N is empty; with nLen 128, N spans 107..234, the E length
        	// sits at 235..236 and E data starts at 237.
        	offset = 107;
        	keyFlag = buffer[104]; 
        	if(keyFlag != 0) {
        		if(buffer.length < 107){
        			break;
        		}
        		int nLen = ByteUtil.readShort(buffer, 105);
        		if(nLen > buffer.length - 107){
        			break;
        		}
        		if(nLen > 0){
            		byte[] tmp = new byte[nLen];
            		ByteUtil.copyBytes(tmp, 0, buffer, 107, tmp.length);
                	offset = nLen + 107;
                	TradeSession.userCode = new String(tmp);
                	System.out.println("TradeManager.m_strPublicKeyN:" + TradeSession.userCode);
        		}
        		if(offset > buffer.length - 2){
        			break;
        		}
        		nLen = ByteUtil.readShort(buffer, offset);
        		offset += 2;
        		if(nLen > buffer.length - offset){
        			break;
        		}
        		if(nLen > 0){
        			byte[] tmp = new byte[nLen];
            		ByteUtil.copyBytes(tmp, 0, buffer, offset, tmp.length);
                	TradeSession.accountName = new String(tmp);
                	System.out.println("TradeManager.m_strPublicKeyE:" + TradeSession.accountName);
        		}        		
        	}
        	
        	// This tests shared static fields, so strings left by an earlier reply also satisfy
        	// it. The key is created only while the session buffer is null, and a generation
        	// failure is printed while parse still returns true.
        	if(TradeSession.accountName != null && TradeSession.userCode != null){
        		if(TradeSession.getInstance().buffer == null) {
            		try {
	                	TradeKeyGenerator keyOp = new TradeKeyGenerator();
	                	TradeSession.getInstance().buffer = keyOp.createKey(System.currentTimeMillis());
            		} catch (Exception e) {
	                    e.printStackTrace();
            		} 
        		}
        	}
        	
        	done = true;
        } while(false);
        return done;
    }
	
	public final void nextSequence(){
		keyFlag = 0;
		TradeSession.accountName = null;
		TradeSession.userCode = null;
		keyVersion = 0;
        // The body is only the 4-byte version written at offset 0, so offset ends at 4.
        byte[] message = new byte[4];
        int offset = 0;
        ByteUtil.writeInt(message, offset, keyVersion);
        offset += 4;
        buildPacket((short)1605, message, offset, (short)1000, 0, 0);
	}
}
