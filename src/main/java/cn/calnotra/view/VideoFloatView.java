/*
 * Shows the call's local camera preview and remote H.264 video in a floating system window that
 * stays above other apps. createView adds a single static instance at the remembered position, or
 * at a default spot near the right edge, and destroyView removes it. A touch that moves more than
 * 8 pixels drags the window and stores its position in xRem/yRem for the next createView. A tap
 * without dragging reopens the call screen. When the decoder reports a new remote resolution, the
 * remote surface is refitted and the camera preview is resized.
 */
package cn.calnotra.view;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.call.CallingActivity;
import cn.calnotra.activitys.sip.VideoActivity;
import cn.calnotra.application.SimbaApplication;

import com.dalromex.CameraView;
import com.dalromex.H264View;
import com.dalromex.Phone;
import com.dalromex.VideoSender;
import com.dalromex.VideoSource;

public class VideoFloatView extends FrameLayout implements H264View.Callback
{
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	
	private final boolean isCanDrag = true; // 是否可拖动
	/**
	 * Cleared on every press and set once a move passes the threshold; ACTION_UP opens the call
	 * screen only if it is still false.
	 */
	private boolean isDrag = true;		// 是否已拖动
	/**
	 * Touch offset inside the view, subtracted from raw screen coordinates so the window's corner
	 * follows the finger without jumping.
	 */
	private float mTouchStartX;
	private float mTouchStartY;
	private float x;
	private float y;
	private float xPre;
	private float yPre;
	/**
	 * isfront and res are written only when createView actually builds a new view, and are
	 * forwarded to VideoActivity on tap.
	 */
	private static boolean isfront = true;
	private static int res = 0;
	private static VideoFloatView mFv = null;
	/**
	 * Last window position, kept across destroy/create; (0,0) is taken to mean no position yet.
	 */
	public static float xRem = 0;
	public static float yRem = 0;
	public CameraView mVideoFloatView;
	public H264View mVideoSurface;
	public RelativeLayout mVideoFloatLayout;
	public VideoSender mSender;
	public VideoSource mSource;
	/**
	 * Remote resolution packed as width in the high 16 bits and height in the low 16 bits, 0 until
	 * the first report.
	 */
	int mRemoteRes;
	
