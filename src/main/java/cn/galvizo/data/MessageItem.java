/*
 * Mutable list entry with an id, main text, optional sub text and two independent boolean flags;
 * both constructors start selected as false, and the two-argument one leaves subText null.
 */
package cn.galvizo.data;

/**
 * 消息记录。
 */

public final class MessageItem {
	public MessageItem(int id, String text, String subText) {
		this.id = id;
		this.text = text;
		this.subText = subText;
		this.selected = false;
	}

	public MessageItem(int id, String text) {
		this.id = id;
		this.text = text;
		this.selected = false;
	}

	/** 编号 */
	public int id;
	/** 文本 */
	public String text;
	/** 子文本 */
	public String subText;
	/** 是否被选择 */
	public boolean selected = false;
	/** 是否被选中 */
	public boolean checked = false;

	public String extra;
}
