/*
 * Helpers for teleconference screens: they turn names into short avatar text and an index letter,
 * clean and shorten phone numbers, pick an avatar colour from a phone string, and build
 * time-prefixed notice texts for conference setting changes and invites. All methods are static
 * and share no state apart from the colour table and the notice type codes. getTmAttendPhoneNumber
 * feeds convertBeanToContactBean, which marks a contact as a platform user when the chosen number
 * is the user id.
 */
package cn.calnotra.activitys.newteleconference.manager;

import android.graphics.Color;

import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.util.CommonUtil;
import cn.calnotra.util.Contact;

import java.util.regex.Pattern;

/**
 * 会议数据工具类
 * 
 */
public class TmDataTool
{
	/**
	 * Avatar palette with 16 entries; getRoundColor picks from it by a character-code sum modulo
	 * its length, so the same text always maps to the same colour.
	 */
	public static int[] colors = 
	    new int[] {Color.rgb(162, 136, 128),  Color.rgb(84, 202, 242) , Color.rgb(251, 92, 97) ,
	    		Color.rgb(155, 138, 181), Color.rgb(101, 182, 203), Color.rgb(255, 146, 79), 
	    		Color.rgb(251, 93, 139), Color.rgb(255, 140, 113), Color.rgb(90, 153, 239), 
	    		Color.rgb(196, 202, 114), Color.rgb(119, 145, 156), Color.rgb(143, 133, 200),
	    		Color.rgb(248, 189, 75), Color.rgb(114, 191, 120), Color.rgb(91, 107, 218),
	    		Color.rgb(37, 194, 181)};
	
	//全体成员禁言状态
	public static final int TYPE_tmIsMuteTrue = 0; //全体成员禁言：已禁言
	public static final int TYPE_tmIsMuteFalse = 1; //全体成员禁言：已解除禁言
	//全局彩铃状态
	public static final int TYPE_tmIsOpenRingTrue = 2; //全局彩铃：全体彩铃开启
	public static final int TYPE_tmIsOpenRingFalse = 3; //全局彩铃：全体彩铃关闭
	//会议录音状态
	public static final int TYPE_tmIsRecordingTrue = 4; //会议录音：开启
	public static final int TYPE_tmIsRecordingFalse = 5; //会议录音：关闭
	
	/**
	 * 根据名字获取头像：去掉括号和空格后取最后两个字符，若不足两个字时就全部算作头像字符
	 * @param name
	 * @return
	 */
	public static String getColorHeadName(String name)
	{
		// Null yields an empty string. Otherwise ASCII and full-width parentheses and spaces are
		// removed and only the last two characters are kept, e.g. "ab (cd)" becomes "abcd", then
		// "cd".
		String headStr = "";
		
		if (name == null)
		{
			return "";
		}
		
		headStr = name.replaceAll("[\\(\\)（） ]", "");
		
		if(headStr.length() > 2)
		{
			headStr = headStr.substring(headStr.length() - 2, headStr.length());
		}
		
		return headStr;
	}
	
	/**
	 * 判断字符串是否有效
	 * @param str
	 * @return
	 */
	public static boolean strIsValid(String str)
	{
		if(str != null 
		&&!str.equals(""))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 清除手机号码中非数字字符
	 * @param oldstr
	 * @return
	 */
	public static String initPhoneNumString(String oldstr)
	{
		String newstr = "";
		if(strIsValid(oldstr))
		{
			newstr = oldstr.replaceAll("[^0-9]", "");	//将非数字排除
		}
		return newstr;
	}
	
	/**
	 * 格式化手机号码，开始会议时使用，去掉86或0086前缀
	 * @param oldstr
	 * @return
	 */
	public static String formatPhoneNumForStartConference(String oldstr)
	{
		// Only strings longer than 9 digits after cleaning lose a leading "86" or "0086", so short
		// numbers such as extensions keep their leading digits; e.g. "86" followed by 11 digits
		// becomes those 11 digits.
		String newstr = initPhoneNumString(oldstr);
		if(newstr.length() > 9)
		{
			if(newstr.startsWith("86"))
			{
				newstr = newstr.substring(2, newstr.length());
			}
			else if(newstr.startsWith("0086"))
			{
				newstr = newstr.substring(4, newstr.length());
			}
		}
		return newstr;
	}
	
	/**
	 * 格式化用户名，开始会议时使用
	 * @param displayName
	 * @return
	 */
	public static String formatNameForStartConference(String displayName)
	{
		// ASCII parentheses become full-width ones, matching the characters that getColorHeadName
		// also strips; a null name throws here.
		String newname = displayName;
		if(newname.contains("("))
		{
			newname = newname.replace("(", "（");
		}
		if(newname.contains(")"))
		{
			newname = newname.replace(")", "）");
		}
		return newname;
	}
	
	/**
	 * Splits on commas and puts each piece on its own line, with a trailing newline, e.g. "a,b"
	 * gives "a\nb\n"; trailing empty pieces are dropped by split.
	 */
	public static String getLineStrsBysIDs(String sID)
	{
		String[] lineStrs = sID.split(",");
		String newStr = "";
		for(int i = 0; i < lineStrs.length; i++)
		{
			newStr += lineStrs[i] + "\n";
		}
		return newStr;
	}
	
	/**
	 * Null or empty input uses colors[0]; otherwise e.g. "12" sums to 49+50=99, and 99 % 16 = 3
	 * selects rgb(155,138,181).
	 */
	public static int getRoundColor(String phoneNumber)
	{
		int value = 0;
		if(phoneNumber != null
		&& phoneNumber.length() > 0)
		{
			value = string2Unicode2Int(phoneNumber) % colors.length;
		}
		return colors[value];
	}
		
	/**
	 * The hex round trip gives back each char's numeric code, so this returns the sum of the
	 * character codes.
	 */
	private static int string2Unicode2Int(String string) {
		int j = 0;
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			j += Integer.parseInt(Integer.toHexString(c), 16);
		}
		return j;
	}
	
