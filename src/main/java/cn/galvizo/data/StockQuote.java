/*
 * Serializable bundle of quote fields kept as plain strings, with accessors that read and write
 * the fields directly and no parsing or checks.
 */
package cn.galvizo.data;

import java.io.Serializable;

/**
 * Holds quote fields as strings. change has a setter but no getter in this class.
 */
public final class StockQuote implements Serializable {
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setMarket(String value) {
		market = value;
	}

	public String getMarket() {
		return market;
	}

	public String getTime() {
		return time;
	}

	public void setPrice(String value) {
		price = value;
	}

	public String getRemark() {
		return remark;
	}

	public void setChange(String value) {
		change = value;
	}

	public void setTime(String value) {
		time = value;
	}

	/**
	 * Writes the same time field as setTime, so whichever is called last wins.
	 */
	public void setTimeAlt(String value) {
		time = value;
	}

	public void setRemark(String value) {
		remark = value;
	}
	
	/**
	 * Every field starts null until set.
	 */
	private String name;
	private String code;
	private String market;
	private String price;
	private String change;
	private String time;
	private String remark;
}
