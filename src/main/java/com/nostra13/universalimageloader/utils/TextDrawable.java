/*
 * Draws a text avatar: a solid rectangle, rounded rectangle or oval with an optional darker border
 * and white centered text. The fluent Builder passes through three interfaces: IShapeBuilder for
 * the shape, optional IConfigBuilder settings between beginConfig and endConfig, and IBuilder to
 * build, so the calls must come in that order. The constructor copies the builder's fields, and
 * draw reads them against the current bounds.
 */
package com.nostra13.universalimageloader.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 文字头像：在纯色的方形、圆角方形或圆形上画居中的文字。由 builder() 配置尺寸、边框和字号后生成。
 * count、index 用于拼合头像里的小块：count 块时字号按块数缩小。
 */
public class TextDrawable extends Drawable {

    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_ROUND_RECT = 1;
    private static final int SHAPE_ROUND = 2;

    private final Paint textPaint = new Paint();
    private final Paint paint = new Paint();
    private final Paint borderPaint = new Paint();
    private final String text;
    private final int shape;
    private final float radius;
    private final int width;
    private final int height;
    private final int borderThickness;

    private TextDrawable(Builder builder, String text, int color) {
        // Null text is drawn as nothing.
        this.text = text == null ? "" : text;
        this.shape = builder.shape;
        this.radius = builder.radius;
        this.width = builder.width;
        this.height = builder.height;
        this.borderThickness = builder.borderThickness;
        this.index = builder.index;
        this.count = builder.count;

        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextAlign(Paint.Align.CENTER);

        paint.setColor(color);
        paint.setAntiAlias(true);

        // The border is the fill colour at 90% per channel, so rgb(200, 100, 50) gives rgb(180,
        // 90, 45); Color.rgb makes the border fully opaque.
        borderPaint.setColor(darker(color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderThickness);
        borderPaint.setAntiAlias(true);
    }

    /** 在拼合头像里的位置 */
    private final int index;
    /** 拼合头像的块数，0 为单独一个 */
    private final int count;

    private static int darker(int color) {
        return Color.rgb((int) (Color.red(color) * 0.9f), (int) (Color.green(color) * 0.9f),
                (int) (Color.blue(color) * 0.9f));
    }

    public static IShapeBuilder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        RectF rect = new RectF(r);
        if (borderThickness > 0) {
            // A stroke is centered on its path, so insetting by half its width keeps the border
            // inside the bounds; a 4 px border insets the rect by 2 px on each side.
            rect.inset(borderThickness / 2f, borderThickness / 2f);
        }
        switch (shape) {
            case SHAPE_ROUND:
                canvas.drawOval(rect, paint);
                if (borderThickness > 0) {
                    canvas.drawOval(rect, borderPaint);
                }
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(rect, radius, radius, paint);
                if (borderThickness > 0) {
                    canvas.drawRoundRect(rect, radius, radius, borderPaint);
                }
                break;
            // Any shape value other than the two above draws as a plain rectangle.
            default:
                canvas.drawRect(rect, paint);
                if (borderThickness > 0) {
                    canvas.drawRect(rect, borderPaint);
                }
                break;
        }
        // A width or height of -1, the builder default, means the bounds are used instead.
        int w = width < 0 ? r.width() : width;
        int h = height < 0 ? r.height() : height;
        // Text size is 40% of the shorter side, so 100x80 gives 32; in a combined avatar of count
        // pieces it shrinks by sqrt(count), so a count of 4 gives 16.
        float size = Math.min(w, h) / 2.5f;
        if (count > 1) {
            size = size / (float) Math.sqrt(count);
        }
        textPaint.setTextSize(size);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are vertically centered.
        float y = r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, r.centerX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the colour filter change only the fill; the border and text keep theirs.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 when no width was set, which Drawable treats as having no intrinsic size.
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    public interface IConfigBuilder {
        IConfigBuilder width(int width);

        IConfigBuilder height(int height);

        IConfigBuilder withBorder(int thickness);

        /** 拼合头像的块数 */
        IConfigBuilder count(int count);

        /** 在拼合头像里的位置 */
        IConfigBuilder index(int index);

        IShapeBuilder endConfig();
    }

    public interface IBuilder {
        TextDrawable build(String text, int color);
    }

    public interface IShapeBuilder {
        IConfigBuilder beginConfig();

        IBuilder rect();

        IBuilder round();

        IBuilder roundRect(int radius);
    }

    /**
     * One object implements all three stages, so each stage method returns this, and settings
     * persist if build is called again.
     */
    public static class Builder implements IConfigBuilder, IShapeBuilder, IBuilder {

        private int width = -1;
        private int height = -1;
        private int borderThickness = 0;
        /**
         * 0 or 1 leaves the text size unscaled, since draw only divides when count is above 1.
         */
        private int count = 0;
        private int index = 0;
        private int shape = SHAPE_RECT;
        private float radius = 0;

        private Builder() {
        }

        @Override
        public IConfigBuilder width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public IConfigBuilder height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public IConfigBuilder withBorder(int thickness) {
            this.borderThickness = thickness;
            return this;
        }

        @Override
        public IConfigBuilder count(int count) {
            this.count = count;
            return this;
        }

        @Override
        public IConfigBuilder index(int index) {
            this.index = index;
            return this;
        }

        @Override
        public IConfigBuilder beginConfig() {
            return this;
        }

        @Override
        public IShapeBuilder endConfig() {
            return this;
        }

        @Override
        public IBuilder rect() {
            this.shape = SHAPE_RECT;
            return this;
        }

        @Override
        public IBuilder round() {
            this.shape = SHAPE_ROUND;
            return this;
        }

        @Override
        public IBuilder roundRect(int radius) {
            this.shape = SHAPE_ROUND_RECT;
            // Used as the radius on both axes of each drawRoundRect corner.
            this.radius = radius;
            return this;
        }

        @Override
        public TextDrawable build(String text, int color) {
            return new TextDrawable(this, text, color);
        }
    }
}
