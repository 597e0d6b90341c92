/*
 * Holds one organisation's details and is Parcelable, so it can be passed between Android
 * components. Every field starts empty or zero. initPinYin fills the two pinyin fields from the
 * name. highLightString holds marked-up display text but is left out of the parcel, so it is null
 * after reading.
 */
package cn.calnotra.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;

import cn.calnotra.util.PinYinHelper;
import cn.calnotra.util.TextUtil;

/**
 * 机构（企业）
 */
public class CompanyBean implements Parcelable {

	/**
	 * 企业号
	 */
	public long enterId = 0;
	/**
	 * 企业号，回传给 H5 页面时使用
	 */
	public long entId = 0;
	/**
	 * 企业名称
	 */
	public String name = "";
	/**
	 * 简称
	 */
	public String short_name = "";
	/**
	 * 创建者号码
	 */
	public String nbr = "";
	/**
	 * 版本号
	 */
	public int ver = 0;
	/**
	 * 成员数
	 */
	public int memberCount = 0;
	public String tel_no = "";
	public String fax_no = "";
	public String post_no = "";
	public String address = "";
	public String website = "";
	/**
	 * 简介
	 */
	public String synopsis = "";
	/**
	 * 加入时间
	 */
	public int joinTime = 0;
	/**
	 * 名字的拼音全拼
	 */
	public String pinyin = "";
	/**
	 * 名字拼音首字母
	 */
	public String pinyin2 = "";

	/**
	 * Display text with spans. It is not written to the parcel, so a rebuilt bean has it null.
	 */
	public SpannableStringBuilder highLightString;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShort_name() {
		return short_name;
	}

	public void setShort_name(String short_name) {
		this.short_name = short_name;
	}

	public String getNbr() {
		return nbr;
	}

	public void setNbr(String nbr) {
		this.nbr = nbr;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getPost_no() {
		return post_no;
	}

	public void setPost_no(String post_no) {
		this.post_no = post_no;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getSynopsis() {
		return synopsis;
	}

	public void setSynopsis(String synopsis) {
		this.synopsis = synopsis;
	}

	public SpannableStringBuilder getHighLightString() {
		return highLightString;
	}

	public void setHighLightString(SpannableStringBuilder highLightString) {
		this.highLightString = highLightString;
	}

	/**设置拼音*/
	public void initPinYin() {
		// An empty or null name leaves both pinyin fields at their current values.
		if (!TextUtil.isEmpty(name)) {
			String[] arrays = PinYinHelper.getPinYinToArrays(name); // String[]{全拼，拼音首字母}
			pinyin = arrays[0];
			pinyin2 = arrays[1];
		}
	}

	public CompanyBean() {
	}

	/**
	 * 高亮文字不写入。
	 */
	protected CompanyBean(Parcel in) {
		// Reads fields in exactly the order writeToParcel writes them. A new field must be added
		// at the same position in both, or every later field is read from the wrong slot.
		enterId = in.readLong();
		entId = in.readLong();
		name = in.readString();
		short_name = in.readString();
		nbr = in.readString();
		ver = in.readInt();
		memberCount = in.readInt();
		tel_no = in.readString();
		fax_no = in.readString();
		post_no = in.readString();
		address = in.readString();
		website = in.readString();
		synopsis = in.readString();
		joinTime = in.readInt();
		pinyin = in.readString();
		pinyin2 = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must stay in step with the Parcel constructor above, field for field.
		dest.writeLong(enterId);
		dest.writeLong(entId);
		// Parcel.writeString accepts null, and readString returns null for it, so null strings
		// survive the round trip.
		dest.writeString(name);
		dest.writeString(short_name);
		dest.writeString(nbr);
		dest.writeInt(ver);
		dest.writeInt(memberCount);
		dest.writeString(tel_no);
		dest.writeString(fax_no);
		dest.writeString(post_no);
		dest.writeString(address);
		dest.writeString(website);
		dest.writeString(synopsis);
		dest.writeInt(joinTime);
		dest.writeString(pinyin);
		dest.writeString(pinyin2);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild the bean from a parcel.
	 */
	public static final Creator<CompanyBean> CREATOR = new Creator<CompanyBean>() {
		@Override
		public CompanyBean createFromParcel(Parcel in) {
			return new CompanyBean(in);
		}

		@Override
		public CompanyBean[] newArray(int size) {
			return new CompanyBean[size];
		}
	};

	@Override
	public String toString() {
		return "CompanyBean:enterId=" + enterId + ", name=" + name;
	}
}
