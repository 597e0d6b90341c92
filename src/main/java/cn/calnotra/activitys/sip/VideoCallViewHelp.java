/*
 * Keeps references to the video call screen's views and switches them between states: a waiting
 * layout while a call is being placed, a connected layout with camera switch, signal and
 * resolution, and a shown or hidden control menu. initComponent must run first, because every
 * other method uses the fields it fills from the activity's layout. The mute icon reflects the
 * current line state of the shared Phone instance. The orientation methods rebuild layout params
 * for landscape or portrait, and setDefaultPreviewSize sizes the local camera preview as a small
 * overlay on the remote video.
 */
package cn.calnotra.activitys.sip;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;

import com.dalromex.CameraView;
import com.dalromex.H264View;
import com.dalromex.Phone;

public class VideoCallViewHelp {
    public RelativeLayout videoRootLayout;
	public H264View videoSurface;	/*远端视频显示view*/
	
	/**
	 * Local camera preview surface, sized by setDefaultPreviewSize and layered over the remote
	 * video.
	 */
	public CameraView _preview = null;
	public View btn_changecamera = null;
	public View btn_hangup = null;
	public View btn_mute = null;
	public View btn_back = null;
	public View panel_set = null;
	public View btn_changeOri = null;
	public TextView tv_title = null;
	public TextView tv_params = null;
	public ImageView iv_signal = null;
	public ImageView iv_back = null;
	public ImageView iv_avatar = null;
	public TextView tv_username = null;
	public TextView tv_simbaid = null;
	public RelativeLayout layout_operate = null;
	public LinearLayout layout_changecamera = null;
	public LinearLayout layout_hangup = null;
	public LinearLayout layout_mute = null;
	public LinearLayout layout_userinfo = null;
	public TextView tv_hangup = null;	
	public TextView tv_status = null;
	public TextView tv_stream_lost = null;	/*视频丢包提示*/
	
	/**
	 * Resolution label and the chooser layout; both wait-state methods and dismissMenu set the
	 * chooser GONE.
	 */
	TextView tv_resolution;
	LinearLayout layout_resolution;
	
	LinearLayout layout_res_atom;
	LinearLayout layout_res_speed;
	LinearLayout layout_res_fluency;
	LinearLayout layout_res_super;
	LinearLayout layout_res_high;
	
	/**
	 * Check icons for the five resolution options; chooseResolution shows at most one, indexed 0
	 * atom, 1 speed, 2 fluency, 3 high, 4 super.
	 */
	ImageView iv_res_atom;
	ImageView iv_res_speed;
	ImageView iv_res_fluency;
	ImageView iv_res_high;
	ImageView iv_res_super;
	
    /**
     * Resolution picker container and signal row, both repositioned by the orientation methods.
     */
    View res_include;
    LinearLayout layout_signal;

	/**
	 * Radio buttons and check box looked up by their dialog_videoset ids.
	 */
	RadioButton rbtn_auto = null;
	RadioButton rbtn_240 = null;
	RadioButton rbtn_480 = null;
	RadioButton rbtn_720 = null;
	RadioButton rbtn_1080 = null;
	
	CheckBox cbox = null;
    
