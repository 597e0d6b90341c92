/*
 * Right-aligned map panel shown over a traffic screen, sized to four ninths of the given screen
 * width and the full given height. It embeds an AMap MapView, forwards create, resume and pause to
 * it, and on show centres the camera on the stored coordinates at zoom 15. The dialog is also the
 * map's LocationSource: when the map activates it, a high-accuracy location client starts, and the
 * first fix recentres the camera, stores its coordinates and stops the client. Dismissing pauses
 * the map, stops location and asks a TrafficEmergencyActivity or TrafficSimpleActivity host to
 * restore its UI through controllUI(true).
 */
package cn.calnotra.trafficemergency.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.TrafficSimpleActivity;
import cn.calnotra.util.TextUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * 应急会商 地图 dialog
 */
public class TrafficMapDialog extends Dialog implements View.OnClickListener, LocationSource, AMap.InfoWindowAdapter, AMapLocationListener {

	private int screenW = 0;
	private int screenH = 0;
	public String mAddressName = "";
	/**
	 * Set from the constructor's lat and lon and replaced by the first location fix, so a later
	 * show centres on that fix.
	 */
	public double mLatitude = -200;
	public double mLongitude = -200;
	/**
	 * Written into the title view in onCreate, so setTitle changes what is shown only when called
	 * before the first show.
	 */
	public String mapTitle = "位置";
	public boolean display = false;
	/**
	 * Zoom used both when showing and when recentring on a fix.
	 */
	private float levelZoom = 15;

	private MapView trafficMapView;
	private TextView trafficMapTitleTv;
	private ImageView trafficMapCloseIv;
	private RelativeLayout trafficMapLayout;

	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private OnLocationChangedListener mListener;
	public String title;

	/**
	 * Rebuilt on each handled fix from its POI name, address and coordinates.
	 */
	private LocationMsgBodyBean mCurrentLocation;
	private AMap aMap;

    private Context mContext;

	/**
	 * @param context
	 * @param screenW 普通屏幕宽度
	 * @param screenH 普通屏幕高度
	 * @param lat     当前纬度
	 * @param lon     当前经度
	 */
	public TrafficMapDialog(@NonNull Context context, int screenW, int screenH, double lat, double lon) {
		super(context);

		Window window = getWindow();
		if(window!=null) {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.setBackgroundDrawableResource(R.color.trans);
			// requestFeature must run before content is set, which is why it sits here ahead of
			// setContentView in onCreate.
			window.requestFeature(Window.FEATURE_NO_TITLE);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f; // 透明度
			lp.dimAmount = 1.0f; // 黑暗度
			// Integer division: a 1920-pixel screen gives (4 * 1920) / 9 = 7680 / 9 = 853 pixels;
			// onCreate applies the same size to the root layout.
			lp.width = (4 * screenW) / 9;
			lp.height = screenH;
			lp.gravity = Gravity.RIGHT;
			window.setAttributes(lp);
			// Clearing FLAG_DIM_BEHIND after setting dimAmount leaves the content behind the panel
			// undimmed.
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

        mContext=context;
		this.screenH = screenH;
		this.screenW = screenW;
		this.mLatitude = lat;
		this.mLongitude = lon;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traffic_map_dialog);
		trafficMapTitleTv = (TextView) findViewById(R.id.traffic_map_title_tv);
		trafficMapCloseIv = (ImageView) findViewById(R.id.traffic_map_close_iv);
		trafficMapView = (MapView) findViewById(R.id.traffic_mapView);
		trafficMapLayout = (RelativeLayout) findViewById(R.id.traffic_map_layout);
		// The MapView needs its onCreate forwarded before initMap calls getMap.
		trafficMapView.onCreate(savedInstanceState);
		trafficMapCloseIv.setOnClickListener(this);

		trafficMapTitleTv.setText(mapTitle);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((4 * screenW) / 9, screenH);
		trafficMapLayout.setLayoutParams(layoutParams);

		initMap();
	}

	public void setTitle(String title) {
		if (!TextUtil.isEmpty(title)) {
			this.mapTitle = title;
		}
	}

	/*
	   * 初始化AMap对象
	   */
	private void initMap() {
		if (aMap == null) {
			aMap = trafficMapView.getMap();
		}
		MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationRotateAngle(180);
		// Registering the dialog as LocationSource makes the map call activate and deactivate on
		// it.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so trafficMapView and aMap exist only after
		// this call.
		super.show();
		trafficMapView.onResume();
		LatLng latLng = new LatLng(mLatitude, mLongitude);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
	}

	@Override
	public void dismiss() {
		super.dismiss();
		trafficMapView.onPause();
		// Stops and destroys the location client; a later activate builds a new one.
		deactivate();

		// Only these two host types are told to restore their UI; other hosts get no callback.
		if (mContext instanceof TrafficEmergencyActivity) {
			((TrafficEmergencyActivity) mContext).controllUI(true);
		}else if (mContext instanceof TrafficSimpleActivity) {
			((TrafficSimpleActivity) mContext).controllUI(true);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.traffic_map_close_iv:
				dismiss();
				break;
		}
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// Returning null from both adapter methods leaves the map's default info window in use.
		return null;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public void activate(OnLocationChangedListener onLocationChangedListener) {
		mListener = onLocationChangedListener;
		// Only one client exists at a time; activating again while it runs just replaces the
		// listener.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(mContext);
			mLocationOption = new AMapLocationClientOption();
			//设置定位间隔,单位毫秒
			mLocationOption.setInterval(5000);
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 开始定位
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		// The null check lets deactivate run twice, as it does when a fix has already stopped the
		// client and dismiss calls it again.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// mListener is set only between activate and deactivate, so fixes arriving after
		// deactivation are ignored.
		if (mListener != null && aMapLocation != null) {
			mCurrentLocation = new LocationMsgBodyBean();
			mCurrentLocation.title = aMapLocation.getPoiName();
			mCurrentLocation.address = aMapLocation.getAddress();
			mCurrentLocation.lat = aMapLocation.getLatitude();
			mCurrentLocation.lng = aMapLocation.getLongitude();
			displayActivate(aMapLocation.getLatitude(), aMapLocation.getLongitude(), mCurrentLocation.title);
			// Stopping after the first fix gives one camera move per activation; the coordinates
			// kept below make the next show return to this spot.
			deactivate();
			mLatitude = aMapLocation.getLatitude();
			mLongitude = aMapLocation.getLongitude();
		}
	}

	/**
	 * 按当前镜头方向旋转定位点，并将镜头移动到指定位置
	 *
	 * @param latitude
	 * @param longitude
	 * @param desc
	 */
	private void displayActivate(double latitude, double longitude, String desc) {
		// The location dot takes the current camera bearing, so with the map rotated to 90 degrees
		// the dot is drawn at 90 before the camera moves.
		float bear = aMap.getCameraPosition().bearing;
		aMap.setMyLocationRotateAngle(bear);
		LatLng latLng = new LatLng(latitude, longitude);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
	}
}
