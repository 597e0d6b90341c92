package cn.calnotra.view.widget.emojitextview;

import android.content.Context;
import android.widget.ImageView;

import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.Smiley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The smileys of the chat: smiley id N is drawn with the drawable "emoji_N" and written into
 * message text as the tag "&<img>N<img>&". The list holds every N from 0 up for which the app
 * has that drawable.
 */
public class Smileyhelper {

	private static final int MAX_SMILEYS = 200;
	private static final Pattern SMILEY_TAG = Pattern.compile("&<img>\\d{1,5}<img>&");
	private static Smileyhelper instance;

	private final Map<Integer, Smiley> smileyMap = new HashMap<>();
	private final List<Smiley> smileyList = new ArrayList<>();

	private Smileyhelper() {
		Context context = SimbaApplication.mContext;
		for (int i = 0; i < MAX_SMILEYS; i++) {
			String name = "emoji_" + i;
			if (context.getResources().getIdentifier(name, "drawable", context.getPackageName()) == 0) {
				break;
			}
			Smiley smiley = new Smiley(i, name);
			smileyMap.put(i, smiley);
			smileyList.add(smiley);
		}
	}

	public static synchronized Smileyhelper getInstance() {
		if (instance == null) {
			instance = new Smileyhelper();
		}
		return instance;
	}

	/**
	 * Smiley id to smiley.
	 */
	public Map<Integer, Smiley> getSmileyMap() {
		return smileyMap;
	}

	/**
	 * The smileys of one panel: type 0 is the default set; the app ships no other set.
	 */
	public List<Smiley> getSmileyListByType(int type) {
		return type == 0 ? smileyList : new ArrayList<Smiley>();
	}

	public void setSmiley(Context context, ImageView imageView, String name) {
		int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageBitmap(null);
		}
	}

	/**
	 * The text with each smiley tag drawn as its smiley.
	 */
	public CharSequence getSpannableString(String text) {
		return ChatContentTextUtil.getSimpleContent(text);
	}

	/**
	 * The text with each smiley tag replaced by "[表情]", for places that show plain text.
	 */
	public String filterSmileyText(String text) {
		if (text == null) {
			return null;
		}
		return SMILEY_TAG.matcher(text).replaceAll("[表情]");
	}
}
