/*
 * Binds list rows for a contact's detail entries and for unit info, reusing a recycled row through
 * the view holder kept in its tag. buildItem_ContactItemInfoView picks which action icons show
 * from the entry's type: dial and message for number types, mail for type 3, an arrow for
 * department rows. In local mode it looks the number up among unit members; a member gets the
 * arrow and a joined-unit line instead of dial/message. It then fills the text, formatting number
 * types, and wires the icons to SMS, a call-type dialog and email. buildItem_myUnitInfoView fills
 * a simpler name/content row whose arrow follows isDepartName.
 */
package cn.calnotra.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.LoadPhoneRegister;
import cn.calnotra.adapter.ContacItemInfoAdapter;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.dialog.CheckCallTypeDialog;
import cn.calnotra.util.ActivityUtil;
import cn.calnotra.util.CheckNumberUtils;
import cn.calnotra.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pro.simba.data.source.enter.mapper.EnterDataMapper;

public class ViewBuild {

	/**
	 * 得到item_contactiteminfo内容的布局
	 * 
	 * @param view
	 * @param info
	 * @param context
	 * @param islocal
	 * @return
	 */
	public static View buildItem_ContactItemInfoView(View view, final ContacItemInfoAdapter.ContactItemInfo info, final Context context, boolean islocal) {
		ContacItemInfoAdapter.ContactItemInfoViewHolder holder = null;
		// A recycled view must have been built by this method, since its tag is cast to
		// ContactItemInfoViewHolder.
		if (view == null) {
			view = View.inflate(context, R.layout.item_contactiteminfo_a, null);
			holder = new ContacItemInfoAdapter.ContactItemInfoViewHolder();
			holder.setCompany((LinearLayout) view
					.findViewById(R.id.item_contactiteminfo_ll_company));
			holder.setIv_1((ImageView) view
					.findViewById(R.id.item_contactiteminfo_iv_1));
			holder.setIv_2((ImageView) view
					.findViewById(R.id.item_contactiteminfo_iv_2));
			holder.setIv_0((ImageView) view
					.findViewById(R.id.item_contactiteminfo_iv_0));
			holder.setIv_3((ImageView) view
					.findViewById(R.id.item_contactiteminfo_iv_3));

			holder.setTv_content((TextView) view
					.findViewById(R.id.item_contactiteminfo_tv_content));

			holder.setTv_title((TextView) view
					.findViewById(R.id.item_contactiteminfo_tv_title));
			holder.setTv_company((TextView) view
					.findViewById(R.id.item_contactiteminfo_tv_companyname));
			view.setTag(holder);
		} else {
			holder = (ContacItemInfoAdapter.ContactItemInfoViewHolder) view.getTag();
		}

		if (info != null) {
			// 根据不同的类型，确定图标的显示状态
			int type = info.getType();
			// Types 2, 6, 7 and 9 are the number entries that get dial/message actions.
			switch (type) {
			case 2:
			case 6:
			case 7:
			case 9:
				if (islocal) {
					// Spaces and dashes are stripped before the lookup, e.g. "123 45-67" is
					// searched as "1234567".
					List<UserInfoBean> beans = EnterDataMapper.enterUserTable2Userinfo(DaoFactory
							.getInstance().getEnterUserDao()
							.searchByPhoneNum(info.getContent().replaceAll(" ", "").replaceAll("-", "")));
					// No matching member: show dial and message, hide mail, arrow and unit line.
					if (beans.size() == 0) {
						// 不是单位成员 显示 拨打按钮
						holder.getIv_1().setVisibility(View.VISIBLE);
						// 不是单位成员 显示 信息按钮
						holder.getIv_2().setVisibility(View.VISIBLE);
						holder.getIv_3().setVisibility(View.GONE);
						holder.getIv_0().setVisibility(View.GONE);
						holder.getCompany().setVisibility(View.GONE);
					} else {
						// 隐藏 拨打按钮
						holder.getIv_1().setVisibility(View.GONE);
						// 显示箭头
						holder.getIv_3().setVisibility(View.VISIBLE);
						holder.getIv_2().setVisibility(View.GONE);
						holder.getIv_0().setVisibility(View.GONE);
						//显示已经加入 什么单位
						holder.getCompany().setVisibility(View.VISIBLE);
						// Shows the first match's unit name and posts a LoadPhoneRegister event
						// every time such a row is bound.
						holder.getTv_company().setText("已加入" + beans.get(0).enterName);
						EventBus.getDefault().post(new LoadPhoneRegister());
					}
					
				}else{
					// 显示 拨打按钮
					holder.getIv_1().setVisibility(View.VISIBLE);
					// 显示 信息按钮
					holder.getIv_2().setVisibility(View.VISIBLE);
					holder.getIv_0().setVisibility(View.GONE);
					holder.getIv_3().setVisibility(View.GONE);
					holder.getCompany().setVisibility(View.GONE);
				}
				
				break;
			case 3:
				// 显示 邮件按钮
				holder.getIv_0().setVisibility(View.VISIBLE);
				// 隐藏 拨打和信息按钮
				holder.getIv_1().setVisibility(View.GONE);
				holder.getIv_2().setVisibility(View.GONE);
				break;
			case 4:
			case 5:
			case 8:
				
				// 隐藏 邮件、拨号和信息按钮
				holder.getIv_0().setVisibility(View.GONE);
				holder.getIv_1().setVisibility(View.GONE);
				holder.getIv_2().setVisibility(View.GONE);
				// Among types 4, 5 and 8, only department rows get the arrow.
				if (info.isDepartName) {
					// 显示箭头
					holder.getIv_3().setVisibility(View.VISIBLE);
				} else {
					// 隐藏箭头
					holder.getIv_3().setVisibility(View.GONE);
				}
				break;
			default:
				holder.getIv_0().setVisibility(View.GONE);
				holder.getIv_1().setVisibility(View.GONE);
				holder.getIv_2().setVisibility(View.GONE);
				holder.getIv_3().setVisibility(View.GONE);
				break;
			}
			// Types 0 and 1 also get number formatting, although the switch hides all their icons.
			if (type == 0
					|| type == 1
					|| type == 2
					|| type == 6
					|| type == 7
					|| type == 9) {
				// 格式化电话号码
				holder.getTv_content().setText(CheckNumberUtils.checkNumber(info.getContent(),false));
			} else {
				// content
				holder.getTv_content().setText(info.getContent());
			}
			// title
			holder.getTv_title().setText(info.getTitle());

			// Listeners are reattached on every bind so a recycled row acts on its current entry,
			// not the one it last showed.
			holder.getIv_2().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends an SMS with an empty first argument and the entry content as the
					// second.
					CommonUtil.sendSMS(context,"",info.getContent());
					
				}
			});
			holder.getIv_1().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckCallTypeDialog dialog = new CheckCallTypeDialog(context,
            							Gravity.BOTTOM,
            							"",info.getContent(),
            							info.getSimbaid());
            		dialog.show();
				}
			});
			holder.getIv_0().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast needs the context to be an Activity; any other context fails at
					// click time.
					Activity activity = (Activity) context;
					ActivityUtil.sendEmail(activity, info.getContent());
				}
			});

			// 设置背景颜色
			if (!info.isDepartName) {
				view.findViewById(R.id.item_contactiteminfo_layout)
						.setBackgroundColor(
								SimbaApplication.mContext.getResources()
										.getColor(R.color.white));
			}

		}
		return view;
	}

	/**
	 * 得到item_contactiteminfo内容的布局
	 * 
	 * @param view
	 * @param info
	 * @param context
	 * @return
	 */
	public static View buildItem_myUnitInfoView(View view,
			final ContacItemInfoAdapter.ContactItemInfo info, final Context context) {
		ContacItemInfoAdapter.MyUnitInfoViewHolder holder = null;
		// Uses a different layout and holder than the contact row, so a recycled view must come
		// from this same method for the tag cast to work.
		if (view == null) {
			view = View.inflate(context, R.layout.item_contactiteminfo_b, null);
			holder = new ContacItemInfoAdapter.MyUnitInfoViewHolder();
			holder.setItemNameTv((TextView) view
					.findViewById(R.id.item_contactiteminfo_tv_name));
			holder.setItemContentTv((TextView) view
					.findViewById(R.id.item_contactiteminfo_tv_content));
			holder.setItemArrowIv((ImageView) view
					.findViewById(R.id.item_contactiteminfo_iv_arrow));
			holder.setItemLayout((LinearLayout) view
					.findViewById(R.id.item_contactiteminfo_layout));
			view.setTag(holder);
		} else {
			holder = (ContacItemInfoAdapter.MyUnitInfoViewHolder) view.getTag();
		}

		if (info != null) {
			// name
			holder.getItemNameTv().setText(info.getTitle());
			// content
			holder.getItemContentTv().setText(info.getContent());
			// 通过isDepartName 来判定 是否 显示下一级别按钮
			if (info.isDepartName) {
				// 显示下一级别按钮
				holder.getItemArrowIv().setVisibility(View.VISIBLE);
			} else {
				// 隐藏下一级别按钮
				holder.getItemArrowIv().setVisibility(View.GONE);
			}

		}
		
		return view;
	}
}
