/*
 * Shows a drop-down list of labels with icons under a view, reports the tapped row's index to an
 * OrgFunOper callback, then closes. The constructor stores the arrays and callback, takes the
 * window manager, inflater and context from the anchor, and builds the content in initView. show()
 * calls preShow, which binds the adapter and sizes the window, then displays the popup with a
 * short fade-in. Outside touches, the menu key and a row tap all close it through the overridden
 * dismiss, which also calls the optional DismissListener.
 */
package cn.calnotra.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.calnotra.activity.R;
import cn.calnotra.adapter.OrgFunAdapter;

public class FunPopup extends PopupWindow {

	private final static String TAG = "OrgFunOper";
	/** 内容容器 */
	protected View root;
	/** 上下文 */
	protected final Context context;
	/** 目标View */
	protected final View anchor;
	/** 窗口管理器 */
	protected final WindowManager windowManager;
	/** LayoutInflater */
	protected final LayoutInflater inflater;

	private ListView mListView;
	private OrgFunAdapter mAdapter;
	private DismissListener mListener = null;
	
	private String[] mArrays;
	private int[] mRes;
	private OrgFunOper mOrgFunOper;
	
	public interface OrgFunOper
	{
		/**操作*/
		void onSelectFun(int index);
	}
	
	public FunPopup(View anchor, String[] arrays, int[] res, OrgFunOper funcOper) {
		super(anchor);
		mArrays = arrays;
		mRes = res;
		mOrgFunOper = funcOper;		
		this.anchor = anchor;
		// Outside touches reach this interceptor only because preShow turns on outside touch; the
		// event is consumed once the popup is closed.
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}

				return false;
			}
		});

		// The context comes from the anchor, and preShow casts it to Activity, so the anchor must
		// belong to an Activity's window.
		this.windowManager = (WindowManager) anchor.getContext().getSystemService(Context.WINDOW_SERVICE);
		this.context = anchor.getContext();
		setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corner));

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}
	
	public void setListener(DismissListener listener) {
		this.mListener = listener;
	}

	protected void initView() {

		root = inflater.inflate(R.layout.popup_orgfun, null);
		
		// 设置焦点
		root.setFocusableInTouchMode(true);
		// This listener only gets key events because the root view is focusable in touch mode and
		// the window is focusable. The menu key closes a showing popup; every other key is passed
		// on.
		root.setOnKeyListener(new View.OnKeyListener() {
			// 监听拦截
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU && isShowing()) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		

		mListView = (ListView) root.findViewById(R.id.orgfun_popup_list);
		setContentView(root);
		// The position is passed on unchanged, so it indexes the arrays in the order the adapter
		// got them. The callback runs before dismiss, and so before the DismissListener.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mOrgFunOper.onSelectFun(position);
				dismiss();
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (mListener != null) {
			mListener.dismiss();
		}
	}
	
	/**
	 * The adapter is built once from the constructor's arrays and reused on later shows, so the
	 * list content is fixed for the popup's lifetime.
	 */
	private void initData() {
		if (mAdapter == null) {
			mAdapter = new OrgFunAdapter(context, mArrays, mRes);
		} 
		mListView.setAdapter(mAdapter);
	}

	public void show(View parent, int yoffset) {
		preShow();

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The popup's left edge lines up with parent's left edge, and its top sits yoffset pixels
		// below parent's bottom.
		this.showAsDropDown(parent, 0, yoffset);
		// Fades in from half opacity over 100 ms.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(100);
		root.startAnimation(aa);
	}

	protected void preShow() {
		initData();
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);

		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		float density = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）
		int densityDpi = metric.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

		// The base width comes from scaledDensity: exactly 2.0 gives 300, lower gives 250, higher
		// gives 350. It is then clamped to 40–50% of the screen width. Example: a 1080 px screen
		// at scaledDensity 3 starts at 350, is raised to 432 (0.4 × 1080), and stays under the 540
		// cap. The cap is applied last, so half the screen width always wins.
		int mWidth = 0;
		if (metric.scaledDensity == 2.0) {
			mWidth = 300;
		} else if (metric.scaledDensity < 2.0) {
			mWidth = 250;
		} else {
			mWidth = 350;
		}
		
		if (width * 0.4 > mWidth) {
			mWidth = (int) (width * 0.4);
		}
		
		if (width * 0.5 < mWidth) {
			mWidth = (int) (width * 0.5);
		}
		setWidth(mWidth);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// 设置可以获取集点
		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);

		// 设置弹窗内容区域
		setContentView(root);
	}

	public interface DismissListener {
		public void dismiss();
	}
}
