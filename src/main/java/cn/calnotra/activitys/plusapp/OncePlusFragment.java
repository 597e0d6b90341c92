/*
 * Launches a DCloud web app into its own FrameLayout. The hosting activity first passes in the
 * token, enterId, extra pairs through put and, optionally, a raw param string. createApp then
 * builds a JSON argument object from these values plus mapParam and calls SDK.startWebApp. The SDK
 * callback moves the app's main view into appLayout, and a status listener removes that view and
 * finishes the activity when the app stops.
 */
package cn.calnotra.activitys.plusapp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SupportBaseFragment;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.feature.internal.sdk.SDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OncePlusFragment extends SupportBaseFragment{
   @BindView(R.id.app_layout)
    FrameLayout appLayout;
   	String param;
	String token;
	long enterId;

   IApp app=null;
   
   
   /**
    * Pairs added through put; they are used only when param is null.
    */
   Map<String,String> map=new HashMap<String,String>();
   
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	  View view = inflater.inflate(R.layout.fragment_plus_app, container, false);
	  ButterKnife.bind(this,view);
	return view;
 }
   
   public void createApp(String appUrl, Map<String,String> mapParam){
	   JSONObject json = new JSONObject();
	    try {
	    	// Example: param "a=1&b=2=3&c" yields {"a":"1"}; "b=2=3" has three parts and "c" has
	    	// one, so both are skipped. A JSON failure stops the remaining puts, but the launch
	    	// still goes ahead with what was built.
	    	if(param==null){
	    		 for (Map.Entry<String,String> entry : map.entrySet()) {
	    			 json.put(entry.getKey(), entry.getValue());
	    		 }
	    		 json.put("token", token);
	    		 json.put("enterId", enterId);
	    	}else{
	    		String[] list = param.split("&");
	    		for(String arr : list){
	    			String[] temp = arr.split("=");
	    			if(temp.length < 3) {
	    				if(temp.length >=2)  
	    					json.put(temp[0], temp[1]);
	    			}
	    		}
	    	}
	    	// Written last, so mapParam values replace any key of the same name from param or from
	    	// the token fields.
	    	for (String key : mapParam.keySet()) {
		   		json.put(key, mapParam.get(key));
		   	}
		} catch (Exception e) {
			e.printStackTrace();
		}
	   final String args = json.toString();
	   
	   if(getActivity()!=null){
		   final OncePlusActivity oncePlusActivity=(OncePlusActivity) getActivity();
		   app = SDK.startWebApp(oncePlusActivity, appUrl, args,(pType, pArgs)->{
			 switch (pType){
			    // Type -1 carries the webview. Its main view is detached from any former parent
			    // before being added at index 0, because a view can belong to only one parent.
			    case -1:
			       // 把WebApp的主视图放入当前布局
			       View view = ((IWebview)pArgs).obtainApp().obtainWebAppRootView().obtainMainView();
			        if(view.getParent() != null){
			             ((ViewGroup)view.getParent()).removeView(view);
			         }
			        appLayout.addView(view, 0);
			       break;
			    	
			       case 1:
			    	   // Type 1 makes the main view of the app, already stored in app, visible.
			    	   app.obtainWebAppRootView().obtainMainView().setVisibility(View.VISIBLE);//显示当前silent下的WebApp
			    	   break;
			       default:
					break;
			    }
			   return null;
		  
		},oncePlusActivity);
		
		 if(app != null){
			 app.setIAppStatusListener(new IApp.IAppStatusListener() {
				
				@Override
				public void onStart() {
				}
				
				@Override
				public String onStoped(boolean arg0, String arg1) {
					return null;
				}
				
				@Override
				public void onPause(IApp arg0, IApp arg1) {
				}
				
				@Override
				public boolean onStop() {
					// When the app stops, its view leaves the layout and the hosting activity is
					// finished.
					appLayout.removeView(app.obtainWebAppRootView().obtainMainView());
					getActivity().finish();
					return false;
				}
			});
		 }
	   }
	   
   }
   
   public void setParam(String param){
	   this.param = param;
   }
   
   /**
    * Holds the values the service returned; they are used only when param is null.
    */
   public void setParam(String token,long enterId){
	   this.token = token;
	   this.enterId = enterId;
   }
   
   public void put(String key,String str){
	   map.put(key, str);
   }  

}
