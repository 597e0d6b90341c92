/*
 * Shows a map that either displays a fixed location passed in the Intent or lets the user pick a
 * nearby or searched place and hands it back as an activity result. With a passed coordinate it
 * drops a titled marker and stops positioning; otherwise the map calls activate, the first fix
 * moves the camera, and each finished camera move runs a nearby POI search around the map center.
 * POI replies fill mLocationList, which backs the list adapter, and list taps or keyword results
 * move the camera and change mSelectLocation. The header right button returns mSelectLocation, or
 * the passed-in values when nothing is selected, to the caller.
 */
package cn.calnotra.activitys.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.adapter.LocationAdapter;
import cn.calnotra.dialog.custom.LoadingProgressDialogBuilder;
import cn.calnotra.im.bean.LocationMsgBodyBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.VisibleRegion;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own location source, info window adapter and POI, geocode, camera and positioning
 * listener, so every asynchronous reply lands in this instance and works on the same fields.
 */
public class LocationOverlayActivity extends SimbaHeaderActivity implements LocationSource, AMap.InfoWindowAdapter, PoiSearch.OnPoiSearchListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener, AMapLocationListener {
	/**
	 * These keys are used both for the launching Intent extras and for the result Intent built in
	 * onRightBtnClick.
	 */
	public static final String ADDRESSNAME  = "addressname";
	public static final String LATITUDE     = "lat";
	public static final String LONGITUDE    = "lng";
	public static final String TYPE         = "type";
	public static final String TITLE        = "title";
	/**
	 * Request code for LocationSearchActivity, matched again in onActivityResult.
	 */
	public static final int    SEARCH_MAP   = 100;
	/**
	 * Filled by initData with -200.0 when no coordinate extra was sent, which onCreate treats as
	 * pick mode.
	 */
	public double   mLatitude;
	public double   mLongitude;
	public String   mAddressName			= "";
	public String	title                   ;
	private AMap    aMap;
	private MapView mapView;
	private AMapLocationClient     mlocationClient;
	private AMapLocationClientOption mLocationOption;
	private LocationSource.OnLocationChangedListener mListener;
	private static final String HEAD_RIGHT_BTN_TEXT_VALUE = "head_right_btn_text_value";    //外部传入的确定按钮文字内容
	private String mHeadRightBtnValue;
    private static final String SEARCH_HINT_TEXT_VALUE = "search_hint_text_value";  		 //外部传入的搜索框提示文字
    private String mSearchHintTextValue;
	private PoiSearch poiSearch;
	private PoiResult poiResult; // poi返回的结果
	/**
	 * Never changed here, so every search requests page 0.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	/**
	 * Replaced on every search; onPoiSearched compares replies against it so only the latest query
	 * is applied.
	 */
	private PoiSearch.Query query;// Poi查询条件类
	private List<PoiItem> poiItems;// poi数据
	/**
	 * Read from the TYPE extra; false hides the list, right button and search entry when the
	 * screen is created.
	 */
	public boolean   display                            = false;
	private boolean  isSearchChangeCamera;  			//搜索后更改camera时不用定位回调后moveMap，这样会界面回到此次人物位置；
	private boolean  isSearchByKey;     				//false为查找本地位置信息；true为根据搜索框搜索获得信息
	private Dialog  mDialog;
	private LocationMsgBodyBean     mCurrentLocation;  		//当前人的位置，默认第一条 
	private String  mCity;  								//当前人的所在城市 
	/**
	 * When null, onRightBtnClick falls back to the coordinate, title and address taken from the
	 * Intent.
	 */
	private LocationMsgBodyBean     mSelectLocation;  		//默认null
	/**
	 * Zoom level used for every camera move in this screen.
	 */
	private float   levelZoom                           = 17;
	private ImageView               locatedImg;
	private TextView                tvSearchMap;
	private LocationAdapter         mAdapter;
	private ListView                mListView;
	/**
	 * Rows shown by the adapter; after each search, entry 0 becomes the current and selected
	 * location.
	 */
	private CopyOnWriteArrayList<LocationMsgBodyBean> mLocationList = new CopyOnWriteArrayList<>();
	private GeocodeSearch geocoderSearch;
	/**
	 * Reset to 0 on each fix, so the first two result sets after a fix begin with the user's own
	 * position.
	 */
	private int firstMove = 0;//设置FistMove来控制初次定位加地址为Item一位

