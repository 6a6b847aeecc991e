/*
 * Callback that performs drawing or other work on a given canvas.
 */
package cn.galvizo.ctrl;

import android.graphics.Canvas;

public interface CanvasAction {
	public void apply(Canvas cv);
}
