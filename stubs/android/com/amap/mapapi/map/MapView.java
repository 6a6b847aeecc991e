// Stand-in for the AMap map SDK (com.amap.mapapi), which no registry serves: a plain replacement
// with only the members the app calls. It draws no tiles: a plain background, its overlays, and
// child views placed at map points.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	static final int MIN_ZOOM = 3;
	static final int MAX_ZOOM = 18;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 10;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private boolean builtInZoomControls;

	/** Places a child at a map point: x/y offset the point, alignment is a Gravity of the child. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public GeoPoint point;
		public int x;
		public int y;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.alignment = alignment;
		}
	}

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
	}

	/**
	 * In this stub the setting is only a flag that onKeyDown reads. The SDK's map view shows
	 * on-screen zoom buttons instead, and this stub draws none.
	 */
	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public Projection getProjection() {
		return projection;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			child.measure(childSpec(lp.width, getMeasuredWidth()), childSpec(lp.height, getMeasuredHeight()));
		}
	}

	private static int childSpec(int size, int parent) {
		if (size >= 0) {
			return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
		}
		return MeasureSpec.makeMeasureSpec(parent, size == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			int x = 0, y = 0, align = Gravity.TOP | Gravity.LEFT;
			if (child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				Point p = lp.point == null ? new Point(0, 0) : projection.toPixels(lp.point, null);
				x = p.x + lp.x;
				y = p.y + lp.y;
				align = lp.alignment;
			}
			int hg = align & Gravity.HORIZONTAL_GRAVITY_MASK, vg = align & Gravity.VERTICAL_GRAVITY_MASK;
			if (hg == Gravity.CENTER_HORIZONTAL) {
				x -= w / 2;
			} else if (hg == Gravity.RIGHT) {
				x -= w;
			}
			if (vg == Gravity.CENTER_VERTICAL) {
				y -= h / 2;
			} else if (vg == Gravity.BOTTOM) {
				y -= h;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay o : new ArrayList<Overlay>(overlays)) {
			o.draw(canvas, this, false);
		}
	}

	/** Offers a touch to the overlays from the top one down; a tap also goes to onTap. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (overlays.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint p = fromPixels((int) event.getX(), (int) event.getY());
			for (int i = overlays.size() - 1; i >= 0; i--) {
				if (overlays.get(i).onTap(p, this)) {
					return true;
				}
			}
		}
		// Touches are consumed here even when no overlay takes them, but a drag never pans the map
		// in this stub, unlike the SDK's map view. The centre changes only through
		// MapController.setCenter.
		return true;
	}

	/** Zoom keys step the zoom level when the built-in zoom controls are on. */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (builtInZoomControls && (keyCode == android.view.KeyEvent.KEYCODE_ZOOM_IN || keyCode == android.view.KeyEvent.KEYCODE_ZOOM_OUT)) {
			controller.setZoom(zoom + (keyCode == android.view.KeyEvent.KEYCODE_ZOOM_IN ? 1 : -1));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private GeoPoint fromPixels(int x, int y) {
		double scale = 256.0 * (1 << zoom);
		double lon = center.getLongitudeE6() / 1e6 + (x - getWidth() / 2.0) / scale * 360.0;
		double s = Math.sin(Math.toRadians(center.getLatitudeE6() / 1e6));
		double my = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI) + (y - getHeight() / 2.0) / scale;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my))));
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}
}
