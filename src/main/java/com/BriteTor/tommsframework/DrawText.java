/*
 * Text box annotation: a rectangle from two corner points with a string wrapped inside it. After
 * the shared header the packet holds both corners, a font face string, a 16-bit format word
 * packing bold, italic, underline and size, eight padding bytes, and then the text. serialize and
 * readFrom walk this layout in the same order. draw optionally fills the box and then lays out the
 * text, wrapped to the box width.
 */
package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileOutputStream;

public class DrawText extends Annotation
{
	private String	text = "";
	
	/**
	 * Font size in pixels; the packet stores it minus 8 in an 8-bit field, so sizes 8 through 263
	 * round-trip.
	 */
	private int 	textSize = 10;
	private boolean	bold = false;
	private boolean	italic = false;
	private boolean	underlined = false;
	
	private DrawText()
	{
		super(7);
	}
	
	private DrawText(PacketByteBuffer packet)
	{
		super(7);

		readFrom(packet);
	}
	
	public static DrawText create()
	{
		return new DrawText();
	}
	
	public static DrawText parse(PacketByteBuffer packet)
	{
		return new DrawText(packet);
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
		
		// An empty font face name keeps the field present so readers stay aligned; readFrom reads
		// it and discards it.
		MeetingManager.getInstance().writeStringToField("", packet, true);
		
		int format = 0;
		// Bold, italic and underline take single-bit fields 0, 1 and 2, and size minus 8 takes the
		// 8-bit field starting at 3; a size of 12 is stored as 4.
		format = BitsByWord.setBits(format, 0, 1, bold ? 1 : 0);
		format = BitsByWord.setBits(format, 1, 1, italic ? 1 : 0);
		format = BitsByWord.setBits(format, 2, 1, underlined ? 1 : 0);
		format = BitsByWord.setBits(format, 3, 8, textSize - 8);
		
		packet.writeShort((short)format);
		
		// Eight zero bytes fill a reserved slot that readFrom reads and skips.
		byte[] trim = new byte[8];
		packet.writeBytes(trim, 0, trim.length);

		MeetingManager.getInstance().writeStringToField(text, packet, true);
		
		return packet;
	}
	
	@Override
	public String describe()
	{
		return super.describe() + " " + text;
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
		
			// font face name, not used
			MeetingManager.getInstance().readStringField(packet);
			
			// readChar yields the format word as an unsigned 16-bit value.
			int format = packet.readChar();
			bold = BitsByWord.getBits(format, 0, 1) == 1;
			italic = BitsByWord.getBits(format, 1, 1) == 1;
			underlined = BitsByWord.getBits(format, 2, 1) == 1;
			textSize = BitsByWord.getBits(format, 3, 8);
			textSize += 8;
			
			byte[] trim = new byte[8];
			packet.readBytes(trim);
			
			text = MeetingManager.getInstance().readStringField(packet);
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawText", "TFDrawText::readFrom fail.", ex);
		}

		return applyPaint();
	}
	
	@Override
	protected boolean applyPaint()
	{
		super.applyPaint();
		
		paint.setStyle(Paint.Style.FILL);
		// This paint only fills the bounding box when filled is set; the text uses its own
		// TextPaint in the annotation colour.
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(1);
		paint.setAntiAlias(true);
		paint.setAlpha(semiTransparent ? 127 : 255);
		
		return true;
	}

	@Override
	public void draw(Canvas g, double zoomScale)
	{
		RectF rect = new RectF((float)(startPoint.x / zoomScale), (float)(startPoint.y / zoomScale), (float)(endPoint.x / zoomScale), (float)(endPoint.y / zoomScale));
		
		if (filled)	// 텍스트 바운딩 표시해주기
			g.drawRect(rect, paint);
		
		TextPaint textPaint = new TextPaint();
		
		// The text size is not divided by zoomScale, unlike the box corners.
		textPaint.setTextSize(textSize);
		textPaint.setColor(color);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
		textPaint.setUnderlineText(underlined);
		
		// Lines wrap at the box width; no clip is set, so text taller than the box draws past it.
		StaticLayout textLayout = new StaticLayout(text, textPaint, (int) rect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 1.0f, false);
		// save and restore undo the translate, so later drawing uses untranslated coordinates.
		g.save();
		g.translate(rect.left, rect.top);
		textLayout.draw(g);
		
		g.restore();
	}

	@Override
	public boolean isDrawable()
	{
		return true;
	}
}
