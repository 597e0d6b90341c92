/*
 * Shows one camera stream in a pane of TrafficEmergencyActivity. The fragment arguments give the
 * RTMP url, the snapshot url, whether the pane is the shared one and whether it is preloaded, and
 * initComponentValue starts playback. RtmpView callbacks become Handler messages: state 0 hides
 * the loading overlay, and a resolution change sizes the player to full or half screen width,
 * shows it and ends a preload. The fragment reads and writes the activity's preview and share
 * fields directly, and calls back into the activity to remove panes or to show the share pane or
 * the map. onViewCreated must run initComponent, then initEvent, then initComponentValue.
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
 * One video pane of TrafficEmergencyActivity: plays a camera's RTMP stream, either the local
 * preview or the picture shared in the room. Two panes can stand side by side; a preloaded pane
 * starts hidden and takes over from the other one once its stream shows.
 */
public class TrafficVideoFragment extends SimbaBaseFragment implements View.OnClickListener {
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
     * Argument keys read in initComponentValue. A missing key yields a null url or a false flag
     * from Bundle.
     */
    public static final String PREVIEW_URL = "previewUrl";
    public static final String PREVIEW_SNAP_URL = "previewSnapUrl";
    public static final String PREVIEW_IS_SHARE = "previewIsShare";
    public static final String PREVIEW_IS_PRELOAD = "previewIsPreload";

    /** Message code for a size change; the RTMP states 0 to 2 are posted with what equal to the state. */
    public static final int RTMP_SIZE_CHANGE = 10;

    /**
     * Set in initComponent by casting getActivity(), so this fragment only works hosted by
     * TrafficEmergencyActivity; any other host makes the cast throw.
     */
    private TrafficEmergencyActivity trafficActivity;
    /**
     * Created on the first volume tap and reused after that.
     */
    private TrafficVolumeDialog volumeDialog;
    Unbinder unbinder;

    /**
     * Url now playing. rePlayVideo compares against it to avoid restarting the same stream.
     */
    private String rtmpUrl;
    private String snapUrl;
    private boolean isShare = false;
    /** A preloaded pane replaces the other pane once its stream is up. */
    private boolean isPreload = false;

    /**
     * Handler() without a Looper takes the Looper of the thread that creates the fragment, so
     * RtmpView callbacks reach the views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can arrive before initComponent has set the activity or after onDestroyView
            // has unbound the views; such messages are dropped.
            if (trafficPreviewRtmpView == null || trafficActivity == null) {
                return;
            }
            switch (msg.what) {
                // State 0 hides the loading overlay. Other states reach default and change
                // nothing.
                case 0:
                    trafficPreviewLoadingLayout.setVisibility(View.GONE);
                    break;
                case RTMP_SIZE_CHANGE:
                    // Full screen, or half the width when two panes stand side by side.
                    RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(trafficPreviewRtmpView.getLayoutParams());
                    // The size comes from the activity's screen fields, not from the message's
                    // obj. For example, with screenW 1920 and no full screen the width is 960, and
                    // the height is always screenH.
                    layout.width = trafficActivity.isFullScreen() ? trafficActivity.screenW : trafficActivity.screenW / 2;
                    layout.height = trafficActivity.screenH;
                    trafficPreviewRtmpView.setLayoutParams(layout);
                    // A size report means frames are arriving, so the player is shown, the overlay
                    // is hidden and a preloaded pane takes over.
                    trafficPreviewRtmpView.setVisibility(View.VISIBLE);
                    trafficPreviewLoadingLayout.setVisibility(View.GONE);
                    finishPreload();
                    break;
                default:
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container adds the view. The unbinder is kept for
        // onDestroyView.
        View view = inflater.inflate(R.layout.fragment_traffic_video_preview, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity and animation are set first, then the listeners and the player callback,
        // then the arguments and Play, so the callback is in place before playback can report a
        // state.
        initComponent(view);
        initEvent();
        initComponentValue();
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        trafficActivity = (TrafficEmergencyActivity) getActivity();
        // Spins the loading icon around its centre from 0 to 360 degrees in 3000 ms. The repeat
        // count of -1 means Animation.INFINITE, and the linear interpolator keeps a steady 120
        // degrees per second.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(3000);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new LinearInterpolator());
        trafficPreviewLoadingMoveIv.startAnimation(animation);
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: no url, not shared, not preloaded.
        if (bundle != null) {
            rtmpUrl = bundle.getString(PREVIEW_URL);
            snapUrl = bundle.getString(PREVIEW_SNAP_URL);
            isShare = bundle.getBoolean(PREVIEW_IS_SHARE);
            isPreload = bundle.getBoolean(PREVIEW_IS_PRELOAD);
        }
        // Playback starts only with a non-empty url. setIsShare still runs, so the title and
        // buttons match the mode either way.
        if (!TextUtil.isEmpty(rtmpUrl)) {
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
        // Resolution changes are forwarded as RTMP_SIZE_CHANGE with the value in obj. State
        // changes are sent with what equal to the state.
        trafficPreviewRtmpView.SetCallback(new RtmpView.Callback() {
            @Override
            public void OnRtmpResolutionChanged(RtmpView rtmpView, int i) {
                mHandler.sendMessage(mHandler.obtainMessage(RTMP_SIZE_CHANGE, i));
            }

            @Override
            public void OnRtmpStateChanged(RtmpView rtmpView, int i) {
                mHandler.sendEmptyMessage(i);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the player again on return. The view may be null once unbound.
        if (trafficPreviewRtmpView != null) {
            trafficPreviewRtmpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The preloaded shared picture is up: the pane that showed the old one makes way.
     */
    private void finishPreload() {
        // The flag is cleared before the call, so a later RTMP_SIZE_CHANGE, for example from
        // sendVideoSizeChange, does not remove a pane a second time.
        if (isPreload) {
            isPreload = false;
            trafficActivity.removePreviewVideoFragment();
        }
    }

