/*
 * Shows a map centred on a destination given in the Intent, marks that point and the stored
 * current position, and offers a title-bar button that requests a route. onCreate reads the extras
 * and gets the current city from StockUtils.title or from a background reverse-geocode. It then
 * builds the title bar, places the map and the MarkerOverlay, and adds a hidden popup anchored to
 * the destination. The overlay writes this activity's package-private pixel Points and toggles
 * popupView through popupReady.
 */
package com.galvizo.map;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.StockUtils;
import cn.galvizo.level2.CStock;

import com.amap.mapapi.core.GeoPoint;
import com.amap.mapapi.geocoder.Geocoder;
import com.amap.mapapi.map.MapActivity;
import com.amap.mapapi.map.MapController;
import com.amap.mapapi.map.MapView;
import com.amap.mapapi.map.RouteMessageHandler;
import com.amap.mapapi.map.RouteOverlay;
import com.amap.mapapi.route.Route;
import com.zygj.stock.R;

import java.util.List;

public class SWmapView extends MapActivity implements RouteMessageHandler {
	protected MapView mapView = null; //地图view
	protected MapController mapController; //地图控制器
	protected GeoPoint currentPoint = null; //当前位置
	protected GeoPoint targetPoint = null; //目标位置
	protected String address; //完整的地址
	protected String city = ""; //城市
	protected Double latitude; //经纬度
	protected Double longitude; //经纬度
	protected String road; //道路
	protected String currentCity = ""; //当前城市
	MarkerOverlay markerOverlay; //地图覆盖物
	RouteOverlay routeOverlay; //线路overlay
	ProgressDialog progressDialog; //进度条
	/**
	 * Shared with MarkerOverlay. True means the next tap on the destination shows the popup; false
	 * means it hides it.
	 */
	boolean popupReady = true; //为true时点击弹出气泡
	View popupView; //气泡view
	private TextView popupText; 
	Point centerPixel; //目标点像素
	Point targetPixel; //当前位置像素
	
	private boolean mapLoaded = true;
	List addressList;
	Handler messageHandler = new MapMessageHandler(this); //消息处理函数
	
	/**
	 * 输入：经纬度
	 * 返回：当前城市
	 */
	private String reverseGeocode(double latitude,double longitude) { //反向地址解析的实现
		Geocoder geocoder = new Geocoder(this);
		String cityString="";
		List<Address> list = null;
		try {
			// At most one result is requested. On any exception the list stays null and the method
			// returns an empty string.
			list = geocoder.getFromLocation(latitude, longitude, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Address address = list.get(i);
				cityString += address.getLocality();
			}
		}
		return cityString;
	}
	/**
	 * 计算路线
	 */
	public final void requestRoute(GeoPoint startPoint, GeoPoint endPoint) {
		
		// The dialog is indeterminate and cancelable, so the user can dismiss it with back while
		// the route is still being fetched on the new thread.
		progressDialog = ProgressDialog.show(
			this, null, "正在获取线路", true, true);
		
		Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
		RouteFetcher handler = new RouteFetcher(this, fromAndTo);
		new Thread(handler).start();
	}
	

	/**
	 * 显示一个消息框
	 */
	public final void showToast(String info) {
		Toast.makeText(getApplicationContext(), info, Toast.LENGTH_SHORT)
				.show();
	}
	
	/** 
	 * 实现接口
	 */
	public void onDragBegin(MapView mapView,RouteOverlay routeOverlay,int showSectionIdx, GeoPoint dragPoint) {
		
	}
	
