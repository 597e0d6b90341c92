/*
 * Plays one RTMP video stream inside TrafficSimpleActivity, either as a preview or as the shared
 * picture, with buttons for volume, map, share and close. onCreateView inflates and binds the
 * views. onViewCreated then starts the loading spinner, registers the click and player callbacks,
 * and begins playback from the URL passed in the arguments. Player callbacks are posted to
 * mHandler, which hides the loading layout or resizes the player. The share and close buttons
 * rewrite the activity's preview and share fields (URL, snapshot URL, serial, device) and ask it
 * to redisplay or remove this fragment. onDestroyView stops and releases the player, then unbinds.
 */
package cn.calnotra.trafficemergency;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.trafficemergency.view.TrafficVolumeDialog;
import cn.calnotra.util.NetWorkUtils;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.ToastUtils;

import com.belnovik.av.RtmpView;

/**
 * 主界面视频预览界面框架
 * 共享、预览、地图切换界面容器
 */
public class TrafficSimpleVideoFragment extends SimbaBaseFragment implements View.OnClickListener{
    /**
     * Every view field below is filled by ButterKnife.bind in onCreateView and reset to null when
     * unbinder.unbind runs in onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.traffic_preview_rtmpview)
    RtmpView trafficPreviewRtmpView;
    @BindView(R.id.traffic_preview_loading_layout)
    RelativeLayout trafficPreviewLoadingLayout;
    @BindView(R.id.traffic_preview_loading_move_iv)
    ImageView trafficPreviewLoadingMoveIv;
    @BindView(R.id.traffic_preview_loading_static_iv)
    ImageView trafficPreviewLoadingStaticIv;
    @BindView(R.id.traffic_preview_loading_tv)
    TextView trafficPreviewLoadingTv;
    @BindView(R.id.traffic_preview_op_layout)
    LinearLayout trafficPreViewOpLayout;
    @BindView(R.id.traffic_preview_share_iv)
    ImageView trafficPreviewShareIv;
    @BindView(R.id.traffic_preview_close_iv)
    ImageView trafficPreviewCloseIv;
    @BindView(R.id.traffic_preview_title_tv)
    TextView trafficPreviewTitleTv;
    @BindView(R.id.traffic_preview_volume_iv)
    ImageView trafficPreviewVolumeIv;
    @BindView(R.id.traffic_preview_map_iv)
    ImageView trafficPreviewMapIv;
    @BindView(R.id.traffic_preview_snap_iv)
    ImageView trafficPreviewSnapIv;

    /**
     * Host activity, cast in initComponent. The click handlers read and write its preview and
     * share fields, and the cast throws ClassCastException under any other host class.
     */
    private TrafficSimpleActivity trafficSimpleActivity;

    /**
     * Created on the first volume click and reused afterwards; on later clicks only its title
     * changes.
     */
    private TrafficVolumeDialog volumeDialog;

    /**
     * Returned by ButterKnife.bind. Calling unbind on it in onDestroyView clears the view fields
     * above.
     */
    Unbinder unbinder;

    /**
     * Argument keys read in initComponentValue, for the stream URL and the snapshot URL.
     */
    public static final String SIMPLE_URL = "simpleUrl";
    public static final String SIMPLE_SNAP_URL = "simpleSnapUrl";

    /**
     * Argument key for the share flag, also read in initComponentValue.
     */
    public static final String SIMPLE_SNAP_ISSHARE = "simpleIsShare";

    /**
     * Message code for resolution changes. It is kept apart from the player state codes 0, 1 and
     * 2, which are posted as message codes of the same number.
     */
    public static final int SIMPLE_RTMP_SIZE_CHANGE = 10;

    /**
     * Stream currently playing. rePlayVideo compares a new URL against it and skips restarting the
     * same stream.
     */
    private String rtmpUrl;

    private String snapUrl;

    /**
     * Current mode: true is the shared picture, false is a preview. It decides which buttons are
     * shown, the title and the volume dialog title.
     */
    private boolean isShare = false;

