/*
 * Erase annotation that clears a rectangle of the canvas between two corner points. serialize and
 * readFrom carry the shared header, then start and end as four 32-bit ints. applyPaint sets a
 * clearing transfer mode, so draw wipes pixels instead of painting a colour.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.io.FileOutputStream;

public class DrawErase extends Annotation
{
	private DrawErase()
	{
		super(5);

		// create yields a transparent colour with width 1; the clearing mode makes the colour
		// irrelevant to the result.
		color = Color.TRANSPARENT;
        this.semiTransparent = false;
        this.strokeWidth = 1;
	}
	
	public static DrawErase create()
	{
		return new DrawErase();
	}
	
	private DrawErase(PacketByteBuffer packet)
	{
		super(5);

		readFrom(packet);
	}
	
	public static DrawErase parse(PacketByteBuffer packet)
	{
		return new DrawErase(packet);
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
			// The unsigned values are cast back to int, so a negative coordinate stored by
			// writeInt comes back as the same negative int.
			int x = (int)packet.readUnsignedInt();
			int y = (int)packet.readUnsignedInt();
			startPoint = new Point(x, y);

			x = (int)packet.readUnsignedInt();
			y = (int)packet.readUnsignedInt();
			endPoint = new Point(x, y);
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawErase", "TFDrawErase::readFrom fail.", ex);
		}

		return applyPaint();
	}
	
	@Override
	protected boolean applyPaint()
	{
		super.applyPaint();
		
		paint.setAlpha(255);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);

		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		
		// CLEAR mode zeroes every pixel the rectangle covers, whatever the paint colour or alpha.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		return true;
	}

	@Override
	public void draw(Canvas g, double zoomScale)
	{
		// The corners are divided by zoomScale; for example (100,50)-(300,150) at scale 2 clears
		// (50,25)-(150,75).
		g.drawRect(new RectF((float)(startPoint.x / zoomScale), (float)(startPoint.y / zoomScale), (float)(endPoint.x / zoomScale), (float)(endPoint.y / zoomScale)), paint);
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
