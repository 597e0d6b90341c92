/*
 * Stand-in for the native library "ColorConvert" of the meeting framework (ConvertColor): a
 * Robolectric shadow of its native methods doing the same conversions in Java: I420 or NV12
 * frames to 0xAARRGGBB pixels (BT.601, as ConvertColor's own Java conversion) and NV21 to NV12 in
 * place. Registered in src/test/resources/robolectric.properties.
 */
package com.BriteTor.tommsframework.standin;

import com.BriteTor.tommsframework.Native.ConvertColor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ConvertColor.class, isInAndroidSdk = false)
public class ColorConvertShadows {

    private static int pixel(int y, int u, int v) {
        u -= 128;
        v -= 128;
        int r = clamp((int) (y + 1.402f * v));
        int g = clamp((int) (y - 0.344136f * u - 0.714136f * v));
        int b = clamp((int) (y + 1.772f * u));
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    /** Fills width x height pixels from (left, top) of the frame; strideRGBA is in bytes. */
    private static int convert(boolean nv12, byte[] src, int[] dst, int strideRGBA, int left, int top,
                               int srcWidth, int srcHeight, int width, int height) {
        int frame = srcWidth * srcHeight;
        if (src == null || dst == null || src.length < frame * 3 / 2 || left < 0 || top < 0
                || left + width > srcWidth || top + height > srcHeight
                || dst.length < (height - 1) * (strideRGBA / 4) + width) {
            return -1;
        }
        int rowInts = strideRGBA / 4;
        for (int j = 0; j < height; j++) {
            int sy = top + j;
            for (int i = 0; i < width; i++) {
                int sx = left + i;
                int y = src[sy * srcWidth + sx] & 0xff;
                int u;
                int v;
                if (nv12) {
                    int c = frame + (sy / 2) * srcWidth + (sx / 2) * 2;
                    u = src[c] & 0xff;
                    v = src[c + 1] & 0xff;
                } else {
                    int c = (sy / 2) * (srcWidth / 2) + sx / 2;
                    u = src[frame + c] & 0xff;
                    v = src[frame + frame / 4 + c] & 0xff;
                }
                dst[j * rowInts + i] = pixel(y, u, v);
            }
        }
        return 0;
    }

    @Implementation
    protected static int nativeI420ToRGBA(byte[] srcData, int[] dstRGBA, int strideRGBA, int left, int top,
                                          int srcWidth, int srcHeight, int width, int height) {
        return convert(false, srcData, dstRGBA, strideRGBA, left, top, srcWidth, srcHeight, width, height);
    }

    @Implementation
    protected static int nativeNV12ToRGBA(byte[] srcData, int[] dstRGBA, int strideRGBA, int left, int top,
                                          int srcWidth, int srcHeight, int width, int height) {
        return convert(true, srcData, dstRGBA, strideRGBA, left, top, srcWidth, srcHeight, width, height);
    }

    @Implementation
    protected static void nativeNV21ToNV12(byte[] data, int width, int height) {
        for (int i = width * height; i + 1 < data.length; i += 2) {
            byte t = data[i];
            data[i] = data[i + 1];
            data[i + 1] = t;
        }
    }
}