    /**
     * A Handler built without a Looper attaches to the Looper of the thread that constructs the
     * fragment. The player callbacks post here, so view changes happen on that thread and not on
     * the callback's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0://RTMP状态0：隐藏加载界面
                    // The null check covers a message that arrives after onDestroyView has unbound
                    // the views.
                    if (trafficPreviewLoadingLayout != null){
                        trafficPreviewLoadingLayout.setVisibility(View.GONE);
                    }
                    break;
                // Sizes the player to the activity's screenW by screenH, shows it and hides the
                // loading overlay. The resolution int carried in msg.obj is not read.
                case SIMPLE_RTMP_SIZE_CHANGE:
                    if (trafficPreviewRtmpView !=null){
                        int newScreenWidth = ((TrafficSimpleActivity)getActivity()).screenW ;
                        int newScreenHeight = ((TrafficSimpleActivity)getActivity()).screenH;
                        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(trafficPreviewRtmpView.getLayoutParams());
                        layout.width = newScreenWidth;
                        layout.height = newScreenHeight;
                        trafficPreviewRtmpView.setLayoutParams(layout);
                        trafficPreviewRtmpView.setVisibility(View.VISIBLE);
                        trafficPreviewLoadingLayout.setVisibility(View.GONE);
                    }
                    break;
                // State codes 1 and 2 from the player callback land here and change nothing.
                default:
                    break;
            }

        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_traffic_video_preview,container,false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initComponent caches the host activity before initEvent enables the
        // clicks that use it. initEvent registers the player callback before initComponentValue
        // starts playback, so early state changes reach mHandler.
        initComponent(view);
        initEvent();
        initComponentValue();
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        trafficSimpleActivity = (TrafficSimpleActivity)getActivity();
        // Spins the loading icon a full turn about its own centre, with pivots at 0.5 of its width
        // and height. At 3000 ms per turn with a linear interpolator, it turns at a steady 120
        // degrees per second.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);//设置动画持续时间
        animation.setRepeatCount(-1);//设置无限循环
        animation.setInterpolator(new LinearInterpolator());
        trafficPreviewLoadingMoveIv.startAnimation(animation);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        // Without arguments the fields keep their defaults: null URLs and isShare false. Nothing
        // plays, and the preview-mode buttons are shown.
        Bundle bundle = getArguments();
        if(bundle!=null){
            rtmpUrl = bundle.getString(SIMPLE_URL);
            snapUrl = bundle.getString(SIMPLE_SNAP_URL);
            isShare = bundle.getBoolean(SIMPLE_SNAP_ISSHARE);
        }
        // Playback starts only for a non-empty URL. setIsShare runs either way.
        if (!TextUtil.isEmpty(rtmpUrl)){
            trafficPreviewRtmpView.Play(rtmpUrl);
        }
        setIsShare(isShare);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        trafficPreviewShareIv.setOnClickListener(this);
        trafficPreviewCloseIv.setOnClickListener(this);
        trafficPreviewMapIv.setOnClickListener(this);
        trafficPreviewVolumeIv.setOnClickListener(this);
        // The player's callbacks only post messages and never touch views directly.
        trafficPreviewRtmpView.SetCallback(new RtmpView.Callback() {
            @Override
            public void OnRtmpResolutionChanged(RtmpView rtmpView, int i) {
                Message message = mHandler.obtainMessage(SIMPLE_RTMP_SIZE_CHANGE,i);
                mHandler.sendMessage(message);
            }

            @Override
            public void OnRtmpStateChanged(RtmpView rtmpView, int i) {
                //将RTMP状态转发到主线程
                switch (i){
                    case 0:
                        mHandler.sendEmptyMessage(0);
                        break;
                    case 1:
                        mHandler.sendEmptyMessage(1);
                        break;
                    case 2:
                        mHandler.sendEmptyMessage(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the player visible again each time the fragment resumes.
        if (trafficPreviewRtmpView !=null){
            trafficPreviewRtmpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the operation bar. false sets it GONE, which also removes it from layout so it
     * takes no space.
     */
    public void opUIControll(boolean b){
        if (b){
            trafficPreViewOpLayout.setVisibility(View.VISIBLE);
        }else{
            trafficPreViewOpLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts playback only when url differs from the current one. A call with the same URL does
     * nothing, and snapUrl is then left unchanged too. url must not be null, because equals is
     * called on it.
     */
    public void rePlayVideo(String url,String snapUrl){
        if (!url.equals(rtmpUrl)){
            this.rtmpUrl = url;
            this.snapUrl = snapUrl;
            if (trafficPreviewRtmpView !=null){
                trafficPreviewRtmpView.Play(url);
                trafficPreviewRtmpView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the loading overlay with the province name in front of the switching text; for
     * example, name X gives "X正在切换画面...". The overlay stays until mHandler hides it on state 0 or
     * a size change.
     */
    public void showLoadingLayout(String provinceName){
        trafficPreviewLoadingLayout.setVisibility(View.VISIBLE);
        trafficPreviewLoadingTv.setText(String.format("%s正在切换画面...",provinceName));
    }

    /**
     * Share mode hides the close and share buttons and titles the view "共享画面". Preview mode shows
     * both buttons and titles it "预览画面".
     */
    public void setIsShare(boolean isShare){
        this.isShare = isShare;
        if (isShare){
            trafficPreviewCloseIv.setVisibility(View.GONE);
            trafficPreviewShareIv.setVisibility(View.GONE);
            trafficPreviewTitleTv.setText("共享画面");
        }else{
            trafficPreviewCloseIv.setVisibility(View.VISIBLE);
            trafficPreviewShareIv.setVisibility(View.VISIBLE);
            trafficPreviewTitleTv.setText("预览画面");
        }

    }

    public boolean isShare(){
        return isShare;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.traffic_preview_volume_iv://音量
                // The dialog is tied to the player once. Its title is reset on every click so it
                // matches the current mode.
                if (volumeDialog==null){
                    volumeDialog = new TrafficVolumeDialog(getActivity(),"预览画面音量设置",trafficPreviewRtmpView);
                }
                volumeDialog.setVolumeTitle(isShare?"共享画面音量设置":"预览画面音量设置");
                volumeDialog.show();
                trafficSimpleActivity.controllUI(false);
                break;
            case R.id.traffic_preview_map_iv://地图
                // Map and share both refuse to act without a network. They show a centred toast
                // and return before touching activity state.
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                    return;
                }
                trafficSimpleActivity.showMapFragment(isShare);
                trafficSimpleActivity.controllUI(false);
                break;
            case R.id.traffic_preview_share_iv://共享
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                    return;
                }
                // Passes true as the isSync flag through to showSimpleFragment.
                changeToShare(true);
                break;
            // There are three outcomes. With no share URL, the preview fields are cleared and the
            // fragment is removed. With a share URL and a preview that is empty or a different
            // stream, the preview is cleared and the activity redisplays with flags true and
            // false. If the preview is the shared stream itself, only the labels switch to share
            // mode.
            case R.id.traffic_preview_close_iv://关闭
                if(TextUtil.isEmpty(trafficSimpleActivity.shareUrl)){//当前没有共享画面,直接关闭界面
                    trafficSimpleActivity.previewSnapUrl ="";
                    trafficSimpleActivity.previewUrl="";
                    trafficSimpleActivity.previewSerial="";
                    trafficSimpleActivity.previewDevice = null;
                    trafficSimpleActivity.removeSimpleFragment();
                }else{//将预览画面替换成共享画面
                    if (TextUtil.isEmpty(trafficSimpleActivity.previewUrl)||!trafficSimpleActivity.previewUrl.equals(trafficSimpleActivity.shareUrl)){
                        trafficSimpleActivity.previewSnapUrl ="";
                        trafficSimpleActivity.previewUrl="";
                        trafficSimpleActivity.previewSerial="";
                        trafficSimpleActivity.previewDevice = null;
                        trafficSimpleActivity.showSimpleFragment(true,false);
                    }else{//不需要刷新任何数据
                        setIsShare(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped and released before unbind nulls its field; after that, this class
        // can no longer reach it.
        if (trafficPreviewRtmpView !=null){
            trafficPreviewRtmpView.Stop();
            trafficPreviewRtmpView.release();
        }
        unbinder.unbind();
    }

    /**
     * Promotes the current preview to the shared picture. All four preview values are copied into
     * the share fields first and only then cleared, because clearing first would copy empty
     * values. The activity then redisplays, passing isSync on.
     */
    private void changeToShare(boolean isSync){
        trafficSimpleActivity.shareUrl = trafficSimpleActivity.previewUrl;
        trafficSimpleActivity.shareSnapUrl = trafficSimpleActivity.previewSnapUrl;
        trafficSimpleActivity.shareSerial = trafficSimpleActivity.previewSerial;
        trafficSimpleActivity.shareDevice = trafficSimpleActivity.previewDevice;

        trafficSimpleActivity.previewSerial="";
        trafficSimpleActivity.previewSnapUrl ="";
        trafficSimpleActivity.previewUrl="";
        trafficSimpleActivity.previewDevice = null;

        trafficSimpleActivity.showSimpleFragment(true,isSync);
    }

}
