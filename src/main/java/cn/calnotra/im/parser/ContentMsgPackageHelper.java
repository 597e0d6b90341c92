/*
 * Splits chat text into typed MsgItem segments, and builds such text back from a JSON message
 * body. packageMessage picks a scanner by contact type. Both scanners walk regex matches left to
 * right. The text between matches is buffered and flushed as a type-1 item just before each token,
 * the token itself becomes a type-14 or type-15 item, and any tail after the last match becomes a
 * final text item. parseContentMsgBody works in the other direction: it emits images as type-2
 * items and folds face and at entries into the same marker syntax the scanners read.
 */
package cn.calnotra.im.parser;

import cn.calnotra.bean.MsgItem;
import cn.calnotra.util.TextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MsgItem 类型：1 文本，2 图片，14 表情，15 @
 */
public class ContentMsgPackageHelper {
	
	/**
	 * An emoji token is one to nine digits wrapped in the two markers, for example
	 * "&<img>12<img>&", whose id is "12".
	 */
	private static final String EMOJI = "&<img>[0-9]{1,9}<img>&";
	
	
	
	/**
	 * Content must be non-null, because the matcher is built before the try block. Empty content
	 * yields an empty list: there is no match, and prevIndex 0 equals the length 0.
	 */
	private static List<MsgItem> packageEmojiMessage(String content){
		List<MsgItem> msgList = new ArrayList<>();
		
		Pattern emojiP = Pattern.compile(EMOJI);
		Matcher p=null;
		p =emojiP.matcher(content);
		int prevIndex = 0;
		StringBuffer stringBuild = new StringBuffer();
		try {
			MsgItem mItemsData = null;
			String value = null;
			int start = -1;
			int end = -1;
			
			while(p.find()){
				
				value = p.group();
				if(value == null){
					continue;
				}
				
				start = p.start();
				end = p.end();
				
				// The buffer collects the plain text between the end of the previous token and the
				// start of this one.
				if(start!= prevIndex){
					stringBuild.append(content.substring(prevIndex, start));
				}
				
				// Text is flushed only when the buffer is non-empty, so two adjacent tokens
				// produce no empty text item between them.
				if(stringBuild.length()>0){
					mItemsData = new MsgItem(stringBuild.toString(), 1);
					msgList.add(mItemsData);
					stringBuild.delete(0, stringBuild.length());
				}
				// Both wrappers are six characters long, so "&<img>7<img>&" (13 chars) gives
				// substring(6, 7), which is "7".
				value = value.substring("&<img>".length(), value.length()- "<img>&".length());
				mItemsData = new MsgItem(value, 14);
				msgList.add(mItemsData);
				prevIndex = end;
			}
			// This holds the text after the last token, or the whole string when nothing matched.
			// When the content ends with a token, no trailing item is added.
			if(prevIndex!= content.length()){
				stringBuild.append(content.substring(prevIndex));
				mItemsData = new MsgItem(stringBuild.toString(), 1);
				msgList.add(mItemsData);
				stringBuild.delete(0, stringBuild.length());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgList;
	} 
	
	/**
	 * Contact type 1 scans emoji only. Every other value goes through the combined pattern, which
	 * also finds mentions.
	 */
	public static List<MsgItem> packageMessage(String content,int contactType){
		// 类型 1 只解析表情，其余还要解析 @
		return (1==contactType) ?  packageEmojiMessage(content) : packageAllMessage(content);
	}

	/**
	 * 封装消息内容的一些类型，@着个类型
	 * @param content
	 * @return
	 */
	public static List<MsgItem> packageAllMessage(String content)  {
		// Works like packageEmojiMessage, but with three alternatives in one pattern. For example,
		// "hi @12345678 x" yields text "hi ", mention "12345678" and text "x". The space after the
		// id is consumed by the match, and the leading text is not trimmed.
		List<MsgItem> msgList = new ArrayList<>();
		Pattern emojiP = Pattern.compile(SIMPLE_ALL);
		Matcher p = null;
		p =emojiP.matcher(content);
		int prevIndex = 0;
		StringBuffer stringBuild = new StringBuffer();
		try {
			MsgItem mItemsData = null;
			String value = null;
			int start = -1;
			int end = -1;
			while(p.find()){

				// In an alternation, each match fills exactly one of these groups, and the other
				// two stay null.
				String at = p.group(1);
				String emoji = p.group(2);
				String atAll = p.group(3);

				if(at != null){

					start = p.start(1);
					end = p.end(1);
					if(start!= prevIndex){
						stringBuild.append(content.substring(prevIndex, start));
					}
					if(stringBuild.length()>0){
						mItemsData = new MsgItem(stringBuild.toString(), 1);
						msgList.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}
					// Skips the '@' and takes the eight digits. The trailing whitespace that the
					// pattern requires is dropped, although it still counts toward end.
					value = at.substring(1, 9);
					mItemsData = new MsgItem(value, 15);
					msgList.add(mItemsData);
					prevIndex = end;
				}else if (atAll != null){
					start = p.start(3);
					end = p.end(3);
					if(start!= prevIndex){
						stringBuild.append(content.substring(prevIndex, start));
					}
					if(stringBuild.length()>0){
						mItemsData = new MsgItem(stringBuild.toString(), 1);
						msgList.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}
					// Everyone is represented by the id "-1", the same id that parseContentMsgBody
					// checks for.
					value = "-1";
					mItemsData = new MsgItem(value, 15);
					msgList.add(mItemsData);
					prevIndex = end;
				}else if(emoji != null){
					start = p.start(2);
					end = p.end(2);
					if(start!= prevIndex){
						stringBuild.append(content.substring(prevIndex, start));
					}
					if(stringBuild.length()>0){
						mItemsData = new MsgItem(stringBuild.toString(), 1);
						msgList.add(mItemsData);
						stringBuild.delete(0, stringBuild.length());
					}
					value = emoji;
					value = value.substring("&<img>".length(), value.length()- "<img>&".length());
					mItemsData = new MsgItem(value, 14);
					msgList.add(mItemsData);
					prevIndex = end;
				}

			}
			if(prevIndex!= content.length()){
				stringBuild.append(content.substring(prevIndex));
				mItemsData = new MsgItem(stringBuild.toString(), 1);
				msgList.add(mItemsData);
				stringBuild.delete(0, stringBuild.length());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return msgList;
	}
	
	private static final String AT = "@[0-9]{8}\\s";
	private static final String ATALL="@全体成员\\s";
	/**
	 * The group numbers follow this order: 1 is a mention, 2 is an emoji and 3 is the all-members
	 * mention. packageAllMessage reads them by these indices, so reordering the alternatives
	 * breaks it.
	 */
	private static final String SIMPLE_ALL ="("+AT +")"+ "|" + ("("+EMOJI +")") +"|"+("("+ATALL +")");
	
	
	
	/**
	 * Each entry of "content" is either a plain string, which is appended as text, or an array
	 * [type, id, width, height]. An array with only one element appends that element as text.
	 * "img" flushes the trimmed pending text and emits a type-2 item, "face" appends an emoji
	 * marker and "at" appends a space-padded mention. Null input or invalid JSON yields an empty
	 * list.
	 */
	public static List<MsgItem> parseContentMsgBody(String msgBody)
	{
		List<MsgItem> result = new ArrayList<MsgItem>();
		if(msgBody != null)
		{
			try {
				JSONObject json = new JSONObject(msgBody);
				JSONArray data = json.optJSONArray("content");
				StringBuilder msgContent = new StringBuilder();
				if(data != null && data.length() > 0)
				{
					for(int i = 0, size = data.length(); i < size; i++)
					{
						try {
							try {
								JSONArray temp = data.getJSONArray(i);
								if(temp != null && temp.length() > 0)
								{
									String sessionType = temp.optString(0);
									if(!TextUtil.isEmpty(sessionType)){
										if(temp.length()>=2){
											String id = temp.optString(1);
											if(!TextUtil.isEmpty(id))
											{
												if("img".equals(sessionType))
												{

													if(msgContent != null && msgContent.toString().trim().length() > 0)
													{

														MsgItem msgItem = new MsgItem(msgContent.toString().trim(),1);

														result.add(msgItem);
														msgContent.delete(0, msgContent.length());
													}

													MsgItem msgItem = new MsgItem(id,2);
													// Width and height are read only when both are
													// present, that is, when the array has at least four
													// elements.
													if(temp.length()>=4){
														msgItem.width= temp.optInt(2);
														msgItem.height = temp.optInt(3);
													}
													result.add(msgItem);



												}else if("face".equals(sessionType))
												{

													msgContent.append("&<img>"+ id + "<img>&");
												}else if("at".equals(sessionType))
												{

													if("-1".equals(id)){
														msgContent.append(" @_全体成员 ");
													}else{

														msgContent.append(" @"+id+" ");
													}

												}
											}
										}else{
											msgContent.append(sessionType);
										}
									}
								}
							} catch (JSONException e) {
								// Entries that are not arrays land here, and their string value is
								// appended to the pending text unchanged.
								String s = data.getString(i);
								msgContent.append(s);
							}
						}
						catch(Exception error){
							// Any other failure stops the loop. The text gathered so far is still
							// emitted by the block after the loop.
							error.printStackTrace();
							// 出错时停止解析，已拼接的文本在循环后加入
							break;
						}

					}
					// Whitespace-only text is dropped. The text is trimmed only when earlier items
					// exist, so a message that is all text keeps its leading and trailing spaces.
					if(msgContent.toString().trim().length() > 0)
					{
						String content = msgContent.toString();
						if(result.size()>0){
							content = content.trim();
						}
						MsgItem msgItem = new MsgItem(content,1);
						result.add(msgItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}
