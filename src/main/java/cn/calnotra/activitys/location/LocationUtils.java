package cn.calnotra.activitys.location;

import android.content.Context;
import android.text.TextUtils;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.TextUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot locator. It starts high-accuracy location in the constructor, sends the first fix as
 * JSON (null when it fails) to OnLocationGot, then destroys the client.
 */
public class LocationUtils implements AMapLocationListener {
	private  AMapLocationClient mlocationClient;//定位的核心对象
	private  AMapLocationClientOption mLocationOption;//通过他设置定位参数
	OnLocationGot listener;
	OnPOIResultLisenter poiResultLisenter;
	public void setGetListener(OnLocationGot listener){
		this.listener=listener;
	}
	
	public void setPOIListener(OnPOIResultLisenter listener){
		this.poiResultLisenter=listener;
	}
	
	public LocationUtils(Context context){
		if (mlocationClient==null) {
			//初始化client
			mlocationClient=new AMapLocationClient(context);
			mLocationOption=new AMapLocationClientOption();
			//设置定位监听
			mlocationClient.setLocationListener(this);
			//设置定位模式为高精度  
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			//设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			//启动定位
			mlocationClient.startLocation();
		}
	}
	
	public void Destroy(){
		if (mlocationClient!=null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Nulling the client lets Destroy run again without touching a destroyed client.
		mlocationClient=null;
	}
	
	public void searchPOI(String latitude,String longitude,int round,String keyWord){
		// parseDouble throws NumberFormatException on non-numeric text and NullPointerException on
		// null.
		double lat = Double.parseDouble(latitude);
		double lon = Double.parseDouble(longitude);
		LatLonPoint lp = new LatLonPoint(lat, lon);
		poiSearch(lp, round, keyWord);
	}
	
	/**
	 * These fields are static and shared by every instance. The query is rebuilt whenever the
	 * keyword changes.
	 */
	static PoiResult poiResult; // poi返回的结果
	static int currentPage = 0;// 当前页面，从0开始计数
    static PoiSearch.Query query; // Poi查询条件类
    static PoiSearch poiSearch; // POI搜索
    static List<PoiItem> poiItems;// poi数据
	public void poiSearch(LatLonPoint lp,int round,String keyWord) {
		if (query == null || !TextUtils.equals(keyWord, query.getQueryString())) {
			// The third Query argument is the city; an empty value means no city restriction.
			query = new PoiSearch.Query(keyWord, "", "");
			query.setPageSize(20);// 设置每页最多返回多少条poiitem
			query.setPageNum(currentPage);// 设置查第一页
		}
		
		// A null point means no search and no callback.
		if (lp != null) {
			poiSearch = new PoiSearch(SimbaApplication.mContext, query);
			poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
				@Override
				public void onPoiSearched(PoiResult result, int rCode) {
					// A failed search (rCode other than 1000) is handed on as null, a page without
					// POIs (empty, or only suggested cities) as "[]"; a result for another query
					// gets no callback.
					if (rCode == 1000) {
						if (result != null && result.getQuery() != null) {// 搜索poi的结果
							if (result.getQuery().equals(query)) {// 是否是同一条
								poiResult = result;
								poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
								if (poiItems != null && poiItems.size() > 0) {
									List<POIBean> pois = new ArrayList<POIBean>();
									for(PoiItem item : poiItems){
										POIBean tempp = new POIBean();
										tempp.setLatitude(item.getLatLonPoint().getLatitude()+"");
										tempp.setLongitude(item.getLatLonPoint().getLongitude()+"");
										tempp.setTitle(item.getTitle());
										// The four parts are concatenated with no separator.
										tempp.setDescription(TextUtil.getFliteStr(item.getProvinceName())+ TextUtil.getFliteStr(item.getCityName()) + TextUtil.getFliteStr(item.getDirection()) + TextUtil.getFliteStr(item.getSnippet()));
										pois.add(tempp);
									}
									Gson gson = new Gson();
									// setPOIListener must be called before results arrive.
									poiResultLisenter.callBackReturnPOI(gson.toJson(pois));
								} else {// 搜索不到poiitem数据时（可能只返回含有搜索关键字的城市信息），回调空列表
									poiResultLisenter.callBackReturnPOI("[]");
								}
							}
						} 
					} else {
						poiResultLisenter.callBackReturnPOI(null);
					}
				}
	
				@Override
				public void onPoiItemSearched(PoiItem poiItem, int rCode) {
				}
			});
			// 设置搜索区域为以lp点为圆心，其周围round米范围
			poiSearch.setBound(new PoiSearch.SearchBound(lp,round, true));
			poiSearch.searchPOIAsyn();// 异步搜索
		}
	}
	
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation!=null && aMapLocation.getErrorCode()==0) {
			AddressBean data = new AddressBean();
			// A trailing space is appended to every address.
			data.setAddress(aMapLocation.getAddress()+" ");
			data.setLatitude(aMapLocation.getLatitude()+"");
			data.setLongitude(aMapLocation.getLongitude()+"");
			Gson gson = new Gson();
			// setGetListener must be called before the first fix.
			listener.callBackReturnLocation(gson.toJson(data));
		} else {
			// A failed fix is handed on as null.
			listener.callBackReturnLocation(null);
		}
		// Destroy runs after every callback, even a null one, so at most one fix is delivered.
		Destroy();
	}

	public interface OnLocationGot{
		public void callBackReturnLocation(String data);
	}
	
	public interface OnPOIResultLisenter{
		public void callBackReturnPOI(String data);
	}
	
}
