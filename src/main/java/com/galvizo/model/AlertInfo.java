package com.galvizo.model;

import java.io.Serializable;

/**
 * One price alert from the alert server: stock code (s), stock name (n), the price that triggered
 * it (v) and the server's message (m). text is the line shown in notifications and lists.
 */
public class AlertInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String code;
	public final String name;
	public final String value;
	public final String message;
	public final String text;

	public AlertInfo(String code, String name, String value, String message) {
		this.code = code;
		this.name = name;
		this.value = value;
		this.message = message;
		this.text = name + "(" + code + ") " + (message != null && message.length() > 0 ? message : value);
	}

	@Override
	public String toString() {
		return text + "\n";
	}
}
