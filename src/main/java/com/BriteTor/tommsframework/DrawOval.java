/*
 * Builds, sends, stores, restores and draws one ellipse shape. create sets the style of a local
 * shape, and parse rebuilds a received one through readFrom, which reads the common header, then
 * the two corners, then prepares both paints. serialize writes the header and then four 32-bit
 * values: start x, start y, end x, end y. save frames that payload as one file record, and draw
 * divides every stored coordinate by the zoom scale.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import java.io.FileOutputStream;

/**
 * Type 4: an ellipse inside the box from startPoint to endPoint, outlined, with an inner fill when
 * filled is set. Laid out like DrawRect.
 */
public class DrawOval extends Annotation
{
	private Paint outlinePaint = new Paint();

	private DrawOval()
	{
		super(4);
	}

	private DrawOval(PacketByteBuffer packet)
	{
		super(4);

		readFrom(packet);
	}

	public static DrawOval create(int color, int strokeWidth, boolean semiTransparent)
	{
		DrawOval annotation = new DrawOval();

		annotation.setColor(color);
		annotation.setThickness(strokeWidth);
		annotation.setTransparent(semiTransparent);

		return annotation;
	}

	public static DrawOval parse(PacketByteBuffer packet)
	{
		return new DrawOval(packet);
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
			Logger2.error("TFDrawOval", "TFDrawOval::readFrom fail.", ex);
		}

		// The paints are built even when reading the corners failed; in that case the corners keep
		// whatever they held before the failed read.
		return applyPaint();
	}

	@Override
	protected boolean applyPaint()
	{
		super.applyPaint();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setAlpha(semiTransparent ? 128 : 255);

		outlinePaint.setStyle(Paint.Style.STROKE);
		if (filled)
		{
			// The outline of a filled oval is the fill color with each channel scaled by 0.8 and
			// truncated. For example, red 200, green 100, blue 50 becomes 160, 80, 40, drawn
			// opaque.
			int darkColor = Color.argb(255, (int)(Color.red(color) * 0.8), (int)(Color.green(color) * 0.8), (int)(Color.blue(color) * 0.8));
			outlinePaint.setColor(darkColor);
			// When semi-transparent, a filled oval's outline uses alpha 178 and its fill uses 128,
			// so the border stays stronger than the inside.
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
		// Coordinates are stored unscaled and divided here. A start of (100, 60) at zoom scale 2
		// is drawn at (50, 30). The outline is drawn first so that the fill lies on top of its
		// inner half.
		g.drawOval(new RectF((float)(startPoint.x / zoomScale), (float)(startPoint.y / zoomScale), (float)(endPoint.x / zoomScale), (float)(endPoint.y / zoomScale)), outlinePaint);
		if (filled)
		{
			// The fill's box is inset by half the stroke width on every side, using integer
			// division. A stroke of 9 gives a gap of 4, so the box from (100, 60) to (300, 200)
			// fills from (104, 64) to (296, 196) before scaling.
			int gap = strokeWidth / 2;
			g.drawOval(new RectF((float)((startPoint.x + gap) / zoomScale), (float)((startPoint.y + gap) / zoomScale), (float)((endPoint.x - gap) / zoomScale), (float)((endPoint.y - gap) / zoomScale)), paint);
		}
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