    /**
     * Looks up each view in the activity's current content view, so it must run after the layout
     * is set. A wrong view type for an id makes its cast throw, and the views at the ids used by
     * the three setVisibility calls below must exist or those calls throw a NullPointerException.
     */
    public void initComponent(Activity activity)
    {
    	videoRootLayout = (RelativeLayout)activity.findViewById(R.id.videocall_rl_root);
		
		btn_changecamera = activity.findViewById(R.id.videocall_btn_changecamera);
		btn_hangup = activity.findViewById(R.id.videocall_btn_hangup);
		btn_mute = activity.findViewById(R.id.videocall_btn_mute);
		btn_back = activity.findViewById(R.id.videocall_btn_back);
		
		this.btn_changeOri = activity.findViewById(R.id.videocall_btn_changeOri);
    	// The orientation switch starts hidden; showMenu and dismissMenu both set it GONE.
    	this.btn_changeOri.setVisibility(View.INVISIBLE);
		
    	this.tv_title = (TextView)activity.findViewById(R.id.videocall_tv_title);
    	this.tv_params = (TextView)activity.findViewById(R.id.videocall_tv_params);
    	this.panel_set = activity.findViewById(R.id.videocall_include_set);
    	// The settings panel starts hidden, and dismissMenu hides it again.
    	this.panel_set.setVisibility(View.GONE);
    	this.rbtn_auto = (RadioButton)activity.findViewById(R.id.dialog_videoset_rbtn_auto);

    	this.rbtn_1080 = (RadioButton)activity.findViewById(R.id.dialog_videoset_rbtn_1080);
    	this.rbtn_240 = (RadioButton)activity.findViewById(R.id.dialog_videoset_rbtn_240);
    	this.rbtn_480 = (RadioButton)activity.findViewById(R.id.dialog_videoset_rbtn_480);
    	this.rbtn_720 = (RadioButton)activity.findViewById(R.id.dialog_videoset_rbtn_720);
    	
    	this.cbox = (CheckBox)activity.findViewById(R.id.dialog_videoset_cbox);
    	
    	this.iv_signal = (ImageView)activity.findViewById(R.id.videocall_iv_call_signal);
    	this.iv_back = (ImageView)activity.findViewById(R.id.videocall_iv_back);
    	
		this.layout_operate = (RelativeLayout)activity.findViewById(R.id.videocall_layout_operate);
		this.layout_changecamera = (LinearLayout)activity.findViewById(R.id.videocall_layout_changecamera);
		this.layout_hangup = (LinearLayout)activity.findViewById(R.id.videocall_layout_hangup);
		this.layout_mute = (LinearLayout)activity.findViewById(R.id.videocall_layout_mute);
		this.layout_userinfo = (LinearLayout)activity.findViewById(R.id.videocall_layout_userinfo);
		
		this.tv_hangup = (TextView)activity.findViewById(R.id.videocall_tv_hangup);
		this.iv_avatar = (ImageView)activity.findViewById(R.id.videocall_iv_avatar);
		this.tv_username = (TextView)activity.findViewById(R.id.videocall_tv_username);
		this.tv_simbaid = (TextView)activity.findViewById(R.id.videocall_tv_simbaid);
    	this.tv_status = (TextView)activity.findViewById(R.id.videocall_tv_status);
    	this.tv_stream_lost = (TextView)activity.findViewById(R.id.videocall_stream_lost_tv);
    	this.videoSurface = (H264View)activity.findViewById(R.id.videocall_videosurface);
		// The remote video surface is forced visible whatever state the layout gives it.
		this.videoSurface.setVisibility(View.VISIBLE);
	    this._preview=(CameraView) activity.findViewById(R.id.videocall_sf);

	    this.tv_resolution = (TextView)activity.findViewById(R.id.videocall_tv_resolution);
	    this.layout_resolution = (LinearLayout)activity.findViewById(R.id.videocall_layout_resolution);
	    
	    this.layout_res_atom= (LinearLayout)activity.findViewById(R.id.videocall_layout_res_atom);
	    this.layout_res_speed= (LinearLayout)activity.findViewById(R.id.videocall_layout_res_speed);
	    this.layout_res_fluency= (LinearLayout)activity.findViewById(R.id.videocall_layout_res_fluency);
	    this.layout_res_super= (LinearLayout)activity.findViewById(R.id.videocall_layout_res_super);
	    this.layout_res_high= (LinearLayout)activity.findViewById(R.id.videocall_layout_res_high);
	    
	    this.iv_res_atom= (ImageView)activity.findViewById(R.id.videocall_iv_res_atom);
	    this.iv_res_speed= (ImageView)activity.findViewById(R.id.videocall_iv_res_speed);
	    this.iv_res_fluency= (ImageView)activity.findViewById(R.id.videocall_iv_res_fluency);
	    this.iv_res_high= (ImageView)activity.findViewById(R.id.videocall_iv_res_high);
	    this.iv_res_super= (ImageView)activity.findViewById(R.id.videocall_iv_res_super);
        
        this.res_include = activity.findViewById(R.id.videocall_spn_resolution);
        
        this.layout_signal = (LinearLayout)activity.findViewById(R.id.videocall_layout_signal);
    }
    
    /**
     * Picks the mute button image from the current line's isSoundOutMute; when there is no current
     * line state, the unmuted image mute0 is used.
     */
    public void initComponentValue()
    {
    	if (Phone.getInstanceOpt().getCurrentLineState() != null && Phone.getInstanceOpt().getCurrentLineState().isSoundOutMute)
		{
			btn_mute.setBackgroundResource(R.drawable.x_videocall_btn_mute1);
		}
		else
		{
			btn_mute.setBackgroundResource(R.drawable.x_videocall_btn_mute0);
		}
    }
    
