/*
 * Turns raw chat text into styled, clickable spans for message bubbles, previews and the composer.
 * Message text carries inline markup: emoji tags of the form &<img>digits<img>&, mentions written
 * as @ plus an eight-digit user number, and the literal all-members tag. setChatContentSpan makes
 * three regex passes over one SpannableStringBuilder: URLs, emoji and all-members first, then
 * phone-like numbers, then user mentions. URL ranges are recorded so the later passes skip
 * anything that overlaps them, and the finished text is set on the given TextView. The other
 * methods handle the same markup for previews and editing, or write it into an EditText under an
 * image span, with names taken from UserCacheManager and emoji images from the Smileyhelper map.
 */
package cn.calnotra.view.widget.emojitextview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.event.AtEvent;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.bean.SimbaChatMessage;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.UserCacheManager;
import cn.calnotra.db.DaoFactory;
import cn.calnotra.util.RegexUtils;
import cn.calnotra.util.ResourcesUtil;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.UIUtils;
import cn.calnotra.view.chatmsg.DynaImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import pro.simba.db.person.bean.GroupMemberTable;

public class ChatContentTextUtil
{
	
	private static final String	TAG				= ChatContentTextUtil.class.getName();

	/**
	 * An optional plus sign followed by 8 to 16 digits.
	 */
	private static final String					SIMBANUMBER1 = "[+]?[0-9]{8,16}";
	
	/**
	 * An optional 2- or 3-digit prefix with an optional plus, a 3-8 digit block, up to two more
	 * 3-8 digit blocks each led by an ideographic space, a space or a dash, and an optional 7-8
	 * digit tail.
	 */
	private static final String					SIMBANUMBER2 = "([+]?[0-9]{2,3})?[0-9]{3,8}(([\\u3000\\u0020\\-][0-9]{3,8}){0,2})([0-9]{7,8})?";
	
	/**
	 * Only group 1 is captured: 8 to 20 characters drawn from digits, dashes, spaces and
	 * parentheses, with any number of leading pluses. The lazy text on both sides lets find() step
	 * from one candidate to the next.
	 */
	private static final String					NUMBER_ALL = "[\\w\\W]*?([\\+]*[0-9\\-\\ \\(\\)]{8,20})[\\w\\W]*?";
	
	private static final String					ATALL  = "@_全体成员";
	/**
	 * Exactly '@' plus eight digits, so the user number is always substring(1, 9) of a match. Nine
	 * or more digits still match their first eight.
	 */
	private static final String					AT  = "@[0-9]{8}";
	
	/**
	 * Group 1 is an eight-digit mention and group 2 is the all-members tag.
	 */
	private static final String					AT2  = 	"(@[0-9]{8})"
													+"|(@_全体成员)";
	
	/**
	 * 表情
	 */
	private static final String					EMOJI  = "&<img>[0-9]{1,5}<img>&";
	
	/**
	 * A URL is letters followed by "://" or by a dot, then URL characters, ending on a character
	 * that is not punctuation such as a comma or dot. The range A-z also spans the six ASCII
	 * characters that lie between Z and a.
	 */
	private static final String	URL =
			"([a-zA-z]+(://)|([a-zA-z]+\\.))[a-zA-Z0-9+&@#/%?=~_\\-|!:,\\.;]*[a-zA-Z0-9+&#@/%=~_|]";
	
	/**
	 * Group numbers: 1 is the whole URL, and 2 to 4 are nested inside URL. That leaves 5 for the
	 * emoji tag, 6 for the all-members tag and 7 for the eight-digit mention.
	 */
	private static final String ALL  = 	"(" + URL + ")"
											+ "|(&<img>[0-9]{1,5}<img>&)"
											+"|(@_全体成员)"
											+ "|(@[0-9]{8})";

