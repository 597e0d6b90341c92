/*
 * Rectangle annotation drawn from two corner points, either as an outline only or as an outline
 * with a filled interior when the inherited filled flag is set. Packets carry the shared header
 * and then both corners as 32-bit ints. applyPaint prepares the fill paint and outlinePaint, whose
 * colour depends on filled, and draw uses them in that order.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.FileOutputStream;

public class DrawRect extends Annotation
{
	/**
	 * Stroke paint for the border; the base class's paint is used for the interior fill.
	 */
	private Paint outlinePaint = new Paint();
	
	private DrawRect()
	{
		super(3);
	}
	
	private DrawRect(PacketByteBuffer packet)
	{
		super(3);
		
		readFrom(packet);
	}
	
	public static DrawRect create(int color, int strokeWidth, boolean semiTransparent)
	{
		DrawRect annotation = new DrawRect();
		
		annotation.setColor(color);
		annotation.setThickness(strokeWidth);
		annotation.setTransparent(semiTransparent);
		
		return annotation;
	}
	
	public static DrawRect parse(PacketByteBuffer packet)
	{
		return new DrawRect(packet);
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
		
		packet.writeInt(endPoint.x);
		packet.writeInt(endPoint.y);
		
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

			x = (int)packet.readUnsignedInt();
			y = (int)packet.readUnsignedInt();
			endPoint = new Point(x, y);
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawRect", "TFDrawRect::readFrom fail.", ex);
		}
		
		return applyPaint();
	}
	
	@Override
	protected boolean applyPaint()
	{
		super.applyPaint();
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);
		// The fill gets alpha 128 when semi-transparent.
		paint.setAlpha(semiTransparent ? 128 : 255);
		
		outlinePaint.setStyle(Paint.Style.STROKE);
		if (filled)
		{
			// The border is darkened to 80% of each channel so it stands out from the fill; for
			// example red 200, green 100, blue 50 becomes 160, 80, 40.
			int darkColor = Color.argb(255, (int)(Color.red(color) * 0.8), (int)(Color.green(color) * 0.8), (int)(Color.blue(color) * 0.8));
			outlinePaint.setColor(darkColor);
			// In semi-transparent mode a filled border stays more opaque (178) than the fill
			// (128).
			outlinePaint.setAlpha(semiTransparent ? 178 : 255);
		}
		else
		{
			outlinePaint.setColor(color);
			outlinePaint.setAlpha(semiTransparent ? 128 : 255);
		}
		outlinePaint.setStrokeWidth(strokeWidth);
		outlinePaint.setAntiAlias(true);
		
		return true;
	}
	
	@Override
	public void draw(Canvas g, double zoomScale)
	{
		// The border is drawn first; its stroke is centred on the rectangle edge.
		g.drawRect(new RectF((float)(startPoint.x / zoomScale), (float)(startPoint.y / zoomScale), (float)(endPoint.x / zoomScale), (float)(endPoint.y / zoomScale)), outlinePaint);
		if (filled)
		{
			// The fill is inset by half the stroke width so it stops at the inner edge of the
			// border instead of painting over it; width 5 gives an integer gap of 2.
			int gap = strokeWidth / 2;
			g.drawRect(new RectF((float)((startPoint.x + gap) / zoomScale), (float)((startPoint.y + gap) / zoomScale), (float)((endPoint.x - gap) / zoomScale), (float)((endPoint.y - gap) / zoomScale)), paint);
		}
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
