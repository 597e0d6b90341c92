/*
 * Pairs a title with an optional drawable. The title-only constructor leaves the drawable null,
 * and the Context constructor loads it by resource id.
 */
package com.quareto.sociax.change;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable mDrawable;
	public String mTitle;

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public ActionItem(Drawable drawable, String title) {
		mDrawable = drawable;
		mTitle = title;
	}

	public ActionItem(String title) {
		mDrawable = null;
		mTitle = title;
	}

	public ActionItem(Context context, String title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
