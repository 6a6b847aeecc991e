/*
 * Closes the grid's progress dialog if one exists, without clearing the field. It then calls
 * getUrlForType with the type value stored at construction.
 */
package cn.galvizo.ui;

final class GridDelayedSelectRunnable implements Runnable {
	final CBlockGrid grid;
	private final int position;

	GridDelayedSelectRunnable(CBlockGrid gridParam, int type) {
		grid = gridParam;
		position = type;
	}

	@Override
	public final void run() {
		if (grid.progressDialog != null) {
			grid.progressDialog.dismiss();
		}
		grid.getUrlForType(position);
	}
}