	/**
	 * The drag callbacks from the route overlay do nothing, and onRouteEvent returns false for
	 * every event.
	 */
	public void onDrag(MapView mapView,RouteOverlay routeOverlay,int showSectionIdx, GeoPoint overlayPoint) {
		
	}
	public void onDragEnd(MapView mapView,RouteOverlay routeOverlay,int showSectionIdx, GeoPoint overlayPoint) {
		
	}
	public boolean onRouteEvent(MapView mapView,RouteOverlay routeOverlay,int eventId,int showSectionIdx)
	{
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			onBackPressed();
		}
		// Returns false for every key and never calls super.onKeyDown. Only back has an effect,
		// through onBackPressed.
		return false;
	}
	@Override 
	public void onPanelClosed(int featureId, Menu menu) {
		super.onPanelClosed(featureId, menu);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mapview);
		
		//接收传过来的参数
		Intent intent = getIntent();
		address = intent.getStringExtra("address");
		city = intent.getStringExtra("city");
		// Both coordinates arrive as strings under these keys. A missing or non-numeric value
		// makes Double.valueOf throw, and onCreate fails.
		latitude = Double.valueOf(intent.getStringExtra("contactor"));
		longitude = Double.valueOf(intent.getStringExtra("seat_num"));
		road = intent.getStringExtra("road");
		if(StockUtils.title.equals("")){
			// These values are in millionths of a degree, scaled to degrees here. They are used
			// unscaled for currentPoint below. The lookup may wait on the network, so it runs on its
			// own thread.
			new Thread(new Runnable() {
				public void run() {
					// Until this thread finishes, currentCity keeps its initial empty string.
					currentCity  =reverseGeocode(StockUtils.fontSize / 1e6, StockUtils.lineSpacing / 1e6).trim();
				}
			}).start();
		}else{
			currentCity = StockUtils.title;
		}
				
		//标题栏设置
		TextView text = (TextView) findViewById(R.id.title_text);
		text.setGravity(Gravity.CENTER);
		text.setText(road);		
		LinearLayout cxgpContent = (LinearLayout) findViewById(R.id.title_cxgpcontent);
		// Clears whatever the layout put in the title area, so the navigation button becomes its
		// only child.
		cxgpContent.removeAllViews();
		
		Button button = new Button(this);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		button.setTextColor(Color.WHITE); //设置字体颜色
		button.setGravity(Gravity.CENTER); //居中
		SpannableString ss = new SpannableString("导 航");
		ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ss.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		button.setText(ss); //设置文本
		button.setTextSize(16); //设置文本的大小
		button.setBackgroundResource(R.drawable.titlebar_background); 
		cxgpContent.addView(button);
		cxgpContent.invalidate();
		
		button.setOnClickListener(new RouteButtonListener(this));
		currentPoint = new GeoPoint(StockUtils.fontSize, StockUtils.lineSpacing);
		mapView = (MapView) findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true); //启动地图的缩放，显示内建的缩放控件
		//获得MapController实例
		mapController = mapView.getController();
		
		//根据经纬度设置地图的中心点
		targetPoint = new GeoPoint((int) (latitude * 1e6), (int) (longitude * 1e6));
		// targetPoint above scales the degree values to millionths and truncates toward zero. For
		// example, 31.2304567 becomes 31230456.
		mapController.setCenter(targetPoint); //地图中心到目标位置
		mapController.setZoom(13); //设置地图默认缩放级别

		//设置地图的覆盖物
		markerOverlay = new MarkerOverlay(this);
		// Added only after targetPoint and currentPoint are set, because the overlay's draw
		// projects both of them.
		mapView.getOverlays().add(markerOverlay);
		

		View title_msg = findViewById(R.id.title_msg);
		if(title_msg != null){
			title_msg.setVisibility(4);
		}
		
		if (popupView == null) {
			int w = 0, x = 0, c = 0;
			int sw = CStock.currentInstance.getScreenWidth();
			int sh = CStock.currentInstance.getScreenHeight();
			// Picks the popup width w, the left shift x and the text width c from the screen size.
			// A 480x854 screen fails the first test and takes the second, giving w 240, x 60 and c
			// 220. A 1080x1920 screen falls to the last branch, giving w 300, x 0 and c 280.
			if (sw <= 320 && sh <= 500){
				w = 160;
				x = 40;
				c = w-20;
			}else if(sw <= 480 && sh <= 900){
				w = 240;
				x = 60;
				c = w-20;
			}else if(sw <= 240 && sh <= 400){
				w = 100;
				x = 30;
				c = w-20;
			}else if(sw <= 800 && sh <= 1100){
				w = 400;
				x = 120;
				c = w-20;
			}else{
				w = 300;
				x = 0;
				c = w-20;
			}
			popupView = getLayoutInflater().inflate(R.layout.overlay_popup, null);
			popupText = (TextView)popupView.findViewById(R.id.tv_popu);
			// Anchors the popup to targetPoint so it moves with the map, offset by -x horizontally
			// and 5 vertically.
			MapView.LayoutParams geoLP = new MapView.LayoutParams(w,
					MapView.LayoutParams.WRAP_CONTENT,
					targetPoint, 0-x, 5,
					81);
			mapView.addView(popupView, geoLP);
			// Starts hidden. Because popupReady begins true, the first tap on the destination
			// marker starts PopupRunnable.
			popupView.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = popupText.getLayoutParams();
			params.width = c;
			popupText.setText(road + "," + address);
			popupText.setFocusable(true); 
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