    /**
     * Waiting layout for an unanswered call: caller info and the operate bar show, and the camera
     * switch and signal are hidden but keep their space (INVISIBLE). Both resolution widgets are
     * removed, and the hang-up label reads as cancel.
     */
    public void showWaitUI()
    {
    	layout_userinfo.setVisibility(View.VISIBLE);
    	layout_operate.setVisibility(View.VISIBLE);
    	this.layout_changecamera.setVisibility(View.INVISIBLE);
    	this.iv_signal.setVisibility(View.INVISIBLE);
    	this.layout_resolution.setVisibility(View.GONE);
    	this.tv_resolution.setVisibility(View.GONE);
    	tv_hangup.setText(R.string.videocallviewhelp_cancel);
    }
    
    /**
     * Connected counterpart of showWaitUI: caller info is removed and the camera switch and signal
     * appear. The resolution label shows while its chooser stays GONE, and the hang-up label
     * switches to hang up.
     */
    public void dismissWaitUI()
    {
    	layout_userinfo.setVisibility(View.GONE);
    	this.layout_operate.setVisibility(View.VISIBLE);
    	this.layout_changecamera.setVisibility(View.VISIBLE);
    	this.iv_signal.setVisibility(View.VISIBLE);
    	this.layout_resolution.setVisibility(View.GONE);
    	this.tv_resolution.setVisibility(View.VISIBLE);
    	
    	tv_hangup.setText(R.string.videocallviewhelp_hang_up);
    }
    
    /**
     * Hides the on-screen controls; the operate bar and back image use INVISIBLE so their space
     * stays reserved, while the rest use GONE.
     */
    public void dismissMenu()
    {
    	layout_operate.setVisibility(View.INVISIBLE);
    	panel_set.setVisibility(View.GONE);
    	btn_back.setVisibility(View.GONE);
    	btn_changeOri.setVisibility(View.GONE);
    	iv_back.setVisibility(View.INVISIBLE);
    	iv_signal.setVisibility(View.GONE);
    	layout_resolution.setVisibility(View.GONE);
    	tv_resolution.setVisibility(View.GONE);
    	tv_title.setVisibility(View.GONE);
    }
    
    /**
     * Restores the controls hidden by dismissMenu, except the resolution chooser, btn_back and the
     * orientation button.
     */
    public void showMenu()
    {
    	this.iv_signal.setVisibility(View.VISIBLE);
    	this.tv_resolution.setVisibility(View.VISIBLE);
    	this.tv_title.setVisibility(View.VISIBLE);
    	this.layout_operate.setVisibility(View.VISIBLE);
    	this.layout_changecamera.setVisibility(View.VISIBLE);
    	
    	btn_changecamera.setVisibility(View.VISIBLE);
		btn_hangup.setVisibility(View.VISIBLE);
		btn_mute.setVisibility(View.VISIBLE);
    	btn_back.setVisibility(View.GONE);

    	iv_back.setVisibility(View.VISIBLE);
    	
    	// Both branches hide the orientation button, so it ends GONE whether the line is talking,
    	// idle or has no state.
    	if (Phone.getInstanceOpt().getCurrentLineState() != null && Phone.getInstanceOpt().getCurrentLineState().isTalking())
    	{
    		btn_changeOri.setVisibility(View.GONE);
    	}
    	else
    	{
    		btn_changeOri.setVisibility(View.GONE);
    	}
    }
    
    public void setTitle(String title)
    {
    	tv_title.setText(title);
    }
    
    public void setStatus(String status)
    {
    	tv_status.setText(status);
    	tv_status.setVisibility(View.VISIBLE);
    }
    
    /**
     * All five check icons are hidden first, then the one matching resolutionID is shown; an ID
     * outside 0 to 4 leaves none marked, and 3, for example, marks iv_res_high.
     */
    public void chooseResolution(int resolutionID)
    {
    	this.iv_res_atom.setVisibility(View.INVISIBLE);
    	this.iv_res_speed.setVisibility(View.INVISIBLE);
    	this.iv_res_fluency.setVisibility(View.INVISIBLE);
    	this.iv_res_high.setVisibility(View.INVISIBLE);
    	
    	this.iv_res_super.setVisibility(View.INVISIBLE);
    	
    	switch (resolutionID) {
		case 0:
			
			this.iv_res_atom.setVisibility(View.VISIBLE);
			break;
		case 1:
			this.iv_res_speed.setVisibility(View.VISIBLE);	
			break;
		case 2:
			this.iv_res_fluency.setVisibility(View.VISIBLE);
			break;
		case 3:
			this.iv_res_high.setVisibility(View.VISIBLE);
			break;
		case 4:
			this.iv_res_super.setVisibility(View.VISIBLE);	
			break;
		default:
			break;
			
		}
    }
    
