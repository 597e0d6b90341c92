/*
 * Builds a highlighted SpannableStringBuilder copy of text for a search key. The key is matched as
 * a literal, case-insensitive regex after getFilterKey escapes it. getHighlightSpannable spans the
 * first direct hit. If there is none, it falls back to matchPinYin, first over each character's
 * full pinyin and then over its initials, both taken from PinYinHelper. getMsgHighlightSpannable
 * first trims long leading text so the hit stays visible, then hands the shorter text to
 * getHighlightSpannable.
 */
package cn.calnotra.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import cn.calnotra.view.widget.emojitextview.TextSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HighlightTextHelper {

	/**
	 * 高亮显示某串字段中，与key 匹配的字符串
	 * 匹配位置靠后时，前面部分截断显示为 ...xxx
	 * @param text
	 * @param key
	 * @param colorResId
	 */
	public static SpannableStringBuilder getMsgHighlightSpannable(String text,String key,int colorResId){
		if(TextUtil.isEmpty(text) || TextUtil.isEmpty(key))
			return null;
		
		String filterKey = getFilterKey(key);
		SpannableStringBuilder spanBuilder = null;
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		Pattern p = Pattern.compile(""+filterKey, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(sb);
		try{
			while(m.find()){
				String tempKey = m.group();
				if(tempKey == null){
					continue;
				}
				int start = m.start();
				
				String content = text;
				// Example: a match at index 15 keeps text from index 5, so the result is "..."
				// plus the ten characters before the hit; a match at index 11 or lower leaves the
				// text whole.
				if(start > 11){//匹配位置靠后，截掉前面部分
					content = "..."+text.substring(start - 10,text.length());
				}

				spanBuilder = getHighlightSpannable(content, key, colorResId);
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Stays null when the key never matches text directly, because the pinyin fallbacks run
		// only inside getHighlightSpannable.
		return spanBuilder;
	}
	
	/**
	 * 高亮显示某串字段中匹配的字符串，
	 * 直接匹配不到时依次按全拼、首字母匹配
	 * 
	 * @param text
	 * @param key
	 * @param colorResId
	 */
	public static SpannableStringBuilder getHighlightSpannable(String text,String key,int colorResId){
		if(TextUtil.isEmpty(text) || TextUtil.isEmpty(key))
			return null;

		key = getFilterKey(key);
		SpannableStringBuilder sb = new SpannableStringBuilder(text);
		Pattern p = Pattern.compile(""+key, Pattern.CASE_INSENSITIVE);
		Matcher m = p.matcher(sb);
		boolean isFind = false;
		try{
			
			while(m.find()){
				isFind = true; 
				String tempKey = m.group();
				if(tempKey == null){
					continue;
				}
				int start = m.start();
				int end = m.end();
				TextSpan span = new TextSpan(tempKey, colorResId);
				// The break means only the first match gets a span.
				sb.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				break;
			}
			
			if(!isFind){
				String[]pinYinArray = PinYinHelper.getPinYinArray(text);
				isFind = matchPinYin(sb, pinYinArray, text, key);
			}
			if(!isFind){
				String[]firstPinYinArray = PinYinHelper.getFirstPinYinArray(text);
				matchPinYin(sb, firstPinYinArray, text, key);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Even with no match of any kind, an unspanned copy is returned rather than null.
		return sb;
	}
	
	/**
	 * Expects pinYinArray to hold one entry per character of text, so array index j maps to
	 * character j; the realEnd <= text.length() check keeps the span inside text.
	 */
	private static boolean matchPinYin(SpannableStringBuilder sb,String[]pinYinArray,String text,String key){
		boolean isFind = false;
		
		if(pinYinArray != null){
			Pattern pat = Pattern.compile(""+key+"", Pattern.CASE_INSENSITIVE);
			
			StringBuilder pinyinSB = new StringBuilder();
			int[] ends = new int[pinYinArray.length];
			int[] starts = new int[pinYinArray.length];
			int i = 0;
			// Example: "张三" with ["zhang","san"] joins to "zhangsan", with starts [0,5] and ends
			// [5,8].
			int startNum = 0;
			
			// 记录每个字的拼音在拼接串中的起止位置
			for(String el:pinYinArray){
				pinyinSB.append(el);
				starts[i] = startNum;
				startNum+=el.length();
				ends[i] = startNum;
				i++;
			}
			
			Matcher matcher = pat.matcher(pinyinSB);
			while(matcher.find()){
				// isFind becomes true at the first hit in the joined pinyin, even if that hit
				// cannot be mapped to characters and no span is set.
				if(!isFind ){
					if(!isFind){
						isFind = true;
					}else{
						isFind = false;
					}
				}
				String tempKey = matcher.group();
				int start = matcher.start();
				int end = matcher.end();
				int realStart = 0,realEnd = 1;
				boolean f1 = false ,f2 = false;
				// The hit's start maps to the character whose pinyin range contains it, and its
				// end maps to the first character whose range ends at or after it. Example: key
				// "gs" hits 4..6 in "zhangsan", which gives characters 0 to 2, so both characters
				// are spanned.
				for(int j=0;j<starts.length;j++){
					if(!f1 && starts[j] <= start && ends[j] > start){
						realStart = j;
						f1 = true;
					}if(!f2 && ends[j] >= end){
						realEnd = j+1;
						f2 = true;
					}
				}
				if(realEnd <= text.length() && realStart < realEnd && f1 && f2){
					TextSpan span = new TextSpan(tempKey);
					sb.setSpan(span, realStart, realEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
		
		return isFind;
	}
	
	public static String getFilterKey(String key){
		String ret = "";
		if(key!=null){
			// Backslashes are escaped first so that the backslashes added for the other
			// metacharacters are not doubled; a null key gives "".
			ret = key.replace("\\", "\\\\").replace("$", "\\$").replace("(", "\\(").replace(")", "\\)").replace(".", "\\.")
					.replace("*", "\\*").replace("+", "\\+").replace("-","\\-").replace("[","\\[").replace("]","\\]")
					.replace("{","\\{").replace("}","\\}").replace("?", "\\?").replace("|", "\\|").replace("^", "\\^");
		}
		return ret;
	}
}
