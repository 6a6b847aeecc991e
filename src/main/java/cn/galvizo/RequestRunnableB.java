package cn.galvizo;

import cn.galvizo.level2.CStock;

/**
 * Shows a server notice (title, content, option type and content) over the block that is
 * current when this runs.
 */
final class RequestRunnableB implements Runnable {
	final MainController owner;
	private final String title;
	private final String content;
	private final int optionType;
	private final String optionContent;

	RequestRunnableB(MainController owner, String title, String content, int optionType, String optionContent) {
		this.owner = owner;
		this.title = title;
		this.content = content;
		this.optionType = optionType;
		this.optionContent = optionContent;
	}

	@Override
	public final void run() {
		if (CStock.currentInstance != null && MainController.instance != null) {
			CStock.currentInstance.showAlert(MainController.instance.currentBlock, this.title, this.content,
					this.optionType, this.optionContent);
		}
	}
}