    /**
     * Sizes the preview to about 29% of the width, rounding each side up to a multiple of 16 by
     * adding 15 and clearing the low four bits. In landscape, 1280x720 gives 1280*29/100 = 371,
     * rounded to 384, then 384*720/1280 = 216, rounded to 224. In portrait, 720x1280 gives 208,
     * which stays 208, then 208*720/1280 = 117, rounded to 128.
     */
    public void setDefaultPreviewSize(int width,int hegith)
    {
    	int params_width = 0;
        int params_height = 0;
        
        if(width > hegith)//横屏
        {
            params_width = (15 + (width * 29 / 100)) & 0xfffffff0;
            params_height = (15 + ((params_width * hegith) / width)) & 0xfffffff0;
        }
        else
        {
            params_width = (15 + (width * 29 / 100)) & 0xfffffff0;
            params_height = (15 + ((params_width * width) / hegith)) & 0xfffffff0;
        }
        
        // Edits the existing params in place, so the preview must already carry RelativeLayout
        // params or the cast throws; setLayoutParams requests the new layout.
        RelativeLayout.LayoutParams pa = (RelativeLayout.LayoutParams)_preview.getLayoutParams();
		pa.width = params_width;
		pa.height = params_height;
		_preview.setLayoutParams(pa);
        
		// Orders the preview's surface above other media surfaces in the window so it overlays the
		// remote video.
		_preview.setZOrderMediaOverlay(true);
    }
    
    /**
     * Landscape placement: the signal row is centred on the left edge, with the label and picker
     * at the bottom left, the picker 70 pixels above the label (margins 100 and 30). The operate
     * bar becomes a full-height right column with hang-up at the top, camera switch in the middle
     * and mute at the bottom. Each view gets a fresh params object, so the layout's rules and
     * margins are replaced, not merged, and the margins are in pixels.
     */
    public void setLandScapeParams()
    {
    	RelativeLayout.LayoutParams params_signal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_signal.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_signal.addRule(RelativeLayout.CENTER_VERTICAL);
        params_signal.leftMargin = 20;
        layout_signal.setLayoutParams(params_signal);
        
        
    	RelativeLayout.LayoutParams params_tvresolution = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_tvresolution.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_tvresolution.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_tvresolution.leftMargin = 20;
        params_tvresolution.bottomMargin = 30;
        tv_resolution.setLayoutParams(params_tvresolution);
        
    	RelativeLayout.LayoutParams params_include = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_include.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params_include.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params_include.leftMargin = 20;
        params_include.bottomMargin = 100;
        res_include.setLayoutParams(params_include);
        
        RelativeLayout.LayoutParams params_operate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params_operate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_operate.rightMargin = 30;
		layout_operate.setLayoutParams(params_operate);

		RelativeLayout.LayoutParams params_mute = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_mute.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_mute.bottomMargin = 20;
		layout_mute.setLayoutParams(params_mute);

		RelativeLayout.LayoutParams params_hangup = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_hangup.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params_hangup.topMargin = 20;
		layout_hangup.setLayoutParams(params_hangup);

		RelativeLayout.LayoutParams params_changecamera = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_changecamera.addRule(RelativeLayout.CENTER_VERTICAL);
		layout_changecamera.setLayoutParams(params_changecamera);
		
    }
    
    /**
     * Portrait placement, mirroring setLandScapeParams: the signal is centred at the top, and the
     * label and picker sit at the top right with the picker 60 pixels lower (margins 90 and 30).
     * The operate bar becomes a full-width bottom row with mute at the left, camera switch centred
     * and hang-up at the right.
     */
    public void setPortraitParams()
    {
    	RelativeLayout.LayoutParams params_signal = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_signal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_signal.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params_signal.topMargin = 30;
        layout_signal.setLayoutParams(params_signal);
        
        
    	RelativeLayout.LayoutParams params_tvresolution = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_tvresolution.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_tvresolution.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_tvresolution.topMargin = 30;
        params_tvresolution.rightMargin = 30;
        tv_resolution.setLayoutParams(params_tvresolution);
        
    	RelativeLayout.LayoutParams params_include = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params_include.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params_include.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params_include.topMargin = 90;
        params_include.rightMargin = 30;
        res_include.setLayoutParams(params_include);
        
        RelativeLayout.LayoutParams params_operate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_operate.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params_operate.bottomMargin = 30;
		layout_operate.setLayoutParams(params_operate);

		RelativeLayout.LayoutParams params_mute = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_mute.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params_mute.leftMargin = 60;
		layout_mute.setLayoutParams(params_mute);

		RelativeLayout.LayoutParams params_hangup = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_hangup.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params_hangup.rightMargin = 60;
		layout_hangup.setLayoutParams(params_hangup);

		RelativeLayout.LayoutParams params_changecamera = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params_changecamera.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout_changecamera.setLayoutParams(params_changecamera);
    }
}
