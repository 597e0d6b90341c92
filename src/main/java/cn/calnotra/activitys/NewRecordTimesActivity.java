/*
 * Voice recorder screen: a tap, once the microphone permission is granted, starts an AMR clip in a
 * new timestamped file under the audio folder plus a ticker for the elapsed time, and the next tap
 * stops it. A non-null recorder is what marks a recording in progress; stop and destroy both
 * release and clear it. Done is enabled only after a stop that leaves the file on disk.
 */
package cn.calnotra.activitys;

import android.Manifest;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.util.FileHelper;
import cn.calnotra.util.PermissionUtil;
import cn.calnotra.util.ToastUtils;

import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;

/**
 * Records a voice clip for a web page: the first tap on the record button starts, the second stops;
 * the right header button hands the clip's path back under NAME_FILE_PATH.
 */
public class NewRecordTimesActivity extends SimbaHeaderActivity {

    public static final String NAME_FILE_PATH = "file_path";

    private TextView timeText;
    private Button recordBtn;
    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    private final Handler handler = new Handler();
    /**
     * Re-posts itself every half second while recording; each run recomputes the time from
     * startTime, so late runs don't add up errors.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime((SystemClock.elapsedRealtime() - startTime) / 1000);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_times);
        initComponent();
        initEvent();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        setTitle("录音");
        mRightBtn.setText("完成");
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setEnabled(false);
        timeText = (TextView) findViewById(R.id.record_tv_time);
        recordBtn = (Button) findViewById(R.id.record_btn_record);
        showTime(0);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        recordBtn.setOnClickListener(v -> {
            // A null recorder means nothing is recording, so this tap starts one once RECORD_AUDIO
            // is granted; a refusal shows the permission dialog instead.
            if (recorder == null) {
                addSubscribe(new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                        .subscribe(granted -> {
                            if (granted) {
                                startRecord();
                            } else {
                                PermissionUtil.showCommonPermissionDialog(this);
                            }
                        }, Throwable::printStackTrace));
            } else {
                stopRecord();
            }
        });
    }

    private void startRecord() {
        recordFile = new File(FileHelper.getBasePath("audio"), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastUtils.display(this, "录音失败");
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
        recordBtn.setText("停止");
        // Done stays off while recording; stopRecord decides whether to turn it back on.
        mRightBtn.setEnabled(false);
    }

    private void stopRecord() {
        // The ticker is stopped first so the clock freezes at the stopped time.
        handler.removeCallbacks(ticker);
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopping right after starting leaves no usable clip.
            recordFile.delete();
        }
        recorder.release();
        recorder = null;
        recordBtn.setText("重录");
        // Done is enabled only when the stop left a file, which is not the case after the failed
        // stop above deletes it.
        mRightBtn.setEnabled(recordFile.exists());
    }

    private void showTime(long seconds) {
        // Whole seconds as minutes and seconds, e.g. 125 gives 02:05; minutes are not wrapped at
        // an hour.
        timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onRightBtnClick() {
        // Finishing mid-recording stops it first, so the clip is finalized before its path is
        // returned.
        if (recorder != null) {
            stopRecord();
        }
        if (recordFile == null || !recordFile.exists()) {
            return;
        }
        Intent data = new Intent();
        data.putExtra(NAME_FILE_PATH, recordFile.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Keeps the ticker from re-posting after the screen is gone and frees the recorder if a
        // recording was still running.
        handler.removeCallbacks(ticker);
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
