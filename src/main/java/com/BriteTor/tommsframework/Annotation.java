package com.BriteTor.tommsframework;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import java.io.FileOutputStream;

/**
 * Base of the whiteboard shapes (types 1 to 7, see ShapeFactory). A shape record starts with a
 * 16-bit option word (bits 0-3 the type, bit 4 scroll-to, bit 5 filled, bit 6 semi-transparent,
 * bit 7 point list), then the color and the stroke width; each subclass writes its own fields
 * after that. In annotation files every record is framed by writeTo as a marker and a size.
 */
public abstract class Annotation
{
	/** Settings key of the video quality that new users start with (see SettingsReader). */
	public static final String QUALITY = "quality";

	/** Marker in front of every record of an annotation file. */
	public static final int RECORD_MAGIC = 2018915359;

	private int type;

	protected int color;
	protected int strokeWidth = 3;
	protected boolean semiTransparent;
	protected boolean filled;
	protected boolean refresh;
	protected Point startPoint = new Point();
	protected Point endPoint = new Point();
	protected Paint paint = new Paint();
	protected long handIndex;

	private long userCode;
	private String userId = "";

	protected Annotation(int type)
	{
		this.type = type;
	}

	public abstract PacketByteBuffer serialize();

	public abstract void save(FileOutputStream fos);

	public abstract void draw(Canvas g, double zoomScale);

	public abstract boolean isDrawable();

	public int getType()
	{
		return type;
	}

	public int getShapeType()
	{
		return type;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		this.color = color;
	}

	public void setThickness(int strokeWidth)
	{
		this.strokeWidth = strokeWidth;
	}

	public void setTransparent(boolean semiTransparent)
	{
		this.semiTransparent = semiTransparent;
	}

	public void setUserCode(long userCode)
	{
		this.userCode = userCode;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	/** A received shape belongs to the user who sent it. */
	public void setSenderId(long senderId)
	{
		this.userCode = senderId;
	}

	/** One hand mark is kept per user, so the owner's code is the id. */
	public long getId()
	{
		return userCode;
	}

	public void setStartPoint(Point p)
	{
		startPoint = p;
	}

	public void setEndPoint(Point p)
	{
		endPoint = p;
	}

	public Point getPosition()
	{
		return startPoint;
	}

	/** A shape is kept when it can be drawn and, unless it is a single point, is not empty. */
	public boolean isValid()
	{
		if (!isDrawable())
			return false;
		if (type == 1 || type == 6)
			return true;
		return startPoint != null && endPoint != null && !startPoint.equals(endPoint.x, endPoint.y);
	}

	public String getName()
	{
		return getClass().getSimpleName();
	}

	public String describe()
	{
		return getName() + " #" + type + " user " + userCode + " (" + userId + ") " + startPoint + " - " + endPoint;
	}

	public String getDescription()
	{
		return describe();
	}

	/**
	 * The option word and style of this shape. scroll asks receivers to bring the shape into view;
	 * points marks a shape that carries a point list instead of a box.
	 */
	protected PacketByteBuffer buildHeader(boolean scroll, boolean points)
	{
		PacketByteBuffer header = new PacketByteBuffer(16);

		int option = BitsByWord.setBits(0, 0, 4, type);
		option = BitsByWord.setBits(option, 4, 1, scroll ? 1 : 0);
		option = BitsByWord.setBits(option, 5, 1, filled ? 1 : 0);
		option = BitsByWord.setBits(option, 6, 1, semiTransparent ? 1 : 0);
		option = BitsByWord.setBits(option, 7, 1, points ? 1 : 0);

		header.writeShort((short) option);
		header.writeInt(color);
		header.writeShortReversed((short) strokeWidth);
		return header;
	}

	/** Reads what buildHeader wrote; the subclass goes on with its own fields. */
	protected boolean readFrom(PacketByteBuffer packet)
	{
		try
		{
			int option = packet.readChar();
			refresh = BitsByWord.getBits(option, 4, 1) == 1;
			filled = BitsByWord.getBits(option, 5, 1) == 1;
			semiTransparent = BitsByWord.getBits(option, 6, 1) == 1;
			color = packet.readInt();
			strokeWidth = packet.readUnsignedShort();
			return true;
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawObject", "TFDrawObject::readFrom fail.", ex);
			return false;
		}
	}

	protected boolean applyPaint()
	{
		if (paint == null)
			paint = new Paint();
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(strokeWidth);
		paint.setAntiAlias(true);
		return true;
	}

	/** Appends this shape to an annotation file. */
	public void writeTo(FileOutputStream fos)
	{
		save(fos);
	}

	/** One file record: the marker, the payload size (little-endian 16 bits), the payload. */
	protected void writeTo(FileOutputStream fos, PacketByteBuffer payload)
	{
		try
		{
			PacketByteBuffer frame = new PacketByteBuffer(6);
			frame.writeInt(RECORD_MAGIC);
			frame.writeShortReversed((short) payload.getWriteIndex());
			fos.write(frame.getData(), 0, frame.getWriteIndex());
			fos.write(payload.getData(), 0, payload.getWriteIndex());
		}
		catch (Exception ex)
		{
			Logger2.error("TFDrawObject", "TFDrawObject::writeTo fail.", ex);
		}
	}
}