	public VideoFloatView(Context context) {
	    super(context);
	    wm = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
	    wmParams = ((SimbaApplication)getContext().getApplicationContext()).getMywmParams();
	    mRemoteRes = 0;
	    
	    LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.view_videofloatview, this);
	    mVideoFloatView = (CameraView)findViewById(R.id.videocall_float_view);
		mVideoSurface = (H264View)findViewById(R.id.video_float_surface);
		mVideoFloatLayout = (RelativeLayout)findViewById(R.id.video_float_layout);
		// Resolution changes decoded by the surface arrive in onResolutionChanged.
		mVideoSurface.setCallback(this);
		mSender = new VideoSender(mVideoFloatView);
		String number = Phone.get_info_s(Phone.getInstanceOpt().currentLine, 1);
		mSource = new VideoSource(number);
		mVideoSurface.setSource(mSource);
	}

	//触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Raw coordinates are screen-relative, which stays consistent while the window itself
	    // moves under the finger.
	    x = event.getRawX();
	    y = event.getRawY();
	    
	    switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN: 
		    	isDrag = false;
		        xPre = x;
		        yPre = y;
		        mTouchStartX = event.getX();
		        mTouchStartY = event.getY();
		        break;
		    case MotionEvent.ACTION_MOVE:
		        if (canDrag()) {
		        	isDrag = true;
		            updateViewPosition();
		        }
		        break;
		    case MotionEvent.ACTION_UP:
		        if (!isDrag) {
		            toActVideo();
		        }
		        break;
	    }
	    return true;
	}

	private boolean canDrag() {
	    // The distance is measured from the press point, e.g. press at (100,200), move to
	    // (105,209): |dy| = 9 > 8, so dragging starts.
	    return isCanDrag && (Math.abs(x - xPre) > 8 || Math.abs(y - yPre) > 8);
	}

	private void updateViewPosition() {
	    // Example: finger at raw (300,500), pressed at (20,30) inside the view, puts the window at
	    // (280,470).
	    wmParams.x = (int) (x - mTouchStartX);
	    wmParams.y = (int) (y - mTouchStartY);
	    xRem = wmParams.x;
	    yRem = wmParams.y;
	    wm.updateViewLayout(this, wmParams);
	}
	
	/**
	 * The view is built with the application context, so both intents need FLAG_ACTIVITY_NEW_TASK
	 * to start an activity from it.
	 */
	private void toActVideo() {
		Intent i = new Intent(getContext(),CallingActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Phone.getInstanceOpt().isVideoMode(Phone.getInstanceOpt().currentLine))
        {
        	i = new Intent(getContext(),VideoActivity.class);
        	i.putExtra("isFront", isfront);
        	i.putExtra("resolution", res);
        	i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(i);
	}
	
	/**
	 * A call while a view already exists does nothing, and its isFront/resolution are ignored.
	 * Exceptions are swallowed, leaving mFv null.
	 */
	public static void  createView(boolean isFront,int resolution)
	{
		try
		{
			if(mFv == null)
			{
				isfront = isFront;
				res = resolution;
			    WindowManager wm = (WindowManager) SimbaApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
			    WindowManager.LayoutParams wmParams = ((SimbaApplication) SimbaApplication.mContext).getMywmParams();
			    wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			    wmParams.format = 1;
			    wmParams.flags = 40;
			    wmParams.gravity = Gravity.LEFT | Gravity.TOP;
			    // Default is display width minus 88 and half height minus 44, e.g. 1080x1920 gives
			    // (992,916).
			    if(xRem == 0 && yRem == 0)
				{
				    xRem = wm.getDefaultDisplay().getWidth()-88;
				    yRem = wm.getDefaultDisplay().getHeight()/2 - 44;
					
				}
			    wmParams.x = (int) xRem;
			    wmParams.y = (int) yRem;
			    // -2 is WRAP_CONTENT, so the window takes the inflated layout's size.
			    wmParams.width = -2;
			    wmParams.height = -2;
			    VideoFloatView fv = new VideoFloatView(SimbaApplication.mContext);
			    wm.addView(fv, wmParams);
			    // Set only after addView succeeds, so a failed attempt lets a later call try
			    // again.
			    mFv = fv;
			}
		}
		catch(Exception e)
		{
			
		}
		
	}
	
	public static void destroyView()
	{
		try
		{
			if(mFv != null)
			{
				WindowManager wm = (WindowManager) SimbaApplication.mContext.getSystemService(Context.WINDOW_SERVICE);
				// Removes synchronously; clearing mFv lets the next createView build a fresh view.
				wm.removeViewImmediate(mFv);
				mFv = null;
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
    @Override
    public void onResolutionChanged(H264View view,int res) {
    	
    	if(res != mRemoteRes)
    	{
    		// True only on the first report, when no resolution was known before.
    		boolean with_camera = mRemoteRes==0;
    		
    		mRemoteRes = res;
    		
    		updateVideoLayout(with_camera);
    	}
    }
    
    private void updateVideoLayout(boolean with_camera)
    {
		int video_res = mRemoteRes;
		
		// 高16位为宽，低16位为高
    	int video_cx = video_res >> 16;
    	int video_cy = video_res & 0xffff;
    	
		RelativeLayout.LayoutParams layout;
		
		layout = new RelativeLayout.LayoutParams(mVideoSurface.getLayoutParams());
		
		layout.width = mVideoFloatLayout.getWidth();
		// Fits by width first, e.g. a 320-wide layout with 640x480 video gives height 240. If that
		// exceeds a 200-high layout, height becomes 200 and width 200*640/480 = 266.
		layout.height = layout.width * video_cy/video_cx;
		
		
		if (layout.height > mVideoFloatLayout.getHeight())
		{
			layout.height = mVideoFloatLayout.getHeight();
			layout.width = mVideoFloatLayout.getHeight()*video_cx/video_cy;
		}

		mVideoSurface.setLayoutParams(layout);
		
		int link_status = Phone.getInstanceOpt().get_signal_level(Phone.getInstanceOpt().currentLine);
		
		layout = new RelativeLayout.LayoutParams(mVideoFloatView.getLayoutParams());
		
		// The preview collapses to 1x1 only on a later resolution change while the signal level is
		// nonzero. Otherwise -1 (MATCH_PARENT) fills the parent.
		if(!with_camera && link_status != 0)
		{
			layout.width = 1;
			layout.height = 1;
		}
		else
		{
			layout.width = -1;
			layout.height = -1;
			
		}

		mVideoFloatView.setLayoutParams(layout);
    }
}