	/**
	 * Group 1 is an eight-digit mention and group 2 is an emoji tag. It is used for composer text,
	 * where links and numbers are not styled.
	 */
	private static final String					SIMPLE_ALL  = "(@[0-9]{8})"
			+ "|(&<img>[0-9]{1,5}<img>&)";

	
	/**
	 * 解析正文,主要是处理链接/电话/@某人
	 * @param t
	 * @param simbaChatMessage
	 * @param view
	 */
	public static SpannableStringBuilder setChatContentSpan(String t, SimbaChatMessage simbaChatMessage, TextView view){
		// Defaults: clickable movement on, highlight colour on, no mention listener, and
		// all-members parsing on.
		return setChatContentSpan(t, simbaChatMessage, view, true, true, null, true);
	}
	
	
	/**
	 * 解析正文,主要是处理链接/电话/@某人
	 * @param t
	 * @param simbaChatMessage
	 * @param view
	 */
	public static SpannableStringBuilder setChatContentSpan(String t, SimbaChatMessage simbaChatMessage, TextView view,
			boolean isMovementMethod, boolean isAtHeightColor, ATUserClickableSpan.AtOnclickListener l, boolean analysisAt)
	{
		// 创建一个 SpannableString对象
		SpannableStringBuilder sb = new SpannableStringBuilder(t);

		// 设置正则表达式
		Pattern patternAll = Pattern.compile(ALL);
		// matcherAll and matcherNumber scan the builder, while matcherAt scans the original String
		// t. That is why the mention pass has to shift its offsets by differenceNum once the
		// builder's length changes.
		Matcher matcherAll = patternAll.matcher(sb);
		
		Pattern patternNumber = Pattern.compile(NUMBER_ALL);
		Matcher matcherNumber = patternNumber.matcher(sb);
		
		Pattern patternAt = Pattern.compile(AT2);
		Matcher matcherAt = patternAt.matcher(t);
		
		ColorStateList at_hightlight_color = null;

		// Despite its name, this flag becomes true as soon as any span of any kind is added. It
		// decides whether the finally block shows the builder or the plain string.
		boolean isContainWeb=false;
		// Guards the one-time switch of the view to ClickableMovementMethod, which the spans need
		// to receive taps.
		boolean isMovementMethodTrue = false;
		

		// Holds [start, end] pairs of URL spans. Later passes consult it through isInclude so
		// numbers, emoji and mentions inside a link are not restyled.
		List<Integer[]> notSet = new ArrayList<Integer[]>();
		// These probing find() calls advance the matchers. When any of them hits, all three are
		// reset so each loop below scans from the start.
		if (matcherAll.find() || matcherNumber.find() || matcherAt.find()) {
			matcherAll.reset();
			matcherNumber.reset();
			matcherAt.reset();
		}

		try
		{
			while (matcherAll.find()) {
				
				int groupNum = matcherAll.groupCount();
				
				String url = matcherAll.group(7);
				String emoji = matcherAll.group(5);
				String at = matcherAll.group(6);
				
				int z = 1;
				String finalURL = matcherAll.group(z);
				
				if(finalURL != null)
				{
					
					// setUrlSpan returns false, and adds no span, when the match runs into an
					// emoji tag.
					boolean tmpIsWeb = setUrlSpan(matcherAll, t, finalURL, notSet, sb);
					if(!isContainWeb && tmpIsWeb)
					{
						isContainWeb = true;
					}
					
					// Only this branch checks for a null view or an EditText. The other branches,
					// and the finally block, dereference view unconditionally, so callers need to
					// pass a real TextView.
					if (!isMovementMethodTrue && isMovementMethod && view != null && !(view instanceof EditText)) {

						view.setMovementMethod(ClickableMovementMethod.getInstance());
						view.setFocusable(false);
						view.setClickable(false);
						view.setLongClickable(true);
						isMovementMethodTrue = true;
					}

				}
				
				if(emoji != null){
					// 获得第i组匹配结果的开始位置
					int start = matcherAll.start(5);
					int end = matcherAll.end(5);
					// 判定是否已经添加过
					if (isInclude(notSet, start, end)) {
						continue;
					} else {
						// Strips the 6-character wrappers. For example, "&<img>12<img>&" yields
						// "12".
						String sRegEx = emoji.substring("&<img>".length(), emoji.length()
								- "<img>&".length());
						
						if (RegexUtils.isNumeric(sRegEx)) {
							DynaImageSpan dynaImageSpan = getEmojiSpan(sRegEx);
							if (dynaImageSpan != null) {
								sb.setSpan(dynaImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}
						}
					}
					if (!isContainWeb) {
						isContainWeb = true;
					}
				}
			
				// Group 6 is the literal all-members tag. Eight-digit mentions (group 7) are left
				// to the matcherAt pass further down.
				if(at!=null && analysisAt){
					final int start = matcherAll.start(6);
					int end = matcherAll.end(6);
					
					// 判定是否已经添加过
					if (isInclude(notSet, start, end)) {
						continue;
					}
					
					NumberSpan atAllSpan = new NumberSpan(at){
						@Override
						public void onClick(View widget) {
							// Tapping posts an AtEvent with -1 ids, except for roaming messages.
							if(simbaChatMessage == null || !simbaChatMessage.isRoaming()){
								EventBus.getDefault().post(new AtEvent("全体成员", -1L, -1L));
							}
						}
					};
					
					if (!isContainWeb) {
						isContainWeb = true;
					}
					
					// "@_全体成员" and "@全体成员 " are both 6 characters long, so the replacement keeps
					// every later offset from both matchers valid.
					sb.replace(start, end, "@全体成员 ");
					sb.setSpan(atAllSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					if (!isMovementMethodTrue) {
						view.setMovementMethod(ClickableMovementMethod.getInstance());
						view.setFocusable(false);
						view.setClickable(false);
						view.setLongClickable(true);
						isMovementMethodTrue = true;
					}
				}
			}

			// 查找数字和电话号码
			while (matcherNumber.find()) {

				int groupNumber = matcherNumber.groupCount();
				
				// NUMBER_ALL has a single group, so this loop visits only group 1. The break after
				// a span is set just ends this candidate.
				for (int z = 1; z <= groupNumber; z++)
				{
					String phoneNum = matcherNumber.group(z);
					if(phoneNum != null && phoneNum.length() >= 6)
					{
						if (!isContainWeb)
						{
							isContainWeb = true;
						}
						
						// 获得第i组匹配结果的开始位置
						int start = matcherNumber.start(z);
						int end = matcherNumber.end(z);

						// 判定是否在超链接中,如果在跳过数字查找
						if (isInclude(notSet, start, end))
							continue;
						
						boolean flag = true;//是否允许点击
						
						// An 8-digit run preceded by '@' is a mention. It is skipped here so the
						// mention pass can replace it with a name.
						if(phoneNum != null && phoneNum.length() == 8 && start >= 1){
							String atKey = t.substring(start-1,start);
							if(atKey != null && atKey.equals("@")){
								continue;
							}
						}
						
						if(flag){
							
							NumberSpan numberSpan = new NumberSpan(phoneNum){
								@Override
								public void onClick(View widget) {
									super.onClick(widget);
								}
							};
							
							sb.setSpan(numberSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							if(!isMovementMethodTrue)
							{
								view.setMovementMethod(ClickableMovementMethod.getInstance());
								view.setFocusable(false);
								view.setClickable(false);
								view.setLongClickable(true);
								isMovementMethodTrue = true;
							}							
							break;
						}
					}
				}
			}
			
			// Total shrinkage of the builder relative to t from earlier mention replacements. Each
			// replacement swaps the 9-character "@12345678" for the display name.
			int differenceNum=0;
			if(simbaChatMessage !=null && simbaChatMessage.getContact()!=null ){
				// Mentions are resolved only when the contact's type is 2. Matches of the
				// all-members group leave group 1 null and fall through.
				while (simbaChatMessage.getContact().type == 2 && matcherAt.find()) {
					
					int groupNum = matcherAt.groupCount();
					
					int z = 1;
					String atUser = matcherAt.group(z);
					
					if(atUser != null)
					{
						int start = matcherAt.start(z);
						int end = matcherAt.end(z);
						
						String atKey = atUser;
						if (atUser.length() >= 9) {
							atKey = atUser.substring(1, 9);
						}
						
						// 判定是否已经添加过
						if (isInclude(notSet, start, end)) {
							continue;
						}
					
						
						if (at_hightlight_color == null)
						{
							if (isAtHeightColor)
							{
								at_hightlight_color = view.getResources().getColorStateList(R.color.chat_highlight_text_color);
							}
							else
							{
								at_hightlight_color = view.getTextColors();
							}
						}
						
						
						if (!isContainWeb)
						{
							isContainWeb = true;
						}
						 
						//获取名字
						String username = null;
						
						if (simbaChatMessage.getContact() != null)
						{
							 // The cache lookup is keyed by user number plus the contact's
							 // sessionId. If it returns empty, the raw "@digits" is used as the
							 // name.
							 username = "@" + UserCacheManager.getInstance()
									.getNameByContact(RegexUtils.getLong(atKey), simbaChatMessage.getContact().sessionId);
							
						}
						
						if (TextUtil.isEmpty(username))
						{
							username = "@" + atKey;
						}
						
						//创建一个AtUserNameSpan
						AtUserNameSpan spannable = new AtUserNameSpan(RegexUtils.getLong(atKey), username, l);
						// Mentions in roaming messages are rendered but not clickable.
						spannable.setClicked(!simbaChatMessage.isRoaming());
						
						// Offsets from matcherAt refer to t, so subtracting differenceNum maps
						// them into the edited builder.
						sb = sb.delete(start - differenceNum , end - differenceNum);
						sb.insert(start - differenceNum, username);
						
						sb.setSpan(spannable, start - differenceNum, start - differenceNum + username.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						
						// Example: "@Tom" is 4 characters, so differenceNum grows by 9 - 4 = 5. A
						// later mention found at 20 in t is then edited at 15 in sb. A name longer
						// than 9 characters makes the increment negative.
						differenceNum += 9 - username.length();
						
						if(!isMovementMethodTrue)
						{
							view.setMovementMethod(ClickableMovementMethod.getInstance());
							view.setFocusable(false);
							view.setClickable(false);
							view.setLongClickable(true);
							isMovementMethodTrue = true;
						}
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			// A runtime failure stops the passes early, but the finally block still shows whatever
			// spans were built so far.
			e.printStackTrace();
		}
		finally
		{

			// With no spans the plain string is set, although the builder is returned either way.
			if (isContainWeb)
			{
				view.setText(sb);
			}
			else
			{
				view.setText(t);
			}
		}
		return sb;
	}
	
	private static boolean setUrlSpan(Matcher matcherAll, String t, String finalURL
			, List<Integer[]> notSet, SpannableStringBuilder sb)
	{
		boolean isContainWeb = false;
		// Group 1 is the whole URL match.
		int start = matcherAll.start(1);
		int end = matcherAll.end(1);
		
		// When at least 7 characters follow the match, the 6 characters starting at its last
		// character are compared with the emoji opener. For example, in "abc.d&<img>3<img>&" the
		// URL pattern stops on the '&', so the link would swallow the tag's first character and is
		// dropped.
		if(end +6 < t.length())
		{
			String tmpEmoji = t.substring(end-1, end +5);
			if("&<img>".equals(tmpEmoji))
			{
				return isContainWeb;
			}
		}

		notSet.add(new Integer[] { start, end });
		HttpURLSpan httpURLSpan = new HttpURLSpan(finalURL);
		notSet.add(new Integer[] { start, end });
		sb.setSpan(httpURLSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		if(!isContainWeb)
		{
			isContainWeb = true;
		}
		return isContainWeb;
	}
	
	/**
	 * Reports overlap only when start or end falls inside a recorded range, with both ends
	 * inclusive. A range that encloses a recorded one without either endpoint inside is not
	 * reported. With [10, 30] stored, a number at [25, 40] is caught by its start.
	 */
	public static boolean isInclude(List<Integer[]> notSet, int start, int end)
	{
		for (Integer[] item : notSet)
		{
			// Entries that are not two-element pairs are ignored.
			if (item == null || item.length != 2)
			{
				continue;
			}
			if (start >= item[0] && start <= item[1])
			{
				return true;
			}
			if (end >= item[0] && end <= item[1])
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @param sRegEx 表情id
	 */
	private static DynaImageSpan getEmojiSpan(String sRegEx)
	{
		int resId=0;
		
		// The emoji pattern allows at most 5 digits, so parseInt cannot overflow here.
		final int index = Integer.parseInt(sRegEx);
		
		int zoom = 2 ;
		int zoomdiv = 3 ;

		// Ids missing from the smiley map fall back to the emoji_0 drawable, so a span is produced
		// in both branches.
		if (Smileyhelper.getInstance().getSmileyMap().get(index) != null)
		{
			resId = ResourcesUtil.getResIdByName(SimbaApplication.mContext, 
					Smileyhelper.getInstance().getSmileyMap().get(index).getName());
			Resources res = SimbaApplication.mContext.getResources();
			Drawable drawable = res.getDrawable(resId);
			// Scales the intrinsic size to two thirds. Multiplying before dividing keeps integer
			// precision: 48 * 2 / 3 = 32, whereas 48 * (2 / 3) would be 0.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * zoom/ zoomdiv,
					drawable.getIntrinsicHeight() * zoom / zoomdiv);
			
			DynaImageSpan dynaImageSpan = new DynaImageSpan(drawable);
			
			return dynaImageSpan;
		}
		else
		{
			resId = R.drawable.emoji_0;
			Resources res = SimbaApplication.mContext.getResources();
			Drawable drawable = res.getDrawable(resId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * zoom/ zoomdiv,
					drawable.getIntrinsicHeight() * zoom / zoomdiv);
			
			DynaImageSpan dynaImageSpan = new DynaImageSpan(drawable);
			
			return dynaImageSpan;
		}
	}
	

	/** 生成@某人的span,取不到名字时返回null
	 * @param atKey        @后面的用户号
	 * @param chatContactBean   当前会话
	 * @return
	 */
	private static ATUserClickableSpan getATSpannable(Context context, String atKey, ChatContactBean chatContactBean, float textSize, ColorStateList hightlightTextColor, ATUserClickableSpan.AtOnclickListener l)
	{
		// Builds an image span showing "@name" over the raw mention text. The name comes from the
		// session-scoped cache first and falls back to the user's nickname.
		int atUesrCatalogID = RegexUtils.getInt(atKey);
		
		String atKeyReal = null;
		
		
		if (chatContactBean != null)
		{
			atKeyReal = UserCacheManager.getInstance()
					.getNameByContact(RegexUtils.getInt(atKey), chatContactBean.sessionId);
			
		}
				
		if (TextUtil.isEmpty(atKeyReal))
		{
			UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(atKey));
			// Returns null when the user is unknown or has user id 0, and the caller then leaves
			// that text unspanned.
			if (userInfoBean == null || userInfoBean.userid == 0)
			{
				return null;
			}
			
			atKeyReal = userInfoBean.getNickName();
		}
		
		
		if(!TextUtil.isEmpty(atKeyReal))
		{
		
			String htmlStr = "@" + atKeyReal + " ";
			TextView textView = createTextView(context, htmlStr, textSize, hightlightTextColor);
			Drawable d = convertViewToDrawable(textView);
			d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			// The image span also keeps the display name and the numeric user id.
			ATUserClickableSpan at = new ATUserClickableSpan(d, 1, atKeyReal, atUesrCatalogID, l);	
			
			return at;
		}
		
		return null;
	}
	
	
	/**
	 * Image span for the all-members mention. It uses id -1, the same value insertAtSpannable
	 * accepts for all members.
	 */
	private static ATUserClickableSpan getAllATSpannable(Context context, float textSize, ColorStateList hightlightTextColor, ATUserClickableSpan.AtOnclickListener l){
		
		
		String text = "全体成员";
	
		String htmlStr = "@"+text+" ";
		TextView textView = createTextView(context, htmlStr, textSize, hightlightTextColor);
		Drawable d = convertViewToDrawable(textView);
		d.setBounds(0,0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ATUserClickableSpan userKeywordClickableSpan = new ATUserClickableSpan(d,1,text,-1, l);	
		
		
		return userKeywordClickableSpan;
	}
	
	private static TextView createTextView(Context context, String htmlStr, float textSize, ColorStateList hightlightTextColor)
	{
		TextView channelKeywordView = new TextView(context);
		// Renders on a single line capped at 18 ems, in the highlight colour resource at the
		// caller's pixel text size.
		channelKeywordView.setText(htmlStr + " ");
		channelKeywordView.setMaxEms(18);
		channelKeywordView.setMaxLines(1);
		channelKeywordView.setGravity(Gravity.CENTER);
		channelKeywordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		channelKeywordView.setTextColor(channelKeywordView.getResources()
				.getColor(R.color.chat_highlight_text_color));
		channelKeywordView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		channelKeywordView.setCompoundDrawablePadding(5);
		return channelKeywordView;
	}
	
	
	/***
	 * 将View转换成BitmapDrawable
	 * 
	 * @param v
	 * @return
	 */
	private static Drawable convertViewToDrawable(View v)
	{
		// Measuring with UNSPECIFIED lets the view take its natural size. The layout call is
		// needed before the view can be drawn.
		int spec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(spec, spec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b2 = Bitmap.createBitmap(v.getMeasuredWidth(),
				v.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
		Canvas c2 = new Canvas(b2);
		c2.translate(-v.getScrollX(), -v.getScrollY());
		v.draw(c2);
		v.setDrawingCacheEnabled(true);
		Bitmap cacheBmp = v.getDrawingCache();
		// The drawing cache is copied before destroyDrawingCache is called, so the returned
		// drawable keeps its own mutable bitmap. ARGB_4444 uses 16 bits per pixel.
		Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_4444, true);
		v.destroyDrawingCache();
		return new BitmapDrawable(v.getResources(), viewBmp);
	}
	
	
	
	
	
	/**
	 * 插入@的spannable 
	 * @param edittextURL
	 * @param to
	 * @param chatContactBean
	 */
	public static void insertAtSpannable(EditText edittextURL, long to, ChatContactBean chatContactBean)
	{
		
		// Accepts a positive user id, or exactly -1 for all members. For example, 0 and -5 both
		// return without touching the text.
		if(to <= 0 && to != -1L){
			return;
		}
		
		try
		{
			Editable editable = edittextURL.getText();

			
			int startSelection = edittextURL.getSelectionStart();

			String str = "";
			ATUserClickableSpan at;

			if(to>0){//要查询@的人
				UserInfoBean userInfoBean = UserCacheManager.getInstance().getUserInfoByUserId(to);
				if (userInfoBean == null)
				{
					return;
				}
				
				// The editable keeps the raw " @id " text under the image. For an 8-digit id that
				// is 11 characters, and the span covers all of them, spaces included.
				str = " @" +  userInfoBean.userid+" ";
				editable.insert(startSelection, str);
				
				ColorStateList hightlightTextColor = edittextURL.getContext().getResources().getColorStateList(R.color.black);
				at = getATSpannable(edittextURL.getContext(), userInfoBean.userid+"", chatContactBean, edittextURL.getTextSize(), hightlightTextColor,null);
				
			}else{//全体成员
				str = " @"+"全体成员"+" ";
				editable.insert(startSelection, str);
				
				ColorStateList hightlightTextColor = edittextURL.getContext().getResources().getColorStateList(R.color.black);
				at = getAllATSpannable(edittextURL.getContext(), edittextURL.getTextSize(), hightlightTextColor,null);
			}
			
			// Copying the editable into a SpannableString and calling setText replaces the field's
			// content. The cursor is then restored just past the inserted markup.
			SpannableString spannableString = new SpannableString(editable);
			spannableString.setSpan(
					at, startSelection, startSelection
							+ str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			edittextURL.setText(spannableString);
			edittextURL.setSelection(startSelection + str.length());
			
			edittextURL.requestFocus();

		}
		catch (Exception e)
		{
			// Any failure, such as lookup or span errors, is printed and the field is left as it
			// stood at that point.
			e.printStackTrace();
		}

	}
	
	
	
	
	
	
	/**
	 * 插入表情的spannable  
	 * @param id
	 * @param editText
	 */
	public static void insertSmileySpannable(int id, EditText editText){
		try
		{
			Editable editable = editText.getText();

			int startSelection = editText.getSelectionStart();

			// The stored text is the same emoji markup that the parsing methods recognise, shown
			// under a 17dp square image.
			String str = "&<img>" + id + "<img>&";
			editable.insert(startSelection, str);
			

			SpannableString spannableString = new SpannableString(editable);
			int resId = ResourcesUtil.getResIdByName(SimbaApplication.mContext, Smileyhelper.getInstance().getSmileyMap().get(id).getName());
			Resources res = SimbaApplication.mContext.getResources();
			Drawable drawable = res.getDrawable(resId);
			drawable.setBounds(0, 0, UIUtils.dp2px(SimbaApplication.mContext, 17),
					UIUtils.dp2px(SimbaApplication.mContext, 17));
			DynaImageSpan dynaImageSpan = new DynaImageSpan(drawable);
			
			
			spannableString.setSpan(
					dynaImageSpan, startSelection, startSelection
							+ str.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			
			editText.setText(spannableString);
			// This equals startSelection + str.length(). For id 12 that is 2 + 6 + 6 = 14
			// characters past the insertion point.
			editText.setSelection(startSelection + (id+"").length() + "&<img>".length() + "<img>&".length());

			

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		
	}
	
	
	
	
	/**
	 *解析正文简单内容,主要处理表情
	 * 
	 * @param msg
	 * @return
	 */
	public static SpannableStringBuilder getSimpleContent(String msg){
		SpannableStringBuilder sb = null;
		// Empty input returns an empty builder rather than null.
		if(TextUtil.isEmpty(msg)){
			sb = new SpannableStringBuilder("");
			return sb;
		}
		// Only the first 300 characters are parsed, and then trimmed. A tag cut at that boundary
		// no longer matches and stays as plain text.
		String tempMsg = msg.length() > 300 ? msg.substring(0, 300):msg;
		sb = new SpannableStringBuilder(tempMsg.trim());

		
		// 设置正则表达式
		Pattern p = Pattern.compile(EMOJI);
		Matcher m = p.matcher(sb);
		int num=0;
		
		try
		{
			while (m.find()) {
				String emoji = m.group();
				if(emoji != null && emoji.length() > 0){
					num = num+1;//每找到一个加1
					// 获得第i组匹配结果的开始位置
					int start = m.start();
					int end = m.end();
					
					String str = emoji.substring("&<img>".length(), emoji.length()
							- "<img>&".length());
					
					if (RegexUtils.isNumeric(str)) {
						DynaImageSpan dynaImageSpan = getEmojiSpan(str);
						if (dynaImageSpan != null) {
							sb.setSpan(dynaImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					
					// At most 50 emoji tags get image spans. Any later tags remain as raw text.
					if(num >= 50) break;//限制每次加载最多加载50个表情标志
				}
			}
			
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		return sb;
	
	}

	
	
	/**
	 * 解析简单内容,处理表情和@某人
	 * @param msg
	 * @param chatContactBean
	 */
	public static SpannableStringBuilder getSimpleChatContent(String msg, ChatContactBean chatContactBean){
		SpannableStringBuilder sb = null;
		if(TextUtil.isEmpty(msg)){
			sb = new SpannableStringBuilder("");
			return sb;
		}
		// Same truncation, emoji pass and 50-tag cap as getSimpleContent; mentions are then
		// replaced with names.
		String tempMsg = msg.length() > 300 ? msg.substring(0, 300):msg;
		sb = new SpannableStringBuilder(tempMsg.trim());

		
		// 设置正则表达式
		Pattern p = Pattern.compile(EMOJI);
		Matcher m = p.matcher(sb);
		
		
		int num=0;
		try
		{
			while (m.find()) {
				String emoji = m.group();
				if(emoji != null && emoji.length() > 0){
					num = num+1;//每找到一个加1
					// 获得第i组匹配结果的开始位置
					int start = m.start();
					int end = m.end();
					
					String str = emoji.substring("&<img>".length(), emoji.length()
							- "<img>&".length());
					
					if (RegexUtils.isNumeric(str)) {
						DynaImageSpan dynaImageSpan = getEmojiSpan(str);
						if (dynaImageSpan != null) {
							sb.setSpan(dynaImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
					
					if(num >= 50) break;//限制每次加载最多加载50个表情标志
				}
			}
			
			
			// 设置正则表达式
			p = Pattern.compile(AT);

			// 每次替换后重新从头查找@
			for (m = p.matcher(sb); m.find(); m = p.matcher(sb)) {
				// 找到@
				String atKeyword = m.group();

				if(atKeyword != null)
				{
					// 获得第i组匹配结果的开始位置
					int start = m.start();
					int end = m.end();

					atKeyword = atKeyword.substring(1, 9);
					
					String username = UserCacheManager.getInstance().getUserNameByContact(RegexUtils.getLong(atKeyword), chatContactBean);
					
					// The first mention without a resolvable name ends the method. That mention
					// and any after it stay as raw "@digits".
					if(TextUtil.isEmpty(username)){
						return sb;
					}
											
					String htmlStr = "@" + username + " ";
					
					// Replacing text inside the builder keeps the emoji spans already set
					// elsewhere in it.
					sb.replace(start, end, htmlStr);
				}
			}
			
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		return sb;
	
	}
	
	/**
	 * 获取编辑内容的SpaNnable
	 * 
	 * @param msg
	 * @param chatContactBean
	 * @param view
	 * @param hightlightTextColor
	 */
	public static SpannableStringBuilder getChatEditSpan(String msg, ChatContactBean chatContactBean, TextView view, ColorStateList hightlightTextColor)
	{
		// 设置正则表达式
		SpannableStringBuilder sb = new SpannableStringBuilder(msg);

		// Unlike setChatContentSpan, this leaves the text unchanged and only lays image spans over
		// the mention and emoji markup, so the raw markup stays in the editable content.
		Pattern p = Pattern.compile(SIMPLE_ALL);
		Matcher m = p.matcher(sb);

		try
		{
			while (m.find()) {
				String atKeyword = m.group(1);
				String emoji = m.group(2);
				
				if(atKeyword != null){
					// 获得第i组匹配结果的开始位置
					int start = m.start(1);
					int end = m.end(1);

					String atKey = atKeyword.substring(1, 9);
					ATUserClickableSpan at = getATSpannable(view.getContext(), atKey, chatContactBean, view.getTextSize(), hightlightTextColor,null);
					// Mentions whose name cannot be resolved keep their plain digits.
					if (at != null)
					{
						sb.setSpan(at, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					}
				}
				
				if(emoji != null){
					// 获得第i组匹配结果的开始位置
					int start = m.start(2);
					int end = m.end(2);
					
					String str = emoji.substring("&<img>".length(), emoji.length()
							- "<img>&".length());
					
					if (RegexUtils.isNumeric(str)) {
						DynaImageSpan dynaImageSpan = getEmojiSpan(str);
						if (dynaImageSpan != null) {
							sb.setSpan(dynaImageSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}

		return sb;
	}
	
	
	/**
	 * 在开头插入[有人@我]的提示
	 * @param textView
	 */
	public static void insertAtMySpannable(TextView textView)
	{
		try
		{
			SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText());
			
			// Prefix is 6 characters plus a space, so the ATMySpan covers offsets 0 to 7.
			String text = "[有人@我]" + " ";
			sb.insert(0, text);
			
			ATMySpan at = new ATMySpan(text);
			sb.setSpan(at, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(sb);
			textView.postInvalidate();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	/**
	 * 转换@标签
	 * @param text
	 * @return
	 */
	public static String convertAtTag(String text, ChatContactBean chatContactBean){
		
		// 设置正则表达式
		Pattern p = Pattern.compile(AT);
		// The matcher is bound to the original string, while text is rebuilt with String.replace.
		// Match positions always come from the input.
		Matcher m = p.matcher(text);

		try
		{
			while (m.find()) {
				
				// 找到@
				String atKeyword = m.group();

				// Only contacts of type 2 are converted. A null contact throws once a mention is
				// found, and the exception is caught so the text converted so far is returned.
				if(atKeyword != null &&  chatContactBean.type == 2 )
				{
					
					String atKey = atKeyword.substring(1, 9);
					
					GroupMemberTable groupMemberTable = DaoFactory.getInstance().getGroupMemberDao().
							searchByGroupNumberAndUserNumber(chatContactBean.sessionId,RegexUtils.getLong(atKey));
					
					// A member row whose group number differs from the session id leaves that
					// mention unconverted.
					if(groupMemberTable !=null && groupMemberTable.getGroupNumber() != chatContactBean.sessionId){
						continue;
					}
					
					
					String username = UserCacheManager.getInstance().getUserNameByContact(RegexUtils.getLong(atKey), chatContactBean);
					
					// replace swaps every occurrence of this mention at once. A repeated mention
					// found later by the matcher then has nothing left to replace.
					text = text.replace(atKeyword, "@"+username);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return text;
	}
	
	/**
	 * 加载文本中@到的用户信息
	 * @param text
	 */
	public static void initAtUserInfo(String text){
		
		// 设置正则表达式
		Pattern p = Pattern.compile(AT);
		Matcher m = p.matcher(text);

		 
		try
		{
			while (m.find()) {
				
				// 找到@
				String atKeyword = m.group();

				if(atKeyword != null)
				{
					
					// 获得第i组匹配结果的开始位置
					int start = m.start();
					int end = m.end();

					String atKey = atKeyword.substring(1, 9);
					
					// The returned user info is not used here. The call is made for whatever
					// loading the cache manager performs for each mentioned user.
					UserCacheManager.getInstance().getUserInfoByUserId(RegexUtils.getLong(atKey));
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
