/*
 * Decodes the reply to a login request (function type 1504) from a received frame, reading fields
 * at fixed byte positions into public fields and into shared TradeSession state. parse first
 * checks that the reply belongs to the current request sequence, then branches on the error code:
 * success fills the account, token, key and expiry fields, and failure fills the inherited
 * message. The two length-prefixed strings after byte 199 go into the static TradeSession.userCode
 * and TradeSession.accountName. PublicKeyResponseHandler also writes those two fields, so
 * whichever reply is parsed last decides their values.
 */
package cn.galvizo.trade.handler;

import cn.galvizo.trade.access.Packet;
import cn.galvizo.trade.access.PacketSender;
import cn.galvizo.trade.access.RequestPacket;
import cn.galvizo.trade.access.TradeSession;
import cn.galvizo.trade.util.codec.ByteUtil;

public final class LoginResponseHandler extends PacketSender {

	/**
	 * 应答类型，0或1
	 */
	private byte responseType = -1;
	/**
	 * 账户个数
	 */
	public int accountCount = 0;
	/**
	 * loginFlag is read only when accountCount is positive, and the next three fields also need
	 * loginFlag positive; nothing resets them, so a reply that stops early leaves earlier values
	 * in place.
	 */
	public byte loginFlag = 0;
	public String sessionToken2 = null;
	public String accountKey = null;
	/**
	 * 密钥过期时间
	 */
	public int expireTime = 0;
	
	@Override
    public final boolean parse(Packet request0, byte[] buffer, int offset, int remaining){		
		// The cast assumes the caller passes a RequestPacket; any other Packet throws
		// ClassCastException.
		RequestPacket request = (RequestPacket)request0;
		// the length checks below test the received frame, not the whole receive buffer
		buffer = java.util.Arrays.copyOf(buffer, Math.min(buffer.length, 100 + remaining));
		this.request = request;
        boolean done = false;
        // The do/while(false) lets each failed check break out with done still false, so parse
        // returns false, but fields assigned before the break keep their new values.
        do {
        	if(request.getRequestId() != RequestPacket.sequence || request.getFunctionType() != 1504){
        		break;
        	}        	
        	offset += 2;
        	// Zero selects the success layout; any other value selects the 128-byte error message
        	// layout.
        	int errorCode = request.getReserved3();
        	if(errorCode == 0){
        		responseType = 0;
        		TradeSession.getInstance().channel = request.getClientId();
        		offset += 4;
        		// 应答体的字段按固定位置读取
        		if(buffer.length < 112){
        			break;
        		}
        		// The account count sits at bytes 108..111, hence the 112-byte minimum just above.
        		accountCount = ByteUtil.readInt(buffer, 108); //账户个数
        		offset += 2;
        		offset += 4;
        		
        		if(accountCount > 0){
            		if(buffer.length < 113){
            			break;
            		}
            		loginFlag = buffer[112];
            		offset++;
            		if(loginFlag > 0){
            			// 199 bytes cover the 16-byte token at 113, the 64-byte key at 129, the
            			// 4-byte expiry at 193 and the 2-byte length at 197.
            			if(buffer.length < 199){
            				break;
            			}
            			byte[] tmp2 = new byte[16];
            			ByteUtil.copyBytes(tmp2, 0, buffer, 113, tmp2.length);
            			sessionToken2 = ByteUtil.bytesToString(tmp2);
                		offset += 16;
            			
                		byte[] tmp = new byte[64];
                		ByteUtil.copyBytes(tmp, 0, buffer, 129, tmp.length);
                		accountKey = ByteUtil.bytesToString(tmp);
                		
                		expireTime = ByteUtil.readInt(buffer, 193);  					//密钥过期时间
                		int len = ByteUtil.readShort(buffer, 197);
                		offset += 64 + 4 + 2;
                		if(len > buffer.length - 199){
                			break;
                		}
                		if(len > 0){
                    		byte[] tmp0 = new byte[len];
                    		ByteUtil.copyBytes(tmp0, 0, buffer, 199, tmp0.length);
                    		// With len 10, userCode takes bytes 199..208 and offset becomes 209,
                    		// where the next length short starts. When len is not positive, offset
                    		// keeps its running sum instead, which is the passed offset plus 99.
                    		offset = len + 199;
                    		TradeSession.userCode = new String(tmp0);
                		} 
                		if(offset < 0 || offset > buffer.length - 2){
                			break;
                		}
                		// Second length-prefixed string: two length bytes, then the account name,
                		// bounded by the check on the next line.
                		len = ByteUtil.readShort(buffer, offset);
                		offset += 2;
                		if(len > buffer.length - offset){
                			break;
                		}
                		if(len > 0){
                    		byte[] tmp0 = new byte[len];
                    		ByteUtil.copyBytes(tmp0, 0, buffer, offset, tmp0.length);
                    		TradeSession.accountName = new String(tmp0);
                		}
            		}
        		}
            	
        	}else{
             	// The error layout is a 128-byte message starting at offset 102, so at least 230
             	// bytes are needed.
             	responseType = 1;
             	if(buffer.length < 102 + 128){
             		break;
             	}
            	byte[] tmp = new byte[128];
             	ByteUtil.copyBytes(tmp, 0, buffer, 102, tmp.length);
             	message = ByteUtil.bytesToString(tmp);
        	}
        	
        	done = true;
        } while(false);
        return done;
    }
}
