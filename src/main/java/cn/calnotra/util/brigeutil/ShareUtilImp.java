/*
 * Implements ShareInterface by sending content to WeChat through its SDK. Each send creates an
 * IWXAPI with the app's key from CustomVersionUtil and builds a WXMediaMessage around a web page
 * or a text object. The message goes into a SendMessageToWX.Req with a transaction id and a scene,
 * which is then sent. Scene 0 targets a single friend and 1 the friends' circle, and each public
 * pair of methods differs only in that number. shareToFriend and shareToCircle first check that
 * WeChat is installed and supports the API, and show a toast instead of sharing when either check
 * fails.
 */
package cn.calnotra.util.brigeutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.CustomVersionUtil;
import cn.calnotra.util.ToastUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.yixia.camera.R;

import dataInterface.ShareInterface;

public class ShareUtilImp implements ShareInterface{
	/**
	 * Context used for the install checks and toasts; the static helpers take their own context
	 * instead.
	 */
	Context mContext;
	public ShareUtilImp(Context context){
		mContext=context;
	}
	
	@Override
	public void shareToFriend(){
		IWXAPI apif = WXAPIFactory.createWXAPI(mContext, CustomVersionUtil.getWxKey());
		// Installation is checked before API support, so a missing app always gets the install
		// toast.
		if (!apif.isWXAppInstalled()) {
			ToastUtils.display(mContext, "您还未安装微信app");
		} else if (!apif.isWXAppSupportAPI()) {
			ToastUtils.display(mContext, "对不起，当前版本微信不支持");
		} else {
			// Hands off to ActivityUtil.toWX with scene 0; the page contents are chosen there.
			ActivityUtil.toWX(mContext,0);
		}
		
	}
	
	@Override
	public void shareToCircle(){
		IWXAPI apif = WXAPIFactory.createWXAPI(mContext, CustomVersionUtil.getWxKey());
		if (!apif.isWXAppInstalled()) {
			ToastUtils.display(mContext, "您还未安装微信app");
		} else if (!apif.isWXAppSupportAPI()) {
			ToastUtils.display(mContext, "对不起，当前版本微信不支持");
		} else {
			ActivityUtil.toWX(mContext,1);
		}
	}

	/**
	 * 
	 * @param reqscene
	 *            0代表发送给好友，1代表分享到朋友圈
	 */
	public static void toWX(Context context, int reqscene, String title, String description, String webpageUrl,
			Bitmap bitmap) {
		//微信SDK初始化
		IWXAPI api = WXAPIFactory.createWXAPI(context, CustomVersionUtil.getWxKey());

		
		// 配置主题
		
	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = webpageUrl;

	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = title;
	    msg.description = description;
		//获取Bitmap
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		// A supplied bitmap becomes the thumbnail; otherwise the launcher icon does.
		if (bitmap != null) {
			msg.thumbData =CommonUtil.bmpToByteArray(bitmap, true);  // 设置缩略图
		} else {
			msg.thumbData =CommonUtil.bmpToByteArray(thumb, true);  // 设置缩略图
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction =buildTransaction("webpage");
		req.message = msg;
		req.scene = reqscene;
		api.sendReq(req);
	}
	
	
	
		
	/**
	 * Builds the same web page message as toWX, with the parameters in a different order;
	 * shareWebToWXfriend and shareWebToWXgroup call it.
	 */
	private static void shareWebToWX(Context context,String url,String title,String description,int reqscene ,Bitmap bitmap) {
		//微信SDK初始化
		IWXAPI api = WXAPIFactory.createWXAPI(context, CustomVersionUtil.getWxKey());
		
	    WXWebpageObject webpage = new WXWebpageObject();
	    webpage.webpageUrl = url;

	    WXMediaMessage msg = new WXMediaMessage(webpage);
	    msg.title = title;
	    msg.description = description;
		//获取Bitmap
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		
		if (bitmap != null)  
			msg.thumbData =CommonUtil.bmpToByteArray(bitmap, true);  // 设置缩略图
		else  
			msg.thumbData =CommonUtil.bmpToByteArray(thumb, true);  // 设置缩略图
		

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = reqscene;
		api.sendReq(req);
	}
	private static String buildTransaction(final String type) {
		// Appends the current time in milliseconds to the type, e.g. "text" and 1234 give
		// "text1234"; a null type yields the bare time. Two calls in the same millisecond get the
		// same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	@Override
	public void shareWebToWXfriend(Context context,String url,String title,String description ,Bitmap bitmap){
		shareWebToWX(context, url, title, description, 0, bitmap);
	}
	
	@Override
	public void shareWebToWXgroup(Context context,String url,String title,String description ,Bitmap bitmap){
		shareWebToWX(context, url, title, description, 1, bitmap);
	}



	@Override
	public void shareTextToWXfriend(Context context,String text,String description ,Bitmap bitmap){
		// The bitmap is not passed on; text messages here carry no thumbnail.
		shareTextToWX(context, text, description, 0);
	}
	
	@Override
	public void shareTextToWXgroup(Context context,String text,String description ,Bitmap bitmap){
		shareTextToWX(context, text, description, 1);
	}
	private static void shareTextToWX(Context context, String text, String description, int reqscene) {
		// Null or empty text returns without creating the API or sending anything.
		if(text==null||text.length()==0){
			return;
		}
		// 创建IWXAPI的实例 
		IWXAPI api = WXAPIFactory.createWXAPI(context, CustomVersionUtil.getWxKey());
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		// The text object becomes the message body; the message description is then set to the
		// same text.
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = reqscene;
		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
}
