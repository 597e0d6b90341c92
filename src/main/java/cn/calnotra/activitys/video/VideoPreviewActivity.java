/*
 * Video preview screen with two entry modes: startVideoPreview opens it for a result, while
 * startVideoPreviewPlay shows a received video with the bottom bar hidden and starts playback at
 * once. onCreate reads path, msgid and imageUrl from the intent, loads the video paused at its
 * start, and covers it with a poster from imageUrl or from a frame of the file until the
 * play-state listener reports playback. Clicks, completion and that listener toggle the play
 * overlay and the poster. A recall event for the shown msgid closes the screen through a dialog.
 */
package cn.calnotra.activitys.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseActivity;
import cn.calnotra.activitys.event.RecallMessageEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.dialog.custom.TextDialogBuilder;
import cn.calnotra.util.TextUtil;

import com.malmstein.fenster.play.FensterVideoStateListener;
import com.malmstein.fenster.view.FensterVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("NewApi")
public class VideoPreviewActivity extends BaseActivity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener {
    private FensterVideoView surfaceView;
    private String path;
    private ImageView imagePlay;
    private ImageView imagePre;
    private String msgid;
    private String imageUrl;

    /**
     * Request code 0; the caller receives RESULT_OK only through the play_next button, and any
     * other exit leaves the default canceled result.
     */
    public static void startVideoPreview(Activity context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        context.startActivityForResult(intent, 0);
    }

    /**
     * 收到的视频消息，在此播放
     */
    public static void startVideoPreviewPlay(Context context, String path, String msgid, String imageUrl) {
        // Plain startActivity, so any Context works and nothing is returned; anrFilePlay triggers
        // autoplay in onCreate, and msgid enables the recall check.
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("anrFilePlay", true);
        intent.putExtra("hideBottom", true);
        intent.putExtra("msgid", msgid);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        findViewById(R.id.play_cancel).setOnClickListener(this);
        findViewById(R.id.play_next).setOnClickListener(this);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        surfaceView = (FensterVideoView) findViewById(R.id.preview_video);
        imagePre = (ImageView) findViewById(R.id.image_pre);
        surfaceView.setOnClickListener(this);
        // 视频播放完成事件
        surfaceView.setOnCompletionListener(videoPlayListener);
        path = getIntent().getStringExtra("path");
        msgid = getIntent().getStringExtra("msgid");
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Loads the file, seeks to position 1 and pauses, so the player holds at its start until
        // the autoplay branch below or a tap on the play overlay.
        surfaceView.setVideoFromBeginning(path);
        surfaceView.seekTo(1);
        surfaceView.pause();
        // An absent extra reads as false, so the startVideoPreview route never autoplays.
        boolean play = getIntent().getBooleanExtra("anrFilePlay", false);

        imagePlay = (ImageView) findViewById(R.id.previre_play);
        imagePlay.setOnClickListener(this);
        surfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            }
        });
        surfaceView.setOnPlayStateListener(new FensterVideoStateListener() {
            @Override
            public void onPlay() {
                // The poster is hidden only once playback is reported, so it covers the view while
                // the video loads; the remaining callbacks do nothing.
                if (imagePre != null) {
                    imagePre.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFirstVideoFrameRendered() {

            }

            @Override
            public void onBuffer() {

            }

            @Override
            public boolean onStopWithExternalError(int i) {
                return false;
            }

        });

        // 不显示底部
        if (getIntent().getBooleanExtra("hideBottom", false)) {
            findViewById(R.id.recorder_bottom).setVisibility(View.GONE);
        }

        imagePlay.setVisibility(View.VISIBLE);
        // A non-empty imageUrl wins and is handed to ImageLoader; otherwise Utils.getFrameBitmap
        // is tried on the local path, and a null bitmap leaves imagePre as the layout set it.
        if (!TextUtil.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, imagePre);
        } else if (!TextUtil.isEmpty(path)) {
            Bitmap bitmap = Utils.getFrameBitmap(path, 1);
            if (bitmap != null) {
                imagePre.setImageBitmap(bitmap);
            }
        }
        // Only received videos (anrFilePlay) autoplay. The transient audio focus taken here is
        // given up in videoPlayListener when playback completes, or in onDestroy.
        if (play && surfaceView != null) {
            if (!surfaceView.isPlaying()) {
                AudioManager am = (AudioManager) SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
                am.requestAudioFocus(null, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                surfaceView.start();
            }
            imagePlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_cancel:
                stop();
                break;
            case R.id.preview_video:
                // Tapping the video pauses it and shows the overlay; the poster is not shown
                // again, so the paused frame stays visible.
                if (surfaceView.isPlaying()) {
                    surfaceView.pause();
                }
                imagePlay.setVisibility(View.VISIBLE);
                break;
            case R.id.play_next:
                // The only place a result is set; cancel, back and the recall dialog finish
                // without one.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.previre_play:
                // start() is skipped when already playing; poster and overlay are hidden right
                // away instead of waiting for onPlay.
                if (!surfaceView.isPlaying()) {
                    surfaceView.start();
                }
                imagePre.setVisibility(View.GONE);
                imagePlay.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(surfaceView != null) {
            surfaceView.stopPlayback();
        }
        // Focus is also given up here because a screen closed before playback finishes never
        // reaches videoPlayListener.
        AudioManager am = (AudioManager) SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
    }

    // 视频播放完成回调
    MediaPlayer.OnCompletionListener videoPlayListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Releases the transient focus taken for autoplay and shows the overlay again so a tap
            // can start playback again.
            AudioManager am = (AudioManager) SimbaApplication.mContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
            imagePlay.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Shared by the cancel button and the back key: stops the player, then finishes with no result
     * set.
     */
    private void stop() {
        surfaceView.stopPlayback();
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; stop does the finishing.
        stop();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        imagePlay.setVisibility(View.VISIBLE);
    }

    /**
     * Delivered on the main thread so the dialog can be built. It acts only when this screen has a
     * msgid equal to the recalled one; the dialog cannot be dismissed by back or an outside touch,
     * and its button closes both the dialog and the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecallMessageEvent event) {
        if (event != null && msgid != null && msgid.equals(event.getMsgid())) {
            final TextDialogBuilder builder = new TextDialogBuilder(this);
            builder.withTitle("提示");
            builder.isCancelable(false).isCancelableOnTouchOutside(false);
            builder.withMessageText("消息已被撤回").withButton1Text("确定")
                    .setButton1Click(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            builder.dismiss();
                            finish();
                        }

                    })
                    .setSystemBar(R.color.black)
                    .show();
        }
    }

}
