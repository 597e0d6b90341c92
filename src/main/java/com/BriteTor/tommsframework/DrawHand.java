/*
 * Hand marker annotation placed at a single point. draw paints a bitmap resource at the scaled
 * position and overlays a small swatch in the annotation's colour near the bitmap's bottom edge,
 * with a black outline. serialize writes the header, the position and handIndex; readFrom reads
 * the header and the position.
 */
package com.BriteTor.tommsframework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.FileOutputStream;

public class DrawHand extends Annotation
{
	/**
	 * Black hairline border drawn around the colour swatch; it is configured in applyPaint.
	 */
	private Paint outlinePaint = new Paint();
	
	private DrawHand()
	{
		super(6);
		
		this.semiTransparent = false;
		this.strokeWidth = 1;
	}
	
	private DrawHand(PacketByteBuffer packet)
	{
		super(6);
		
		readFrom(packet);
	}
	
	public static DrawHand createAt(int colorCode)
	{
		DrawHand annotation = new DrawHand();
		
		annotation.setColor(colorCode);
		// Called here so the paint reflects the colour just set; parse gets the same effect
		// through readFrom.
		annotation.applyPaint();
		
		return annotation;
	}
	
	public static DrawHand parse(PacketByteBuffer packet)
	{
		return new DrawHand(packet);
	}
	
	@Override
	public PacketByteBuffer serialize()
	{
		final int PACKET_LENGTH = 512;
		PacketByteBuffer packet = new PacketByteBuffer(PACKET_LENGTH);
		
		PacketByteBuffer header = super.buildHeader(false, false);
		packet.writeBytes(header.getData(), 0, header.getWriteIndex());
		
		packet.writeInt(startPoint.x);
		packet.writeInt(startPoint.y);

		packet.writeInt((int)handIndex);
		
		return packet;
	}
	
	@Override
	public void save(FileOutputStream fos)
	{
		if (fos != null)
			super.writeTo(fos, serialize());
	}
	
	@Override
	protected boolean readFrom(PacketByteBuffer packet)
	{
		super.readFrom(packet);
		
		try
		{
			int x = (int)packet.readUnsignedInt();
			int y = (int)packet.readUnsignedInt();
			startPoint = new Point(x, y);
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawHand", "TFDrawHand::readFrom fail.", ex);
		}
		
		return applyPaint();
	}
	
	@Override
	public boolean applyPaint()
	{
		super.applyPaint();
		
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setAlpha(255);
		
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setARGB(255, 0, 0, 0);
		// A stroke width of 0 draws a one-pixel hairline regardless of canvas scaling.
		outlinePaint.setStrokeWidth(0);
		outlinePaint.setAntiAlias(true);
		
		return true;
	}

	@Override
	public void draw(Canvas g, double zoomScale)
	{
		final int HAND_COLOR_X = 5;
		final int HAND_COLOR_Y = 9;
		
		float x = (float)(startPoint.x / zoomScale);
		float y = (float)(startPoint.y / zoomScale);
		
		// Decoded from resources on every draw. Only the position is divided by zoomScale, so the
		// bitmap keeps its pixel size at any zoom.
		Bitmap bitmap = BitmapFactory.decodeResource(MeetingManager.getInstance().getResources(), R.drawable.draw_hand);
		
		g.drawBitmap(bitmap, x, y, null);

		// The swatch starts 5 px in from the bitmap's left, ends 2 px above its bottom and is 9 px
		// tall. For a 20×30 bitmap at (x,y) it spans (x+5, y+19) to (x+18, y+28).
		RectF rect = new RectF(x + HAND_COLOR_X, y + bitmap.getHeight() - 2 - HAND_COLOR_Y, x + HAND_COLOR_X + (bitmap.getWidth() - 7), y + bitmap.getHeight() - 2);
		// The fill is drawn first and the outline on top, so the border is not covered.
		g.drawRect(rect, paint);
		g.drawRect(rect, outlinePaint);
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
