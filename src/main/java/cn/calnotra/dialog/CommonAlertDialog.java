/*
 * Shows a confirm-or-cancel dialog whose confirm button label and color can be set by the caller.
 * A confirm tap dismisses the dialog and then calls the ClearBtnOnClickListener, which
 * setClearBtnOnClickListener can replace later. Cancel only dismisses. The label and color are
 * applied together, and only when a non-empty button name is given.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.TextUtil;

/**
 *  清空聊天记录 Dialog
 */
public class CommonAlertDialog extends SupportDialog{
	private static final String TAG = "ClearChatRecordDialog";
	
	private Context mContext;
	private Button cancelBtn;
	private Button clearBtn;
	
	private String mButtonName;
	/**
	 * This initializer runs in every constructor, so SimbaApplication.mContext must already be set
	 * when the dialog is built. The four-argument constructor overwrites this default, and the
	 * three-argument constructor keeps it.
	 */
	private int clearBtnColor = SimbaApplication.mContext.getResources().getColor(R.color.callfalse_red);
	private ClearBtnOnClickListener mClearBtnOnClickListener;
	private View.OnClickListener mOnClickListener;

	public CommonAlertDialog(Context context,String buttonName,int buttonTextColor,
							ClearBtnOnClickListener clearBtnOnClickListener) {
		super(context);
		this.mContext = context;
		this.mButtonName = buttonName;
		this.clearBtnColor = buttonTextColor;
		this.mClearBtnOnClickListener = clearBtnOnClickListener;
	}


	/**
	 * This constructor keeps the default confirm color taken from callfalse_red.
	 */
	public CommonAlertDialog(Context context,String buttonName,
							ClearBtnOnClickListener clearBtnOnClickListener) {
		super(context);
		this.mContext = context;
		this.mButtonName = buttonName;
		this.mClearBtnOnClickListener = clearBtnOnClickListener;
	}

	public void setClearBtnOnClickListener(
			ClearBtnOnClickListener clearBtnOnClickListener) {
		this.mClearBtnOnClickListener = clearBtnOnClickListener;
	}


	public interface ClearBtnOnClickListener {
		public void onClick();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_clearrecord);
		
		initComponent();
		initEvent();
		
	}

	

	private void initComponent() {
		
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		clearBtn = (Button) findViewById(R.id.dialog_btn_clear);

		// When TextUtil.isEmpty holds for mButtonName, neither text nor color changes. A color
		// passed without a name therefore has no effect, and the layout's own label stays.
		if(!TextUtil.isEmpty(mButtonName)){
			clearBtn.setText(mButtonName);
			clearBtn.setTextColor(clearBtnColor);
		}
	}
	
	private void initEvent() {
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the listener runs. A null listener turns confirm
				// into a plain close.
				CommonAlertDialog.this.dismiss();
				if(mClearBtnOnClickListener != null)
						mClearBtnOnClickListener.onClick();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonAlertDialog.this.dismiss();
			}
		});
		
		
	}
	

}
