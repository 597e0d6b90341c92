/*
 * Clicks on the four color swatches, the size button, undo and clear all go through onClick to
 * GriffitiView, chosen by view id. The size button cycles an index through mintBrushs. The send
 * button asks the view to save a PNG in a scrawl folder named after the package and returns its
 * absolute path as the result.
 */
package cn.calnotra.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.chat.ChatActivity;
import cn.calnotra.util.ToastUtils;
import cn.calnotra.view.GriffitiView;

import java.io.File;

/**
 * Scrawl board of the chat: draw with one of the pen colors and sizes, undo, clear, and send the
 * drawing; its saved PNG goes back to the chat under ChatActivity.SEND_SCRAWL_FILEPATH.
 */
public class WhiteBoardActivity extends SimbaHeaderActivity implements View.OnClickListener {

    /** Pen colors: red, black, blue, green. GriffitiView starts with black. */
    public static final int[] mintColors = {Color.RED, Color.BLACK, Color.BLUE, Color.GREEN};
    /** Pen widths in pixels, thin to thick. */
    public static final int[] mintBrushs = {6, 12, 20};

    private GriffitiView griffitiView;
    /**
     * Index into mintBrushs of the width last set; 0 before any tap on the size button.
     */
    private int brushIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whiteboard);
        initComponent();
        initEvent();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        setTitle("涂鸦");
        mRightBtn.setText("发送");
        mRightBtn.setVisibility(View.VISIBLE);
        griffitiView = (GriffitiView) findViewById(R.id.whiteboard_view);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The size, undo and clear buttons share this activity as listener with the swatches;
        // onClick tells them apart by id.
        findViewById(R.id.whiteboard_color_red).setOnClickListener(this);
        findViewById(R.id.whiteboard_color_black).setOnClickListener(this);
        findViewById(R.id.whiteboard_color_blue).setOnClickListener(this);
        findViewById(R.id.whiteboard_color_green).setOnClickListener(this);
        findViewById(R.id.whiteboard_btn_size).setOnClickListener(this);
        findViewById(R.id.whiteboard_btn_undo).setOnClickListener(this);
        findViewById(R.id.whiteboard_btn_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each swatch takes its color from mintColors by position, so the array order must
            // match these cases.
            case R.id.whiteboard_color_red:
                griffitiView.setPaintColor(mintColors[0]);
                break;
            case R.id.whiteboard_color_black:
                griffitiView.setPaintColor(mintColors[1]);
                break;
            case R.id.whiteboard_color_blue:
                griffitiView.setPaintColor(mintColors[2]);
                break;
            case R.id.whiteboard_color_green:
                griffitiView.setPaintColor(mintColors[3]);
                break;
            case R.id.whiteboard_btn_size:
                // Cycles 0, 1, 2, 0: since the index starts at 0, the first tap sets 12, the next
                // 20, then back to 6.
                brushIndex = (brushIndex + 1) % mintBrushs.length;
                griffitiView.setPaintSize(mintBrushs[brushIndex]);
                break;
            case R.id.whiteboard_btn_undo:
                griffitiView.revocation();
                break;
            case R.id.whiteboard_btn_clear:
                griffitiView.clearPath();
                break;
            // Any other id is ignored.
            default:
                break;
        }
    }

    /**
     * Sends the drawing: it is saved as a PNG and handed back to the chat.
     */
    @Override
    protected void onRightBtnClick() {
        if (!griffitiView.isDrawEmpty()) {
            ToastUtils.display(this, "请先涂鸦");
            return;
        }
        // The file name carries the current time, so each send writes a new file; a null return
        // means saving failed and the screen stays open.
        File file = griffitiView.savePicture(getPackageName() + "/scrawl/", "scrawl_" + System.currentTimeMillis());
        if (file == null) {
            ToastUtils.display(this, "保存失败");
            return;
        }
        Intent data = new Intent();
        // ChatActivity reads the path back from this result under its own key.
        data.putExtra(ChatActivity.SEND_SCRAWL_FILEPATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
