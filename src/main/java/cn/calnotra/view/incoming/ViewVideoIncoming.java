/*
 * Builds the incoming video-call screen. The context-only constructor inflates the layout and
 * finds its views. initValue shows the caller's avatar, name and number and starts the ripple.
 * initEvent forwards hang-up, accept and chat taps to the registered OnIncomingControlLisener.
 * Unlike the voice view, it keeps no timer and never disables a button itself.
 */
package cn.calnotra.view.incoming;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.image.SimbaImageLoader;

import com.skyfishjy.library.RippleBackground;

public class ViewVideoIncoming extends FrameLayout {
	Context context = null;
	View btn_hangup;
	View btn_accept;
	ImageView iv_head;
	TextView tv_name;
	TextView tv_id;
	TextView tv_chat;
	OnIncomingControlLisener onIncomingControlLisener = null;
	UserInfoBean userInfoBean = null;
	
	public ViewVideoIncoming(Context context) {
		super(context);
		this.context = context;
		initUI();
	}

	public ViewVideoIncoming(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewVideoIncoming(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void initUI() {
		inflate(context, R.layout.view_videoincoming, this);
		
		btn_hangup = findViewById(R.id.videoincoming_btn_hangup);
		btn_accept = findViewById(R.id.videoincoming_btn_accept);
		iv_head = (ImageView)findViewById(R.id.videoincoming_iv_head);
		tv_name = (TextView) findViewById(R.id.videoincoming_tv_name);
		tv_id = (TextView) findViewById(R.id.videoincoming_tv_id);
		tv_chat = (TextView) findViewById(R.id.videoincoming_tv_chat_msg);
	}

	public void initValue(String in_number,String picUrl,String name){
		//下载图片
		if(picUrl != null){
			// Only a null picUrl skips loading, which leaves the image the layout supplies.
			SimbaImageLoader.displayImage(iv_head, picUrl, ImageConfig.headerOptions);
		}
		
		tv_name.setText(name);
		tv_id.setText(in_number);
        // The ripple container is looked up by an id from the pro.simba.imsdk resources rather
        // than this app's R, so the inflated layout must contain a RippleBackground with that id.
        RippleBackground v = (RippleBackground) findViewById(pro.simba.imsdk.R.id.content);
        v.startRippleAnimation();
	}
	
	/**
	 * Call setOnIncomingControlLisener before any tap, since these handlers call the listener
	 * without a null check; the boolean results they get back are ignored.
	 */
	public void initEvent() {	
		btn_hangup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onIncomingControlLisener.onClickHangup();
			}
		});
		btn_accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onIncomingControlLisener.onClickAccept();
			}
		});
		tv_chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onIncomingControlLisener.onClickSendMsg();
			}
		});
	}
	
	public void setOnIncomingControlLisener(OnIncomingControlLisener onIncomingControlLisener){
		this.onIncomingControlLisener = onIncomingControlLisener;
	}
	
}
