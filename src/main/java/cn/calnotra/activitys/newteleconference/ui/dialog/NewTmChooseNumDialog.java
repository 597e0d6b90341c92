/*
 * Lists the ways a conference member can be called: a header row, then the bound mobile number and
 * the Simba ID, each only if it is non-zero, with the member's current number shown in red.
 * Tapping a number row posts a ChangeCallNum event carrying the stored list position and that
 * number, and stores the number first when the member is the current user. Any row tap dismisses
 * the dialog, and so does the cancel button. onCreate sets the layout, then finds the views, then
 * hooks events, then fills the list.
 */
package cn.calnotra.activitys.newteleconference.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.activitys.newteleconference.event.SelectMemberEvent.ChangeCallNum;
import cn.calnotra.activitys.newteleconference.manager.TmCache;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.dialog.SupportDialog;
import cn.calnotra.dialog.TmChooseNumDialog;
import cn.calnotra.service.OptToMainServiceTool;
import cn.calnotra.util.SharePrefs;
import cn.calnotra.util.SimbaVoipUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewTmChooseNumDialog extends SupportDialog implements View.OnClickListener {
	private static final String TAG = TmChooseNumDialog.class.getSimpleName();

	private Button cancelBtn;
	private ListView lv;
	private String phoneNum = "";
	private Context mContext;
	private boolean isMe = false;
	/**
	 * Only assigned here, so the header reads the current-call-mode text and the direct-call
	 * branch in the row click never runs.
	 */
	private boolean showSimba = true;
	private MemberStateBean memberStateBean;
	/**
	 * Chooses between a system call and a VoIP call, and is consulted only when showSimba is
	 * false.
	 */
	private boolean normalCall=true;//拨打系统电话

	/**
	 * memberStateBean must be non-null, since it is read at once. position is echoed back in
	 * ChangeCallNum so the receiver knows which member changed.
	 */
	public NewTmChooseNumDialog(Context context, MemberStateBean memberStateBean, boolean isMe, int position) {
		super(context);
		mContext = context;
		phoneNum = memberStateBean.getConfPhoneNum();
		this.isMe = isMe;
		DataPosition = position;
		this.memberStateBean = memberStateBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_dialog_choose_number);
		// initComponent must run first, because initEvent and initData use cancelBtn and lv.
		initComponent();
		initEvent();
		initData();
	}

	private void initComponent() {
		cancelBtn = (Button) findViewById(R.id.tm_dialogChooseNum_btn_cancel);
		lv = (ListView) findViewById(R.id.tm_dialogChooseNum_lv_numbers);
	}

	/**
	 * Exact string equality; a null phoneNum gives false. For example, phoneNum "12345" with
	 * number "12345" gives true, so that row is marked selected.
	 */
	private boolean isSelect(String phoneNum, String number) {
		if (null != phoneNum && phoneNum.equals(number)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The header row (isDes true) is always first, and 0 means a number is absent. For example,
	 * bindMobile 0 and simbaID 12345 give two rows: the header, then "12345" labelled as a network
	 * terminal.
	 */
	private void initData() {
		List<NumBean> lst_data = new ArrayList<>();
		if (showSimba) {
			String s = "当前会议呼叫方式：";
			lst_data.add(new NumBean(s, true, true, false));
		} else {
			String s = "请选择呼叫方式";
			lst_data.add(new NumBean(s, true, true, false));
		}
		if (memberStateBean.getBindMobile() != 0) {
			// Numbers become decimal strings so they can be compared textually with phoneNum and
			// shown as-is.
			lst_data.add(new NumBean("" + memberStateBean.getBindMobile(), false, false, isSelect(phoneNum, "" + memberStateBean.getBindMobile())));
		}
		if (memberStateBean.getSimbaID() != 0) {
			lst_data.add(new NumBean("" + memberStateBean.getSimbaID(), true, false, isSelect(phoneNum, "" + memberStateBean.getSimbaID())));
		}
		lv.setAdapter(new NumAdapter(lst_data, mContext));
	}

	private int DataPosition;

	/**
	 * Copies the given list, so later changes to the caller's list do not show; a null list yields
	 * an empty adapter.
	 */
	class NumAdapter extends BaseAdapter {
		List<NumBean> lst_data = new ArrayList<>();
		LayoutInflater inflater = null;
		Context context;
		int color_gray;
		int color_blue;

		public NumAdapter(List<NumBean> lst_data, Context context) {
			if (null != lst_data) {
				this.lst_data.addAll(lst_data);
			}
			this.context = context;
			inflater = LayoutInflater.from(context);
			// Both colours are resolved once here rather than on every getView call.
			color_gray = context.getResources().getColor(R.color.tm_wordcolor_gray_mainadapter_unstart);
			color_blue = context.getResources().getColor(R.color.common_tv_blue);
		}

		@Override
		public int getCount() {
			return lst_data.size();
		}

		@Override
		public Object getItem(int position) {
			return lst_data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NumBean bean = lst_data.get(position);
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.tm_item_choosenum, parent, false);
			}
			View bg = convertView.findViewById(R.id.tm_itemchoosenum_ll_bg);
			TextView num = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_num);
			TextView icon = (TextView) convertView.findViewById(R.id.tm_itemchoosenum_tv_icon);
			if (bean.isDes) {
				num.setTextColor(color_gray);
				icon.setVisibility(View.GONE);
				num.setText(bean.num);
				num.setTextSize(13);
			} else {
				icon.setVisibility(View.VISIBLE);
				num.setText(bean.num);
				num.setTextColor(color_blue);
				icon.setTextColor(color_blue);
				if (bean.isSimbaNum) {
					icon.setText("网络终端");
				} else {
					icon.setText("手机号码");
				}
			}
			// Applied after the branch above, so red overrides the grey or blue chosen there.
			if (bean.isSelect) {
				num.setTextColor(context.getResources().getColor(R.color.red));
				icon.setTextColor(context.getResources().getColor(R.color.red));
			}
			// The background depends on position and list size. With one row it gets the
			// single-item shape; with two, top then bottom; with three, rows 0, 1 and 2 get top,
			// middle and bottom.
			if (lst_data.size() == 1) {
				bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemone_bg);
			} else if (lst_data.size() == 2) {
				if (position == 0) {
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				} else {
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				}
			} else if (lst_data.size() > 2) {
				if (position == 0) {
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemtop_bg);
				} else if (position == lst_data.size() - 1) {
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itembottom_bg);
				} else {
					bg.setBackgroundResource(com.brameto.dialog.R.drawable.x_itemmiddle_bg);
				}
			}
			// Header rows post nothing but still reach dismiss. For the current user the number is
			// saved under the current Simba ID before the event is posted.
			convertView.setOnClickListener(v -> {
				if (!bean.isDes) {
					if (isMe) {
						SharePrefs.setTmAttendNumber("" + GlobalVarData.getInstance().getCurrentSimbaId(), bean.num);
					}
					EventBus.getDefault().post(new ChangeCallNum(DataPosition, bean.num));
				}
				if (!showSimba) {
				    if(normalCall){
                        SimbaVoipUtils.startSystemCall(bean.num,mContext);
                    }else{
                        // Uses the member name of the entry at index 1 of
                        // TmCache.getListBeanForStartTm().
                        OptToMainServiceTool.voipCall(TmCache.getListBeanForStartTm().get(1).getMemberName(), bean.num);
                    }
				}
				dismiss();
			});
			return convertView;
		}
	}

	private void initEvent() {
		cancelBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tm_dialogChooseNum_btn_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * isDes marks the header row, isSimbaNum picks the network-terminal label over the mobile
	 * label, and isSelect marks the member's current number.
	 */
	class NumBean {
		String num = "";
		boolean isSimbaNum = false;
		boolean isDes = false;
		boolean isSelect = false;

		NumBean(String num, boolean isSimbaNum, boolean isDes, boolean isSelect) {
			this.num = num;
			this.isSimbaNum = isSimbaNum;
			this.isDes = isDes;
			this.isSelect = isSelect;
		}
	}
}
