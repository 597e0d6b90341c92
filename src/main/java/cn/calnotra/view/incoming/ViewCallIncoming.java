/*
 * Builds the incoming voice-call screen. The context-only constructor inflates the layout, finds
 * its children and starts the head ripple. initUIvalue then fills in name, number and avatar and
 * starts a one-second RxJava ticker that animates the invitation text. initEvent forwards reject,
 * accept and message taps to the registered OnIncomingControlLisener, and each handler first
 * unsubscribes that ticker. closeAnim plays the closing transfer animations and finishes the host
 * activity, while destroySub releases the ticker if it is still running.
 */
package cn.calnotra.view.incoming;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.IncomingActivity;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.notification.NotificationCall;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.TextUtil;

import com.easyandroidanimations.library.Animation;
import com.easyandroidanimations.library.AnimationListener;
import com.easyandroidanimations.library.TransferAnimation;
import com.skyfishjy.library.RippleBackground;

import java.util.concurrent.TimeUnit;

import pro.simba.domain.manager.UserImageManager;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ViewCallIncoming extends FrameLayout {
	Context context = null;
	
	/**
	 * Ticker subscription created by initUIvalue; it stays null until then, which is why
	 * destroySub checks it.
	 */
	Subscription waitInfo;
	
    ImageView iv_reject_icon;
    ImageView iv_ok_icon;
    ImageView tv_target;
	
	/**
	 * While this is null, button taps only stop the ticker.
	 */
	OnIncomingControlLisener controlLisener = null;
	
	TextView tv_title_head;
	ImageView iv_title_head;
	
	private TextView tv_netnote;
	private ImageView btnMsg;
	private View btnReject;
	private View btnAccept;
	private TextView tv_phone_num;
	private TextView tv_name;
	private ImageView imageHead;
	
	public ViewCallIncoming(Context context) {
		super(context);
		this.context = context;
		initUI();
	}

	public ViewCallIncoming(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ViewCallIncoming(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	
	public void displayNumberAddress(String address){
		tv_phone_num.setVisibility(View.VISIBLE);
		tv_phone_num.setText(address);
	}
	
	public void setBtn_acceptEnable(boolean isEnable){
		btnAccept.setEnabled(isEnable);
	}
	
	public void initUIvalue(boolean isSimbaNumber,String inNumber,String name){
		// interval emits 0, 1, 2, ... once per second, starting after the first second, and
		// observeOn delivers them on the main thread because onNext changes a TextView; the empty
		// onError drops any error.
		waitInfo = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
			
			@Override
			public void onError(Throwable e) {
			}
			@Override
			public void onCompleted() {
			}
			@Override
			public void onNext(Long number) {
					
				// Ticks cycle the trailing dots as 2, 3, 2, 1: tick 0 gives two dots, tick 1
				// three, tick 2 two, tick 3 one, and tick 4 starts over with two.
				if(number % 4 == 1)
				{
					tv_netnote.setText("邀请你语音通话...");
					
				}else if(number % 4 == 2)
				{
					tv_netnote.setText("邀请你语音通话..");
				}else if(number % 4 == 3)
				{
					tv_netnote.setText("邀请你语音通话.");
				}else if(number % 4 == 0)
				{
					tv_netnote.setText("邀请你语音通话..");
				}
				
			}
		});
		// With no name, or a name that is the same string as the number, the number goes in the
		// name slot and the separate number line is hidden so it is not shown twice.
		if(TextUtil.isEmpty(name) || name.equals(inNumber)){
			tv_name.setText(inNumber);
			tv_phone_num.setVisibility(View.GONE);
		}else{
			tv_name.setText(name);
			tv_phone_num.setText(inNumber);
			tv_phone_num.setVisibility(View.VISIBLE);
		}
		//如果是会议的号码，就是用会议的图片
		if(CommonUtil.isTeleconferenceNumber(inNumber)){
			// Conference numbers are checked before the user-id lookup, and only the final branch,
			// for numbers that are neither, hides the message button; INVISIBLE keeps its layout
			// space.
			SimbaImageLoader.displayImage(imageHead, R.drawable.default_meeting);
		}else if(isSimbaNumber){
			// The number is used as a user id to find an avatar URL; a null or empty result falls
			// back to displayUnGrayImage, keyed on the value RegexUtils.getLong returns for the
			// number.
			String picUrl = UserImageManager.searchByUserId(inNumber, SimbaApplication.mContext);
			if(picUrl==null || picUrl.isEmpty()){
				SimbaImageLoader.displayUnGrayImage(imageHead, RegexUtils.getLong(inNumber));
			}else{
				SimbaImageLoader.displayImage(imageHead, picUrl, ImageConfig.headerOptions);
			}
		}else{
			//普通的号码，不用发送短信
			btnMsg.setVisibility(View.INVISIBLE);
		}	
	}
	
    private void initUI() {
    	// Inflates into this FrameLayout itself, so every findViewById below searches the inflated
    	// children; this must run before any other method touches the view fields.
    	inflate(context, R.layout.activity_incoming_copy, this);
    	tv_netnote=(TextView) findViewById(R.id.incoming_tv_netnote);
    	btnMsg=(ImageView) findViewById(R.id.incoming_iv_msg);
    	btnReject=findViewById(R.id.btn_reject);//拒听	
    	btnAccept=findViewById(R.id.btn_telephone_accept);//接听/视频
    	tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
    	tv_name =(TextView) findViewById(R.id.calling_text_name);
    	imageHead = (ImageView) findViewById(R.id.calling_iv_head);
    	
		tv_title_head=(TextView) findViewById(R.id.tv_new_call_head_title);
		tv_title_head.setVisibility(View.INVISIBLE);
		iv_title_head=(ImageView) findViewById(R.id.header_text_back);
		iv_title_head.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The back arrow assumes the host context is an IncomingActivity; any other
				// context makes this cast throw ClassCastException.
				IncomingActivity parentActivity=(IncomingActivity) getContext();
				parentActivity.onBackPressed();
			}
		});
		// The head ripple runs from construction until closeAnim stops it.
		setHeadSafeAnimation(true);
		
		iv_reject_icon = (ImageView) findViewById(R.id.iv_reject_icon);
    	iv_ok_icon = (ImageView) findViewById(R.id.iv_ok_icon);
        tv_target = (ImageView) findViewById(R.id.tv_target);
    }


    /**
     * 开启或停止头像的波纹动画
     */
    private void setHeadSafeAnimation(boolean isOpen) {
    	if(isOpen){
            RippleBackground v = (RippleBackground) findViewById(R.id.calling_ll_head);
            v.startRippleAnimation();
    	}else{
            RippleBackground v = (RippleBackground) findViewById(R.id.calling_ll_head);
            v.stopRippleAnimation();
    	}
	}
    
    


	/**
	 * Call after initUIvalue: every handler unsubscribes waitInfo directly, and waitInfo is only
	 * non-null once initUIvalue has run.
	 */
	public void initEvent() {	
		btnReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitInfo.unsubscribe();
				if(controlLisener != null){
					controlLisener.onClickHangup();
				}
			}
		});
		
		btnAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				waitInfo.unsubscribe();
				if(controlLisener != null){
					// Accept disables itself only when the listener returns true, so an accept the
					// listener refuses leaves the button tappable; the hang-up and message results
					// are ignored.
					boolean bool = controlLisener.onClickAccept();
					if(bool){
						btnAccept.setEnabled(false);
					}
				}
			}
		});
		btnMsg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				waitInfo.unsubscribe();
				if(controlLisener != null){
					controlLisener.onClickSendMsg();
				}
			}
		});
	}
	
	public void setOnUIeventListener(OnIncomingControlLisener controlLisener){
		this.controlLisener = controlLisener;
	}


	/**
	 * When cancle is true, the incoming-call notification is removed before the animations start.
	 */
	public void closeAnim(boolean cancle){
		try {
        	if(cancle){
            	NotificationCall.getInstance().cancelNotificationIncoming();
        	}
    		// Both icons fly into tv_target over 300 ms; only the end of the second animation
    		// finishes the host, so the context must be an Activity.
    		TransferAnimation  anim = new TransferAnimation(iv_reject_icon)
    		.setDestinationView(tv_target)
    		.setDuration(300);
    		anim.animate();
    		
    		TransferAnimation  anim2 = new TransferAnimation(iv_ok_icon)
    		.setDestinationView(tv_target)
    		.setDuration(300)
    		.setListener(new AnimationListener() {
    			@Override
    			public void onAnimationEnd(Animation animation) {
    				((Activity)context).finish();
    			}
    		});
    		anim2.animate();
    		setHeadSafeAnimation(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void destroySub() {		
		// Tolerates being called before initUIvalue, or after a tap has already unsubscribed.
		if (waitInfo != null && !waitInfo.isUnsubscribed()){
			waitInfo.unsubscribe();
		}
	}
}
