package cn.calnotra.view.widget.emojitextview;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import cn.calnotra.activity.R;
import cn.calnotra.application.SimbaApplication;

/**
 * Colours the part of a text that matched a search key.
 */
public class TextSpan extends CharacterStyle {

	/** The theme's highlight colour, the one search results use. */
	public static final int SPAN_BLUE = R.color.theme_text_color;

	private final String key;
	private final int colorResId;

	public TextSpan(String key) {
		this(key, SPAN_BLUE);
	}

	public TextSpan(String key, int colorResId) {
		this.key = key;
		this.colorResId = colorResId;
	}

	/**
	 * The matched text.
	 */
	public String getKey() {
		return key;
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setColor(SimbaApplication.mContext.getResources().getColor(colorResId));
	}
}
