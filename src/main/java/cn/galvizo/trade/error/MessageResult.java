/*
 * Value object carried from error reporters to ErrorNotifier.sendResult; type, value and extra
 * default to -1, and a result left at type -1 matches no case in ErrorMessageHandler.
 */
package cn.galvizo.trade.error;

public final class MessageResult {
	
	// 消息类型:0,网络出错；1,系统出错
	private int type = -1;
	
	private int value = -1;
	
	private String message = null;
	
	private int extra = -1;
	
	public MessageResult() {
	}
	
	public MessageResult(byte type) {
		this.type = 0;
	}
	
	public MessageResult(int value) {
		this.type = 1;
		this.value = value;
	}
	
	public String getMessage() {
		return message;
	}

	public void setExtra(int extra) {
		this.extra = extra;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getValue() {
		return value;
	}

	public int getType() {
		return type;
	}
	
	public int getExtra() {
		return extra;
	}
}
