package com.galvizo.service;

/** Asks for the message count every freshTime ms until the service is destroyed. */
final class MessagePollTask implements Runnable {
	final MessageGetor service;

	MessagePollTask(MessageGetor service) {
		this.service = service;
	}

	public final void run() {
		while (!service.stopRequested) {
			service.handler.sendEmptyMessage(MessageHandler.LOAD);
			try {
				Thread.sleep(service.freshTime > 0 ? service.freshTime : 10 * 1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
