/*
 * Fits a loaded chat image between a minimum and a maximum width and height. The bitmap overload
 * builds a new scaled bitmap, and the int overload computes only the size that would result. Each
 * overload compares the source size with the four bounds to pick a case, then picks one uniform
 * scale from the ratio of a bound to a side. If that scale would push the other side past its
 * maximum, that side is first shortened so it lands on the maximum once scaled. The result is
 * produced in a finally block, so an exception still yields the current bitmap or size.
 */
package com.nostra13.universalimageloader.core.display;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * A bitmap processor in multiImageShow.
 *
 */
public class ChatBitmapProcessor implements BitmapProcessor {
    /**
     * The four bounds are compared directly with the bitmap's pixel width and height, and both
     * process overloads share them.
     */
    int minHeight;
    int maxHeight;
    int minWidth;
    int maxWidth;

    /**
     * Arguments come width-first (min width, min height, max width, max height), not in the order
     * the fields are declared.
     */
    public ChatBitmapProcessor(int minWidth, int minHeight, int maxWidth, int maxHeight) {
        this.minHeight = minHeight;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
    }

    @Override
    public Bitmap process(Bitmap loadedImage) {
        Matrix m = new Matrix();
        // A scale of 1 tells the finally block to return the bitmap as it is. w and h hold the
        // region of the source, possibly cropped, that gets scaled.
        float scale = 1;
        int w = 0;
        int h = 0;
        try {
            if (loadedImage == null) {

            } else {
                w = loadedImage.getWidth();
                h = loadedImage.getHeight();
                // 原始图片长宽都小于最小的话，需要放大，放大后若超出了最大，不能超出最大
                if (w < minWidth && h < minHeight) {
                    float newScale1 = (float) minWidth / w;
                    float newScale2 = (float) minHeight / h;
                    // Taking the larger ratio makes both sides reach their minimum. For example,
                    // with a minimum of 100x100, a 50x20 image gives 2 and 5, so the scale is 5.
                    // If maxWidth is 200, then 50*5 is 250, which is too wide, so the width is
                    // cropped to (int)(200/5)=40 and the result is 200x100.
                    if (newScale1 < newScale2) {
                        scale = newScale2;
                        m.postScale(scale, scale);
                        if (w * scale > maxWidth) {
                            // Cropping starts at the left edge and keeps the left part. w is
                            // refreshed so the finally block scales only the cropped width; the
                            // old width would reach past the new bitmap's edge.
                            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, (int) (maxWidth / scale), h);
                            w = loadedImage.getWidth();
                        }
                    } else {
                        scale = newScale1;
                        m.postScale(scale, scale);
                        if (h * scale > maxHeight) {
                            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, w, (int) (maxHeight / scale));
                            h = loadedImage.getHeight();
                        }
                    }
                } else if (w >= minWidth && h >= minHeight) {
                    //原始图片长宽超过最大的话，需要减小
                    if (w > maxWidth && h > maxHeight) {
                        // When both sides exceed their maximum, the smaller ratio fits both. For
                        // example, with a maximum of 400x400, a 1000x500 image gives 0.4 and 0.8,
                        // so the scale is 0.4 and the result is 400x200.
                        float newScale1 = (float) maxWidth / w;
                        float newScale2 = (float) maxHeight / h;
                        float newMin1 = (float) minWidth / w;
                        float newMin2 = (float) minHeight / h;
                        scale = newScale2 > newScale1 ? newScale1 : newScale2;
                        m.setScale(scale, scale);
                    } else if (w > maxWidth || h > maxHeight) {
                        float newScale1 = (float) maxWidth / w;
                        float newScale2 = (float) maxHeight / h;
                        if (newScale1 < newScale2) {
                            scale = newScale1;
                            // When only the width is too large and the height is under its
                            // maximum, the image is not shrunk. It is cropped instead. For
                            // example, with a maximum of 400x400, an 800x300 image keeps scale 1
                            // and is cropped to 400x300. The finally block then returns that
                            // cropped bitmap unscaled.
                            if (h < maxHeight) {
                                scale = 1;
                            }
                            m.postScale(scale, scale);
                            if (w * scale > maxWidth) {
                                loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, (int) (maxWidth / scale), h);
                                w = loadedImage.getWidth();
                            }
                        } else {
                            scale = newScale2;
                            if (w < maxWidth) {
                                scale = 1;
                            }
                            m.postScale(scale, scale);
                            if (h * scale > maxHeight) {
                                loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, w, (int) (maxHeight / scale));
                                h = loadedImage.getHeight();
                            }
                        }
                    }
                } else if (w >= minWidth || h >= minHeight) {
                    // Here one side has reached its minimum and the other has not, so the image is
                    // enlarged by the larger ratio. For example, with a minimum of 100x100, a
                    // 300x50 image gets scale 2, which gives 600x100. If maxWidth is 400, the
                    // width is first cropped to 200, so the result is 400x100.
                    float newScale1 = (float) minWidth / w;
                    float newScale2 = (float) minHeight / h;
                    if (newScale1 < newScale2) {
                        scale = newScale2;
                        m.postScale(scale, scale);
                        if (w * scale > maxWidth) {
                            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, (int) (maxWidth / scale), h);
                            w = loadedImage.getWidth();
                        }
                    } else {
                        scale = newScale1;
                        m.postScale(scale, scale);
                        if (h * scale > maxHeight) {
                            loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, w, (int) (maxHeight / scale));
                            h = loadedImage.getHeight();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Only the stack trace is printed; the finally block still returns a result.
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            // A return inside finally discards any exception or error thrown above. The new bitmap
            // is taken from (0,0,w,h) through the matrix, with filtering turned on.
            if (scale != 1) {
                return Bitmap.createBitmap(loadedImage, 0, 0, w, h, m, true);
            } else {
                return loadedImage;
            }
        }
    }

    /**
     * Computes the displayed size for an image of the given size.
     * @param w original width
     * @param h original height
     * @return the resulting width and height
     */
    public int[] process(int w, int h) {
        // Sizes that are already within all four bounds match no branch, so they come back
        // unchanged.
        int[] whs = new int[2];
        float scale = 1;
        // 原始图片长宽都小于最小的话，需要放大，放大后若超出了最大，则不能超出最大
        try {
            // Only sizes are computed here. Instead of cropping, an over-long side is cut so that
            // it reaches its maximum once the scale in the finally block is applied.
            if (w < minWidth && h < minHeight) {
                float newScale1 = (float) minWidth / w;
                float newScale2 = (float) minHeight / h;
                if (newScale1 < newScale2) {
                    scale = newScale2;
                    if (w * scale > maxWidth) {
                        w = (int) (maxWidth / scale);
                    }
                } else {
                    scale = newScale1;
                    if (h * scale > maxHeight) {
                        h = (int) (maxHeight / scale);
                    }
                }
            } else if (w < minWidth || h < minHeight) {
                float newScale1 = (float) minWidth / w;
                float newScale2 = (float) minHeight / h;
                if (newScale1 < newScale2) {
                    scale = newScale2;
                    if (w * scale > maxWidth) {
                        w = (int) (maxWidth / scale);
                    }
                } else {
                    scale = newScale1;
                    if (h * scale > maxHeight) {
                        h = (int) (maxHeight / scale);
                    }
                }
            }
            //原始图片长宽超过最大的话，需要减小
            else if (w > maxWidth && h > maxHeight) {
                // Here the sizes are scaled directly instead of being scaled later in finally. For
                // example, 1000x500 with a maximum of 400x400 becomes 400x200.
                float newScale1 = (float) maxWidth / w;
                float newScale2 = (float) maxHeight / h;
                scale = newScale2 > newScale1 ? newScale1 : newScale2;
                w = (int) (w * scale);
                h = (int) (h * scale);
                // Sizes are already scaled, so finally leaves them as they are.
                scale = 1;
            } else if (w >= maxWidth || h >= maxHeight) {
                float newScale1 = (float) maxWidth / w;
                float newScale2 = (float) maxHeight / h;
                // This branch uses >= rather than >. For example, 800x300 with a maximum of
                // 400x400 gives scale 0.5, but the height is under its maximum, so the scale
                // resets to 1 and the width is clamped to 400. The result is 400x300, the same as
                // the crop in the bitmap overload.
                if (newScale1 < newScale2) {
                    scale = newScale1;
                    if (h < maxHeight) {
                        scale = 1;
                    }
                    if (w * scale > maxWidth) {
                        w = maxWidth;
                    }
                } else {
                    scale = newScale2;
                    if (w < maxWidth) {
                        scale = 1;
                    }
                    if (h * scale > maxHeight) {
                        h = maxHeight;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        } finally {
            // The int casts truncate, so a scaled side can come out one pixel short of its bound.
            whs[0] = w;
            whs[1] = h;
            if (scale != 1) {
                whs[0] = (int) (whs[0] * scale);
                whs[1] = (int) (whs[1] * scale);
            }
            return whs;
        }
    }
}
