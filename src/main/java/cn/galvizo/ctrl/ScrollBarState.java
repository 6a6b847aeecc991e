package cn.galvizo.ctrl;

/**
 * Position of a ymScrollPageBar, kept so that a rebuilt bar can return to the same page and
 * scroll offset.
 */
public final class ScrollBarState {
	private final int page;
	private final int position;

	ScrollBarState(int page, int position) {
		this.page = page;
		this.position = position;
	}

	/**
	 * The state of a new bar: first page, no scroll.
	 */
	public static ScrollBarState create() {
		return new ScrollBarState(0, 0);
	}

	public final int getPage() {
		return page;
	}

	/**
	 * Horizontal scroll offset in pixels.
	 */
	public final int getPosition() {
		return position;
	}
}
