/*
 * Holds the detail rows of one contact or unit and turns each into a list row. The adapter keeps
 * the caller's list object itself, reports its size and items to the AdapterView, and hands the
 * building of each row to ViewBuild. It picks the my-unit builder when isMySelf is set, and
 * otherwise the contact builder with islocal. ContactItemInfo is the row model: setType fills a
 * Chinese display title from the type code, and equals lets addItem skip duplicates. The two
 * holder classes only store view references and have no logic of their own.
 */
package cn.calnotra.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calnotra.bean.DepartRelationBean;
import cn.calnotra.view.ViewBuild;

import java.util.List;

public class ContacItemInfoAdapter extends BaseAdapter {

	/**
	 * The caller's list, not a copy, so addItem and addAllItem change it directly. None of these
	 * methods calls notifyDataSetChanged, so the caller must do that for new rows to appear.
	 */
	private List<ContactItemInfo> contactItemInfo = null;

	/**
	 * Fixed at construction; getView uses it to pick between the two ViewBuild builders.
	 */
	private boolean isMySelf = false;
	/**
	 * Passed through to the contact builder only; the my-unit builder never sees it.
	 */
	boolean islocal=true;
	private Context context;

	/**
	 * 联系方式显示列表
	 * 
	 * @param context
	 * @param phoneList
	 */
	public ContacItemInfoAdapter(Context context, List<ContactItemInfo> phoneList, boolean islocal, boolean isMySelf) {
		this.context = context;
		this.contactItemInfo = phoneList;
		this.islocal = islocal;
		this.isMySelf = isMySelf;
	}

	public void addItem(ContactItemInfo item) {
		// contains relies on ContactItemInfo.equals, so a phone row that differs from an existing
		// one only by dashes is not added.
		if (!this.contactItemInfo.contains(item)) {
			this.contactItemInfo.add(item);
		}
	}

	public void addAllItem(List<ContactItemInfo> items) {
		// Unlike addItem, this does no duplicate check, so items equal to existing ones are
		// appended again.
		this.contactItemInfo.addAll(items);
	}

	/**
	 * Does a substring match over every row's content, whatever its type, and keeps scanning after
	 * a hit. For example, phoneNum "1234" matches content "010-12345". It returns true if any row
	 * matches and false for an empty list.
	 */
	public boolean havePhone(String phoneNum) {
		boolean nohave = false;
		for (ContactItemInfo temp : contactItemInfo) {
			if (temp.getContent().contains(phoneNum)) {
				nohave = true;
			}
		}
		return nohave;
	}

	@Override
	public int getCount() {
		// Assumes the list is non-null, unlike getItem, which guards against null.
		return this.contactItemInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end yields null instead of throwing; a negative position is not
		// guarded.
		return (contactItemInfo != null && contactItemInfo.size() > position) ? contactItemInfo.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// There is no bounds check here; the AdapterView only asks for positions below getCount.
		ContactItemInfo phone = contactItemInfo.get(position);

		if (isMySelf) {
			// The builder receives convertView, and the view it returns is what the list shows, so
			// recycling is left to ViewBuild.
			convertView = ViewBuild.buildItem_myUnitInfoView(convertView,phone,context);
		} else {
			convertView = ViewBuild.buildItem_ContactItemInfoView(convertView, phone, context,islocal);
		}

		return convertView;
	}

	/**
	 * One labelled detail row: a type code, a display title and the content text. Callers set
	 * simbaid, isDepartName and departRelationBean directly.
	 */
	public static class ContactItemInfo {

		public static final int TYPE_EXT_UNIT = 2;// 分机
		public static final int TYPE_EMAIL_UNIT = 3;// 邮件
		public static final int TYPE_UNITNAME_UNIT = 4;// 组织名称
		public static final int TYPE_DUTY_UNIT = 5;// 职务
		public static final int TYPE_MOBILE_PERSON = 6;// 号码
		public static final int TYPE_PHONE_PERSON = 7;// 号码
		public static final int TYPE_ADDRESS_PERSON = 8;// 地址
		public static final int TYPE_FAX = 9;// 传真
		public static final int TYPE_SIMBAID = 10;// simbaid
		public static final int TYPE_ENTER_MOBILE = 11;// 组织固定手机
		public static final int TYPE_OFFICE_PHONE = 12;// 办公电话

		/**
		 * 0 matches no constant, so a new item keeps an empty title until setType or setTitle is
		 * called.
		 */
		private int type = 0;
		private String title = "";
		private String content = "";
		public boolean isDepartName = false;
		private long simbaid;
		public DepartRelationBean departRelationBean;

		public void setSimbaid(long simbaid) {
			this.simbaid = simbaid;
		}

