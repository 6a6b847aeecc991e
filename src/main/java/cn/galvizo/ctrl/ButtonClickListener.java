package cn.galvizo.ctrl;

/**
 * Callback of a button bar, given the index of the tapped button.
 */
public interface ButtonClickListener {
	public void onButtonClick(int index);
}