	/**
	 * Opens the screen without asking for a result; type true shows the list, send button and
	 * search entry from the start.
	 */
	public static void startLocationOverlayActivity(Context context, double lat, double lng, String addressName, boolean type) {
		Intent intent = new Intent(context, LocationOverlayActivity.class);
		intent.putExtra(TYPE, type);
		intent.putExtra(LATITUDE, lat);
		intent.putExtra(LONGITUDE, lng);
		intent.putExtra(ADDRESSNAME, addressName);
		context.startActivity(intent);
	}

	public static void startLocationOverlayActivity(Context context, double lat, double lng, String addressName, String title, boolean type) {
		Intent intent = new Intent(context, LocationOverlayActivity.class);
		intent.putExtra(TYPE, type);
		intent.putExtra(LATITUDE, lat);
		intent.putExtra(LONGITUDE, lng);
		intent.putExtra(ADDRESSNAME, addressName);
		intent.putExtra(TITLE, title);
		context.startActivity(intent);
	}

    /**
     * 启动当前Activity
     * @param context
     * @param headTitleText 头部文字提示
     * @param headRightBtnText 头部右边按钮文字提示
     * @param btnText 搜索框提示文字
     * @param requestCode
     */
    public static void startThisActivityForResult(Activity context, String headTitleText, String headRightBtnText, String btnText, int requestCode) {
        // Sends no coordinates, so initData falls back to -200.0 and the screen opens in pick
        // mode; TYPE is absent, so display is false until the first fix shows the controls.
        Intent intent = new Intent(context, LocationOverlayActivity.class);
        intent.putExtra(TITLE, headTitleText);
        intent.putExtra(HEAD_RIGHT_BTN_TEXT_VALUE,headRightBtnText);
        intent.putExtra(SEARCH_HINT_TEXT_VALUE, btnText);
        context.startActivityForResult(intent,requestCode);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationoverlay);
		// Intent values are read first because initComponent uses the hint and button text taken
		// from them.
		initData(getIntent());
		initComponent();
		initEvent();
		initComponentValue();
		// The MapView must receive onCreate before initMap asks it for the map object.
		mapView.onCreate(savedInstanceState);
		locatedImg.setVisibility(View.GONE);
		initMap();
		if (!display) {
			mListView.setVisibility(View.GONE);
			mRightBtn.setVisibility(View.GONE);
			tvSearchMap.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mRightBtn.setVisibility(View.VISIBLE);
			tvSearchMap.setVisibility(View.VISIBLE);
		}
		// Runs only when both coordinates were passed, since -200.0 is the default initData uses
		// for a missing extra.
		if ((mLatitude != -200.0) && (mLongitude != -200.0)) {
			LatLng latLng = new LatLng(mLatitude, mLongitude);
			MarkerOptions temp = new MarkerOptions().anchor(0.5f, 0.5f).position(latLng);
			if (mAddressName != null && mAddressName.length() > 0) {
				String tempAdd = "";
				// Long names are split over two lines: a 25-character name becomes its first 20
				// characters, a line break, then the last 5.
				if (mAddressName.length() > 20) {
					tempAdd = tempAdd + mAddressName.substring(0, 20) + "\n";
					tempAdd = tempAdd + mAddressName.substring(20, mAddressName.length());
				} else {
					tempAdd = mAddressName;
				}
				temp.title(tempAdd);
			}
			Marker locationMarker = aMap.addMarker(temp);
			locationMarker.showInfoWindow();
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
			locatedImg.setVisibility(View.GONE);
			if (title != null && title.length() > 0) {
				mTitleText.setText(title);
			}
			aMap.getUiSettings().setMyLocationButtonEnabled(false);
			// Clears mListener and stops the client, so onLocationChanged ignores fixes and the
			// camera stays on this marker until activate runs again.
			deactivate();
		} else {
			// The camera listener is registered only in pick mode, so only there do camera moves
			// start nearby POI searches.
			mTitleText.setText(R.string.my_location);
			if (aMap != null) {
				aMap.setOnCameraChangeListener(this);
			}
		}
	}

	@Override
	protected void initComponentValue() {
		super.initComponentValue();
		// Replies to getAddress come back through onRegeocodeSearched.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
	}

	protected void initData(Intent intent) {
		// getStringExtra yields null for a missing key, so the address, title, hint and button
		// text may all be null after this.
		if (intent != null) {
			mLatitude = intent.getDoubleExtra(LATITUDE, -200.0);
			mLongitude = intent.getDoubleExtra(LONGITUDE, -200.0);
			mAddressName = intent.getStringExtra(ADDRESSNAME);
			mHeadRightBtnValue = intent.getStringExtra(HEAD_RIGHT_BTN_TEXT_VALUE);
			mSearchHintTextValue = intent.getStringExtra(SEARCH_HINT_TEXT_VALUE);
			title = intent.getStringExtra(TITLE);
			display = intent.getBooleanExtra(TYPE, false);
		}
	}

	@Override
	protected void initComponent() {
		super.initComponent();
		mapView = (MapView) findViewById(R.id.mapView);
		locatedImg = (ImageView) findViewById(R.id.img_located);
		tvSearchMap = (TextView) findViewById(R.id.tv_search_map);
        if(mSearchHintTextValue != null && !"".equals(mSearchHintTextValue)){
            tvSearchMap.setHint(mSearchHintTextValue);
        }
        // Falls back to the send label when the caller gave no button text.
        if(TextUtil.isEmpty(mHeadRightBtnValue)){
            mRightBtn.setText(R.string.send);
        }else {
            mRightBtn.setText(mHeadRightBtnValue);
        }
		// Hidden at first; onCreate then sets it from display, and onLocationChanged shows it
		// after a fix.
		mRightBtn.setVisibility(View.INVISIBLE);
		mTitleText.setText(R.string.location);
		mListView = (ListView) findViewById(R.id.listview);
		mAdapter = new LocationAdapter(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void onRightBtnClick() {
		super.onRightBtnClick();
		// A tapped row, fix or search result takes priority over the coordinate and names passed
		// in the Intent.
		if (mSelectLocation != null) {
			Intent intent = new Intent();
			intent.putExtra(LATITUDE, mSelectLocation.lat);
			intent.putExtra(LONGITUDE, mSelectLocation.lng);
			intent.putExtra(TITLE, mSelectLocation.title);
			intent.putExtra(ADDRESSNAME, mSelectLocation.address);
			setResult(Activity.RESULT_OK, intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra(LATITUDE, mLatitude);
			intent.putExtra(LONGITUDE, mLongitude);
			intent.putExtra(TITLE, title);
			intent.putExtra(ADDRESSNAME, mAddressName);
			setResult(Activity.RESULT_OK, intent);
		}
		// Closes the screen once the result has been set.
		onBackPressed();
	}

	/**
	 * 初始化AMap对象
	 */
	private void initMap() {
		// Guard so setUpMap configures the map only once.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}


	@Override
	protected void initEvent() {
		super.initEvent();
		mListView.setOnItemClickListener((parent, view, position, id) -> {
            LocationMsgBodyBean loc = mLocationList.get(position);
            // Rows without a value and taps on the already selected coordinate do nothing; another
            // row becomes both selected and current, and the camera move leads
            // onCameraChangeFinish to search around it.
            if (loc != null && (mSelectLocation == null || (mSelectLocation.lat != loc.lat || mSelectLocation.lng != loc.lng))) {
                mSelectLocation = loc;
                mCurrentLocation = loc;
                LatLng latLng = new LatLng(mSelectLocation.lat, mSelectLocation.lng);
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
            }
        });
		tvSearchMap.setOnClickListener(view -> {
            Intent intent = new Intent(this, LocationSearchActivity.class);
            // Passes the city from the last fix, which is still null before any fix.
            startActivityForResult(intent.putExtra("city", mCity), SEARCH_MAP);
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is read without a null check, so the search screen must return an Intent with an
		// address extra whenever it sets RESULT_OK.
		if (resultCode == Activity.RESULT_OK && requestCode == SEARCH_MAP) {
			String address = data.getStringExtra("address");
			poiSearchByKey(address);
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// 自定义系统定位蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		aMap.setMyLocationStyle(myLocationStyle);

		aMap.setMyLocationRotateAngle(180);
		// As location source, this activity receives the map's activate and deactivate calls;
		// enabling my-location starts that flow.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);

		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Positioning stops while paused and only restarts when activate is called again.
		deactivate();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 定位成功后的回调方法
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Works only while activated: deactivate nulls mListener, so a fix arriving afterwards is
		// dropped.
		if (mListener != null && aLocation != null) {
			mCurrentLocation = new LocationMsgBodyBean();
			mCurrentLocation.title = aLocation.getPoiName();
			mCurrentLocation.address = aLocation.getAddress();
			mCurrentLocation.lat = aLocation.getLatitude();
			mCurrentLocation.lng = aLocation.getLongitude();
			mCity = aLocation.getCity();
			// The fix is the default answer until a row tap or search result replaces it.
			mSelectLocation = mCurrentLocation;
			mListener.onLocationChanged(aLocation);
			displayActivate(aLocation.getLatitude(), aLocation.getLongitude(), mCurrentLocation.title);
			// Stopping here means each activation uses only its first accepted fix despite the
			// 5000 ms interval.
			deactivate();
			locatedImg.setVisibility(View.VISIBLE);
			mLatitude = aLocation.getLatitude();
			mLongitude = aLocation.getLongitude();
			mRightBtn.setVisibility(View.VISIBLE);
			tvSearchMap.setVisibility(View.VISIBLE);
            // Lets the next two nearby result sets put this position at the top of the list.
            firstMove = 0;
		}
	}

	private void displayActivate(double latitude, double longitude, String desc) {
		// Turns the location marker to the camera's current bearing, then centers on the fix at
		// levelZoom.
		float bearing = aMap.getCameraPosition().bearing;
		aMap.setMyLocationRotateAngle(bearing);
		LatLng latLng = new LatLng(latitude, longitude);
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
		mListView.setVisibility(View.VISIBLE);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		// A client is built only when none exists; deactivate destroys and nulls it, so each
		// activation creates a fresh one.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption.setInterval(5000);
			mlocationClient.setLocationListener(this);
			// 设置高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// With no client, a repeated call only clears mListener.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * 逆地理编码（经纬度-->地址）
	 * @param latLonPoint
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		showDialog();
		// Asks for the address within 200 meters of the point, using the coordinate type string
		// given; the reply arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
		geocoderSearch.getFromLocationAsyn(query);
	}




	@Override
	public View getInfoContents(Marker arg0) {
		// Returning null from both adapter methods leaves the map's default info window for
		// markers.
		return null;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	/**
	 * 开始进行poi搜索
	 * 
	 * @param lp
	 */
	private void poiSearch(LatLonPoint lp) {
        // Marks the reply as a nearby search, so onPoiSearched may put the current position first
        // and keeps the camera still.
        isSearchByKey  = false;
		query = new PoiSearch.Query("", "", "");// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		// With a null point the query is built but nothing is sent.
		if (lp != null) {
			poiSearch = new PoiSearch(this, query);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.setBound(new PoiSearch.SearchBound(lp, 3000, true));// 第二个参数表示查找半径，第三个参数表示是不是按照矩形边的大小来查找
			showDialog();
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	/**
	 * 搜索框搜索获得的地址信息
	 *
	 */
	private void poiSearchByKey(String key) {
        // Marks the reply as a keyword search, so onPoiSearched replaces the list with results
        // only and moves the camera to the first one.
        isSearchByKey  = true;
		query = new PoiSearch.Query(key, "", "");// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		query.setPageSize(20);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		// No search bound is set, so results are not limited to the area around the map center.
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		showDialog();
		poiSearch.searchPOIAsyn();// 异步搜索
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiItemSearched(PoiItem result, int rCode) {
		dismissDialog();// 隐藏对话框
		// Only shows status toasts; the list and selection are not changed by this callback.
		if (rCode == 1000) {
			if (result == null) {
				ToastUtils.display(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.display(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.display(this, R.string.error_key);
		} else {
			ToastUtils.display(this, getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels any loading dialog so it doesn't outlive the visible screen.
		dismissDialog();// 隐藏对话框
	}

	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		dismissDialog();// 隐藏对话框
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Replies for an older query are dropped, since query is replaced each time a
				// search starts.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
					if (poiItems != null && poiItems.size() > 0) {
                        mLocationList.clear();
                        // For the first two result sets after a fix, the list starts with the
                        // current position ahead of the POIs.
                        if (firstMove < 2){
                            mLocationList.add(mCurrentLocation);//首次定位后的前两次搜索将当前地址放到列表第一项
                            firstMove++;
                        }
                        // A keyword search clears that leading entry again, so only POIs remain,
                        // although firstMove still counts up.
                        if (isSearchByKey){
                            mLocationList.clear();
                        }
						for (PoiItem item : poiItems) {
							LocationMsgBodyBean location = new LocationMsgBodyBean(item);
                            mLocationList.add(location);
						}
						//防止前两条结果title相同；
						if (mLocationList.size() > 1 && mLocationList.get(0) != null && mLocationList.get(1) != null && mLocationList.get(0).title != null && mLocationList.get(1).title != null &&
								mLocationList.get(0).title.equals(mLocationList.get(1).title)) {
							// When the current position and the first POI share a title, such as
							// both named after the same building, the leading current-position row
							// is dropped.
							mLocationList.remove(0);
						}
						mAdapter.setList(mLocationList);
						mAdapter.notifyDataSetChanged();
						// poiItems was non-empty, so after the dedupe entry 0 still exists and
						// becomes the default selection.
						mCurrentLocation = mLocationList.get(0);
						mSelectLocation = mCurrentLocation;
						if (isSearchByKey){
							LatLng latLng = new LatLng(mLocationList.get(0).lat, mLocationList.get(0).lng);
							aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, levelZoom));
							// Tells onCameraChangeFinish to skip the nearby search this move would
							// start, so keyword results stay in the list.
							isSearchChangeCamera = true;
						}
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						ToastUtils.display(this, R.string.no_result);
					} else {
						ToastUtils.display(this, R.string.no_result);
					}
				}
			} else {
				ToastUtils.display(this, R.string.no_result);
			}
		} else if (rCode == 1804) {
			ToastUtils.display(this, R.string.error_network);
		} else if (rCode == 1002) {
			ToastUtils.display(this, R.string.error_key);
		} else {
			ToastUtils.display(this, getString(R.string.error_other) + rCode);
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onCameraChange(CameraPosition arg0) {
	}

	private void showDialog() {
		// Builds the loading dialog only once; dismissDialog cancels and nulls it so the next
		// search builds a new one.
		if (mDialog == null) {
			mDialog = new LoadingProgressDialogBuilder(this);
		}
	}

	private void dismissDialog() {
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}

	/**
	 * 地图的状态改变后
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition arg0) {
		VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
		LatLngBounds latLngBounds = visibleRegion.latLngBounds;
		//实现地图中心定位===================
		double centerLatitude = (visibleRegion.farLeft.latitude + visibleRegion.nearRight.latitude) / 2;   //宽坐标值；
		double centerLongitude = (visibleRegion.farLeft.longitude + visibleRegion.nearRight.longitude) / 2; //长坐标值；
		LatLonPoint lp = new LatLonPoint(centerLatitude, centerLongitude);
		// The flag set by a keyword result skips one search and is then cleared, so any later move
		// searches around the new center.
		if (!isSearchChangeCamera){
			poiSearch(lp);
		}else{
			isSearchChangeCamera = false;
		}

	}

	/**
	 * 根据地址获取经纬度的回调方法
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	/**
	 * 发起逆地理搜索获取到详细地址后的回调方法
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is handled as success; unlike onPoiSearched, which checks 1804 and 1002, this
		// callback maps 27 and 32 to the network and key messages.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				String addressName = result.getRegeocodeAddress().getFormatAddress();
				// Rewrites the current entry in place with the queried point and formatted address
				// and clears its title; the adapter is refreshed because that same object may be
				// in mLocationList.
				if (mCurrentLocation != null) {
					mCurrentLocation.lat = result.getRegeocodeQuery().getPoint().getLatitude();
					mCurrentLocation.lng = result.getRegeocodeQuery().getPoint().getLongitude();
					mCurrentLocation.address = addressName;
					mCurrentLocation.title = "";
					mAdapter.setList(mLocationList);
					mAdapter.notifyDataSetChanged();
					mSelectLocation = mCurrentLocation;
				}
			} else {
				ToastUtils.display(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.display(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.display(this, R.string.error_key);
		} else {
			ToastUtils.display(this, getString(R.string.error_other) + rCode);
		}
	}



}