		public long getSimbaid() {
			return simbaid;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
			// Only types that have a case get a title. TYPE_MOBILE_PERSON (6) and any unlisted
			// code leave the current title unchanged. Because a listed type overwrites the title,
			// call setTitle after setType to keep a custom one.
			switch (type) {
			case TYPE_EXT_UNIT:
				this.setTitle("分机");
				break;
			case TYPE_EMAIL_UNIT:
				this.setTitle("邮箱");
				break;
			case TYPE_UNITNAME_UNIT:
				this.setTitle("组织");
				break;
			case TYPE_DUTY_UNIT:
				this.setTitle("职务");
				break;
			case TYPE_PHONE_PERSON:// 电话&手机
				this.setTitle("电话");
				break;
			case TYPE_ENTER_MOBILE:// 固定手机
				this.setTitle("手机");
				break;
			case TYPE_OFFICE_PHONE:// 办公电话
				this.setTitle("办公电话");
				break;
			case TYPE_SIMBAID:// SIMBAID
				this.setTitle("ID");
				break;
			case TYPE_FAX:// 传真
				this.setTitle("传真");
				break;
			case TYPE_ADDRESS_PERSON:
				this.setTitle("地址");
				break;
			}
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		/**
		 * Performs the same assignment as setTitle.
		 */
		public void setTitleForPhoneContact(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			// Null is stored as the empty string, so getContent, havePhone and equals can call
			// methods on content without null checks.
			if (content == null) {
				this.content = "";
			} else {
				this.content = content;
			}
		}

		public ContactItemInfo() {
		}

		@Override
		public boolean equals(Object o) {

			if (!(o != null && (o instanceof ContactItemInfo))) {
				return false;
			}

			ContactItemInfo c = (ContactItemInfo) o;
			
			// && binds tighter than ||, so there are two ways to be equal. Either both items have
			// the same type and identical content, or this item is TYPE_PHONE_PERSON and both
			// contents match once every '-' is removed. The second branch ignores the other item's
			// type. For example, type 7 with "010-8888" equals any item whose content is
			// "0108888".
			return (this.type == c.type 
					&& this.content.equals(c.content) || 
					(this.type == TYPE_PHONE_PERSON
					&& this.content != null 
					&& c.content != null
					&& this.content.replaceAll("-", "").equals(c.content.replaceAll("-", ""))));

		}

	}

	/**
	 * A plain view-reference holder; the getCompany/setCompany pair reads and writes
	 * item_contactiteminfo_ll_company.
	 */
	public static class ContactItemInfoViewHolder {
		private ImageView iv_3;
		private ImageView iv_2;
		private ImageView iv_1;
		private ImageView iv_0;
		private TextView tv_title;
		private LinearLayout item_contactiteminfo_ll_company;
		private TextView tv_company;
		private TextView tv_content;

		public ContactItemInfoViewHolder() {
		}

		public ImageView getIv_3() {
			return iv_3;
		}

		public void setIv_3(ImageView iv_3) {
			this.iv_3 = iv_3;
		}

		public TextView getTv_title() {
			return tv_title;
		}

		public void setTv_title(TextView tv_title) {
			this.tv_title = tv_title;
		}

		public LinearLayout getCompany() {
			return item_contactiteminfo_ll_company;
		}

		public void setCompany(LinearLayout ll_content) {
			this.item_contactiteminfo_ll_company = ll_content;
		}

		public TextView getTv_company() {
			return tv_company;
		}

		public void setTv_company(TextView tv_company) {
			this.tv_company = tv_company;
		}

		public TextView getTv_content() {
			return tv_content;
		}

		public void setTv_content(TextView tv_content) {
			this.tv_content = tv_content;
		}

		public ImageView getIv_1() {
			return iv_1;
		}

		public void setIv_1(ImageView iv_1) {
			this.iv_1 = iv_1;
		}

		public ImageView getIv_2() {
			return iv_2;
		}

		public void setIv_2(ImageView iv_2) {
			this.iv_2 = iv_2;
		}

		public ImageView getIv_0() {
			return iv_0;
		}

		public void setIv_0(ImageView iv_0) {
			this.iv_0 = iv_0;
		}
	}

	/**
	 * Holds the name, content, arrow and container views of a my-unit row; it has no logic.
	 */
	public static class MyUnitInfoViewHolder {

		private TextView mItemNameTv;
		private TextView mItemContentTv;
		private ImageView mItemArrowIv;
		private LinearLayout mItemLayout;

		public void setItemNameTv(TextView mItemNameTv) {
			this.mItemNameTv = mItemNameTv;
		}

		public TextView getItemNameTv() {
			return mItemNameTv;
		}

		public void setItemContentTv(TextView mItemContentTv) {
			this.mItemContentTv = mItemContentTv;
		}

		public TextView getItemContentTv() {
			return mItemContentTv;
		}

		public void setItemArrowIv(ImageView mItemArrowIv) {
			this.mItemArrowIv = mItemArrowIv;
		}

		public ImageView getItemArrowIv() {
			return mItemArrowIv;
		}

		public void setItemLayout(LinearLayout mItemLayout) {
			this.mItemLayout = mItemLayout;
		}

		public LinearLayout getItemLayout() {
			return mItemLayout;
		}
	}

}
