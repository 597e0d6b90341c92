package cn.calnotra.view.chatmsg;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A smiley drawn inside a text line, sitting on the line's baseline.
 */
public class DynaImageSpan extends ImageSpan {

	public DynaImageSpan(Drawable drawable) {
		super(drawable, ImageSpan.ALIGN_BASELINE);
	}
}