    /**
     * Shows or hides the bar that holds the pane's buttons.
     */
    public void opUIControll(boolean show) {
        trafficPreViewOpLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Plays url unless it is already playing.
     */
    public void rePlayVideo(String url, String snapUrl) {
        // url must not be null, because equals is called on it; a null current rtmpUrl just counts
        // as different. The new urls are stored even when the view is already gone.
        if (!url.equals(rtmpUrl)) {
            this.rtmpUrl = url;
            this.snapUrl = snapUrl;
            if (trafficPreviewRtmpView != null) {
                trafficPreviewRtmpView.Play(url);
                trafficPreviewRtmpView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The panes were rearranged: the player takes its new size.
     */
    public void sendVideoSizeChange() {
        mHandler.sendEmptyMessage(RTMP_SIZE_CHANGE);
    }

    public void showLoadingLayout(String name) {
        // The overlay comes back with the given name placed before the fixed text. State 0 or a
        // size change hides it again.
        trafficPreviewLoadingLayout.setVisibility(View.VISIBLE);
        trafficPreviewLoadingTv.setText(String.format("%s正在切换画面...", name));
    }

    /**
     * Makes this pane the shared one. isSync: the user asked for it here, so the activity moves
     * the preview over to the share and tells the room.
     */
    public void changeToShare(boolean isSync) {
        // Without isSync only the title and buttons change.
        setIsShare(true);
        if (isSync) {
            // The preview values are copied to the share fields before clearPreview empties them.
            // Swapping the two steps would carry empty values over.
            trafficActivity.shareUrl = trafficActivity.previewUrl;
            trafficActivity.shareSnapUrl = trafficActivity.previewSnapUrl;
            trafficActivity.shareSerial = trafficActivity.previewSerial;
            trafficActivity.shareDevice = trafficActivity.previewDevice;
            clearPreview();
            trafficActivity.showShareVideoFragment(true, true, "");
        }
    }

    /**
     * In share mode the close and share buttons are hidden and the title switches to the shared
     * caption. The volume and map taps also read the stored flag.
     */
    private void setIsShare(boolean isShare) {
        this.isShare = isShare;
        trafficPreviewCloseIv.setVisibility(isShare ? View.GONE : View.VISIBLE);
        trafficPreviewShareIv.setVisibility(isShare ? View.GONE : View.VISIBLE);
        trafficPreviewTitleTv.setText(isShare ? "共享画面" : "预览画面");
    }

    /**
     * Empties the activity's preview url, snapshot url and serial, and drops its device.
     */
    private void clearPreview() {
        trafficActivity.previewSnapUrl = "";
        trafficActivity.previewUrl = "";
        trafficActivity.previewSerial = "";
        trafficActivity.previewDevice = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.traffic_preview_volume_iv:
                // The dialog is built once with the preview title. The title is set again before
                // every show because the pane may have become shared since.
                if (volumeDialog == null) {
                    volumeDialog = new TrafficVolumeDialog(getActivity(), "预览画面音量设置", trafficPreviewRtmpView);
                }
                volumeDialog.setVolumeTitle(isShare ? "共享画面音量设置" : "预览画面音量设置");
                volumeDialog.show();
                trafficActivity.controllUI(false);
                break;
            case R.id.traffic_preview_map_iv:
                // Map and share need the network. Without it a centred toast appears and nothing
                // else happens.
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                    return;
                }
                trafficActivity.showMapFragment(isShare);
                trafficActivity.controllUI(false);
                break;
            case R.id.traffic_preview_share_iv:
                if (!NetWorkUtils.isAvailable(getActivity())) {
                    ToastUtils.displayCustomToast(getActivity(), "操作失败，请重试或检查网络", Gravity.CENTER);
                    return;
                }
                changeToShare(true);
                break;
            case R.id.traffic_preview_close_iv:
                // Preview state is cleared before the pane is removed, so the activity no longer
                // holds this stream's url.
                clearPreview();
                trafficActivity.removePreviewVideoFragment();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped and released before unbind drops the reference to it.
        if (trafficPreviewRtmpView != null) {
            trafficPreviewRtmpView.Stop();
            trafficPreviewRtmpView.release();
        }
        unbinder.unbind();
    }
}
