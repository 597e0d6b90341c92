/*
 * Asks whether to take a photo or record a video and hands the choice to a SelectItemClickCallBack
 * as an index: 0 for photo, 1 for video. It reuses the dialog_selectphoto layout and relabels its
 * two action buttons in code. Every button dismisses the dialog; cancel reports nothing.
 */
package cn.calnotra.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;

/**
 * 拍照或视频选择dialog
 */
public class SelectCameraDialog extends SupportDialog implements View.OnClickListener {
	
    /** 拍照 */
    private Button captureBtn;

    /** 视频 */
    private Button photoBtn;

    /** 取消 */
    private Button cancelBtn;

    private Activity mContext;

    /**
     * Public and nullable; onClick checks it before each report.
     */
    public SelectItemClickCallBack selectItemClickCallBack;

    public SelectCameraDialog(Activity context, SelectItemClickCallBack selectCaptureCallBack) {
        super(context);
        mContext = context;
        selectItemClickCallBack = selectCaptureCallBack;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_selectphoto);
		
		initComponent();
		initEvent();
	}
	
	private void initComponent(){
		cancelBtn = (Button) this.findViewById(R.id.selectphoto_btn_cancel);
		captureBtn = (Button) this.findViewById(R.id.selectphoto_btn_capture);
		photoBtn = (Button) this.findViewById(R.id.selectphoto_btn_photo);
		// The labels are set in code, replacing the layout's text; photoBtn is the video button
		// despite its name.
		captureBtn.setText("拍照");
		photoBtn.setText("视频");
	}
	
	private void initEvent() {
		cancelBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		captureBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectphoto_btn_capture:
			if (selectItemClickCallBack != null) {
				// 拍照
				selectItemClickCallBack.selected(0);
			}
			dismiss();
			break;
		case R.id.selectphoto_btn_photo:
			if (selectItemClickCallBack != null) {
				// 视频
				selectItemClickCallBack.selected(1);
			}
			dismiss();
			break;
		case R.id.selectphoto_btn_cancel:
			dismiss();
			break;
		}
	}
	
	
	/**
	 * Called from onClick on the UI thread, before the dialog is dismissed.
	 */
	public interface SelectItemClickCallBack {
        void selected(int position);
    }
}
