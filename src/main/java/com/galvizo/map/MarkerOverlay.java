/*
 * Draws the map markers for an SWmapView and turns taps near the destination marker into showing
 * or hiding its popup. It keeps no state of its own. draw and onTouchEvent read the owner's two
 * GeoPoints and write the owner's pixel Points, popup view and popupReady flag. The owner must
 * therefore set currentPoint and targetPoint before it adds the overlay to the map.
 */
package com.galvizo.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.Overlay;
import com.zygj.stock.R;

/**
 * 地图Overlay的创建对象；
 * 
 *
 */
public final class MarkerOverlay extends Overlay {
	/** 所属的地图界面 */
	final SWmapView owner;
	
	public MarkerOverlay(SWmapView mapView){
		this.owner=mapView;
	}
	
	/**
	 * 此处来绘制Overlay
	 */
	public final void draw(Canvas canvas, MapView mapView, boolean shadow) {
        super.draw(canvas, mapView, shadow);
		//目标点
		owner.centerPixel = new Point();
		//用户当前位置
		owner.targetPixel = new Point();
						
		// toPixels fills the Point it is given, so after these two calls centerPixel holds the
		// destination's screen position and targetPixel the current location's.
		mapView.getProjection().toPixels(owner.targetPoint, owner.centerPixel);
		mapView.getProjection().toPixels(owner.currentPoint, owner.targetPixel);
		Bitmap marker = BitmapFactory.decodeResource(owner.getResources(),R.drawable.da_marker_red); //默认的标注
		canvas.drawBitmap(marker, owner.centerPixel.x, owner.centerPixel.y,null); //目标位置
		canvas.drawBitmap(marker, owner.targetPixel.x, owner.targetPixel.y,null); //当前位置
		
		//在当前位置画半透明圆
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(Color.BLUE);
		p.setAlpha(50);
		p.setStyle(Paint.Style.FILL);
		// An alpha of 50 out of 255 keeps the circle faint. Its centre sits 25 px right of and 30
		// px below the marker bitmap's top-left corner, with a radius of 50.
		canvas.drawCircle(owner.targetPixel.x+25, owner.targetPixel.y+30, 50, p); //当前位置
	}

	/**
	 * 覆盖物点击事件,交给父类处理。
	 */
	@Override
	public final boolean onTap(GeoPoint p, MapView mapview) {
		return super.onTap(p, mapview);
	}
	
	/**
	 * 触摸事件,点击目标位置时显示或隐藏气泡。
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent e, MapView mapView) {
		int action = e.getAction();

		//以目标位置为中心的点击区域
		int leftPos = mapView.getProjection().toPixels(owner.targetPoint, owner.targetPixel).x - 60;
		int rightPos = mapView.getProjection().toPixels(owner.targetPoint, owner.targetPixel).x + 60;
		int topPos = mapView.getProjection().toPixels(owner.targetPoint, owner.targetPixel).y - 60;
		int bottomPos = mapView.getProjection().toPixels(owner.targetPoint, owner.targetPixel).y + 60;
		int left = mapView.getProjection().toPixels(owner.currentPoint, owner.centerPixel).x;
		int right = mapView.getProjection().toPixels(owner.currentPoint, owner.centerPixel).x;
		int top = mapView.getProjection().toPixels(owner.currentPoint, owner.centerPixel).y;
		int bottom = mapView.getProjection().toPixels(owner.currentPoint, owner.centerPixel).y;			
		
		if(action == MotionEvent.ACTION_DOWN){
			int x = (int)e.getX();
			int y = (int)e.getY();

			if(x >= leftPos && x <= rightPos && y >= topPos && y <= bottomPos){ //目标位置
				// When popupReady is false, the tap hides the popup and sets the flag back to
				// true, so the next tap in the box starts PopupRunnable again.
				if(owner.popupReady){
					//显示气泡
					new Thread(new PopupRunnable(MarkerOverlay.this)).start();
				}else{
					owner.popupView.setVisibility(View.GONE);
					owner.popupView.invalidate();
					owner.popupReady= true;
				}
				
			}	
		}
		
		// The event is always passed on to the base class, so this overlay never consumes it on
		// its own.
		return super.onTouchEvent(e, mapView);
	}
}