	/**
	 * Returns the upper-cased first non-space character when it is an ASCII letter, and "#" for
	 * null, blank or any other first character, which groups them under one index heading.
	 */
	public static String getAlpha(String str) {

		if (str == null)
		{
			return "#";
		}

		if (str.trim().length() == 0)
		{
			return "#";
		}

		char c = str.trim().substring(0, 1).charAt(0);

		// 正则表达式，判断首字母是否是英文字母

		Pattern pattern = Pattern.compile("^[A-Za-z]+$");

		if (pattern.matcher(c + "").matches())
		{

			return (c + "").toUpperCase();

		} else
		{

			return "#";

		}

	}
	
	/**
	 * A null info gives an empty Contact. Otherwise the contact is flagged as a platform number
	 * when the attend number equals the user id, which happens whenever no usable mobile is bound.
	 */
	public static Contact convertBeanToContactBean(UserInfoBean info)
	{
		Contact bean = new Contact();

		if (info != null)
		{
			bean.setName(info.getNickName());
			
			if(TmDataTool.getTmAttendPhoneNumber(info).equals((""+info.userid)))
			{
				bean.setSimbaNumber(true);
				bean.setPhoneNum("" + info.userid);
			}
			else
			{
				bean.setSimbaNumber(false);
				bean.setPhoneNum(TmDataTool.getTmAttendPhoneNumber(info));
			}
			bean.setUserid(info.userid);
		}

		return bean;
	}
	
	/**
	 * Mobiles that are null or at most two characters long fall back to the user id; info must not
	 * be null.
	 */
	public static String getTmAttendPhoneNumber(UserInfoBean info)
	{
		//优先使用手机号码，没有绑定手机号码时，使用userid
		String mobilePhone = info.getBindMobilePhone();

		if (mobilePhone == null
		|| mobilePhone.length() <= 2)
		{
			mobilePhone = "" + info.userid;
		}
		
		return mobilePhone;
	}
	
	/**
	 * Unknown codes return an empty string with no time prefix; known codes get the formatted
	 * current time prepended.
	 */
	public static String getTmInfoChangeNoticeText(int type)
	{
		String str = "";
		
		switch (type)
		{
		case TYPE_tmIsMuteTrue:
			str = "全体成员已被禁言";
			break;
		case TYPE_tmIsMuteFalse:
			str = "全体成员禁言被解除";
			break;
		case TYPE_tmIsOpenRingTrue:
			str = "全局彩铃开启";
			break;
		case TYPE_tmIsOpenRingFalse:
			str = "全局彩铃关闭";
			break;
		case TYPE_tmIsRecordingTrue:
			str = "开启会议录音";
			break;
		case TYPE_tmIsRecordingFalse:
			str = "关闭会议录音";
			break;
		default:
			return str;
		}
		str = CommonUtil.getFormatTime(System.currentTimeMillis()) + str;

		return str;
	}
	
	/**
	 * When name and number are equal the value is written once, otherwise they are joined with no
	 * separator; name must not be null.
	 */
	public static String getTmInfoChangeNoticeText(String name, String number, boolean isInviteSuccess)
	{
		StringBuilder builder = new StringBuilder();
		
		builder.append(CommonUtil.getFormatTime(System.currentTimeMillis()));
		
		if(isInviteSuccess)
		{
			builder.append("邀请");
			
			if(name.equals(number))
			{
				builder.append(name);
			}
			else
			{
				builder.append(name + "" + number);
			}
			builder.append("进入会议成功");
		}
		else
		{
			builder.append("邀请");
			
			if(name.equals(number))
			{
				builder.append(name);
			}
			else
			{
				builder.append(name + "" + number);
			}
			builder.append("进入会议失败");
		}

		return builder.toString();
	}
}
