package cn.galvizo.ctrl;

/**
 * Called by the pull-to-refresh lists when the user releases a pull past the threshold.
 */
public interface RefreshListener {
	public void onRefresh();
}
