/*
 * Maps a numeric shape type to an annotation class, either to parse one from a packet or to create
 * a new one. Codes 1, 2, 3, 5, 6 and 7 match the numbers those drawing classes pass to their base
 * constructor. Any other code makes both methods return null.
 */
package com.BriteTor.tommsframework;

public class ShapeFactory
{
	public static Annotation decode(int shapeType, PacketByteBuffer packet)
	{
		// Stays null for an unknown shape type, so callers must check the result.
		Annotation annotation = null;
		
		switch (shapeType)
		{
			case 1:
				annotation = DrawCurve.parse(packet);
				break;

			case 2:
				annotation = DrawLine.parse(packet);
				break;
				
			case 3:
				annotation = DrawRect.parse(packet);
				break;

			case 4:
				annotation = DrawOval.parse(packet);
				break;
				
			case 5:
				annotation = DrawErase.parse(packet);
				break;

			case 6:
				annotation = DrawHand.parse(packet);
				break;

			case 7:
				annotation = DrawText.parse(packet);
				break;
				
			default:
				break;
		}
		
		return annotation;
	}
	
	public static Annotation create(int shapeType, int color, int strokeWidth, boolean semiTransparent)
	{
		Annotation annotation = null;
		
		switch (shapeType)
		{
			case 1:
				annotation = DrawCurve.create(color, strokeWidth, semiTransparent);
				break;

			case 2:
				annotation = DrawLine.create(color, strokeWidth, semiTransparent);
				break;
				
			case 3:
				annotation = DrawRect.create(color, strokeWidth, semiTransparent);
				break;

			case 4:
				annotation = DrawOval.create(color, strokeWidth, semiTransparent);
				break;
				
			case 5:
				// Erase ignores colour, width and transparency; hand takes only the colour, and
				// text takes none of them.
				annotation = DrawErase.create();
				break;

			case 6:
				annotation = DrawHand.createAt(color);
				break;
				
			case 7:
				annotation = DrawText.create();
				break;
				
			default:
				break;
		}
		
		return annotation;
	}
}
