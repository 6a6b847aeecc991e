package cn.galvizo.ui;

/** A broker of the telephone order list: its name and its detail line (numbers, hours). */
final class BrokerInfo {
	final String name;
	final String detail;

	BrokerInfo(String name, String detail) {
		this.name = name;
		this.detail = detail;
	}
}
