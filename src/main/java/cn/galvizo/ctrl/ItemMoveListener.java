package cn.galvizo.ctrl;

/**
 * Called by ymListView when a dragged row is dropped: src is its old position, dst the new one.
 */
public interface ItemMoveListener {
	public void move(int src, int dst);
}
