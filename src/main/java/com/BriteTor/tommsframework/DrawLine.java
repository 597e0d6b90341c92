/*
 * Straight line annotation between a start point and an end point, optionally dashed. The dashed
 * flag travels as one byte right after the shared header, ahead of the two points as 32-bit ints,
 * and readFrom must consume the fields in exactly that order. applyPaint turns the flag into a
 * dash pattern, and draw strokes the scaled segment.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.FileOutputStream;

public class DrawLine extends Annotation
{
	/**
	 * False for lines built with create; only a parsed packet carrying byte 1 makes it true.
	 */
	private boolean	dashed;
	
	private DrawLine()
	{
		super(2);
		
		dashed = false;
	}
	
	private DrawLine(PacketByteBuffer packet)
	{
		super(2);
		
		readFrom(packet);
	}
	
	public static DrawLine create(int color, int strokeWidth, boolean semiTransparent)
	{
		DrawLine annotation = new DrawLine();
		
		annotation.setColor(color);
		annotation.setThickness(strokeWidth);
		annotation.setTransparent(semiTransparent);
		
		return annotation;
	}
	
	public static DrawLine parse(PacketByteBuffer packet)
	{
		return new DrawLine(packet);
	}

	@Override
	public PacketByteBuffer serialize()
	{
		final int PACKET_LENGTH = 512;
		PacketByteBuffer packet = new PacketByteBuffer(PACKET_LENGTH);
		
		PacketByteBuffer header = super.buildHeader(false, false);
		packet.writeBytes(header.getData(), 0, header.getWriteIndex());
		
		packet.writeByte(dashed ? (byte)1 : (byte)0);
		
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
			// Any byte other than 1 counts as solid.
			dashed = (packet.readByte() == (byte)1) ? true : false;
			
			int x = (int)packet.readUnsignedInt();
			int y = (int)packet.readUnsignedInt();
			startPoint = new Point(x, y);

			x = (int)packet.readUnsignedInt();
			y = (int)packet.readUnsignedInt();
			endPoint = new Point(x, y);
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawLine", "TFDrawLine::readFrom fail.", ex);
		}

		return applyPaint();
	}
	
	@Override
	protected boolean applyPaint()
	{
		super.applyPaint();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(color);
		paint.setAntiAlias(true);
		// Alpha is set after setColor because setColor replaces alpha with the colour's own.
		paint.setAlpha(semiTransparent ? 127 : 255);
		
		// Round caps extend each end, and each dash, by half the stroke width, so the ends look
		// rounded.
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);
		// Dash and gap are each three times the stroke width; width 4 gives 12 px on and 12 px
		// off.
		if (dashed)
			paint.setPathEffect(new DashPathEffect(new float[] {strokeWidth * 3, strokeWidth * 3}, 0));
		
		return true;
	}

	@Override
	public void draw(Canvas g, double zoomScale)
	{
		g.drawLine((float)(startPoint.x / zoomScale), (float)(startPoint.y / zoomScale), (float)(endPoint.x / zoomScale), (float)(endPoint.y / zoomScale), paint);
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
