/*
 * Holds the message, title, text and type of one alert, tied to its owning SWAlert.
 */
package com.galvizo.ui;

final class AlertData {
	String message;
	String title;
	String text;
	int type;
	final SWAlert alert;

	AlertData(SWAlert alert) {
		this.alert = alert;
	}
}
