/*
 * Shows a confirm-or-cancel dialog with an optional title. A confirm tap dismisses the dialog and
 * then calls the ClearBtnOnClickListener, which setClearBtnOnClickListener can replace. Cancel
 * only dismisses. initComponent applies the title, the button label and the label color from the
 * constructor values, each only when its string is non-empty. Otherwise the dialog_clearmsg layout
 * keeps its own text. Only the five-argument constructor sets a title.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.util.TextUtil;

/**
 *  清空聊天记录 Dialog
 */
public class CommonTitleAlertDialog extends SupportDialog{
	private static final String TAG = "ClearChatRecordDialog";
	
	private Context mContext;
	private Button cancelBtn;
	private Button clearBtn;
	private TextView titleTv;
	
	private String mButtonName;
	private String mTitle;
	/**
	 * The default color comes from the application context when the dialog is constructed, so
	 * SimbaApplication.mContext must already be set. Constructors that take buttonTextColor
	 * overwrite it.
	 */
	private int clearBtnColor = SimbaApplication.mContext.getResources().getColor(R.color.callfalse_red);
	private ClearBtnOnClickListener mClearBtnOnClickListener;
	private View.OnClickListener mOnClickListener;

	public CommonTitleAlertDialog(Context context,String buttonName,int buttonTextColor,
								  ClearBtnOnClickListener clearBtnOnClickListener) {
		super(context);
		this.mContext = context;
		this.mButtonName = buttonName;
		this.clearBtnColor = buttonTextColor;
		this.mClearBtnOnClickListener = clearBtnOnClickListener;
	}


	/**
	 * This constructor sets no title and keeps the default confirm color.
	 */
	public CommonTitleAlertDialog(Context context, String buttonName,
								  ClearBtnOnClickListener clearBtnOnClickListener) {
		super(context);
		this.mContext = context;
		this.mButtonName = buttonName;
		this.mClearBtnOnClickListener = clearBtnOnClickListener;
	}

	/**
	 * This is the only constructor that sets mTitle. A null or empty title still leaves the
	 * layout's title text in place.
	 */
	public CommonTitleAlertDialog(Context context,String title,String buttonName,int buttonTextColor,
								  ClearBtnOnClickListener clearBtnOnClickListener) {
		super(context);
		this.mContext = context;
		this.mTitle = title;
		this.mButtonName = buttonName;
		this.clearBtnColor = buttonTextColor;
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
		setContentView(R.layout.dialog_clearmsg);
		
		initComponent();
		initEvent();
		
	}

	

	private void initComponent() {
		titleTv = (TextView)findViewById(R.id.dialog_tv_title);
		cancelBtn = (Button) findViewById(R.id.dialog_btn_cancel);
		clearBtn = (Button) findViewById(R.id.dialog_btn_clear);

		// The title is replaced only when mTitle is non-empty. For the two constructors that take
		// no title it stays null, so this call is skipped.
		if(!TextUtil.isEmpty(mTitle)){
			titleTv.setText(mTitle);
		}

		// The label and the color are applied together. A custom color given with an empty button
		// name is not shown.
		if(!TextUtil.isEmpty(mButtonName)){
			clearBtn.setText(mButtonName);
			clearBtn.setTextColor(clearBtnColor);
		}
	}
	
	private void initEvent() {
		clearBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed first, and then the listener runs if one is set.
				CommonTitleAlertDialog.this.dismiss();
				if(mClearBtnOnClickListener != null)
						mClearBtnOnClickListener.onClick();
			}
		});
		
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CommonTitleAlertDialog.this.dismiss();
			}
		});
		
		
	}
	

}
