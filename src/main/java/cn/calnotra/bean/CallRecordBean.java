/*
 * A call-history record that combines fields shared with the server (type, state, channel, number,
 * user, date, duration) with local fields such as the display title, system time, source and the
 * merged-row counters. callCount starts at 1 and the two id lists start empty, not null, so one
 * record can gather several local calls for the same number. source tells Simba calls from
 * ordinary phone calls through SOURCE_SIMBA and SOURCE_PHONE.
 */
package cn.calnotra.bean;

import java.util.ArrayList;
import java.util.List;

public class CallRecordBean {
	
	
	/*该分类穿透后台属性**start**/
	
	//是否是视频电话
	public boolean isVideoCall = false;
	
	//自增ID
	public int id;
	//呼叫类型
	public String call_type;
	//呼叫状态
	public String call_state;
	//呼叫渠道 0-tigase 1-ims
	public String call_chanel;
	//号码类型 0-私有号码 1-公有号码
	public String number_type;
	//呼叫用户ID
	public String user_id;
	//呼叫用户昵称
	public String nickname;
	//呼叫号码
	public String phone_number;
	//所在地区
	public String number_addr;
	//Simba号码头像
	public String face;
	//呼叫日期
	public String date;
	//呼叫时间
	public String time;
	//扩展字段
	public String param;
	//呼叫通话时长（秒）
	public long call_time = 0 ;
	
	/*该分类穿透后台属性**end**/
	
	//记录名称（对于PRI类型为私有号码，PUB类型通讯录联系人名）
	public String title;
	//记录时间（毫秒）
	public long system_time;
	//通话记录备注（对于PRI类型为对方SIMBA昵称，PUB类型为用户填写）
	public String remark;
	//来电记录是Simba电话还是普通手机电话( 0=Simba 1=手机)
	public int source = SOURCE_SIMBA;
	
	//本地ID
	public int _ID = 0;
	
	//通讯录联系人账号
	public int raw_contact_id = 0;
	
	/************辅助属性字段*********/
	
	//通话/呼叫总次数
	public int callCount = 1;
	//IMS 历史是否存在该号码
	public boolean isHave = false;
	//记录Simba本地呼叫ID
	public List<Integer> simbaRecord = new ArrayList<Integer>();
	//记录手机本地呼叫ID
	public List<Integer> localRecord = new ArrayList<Integer>();
	
	
	/*************该分类穿透后台属性**start**/
	//呼入未接
	public final static String MISS = "miss";
	//呼入
	public final static String IN = "in";
	//呼出
	public final static String OUT = "out";
	/**********************/
	public static final int SOURCE_SIMBA = 0 ;
	/**
	 * The source value for an ordinary phone call. New records default to SOURCE_SIMBA.
	 */
	public static final int SOURCE_PHONE = 1 ;
	
	@Override
	public String toString() {
		// id is printed under the label "mid". The two id lists print through their own toString.
		return "CallRecordBean{isVideoCall=" + isVideoCall + ", mid=" + id
				+ ", call_type='" + call_type + "', call_state='" + call_state
				+ "', call_chanel='" + call_chanel + "', number_type='"
				+ number_type + "', user_id='" + user_id + "', nickname='"
				+ nickname + "', phone_number='" + phone_number
				+ "', number_addr='" + number_addr + "', face='" + face + "', date='"
				+ date + "', time='" + time + "', param='" + param
				+ "', call_time=" + call_time + ", title='" + title
				+ "', system_time=" + system_time + ", remark='" + remark
				+ "', source=" + source + ", _ID=" + _ID + ", raw_contact_id="
				+ raw_contact_id + ", callCount=" + callCount + ", isHave="
				+ isHave + ", simbaRecord=" + simbaRecord + ", localRecord="
				+ localRecord + "}";
	}
	
	
	
}
