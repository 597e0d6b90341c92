/*
 * Freehand stroke annotation built from an ordered list of integer points. Points arrive either
 * live through addPoint or from a packet through parse, and readFrom replays each stored point
 * through addPoint, so both routes build the same state. serialize writes the shared header, then
 * a point count, then the points. draw turns the points into a polyline scaled by the zoom factor.
 * isDrawable holds draw back until there are at least two points.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import java.io.FileOutputStream;
import java.util.ArrayList;

public class DrawCurve extends Annotation
{
	/**
	 * Points in unscaled canvas coordinates, kept in the order they were added; serialize writes
	 * this list and draw rebuilds its path from it.
	 */
	private ArrayList<Point> points = new ArrayList<Point>();
	private Point previousPoint;
	private Point earlierPoint;
	
	private Path path = new Path();
	
	private DrawCurve()
	{
		super(1);
	}
	
	private DrawCurve(PacketByteBuffer packet)
	{
		super(1);
		
		readFrom(packet);
	}
	
	public static DrawCurve create(int color, int strokeWidth, boolean semiTransparent)
	{
		DrawCurve annotation = new DrawCurve();
		
		annotation.setColor(color);
		annotation.setThickness(strokeWidth);
		annotation.setTransparent(semiTransparent);
		
		return annotation;
	}
	
	public static DrawCurve parse(PacketByteBuffer packet)
	{
		return new DrawCurve(packet);
	}
	
	@Override
	public PacketByteBuffer serialize()
	{
		final int PACKET_LENGTH = 8192;
		PacketByteBuffer packet = new PacketByteBuffer(PACKET_LENGTH);
		
		PacketByteBuffer header = super.buildHeader(true, true);
		packet.writeBytes(header.getData(), 0, header.getWriteIndex());
		
		// The count and each coordinate are cast to short, so values outside the 16-bit range lose
		// their high bits.
		packet.writeShortReversed((short)points.size());
		
		for (Point point : points)
		{
			packet.writeShortReversed((short)point.x);
			packet.writeShortReversed((short)point.y);
		}
		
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
			// Points read before the packet runs out are kept; the exception is logged and paint
			// is still applied afterwards.
			int pointCount = packet.readUnsignedShort();
			
			for (int i = 0; i < pointCount; ++i)
			{
				Point point = new Point();

				point.x = packet.readShort();
				point.y = packet.readShort();
				
				this.addPoint(point);
			}
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawCurve", "TFDrawCurve::readFrom fail.", ex);
		}

		return applyPaint();
	}

	@Override
	public void draw(Canvas g, double zoomScale)
	{
		if (!isDrawable())
			return;
		
		// Rebuilt from the points on every call so the current zoom scale applies; the path field
		// holds only the unscaled copy.
		Path path = buildPath(zoomScale);
		if (path != null)
			g.drawPath(path, paint);
	}
	
	private Path buildPath(double zoomScale)
	{
		Path path = null;
		
		for (Point point : points)
		{
			if (path == null)
			{
				path = new Path();
				
				path.moveTo((float)(point.x / zoomScale), (float)(point.y / zoomScale));
			}
			else
			{
				path.lineTo((float)(point.x / zoomScale), (float)(point.y / zoomScale));
			}
		}
		
		return path;
	}
	
	@Override
	protected boolean applyPaint()
	{
		if (paint == null)
			return false;
		
		paint.setColor(color);
		// setColor also takes alpha from the colour, so alpha must be set after it: 127 when
		// semi-transparent, otherwise opaque.
		paint.setAlpha(semiTransparent ? 127 : 255);
		paint.setStrokeWidth(strokeWidth);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		// Rounds the corners between consecutive segments with a radius of 10, which smooths the
		// polyline.
		paint.setPathEffect(new CornerPathEffect(10));
		paint.setAntiAlias(true);
		
		return true;
	}

	/**
	 * The first point applies the paint and seeds startPoint, endPoint and previousPoint, and then
	 * every point shifts the trailing history. Example: after points A, B and C, earlierPoint is
	 * A, previousPoint is B and endPoint is C.
	 */
	public void addPoint(Point newPoint)
	{
		if (points.size() == 0)
		{
			applyPaint();
			
			previousPoint = newPoint;
			startPoint = newPoint;
			endPoint = newPoint;
			
			path.moveTo(newPoint.x, newPoint.y);
		}
		
		points.add(newPoint);
		
		earlierPoint = previousPoint;
		previousPoint = endPoint;
		endPoint = newPoint;
		
		path.lineTo(newPoint.x, newPoint.y);
	}
	
	@Override
	public boolean isDrawable()
	{
		return (path != null && points.size() >= 2);
	}
}
