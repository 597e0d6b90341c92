/*
 * Custom view that, when enabled and given text, draws each newline-separated line of that text in
 * green 30-pixel type, and then runs the default drawing.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

public class StatInfoView extends View {

	private TextPaint textPaint = null;
	private Rect bounds = null;
	
	private boolean drawStats = false;
	private String statInfo = null;
	
	public StatInfoView(Context context) {
		super(context);
		// Taken once, from the view's position and size at construction; later layout changes do
		// not update it.
		bounds = new Rect((int) getX(), 
				(int) getY(), 
				(int) (getX() + getWidth()), 
				(int) (getY() + getHeight()));
		textPaint = new TextPaint();
		textPaint.setTextSize(30);
		textPaint.setColor(Color.GREEN);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawStats && statInfo != null) {
			// The first baseline sits 20 pixels right of and 120 below the bounds' top-left
			// corner; each later line moves down by descent minus ascent, the font's full line
			// height.
			int x = bounds.left + 20;
			int y = bounds.top + 120;
			for (String line : statInfo.split("\n")) {
				canvas.drawText(
						line, x, y, textPaint);
				y += (textPaint.descent() - textPaint.ascent());
			}
		}
		super.onDraw(canvas);
	}
	
	public void setDrawStats(boolean drawStats) {
		this.drawStats = drawStats;
	}
	
	public void setStatInfo(String statInfo) {
		this.statInfo = statInfo;
	}

}
