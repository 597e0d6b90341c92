/*
 * Shows a page image with annotations drawn on a transparent overlay of the same size, and paints
 * both through one display matrix. loadPage reads the stored annotations and rotation, then
 * decodes the image (decrypting it to a temporary file if needed) and rotates it. The first
 * onLayout after that fits the matrix to the view and redraws the overlay. Touches go either to
 * drawing or to pan and pinch zoom. In drawing, screen points become bitmap coordinates to build
 * shapes and hand marks, which are sent to the meeting and stored locally; pan and zoom change
 * drawMatrix, which applyMatrix clamps. Annotation state is guarded by lock and the matrices by
 * synchronizing on drawMatrix.
 */
package com.BriteTor.tommsframework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class WhiteBoardView extends BaseView2 {
    /**
     * Maps content-bitmap pixels to view pixels and is used for both the content and the overlay.
     */
    private Matrix drawMatrix = new Matrix();
    /**
     * Snapshot of drawMatrix taken at the start of a drag or pinch; each move restarts from it, so
     * offsets are measured from the gesture start and do not build up.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Last fitted or clamped matrix; applyMatrix falls back to its scale and translation when a
     * pinch leaves the allowed scale range.
     */
    private Matrix fitMatrix = new Matrix();
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    // touch mode
    private int touchMode = NONE;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; the pinch scale is the current spacing divided by this.
     */
    private float oldDistance = 1f;
    /**
     * False right after loadPage and true once onLayout has fitted the new page, so later layout
     * passes keep the user's zoom and pan.
     */
    private boolean needsLayout = false;
    /**
     * Bounds for both the fit scale and pinch results; out-of-range pinches snap back to
     * fitMatrix.
     */
    private float minScale = 0.3F;
    private float maxScale = 2.0f;
    /**
     * Last scale written by applyMatrix, which adjustScrollPosition2 compares with the fit scale.
     */
    private float currentScale = 1.0f;

    /**
     * Rescale rate reported by the image loader; toBitmapPoint multiplies by it and every
     * annotation draw receives it, so stored points stay in the loader's original-size
     * coordinates.
     */
    private double bitmapScale = 1.0;
    private Bitmap contentBitmap = null;
    private Canvas annotationCanvas = null;
    private Bitmap annotationBitmap = null;
    /**
     * True when the scaled image is wider or taller than the view; single-finger drags pan only
     * while it is set.
     */
    private boolean contentOverflows = false;
    private Paint clearPaint = new Paint();
    /**
     * Guards the annotation lists, rotation and in-progress shape edits against redraws running at
     * the same time.
     */
    private final Object lock = new Object();

    /**
     * Quarter turns: rotation comes from the content's priority and baseRotation from the stored
     * annotation file. Their sum mod 4 is the rotation baked into contentBitmap.
     */
    private int rotation = 0;
    private int baseRotation = 0;
    /**
     * Null until loadPage reads it; redraw, add, clear and save all dereference it.
     */
    ArrayList<Annotation> annotations = null;
    /**
     * Hand marks keyed by annotation id, so re-adding an id replaces the older mark, and the
     * TreeMap draws them in ascending id order.
     */
    public TreeMap<Long, Annotation> handAnnotations = new TreeMap<Long, Annotation>();

    /**
     * Shape being drawn, which exists from the first qualifying move until finger up.
     */
    private Annotation drawingAnnotation = null;
    /**
     * downPoint is set on touch down and cleared on up. lastPoint is the last move far enough away
     * to be accepted, and both are in view coordinates.
     */
    private PointF downPoint = null;
    private PointF lastPoint = null;

    private Paint bitmapPaint = new Paint();
    private boolean drawingEnabled = false;
    /**
     * Shape type passed to ShapeFactory. Mode 6 places a hand mark on touch down instead of
     * drawing by drag, and type 1 is extended point by point as a curve.
     */
    private int drawMode = 1;
    private int penColor = Color.rgb(204, 0, 0);
    private int penWidth = 3;

    public synchronized int getRotateSum() {
        // For example, rotation 3 plus baseRotation 2 gives 5 mod 4, which is 1 quarter turn.
        return (rotation + baseRotation) % 4;
    }

    public synchronized Point getContentBitmapSize() {
        return contentBitmap == null ? null : new Point(contentBitmap.getWidth(), contentBitmap.getHeight());
    }

    /**
     * Maps the bitmap's full rectangle through a copy of drawMatrix to get its on-view bounds; it
     * needs a loaded bitmap, because bitmapSize is null otherwise.
     */
    public synchronized RectF getContentDisplayPos() {
        Point bitmapSize = getContentBitmapSize();
        RectF contentRect = new RectF(0, 0, bitmapSize.x, bitmapSize.y);
        new Matrix(this.drawMatrix).mapRect(contentRect);
        return contentRect;
    }

    public WhiteBoardView(Context context) {
        this(context, null, 0);
    }

    /**
     * The clear paint uses CLEAR transfer mode so it erases pixels, and the view background starts
     * black.
     */
    public WhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);

        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean loadPage(long contentId, long fileId) {
        super.loadPage(contentId, fileId);
        MeetingManager m = MeetingManager.getInstance();

        ContentInfo ci = m.getContentList().findContent(contentId);
        if (ci == null) {
            return false;
        }
        ContentFile contentFile = ci.findFile(fileId);
        synchronized (lock) {
            // Rotation and annotations are replaced under lock so a concurrent redraw never sees a
            // half-loaded page.
            rotation = ci.getPriority();
            // One-element array used as an out parameter; baseRotation changes only when the
            // reader fills it in.
            Integer[] retRotate = new Integer[1];
            annotations = ContentManager.readAnnotations2(contentFile.getSessionId(), contentFile.getContentId(), retRotate);
            if (retRotate[0] != null) {
                baseRotation = retRotate[0];
            }
        }
        Bitmap bmp = null;
        try {
            String sFN = ContentManager.getAnnotationPath(contentFile.getSessionId(), contentFile.getContentId(), false);
            RescaledImage imageInfo_ = null;
            // Encrypted images are decrypted into a temp PNG whose name includes elapsed time so
            // loads do not collide, and the finally block deletes it even if decoding throws.
            if (m.seedCipher.IsEncryptedFile(sFN)) {
                String sTempPath = m.getDocumentPath("temp");
                File fT = new File(sTempPath);
                if (!fT.exists()) {
                    fT.mkdirs();
                }
                sTempPath += "/t" + SystemClock.elapsedRealtime() + ".png";
                String sDec = m.seedCipher.DecryptFile(sFN, sTempPath);
                try {
                    imageInfo_ = MediaFileUtils.loadRescaledImage(sDec);
                } finally {
                    (new File(sDec)).delete();
                }
            } else {
                imageInfo_ = MediaFileUtils.loadRescaledImage(sFN);
            }

            if (imageInfo_ != null) {
                bmp = imageInfo_.bitmap;
                Logger2.debug("TFXWhiteBoardView", "Load Image : {"
                        + imageInfo_.width
                        + ", " + imageInfo_.height
                        + "} ({" + bmp.getWidth()
                        + ", " + bmp.getHeight()
                        + "}, scale " + imageInfo_.rescaledRate + ")");
                // The old overlay is dropped so the next redraw creates one matching the new,
                // possibly rotated, bitmap size. Clearing imageInfo_.bitmap leaves contentBitmap
                // as the only holder in this class.
                bitmapScale = imageInfo_.rescaledRate;
                contentBitmap = null;
                contentBitmap = applyRotation(bmp, (rotation + baseRotation) % 4);
                annotationBitmap = null;
                imageInfo_.bitmap = null;
            } else {
                Logger2.error("TFXWhiteBoardView", "initialize() bmp == null, FileSize : " + MediaFileUtils.getFileSize(sFN) + ", sFN : " + sFN);
            }
        } catch (OutOfMemoryError e) {
            Logger2.error("TFXWhiteBoardView", "initialize() OutOfMemoryError ", e);
        } catch (Exception e) {
            Logger2.error("TFXWhiteBoardView", "initialize() error", e);
        }
        // Lets the next onLayout fit the freshly loaded page.
        needsLayout = false;
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!needsLayout) {
            MeetingManager m = MeetingManager.getInstance();
            // The fit scale follows the session's scale mode, and the overlay is redrawn once the
            // matrix matches the new page.
            float scale = getFitScale(m.sessionInfo.scaleMode);
            initMatrix(scale);
            redrawAnnotations();
            needsLayout = true;
        }
    }

    /**
     * Resets drawMatrix to a pure scale centred in the view and copies it into fitMatrix. For a
     * view of 1000x800 and a bitmap of 800x600 at scale 1.5, the image becomes 1200x900, the
     * translation is (-100, -50), and contentOverflows becomes true. Indexes 0, 4, 2 and 5 are
     * scale x, scale y, translate x and translate y.
     */
    public void initMatrix(float scale) {
        Matrix matrix = null;
        float[] currentValue = null;
        float vw = 0, vh = 0, sw = 0, sh = 0, bmpWidth = 0, bmpHeight = 0;
        if (contentBitmap != null) {
            Logger2.debug("TFXWhiteBoardView", "initMatrix : " + scale);
            synchronized (drawMatrix) {
                matrix = drawMatrix;
                matrix.reset();
                currentValue = new float[9];
                matrix.getValues(currentValue);

                vw = getWidth();
                vh = getHeight();
                bmpWidth = contentBitmap.getWidth();
                bmpHeight = contentBitmap.getHeight();
                Logger2.debug("TFXWhiteBoardView", "view : {" + vw + ", " + vh + "}");
                Logger2.debug("TFXWhiteBoardView", "image : {" + bmpWidth + ", " + bmpHeight + "}");

                float scaleWidth = scale;
                float scaleHeight = scale;
                currentValue[4] = scaleHeight;
                currentValue[0] = scaleWidth;

                sw = bmpWidth * currentValue[0];
                sh = bmpHeight * currentValue[4];
                // Scaled sizes are truncated to whole pixels before centring, so odd leftovers
                // shift the image by under a pixel.
                int scaleImageWidth = (int) sw;
                int scaleImageHeight = (int) sh;
                Logger2.debug("TFXWhiteBoardView", "scaleImage : {" + scaleImageWidth + ", " + scaleImageHeight + "}");

                float translateX = (vw - scaleImageWidth) / 2;
                float translateY = (vh - scaleImageHeight) / 2;
                currentValue[2] = translateX;
                currentValue[5] = translateY;

                // 화면 스크롤 여부 설정
                contentOverflows = (scaleImageWidth > vw || scaleImageHeight > vh) ? true : false;
                matrix.setValues(currentValue);
                fitMatrix.set(matrix);
            }
        }
    }

    /**
     * A negative scale means keep the matrix's own x scale, snapping back to fitMatrix's scale and
     * translation if that scale lies outside [minScale, maxScale]. A non-negative scale is written
     * as given, and the old translation is kept. Each axis is then centred if the image is smaller
     * than the view, or clamped so no gap shows. The result is also stored as the new fitMatrix,
     * and the view is invalidated.
     */
    private void applyMatrix(Matrix matrix, float scale) {
        Matrix mat = null;
        if (contentBitmap != null) {
            float[] currentValue = new float[9];
            mat = matrix;
            mat.getValues(currentValue);

            float[] fitValue = new float[9];
            fitMatrix.getValues(fitValue);

            if (scale < 0) {
                scale = currentValue[Matrix.MSCALE_X];
                if ((scale > maxScale) || (scale < minScale)) {
                    scale = fitValue[Matrix.MSCALE_X];
                    float scaleWidth = scale;
                    float scaleHeight = scale;
                    currentValue[Matrix.MSCALE_Y] = scaleHeight;
                    currentValue[Matrix.MSCALE_X] = scaleWidth;
                    currentValue[Matrix.MTRANS_X] = fitValue[Matrix.MTRANS_X];
                    currentValue[Matrix.MTRANS_Y] = fitValue[Matrix.MTRANS_Y];
                }
            } else {
                float scaleWidth = scale;
                float scaleHeight = scale;
                currentValue[Matrix.MSCALE_Y] = scaleHeight;
                currentValue[Matrix.MSCALE_X] = scaleWidth;
            }
            currentScale = scale;

            float vw = getWidth();
            float vh = getHeight();
            float bmpWidth = contentBitmap.getWidth();
            float bmpHeight = contentBitmap.getHeight();
            float sw = bmpWidth * scale;
            float sh = bmpHeight * scale;
            Logger2.debug("TFXWhiteBoardView", "view : {" + vw + ", " + vh + "}");
            Logger2.debug("TFXWhiteBoardView", "image : {" + bmpWidth + ", " + bmpHeight + "}");
            Logger2.debug("TFXWhiteBoardView", "scaleImage : {" + sw + ", " + sh + "}");

            // x scroll
            if (sw < vw) {
                // 이미지 크기<뷰 크기이면 이미지가 벽에 붙지 않게(중앙 정렬)
                currentValue[Matrix.MTRANS_X] = (vw - sw) / 2;
            } else {
                // 벽에 부딪치지 않게..
                if (currentValue[Matrix.MTRANS_X] < vw - sw) {
                    currentValue[Matrix.MTRANS_X] = vw - sw;
                }
                if (currentValue[Matrix.MTRANS_X] > 0) {
                    currentValue[Matrix.MTRANS_X] = 0;
                }
            }

            // y scroll
            if (sh < vh) {
                // 이미지 크기<뷰 크기이면 이미지가 벽에 붙지 않게(중앙 정렬)
                currentValue[Matrix.MTRANS_Y] = (vh - sh) / 2;
            } else {
                // 벽에 부딪치지 않게..
                if (currentValue[Matrix.MTRANS_Y] < vh - sh) {
                    currentValue[Matrix.MTRANS_Y] = vh - sh;
                }
                if (currentValue[Matrix.MTRANS_Y] > 0) {
                    currentValue[Matrix.MTRANS_Y] = 0;
                }
            }

            // 화면 스크롤 여부 설정
            contentOverflows = (sw > vw || sh > vh) ? true : false;
            mat.setValues(currentValue);
            fitMatrix.set(mat);
            invalidate();
        }
    }

    /**
     * Converts the touch to bitmap coordinates and builds a type 6 mark stamped with the local
     * user. The mark is stored locally before it is sent, so the redraw already includes it.
     */
    private void addHandMark(MotionEvent event) {
        int[] winLoc = new int[2];
        getLocationOnScreen(winLoc);
        float x = event.getX() - winLoc[0];
        float y = event.getY() - winLoc[1];
        Point ptBitmap = toBitmapPoint((int) x, (int) y);
        Annotation an = ShapeFactory.create(6, penColor, penWidth, true);
        if (an != null) {
            MeetingManager m = MeetingManager.getInstance();
            an.setUserCode(m.getMyUserCode());
            an.setUserId(m.getMyUserId());
            an.setStartPoint(ptBitmap);
            Logger2.debug("TFXWhiteBoardView", "add hand mark. " + an.getDescription());
            addAnnotation2(an);
            MeetingManager.getInstance().sendHandMark(
                    0,
                    (byte) 1,
                    0, 0, an);
            redrawAnnotations();
        }
    }

    /**
     * Hand mode acts immediately. Other modes only remember the first down point until up clears
     * it, and the method returns false in both cases.
     */
    private boolean handleActionDown(MotionEvent event) {
        if (drawMode == 6) {
            addHandMark(event);
        } else {
            if (this.downPoint == null) {
                int[] winLoc = new int[2];
                getLocationOnScreen(winLoc);
                float x = event.getX() - winLoc[0];
                float y = event.getY() - winLoc[1];
                this.downPoint = new PointF(x, y);
            }
        }
        return false;
    }

    private float distance(final PointF p1, final PointF p2) {
        float dx = p1.x - p2.x;
        float dy = p1.y - p2.y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // 화면 좌표를 비트맵 좌표로 바꿔주는 함수
    public Point toBitmapPoint(float x, float y) {
        Point pt = new Point();
        Point bitmapSz = this.getContentBitmapSize();
        RectF contentRect = this.getContentDisplayPos();
        // ratio is the number of screen pixels per bitmap pixel. For example, a 1200-wide display
        // of an 800-wide bitmap gives 1.5, so a touch at x 340 with left 40 maps to 200, and times
        // bitmapScale 2 gives 400. The bitmap is already rotated, so its width serves every rotation.
        double ratio = (double) contentRect.width() / bitmapSz.x;
        // Keeps a zero-width display rectangle from producing an infinite or undefined division.
        if (ratio == 0)
            ratio = 1.0;
        pt.x = (int) ((x - contentRect.left) / ratio * bitmapScale);
        pt.y = (int) ((y - contentRect.top) / ratio * bitmapScale);
        return pt;
    }

    /**
     * The first move at least 6 px from the down point creates the shape, with start at the down
     * point and end at the current point. Later moves must be 6 px past the last accepted point;
     * they either add a curve point (type 1) or move the end point. Closer moves are ignored, and
     * only accepted moves return true.
     */
    private boolean handleActionMove(MotionEvent event) {
        boolean consume = false;
        if (drawMode != 6) {
            if (this.downPoint == null) {
                return false;
            }
            int[] winLoc = new int[2];
            getLocationOnScreen(winLoc);
            float x = event.getX() - winLoc[0];
            float y = event.getY() - winLoc[1];
            PointF pt = new PointF(x, y);
            if (this.drawingAnnotation == null) {
                // if the point is moved as near
                float MIN_DISTANCE = 6;
                float dist = distance(this.downPoint, pt);
                if (dist < MIN_DISTANCE) {
                    return false;
                }
                // A null result means the draw mode has no shape, so no drawing starts.
                this.drawingAnnotation = ShapeFactory.create(this.drawMode, this.penColor, this.penWidth, true);
                if (this.drawingAnnotation == null) {
                    return false;
                }
                Point pt1 = toBitmapPoint(downPoint.x, downPoint.y);
                Point pt2 = toBitmapPoint(pt.x, pt.y);
                MeetingManager m = MeetingManager.getInstance();
                drawingAnnotation.setUserCode(m.getMyUserCode());
                drawingAnnotation.setUserId(m.getMyUserId());
                drawingAnnotation.setStartPoint(pt1);
                drawingAnnotation.setEndPoint(pt2);
                this.lastPoint = pt;

            } else {
                // if the point is moved as near
                float MIN_DISTANCE = 6;
                float dist = distance(this.lastPoint, pt);
                if (dist < MIN_DISTANCE) {
                    return false;
                }
                this.lastPoint = pt;
                synchronized (lock) {
                    Point ptBitmap = toBitmapPoint(pt.x, pt.y);
                    if (drawingAnnotation.getType() == 1) {
                        ((DrawCurve) this.drawingAnnotation).addPoint(ptBitmap);
                    } else {
                        drawingAnnotation.setEndPoint(ptBitmap);
                    }
                }
            }
            redrawAnnotations();
            consume = true;
        }
        return consume;
    }

    /**
     * The down point is cleared in every mode so the next gesture starts fresh. Invalid shapes are
     * discarded without sending. Valid ones are sent only when video slot 1 has a content key, but
     * they are added locally either way.
     */
    private boolean handleActionUp(MotionEvent event) {
        boolean consume = false;
        this.downPoint = null;
        if (drawMode != 6) {
            if (this.drawingAnnotation == null) {
                return false;
            }
            // 빈 드로잉 오브젝트는 추가하지 않는다.
            if (!this.drawingAnnotation.isValid()) {
                Logger2.debug("TFXWhiteBoardView", "!! invalid draw object. " + this.drawingAnnotation.getDescription());
                this.drawingAnnotation = null;
            } else {
                MeetingManager.ContentKey key = MeetingManager.getInstance().getVideoSlot(1);
                if (key != null) {
                    MeetingManager.getInstance().sendAnnotation(0, (byte) 1, key.getContentId(), key.getFileId(), drawingAnnotation);
                }
                addAnnotation2(drawingAnnotation);
                this.drawingAnnotation = null;
                redrawAnnotations();
                consume = true;
            }
        }
        return consume;
    }

    private boolean handleDrawTouch(MotionEvent event) {
        boolean consume = false;

        // Extra-finger down and up events are ignored while drawing, so a second finger does not
        // start a new shape.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                consume = this.handleActionDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                consume = this.handleActionUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                consume = this.handleActionMove(event);
                break;
        }
        return consume;
    }

    /**
     * Returns true only for a pinch start with spacing over 10 px, a drag while the image
     * overflows, or a pinch move over 10 px. In those cases applyMatrix(-1) then clamps the
     * result. Any exception returns false without clamping.
     */
    private boolean handleZoomTouch(MotionEvent event) {
        boolean allowParentEvent = true;
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    synchronized (this.drawMatrix) {
                        this.savedMatrix.set(drawMatrix);
                    }
                    this.startPoint.set(event.getX(), event.getY());
                    this.touchMode = DRAG;
                    allowParentEvent = false;
                    break;
                case MotionEvent.ACTION_UP:
                    super.performClick();
                    this.touchMode = NONE;
                    allowParentEvent = false;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    this.touchMode = NONE;
                    allowParentEvent = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    this.oldDistance = getFingerSpacing(event);
                    // The 10 px minimum avoids huge scale ratios from fingers that are almost
                    // touching.
                    if (this.oldDistance > 10F) {
                        synchronized (this.drawMatrix) {
                            this.savedMatrix.set(drawMatrix);
                        }
                        computeMidPoint(this.midPoint, event);
                        this.touchMode = ZOOM;
                    } else {
                        allowParentEvent = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (this.touchMode == DRAG) {
                        if (this.contentOverflows) {
                            synchronized (this.drawMatrix) {
                                this.drawMatrix.set(this.savedMatrix);
                                // Restoring savedMatrix and adding the total offset from the down
                                // point makes the pan absolute for the whole gesture.
                                this.drawMatrix.postTranslate(event.getX() - this.startPoint.x, event.getY() - this.startPoint.y);
                            }
                        } else {
                            allowParentEvent = false;
                        }
                    } else if (this.touchMode == ZOOM) {
                        float newDistance = getFingerSpacing(event);
                        if (newDistance > 10F) {
                            synchronized (this.drawMatrix) {
                                this.drawMatrix.set(this.savedMatrix);
                                // For example, a spacing of 200 px growing to 300 px gives a scale
                                // of 1.5 around the midpoint between the fingers.
                                float scale = newDistance / this.oldDistance;
                                this.drawMatrix.postScale(scale, scale, this.midPoint.x, this.midPoint.y);
                            }
                        } else {
                            allowParentEvent = false;
                        }
                    } else {
                        allowParentEvent = false;
                    }
                    break;
                default:
                    allowParentEvent = false;
                    break;
            }
        } catch (Exception e) {
            return false;
        }
        if (allowParentEvent) {
            try {
                synchronized (drawMatrix) {
                    // Keeps the pinched scale and clamps only the translation, unless the scale
                    // has left its range, in which case it snaps back to fitMatrix.
                    applyMatrix(drawMatrix, -1);
                }
            } catch (Exception e) {
            }
        }
        return allowParentEvent;
    }

    /**
     * Drawing mode sends every touch to shape drawing; otherwise the touch pans or zooms.
     */
    public boolean handleTouch(MotionEvent event) {
        if (this.drawingEnabled)
            return handleDrawTouch(event);
        else
            return handleZoomTouch(event);
    }

    /**
     * Reads pointer index 1, so it needs at least two pointers down.
     */
    private float getFingerSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 두 터치 중심점의 좌표 계산
    private void computeMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.contentBitmap == null) {
            return;
        }
        canvas.save();
        // Both bitmaps share drawMatrix and have the same size, so annotations follow pan and zoom
        // exactly.
        canvas.drawBitmap(this.contentBitmap, this.drawMatrix, this.bitmapPaint);
        if (this.annotationBitmap != null) {
            canvas.drawBitmap(this.annotationBitmap, this.drawMatrix, this.bitmapPaint);
        }
        canvas.restore();
    }

    /**
     * Turns the image by quarter turns clockwise, so 3 gives 270 degrees. Odd turns swap width and
     * height, and 0 returns the same bitmap.
     */
    private Bitmap applyRotation(Bitmap bitmap, int rotation) {
        Logger2.debug("TFXWhiteBoardView", "TFUAViewDrawManager:RotateBitmap rotate " + rotation);
        rotation = rotation % 4;
        if (rotation != 0) {
            Matrix m = new Matrix();
            float dx = rotation * 90;
            m.postRotate(dx);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * Builds a fully transparent ARGB_8888 overlay the size of the rotated content. It returns
     * false when there is no content or allocation runs out of memory.
     */
    private boolean createAnnotationCanvas() {
        int width = 0, height = 0;
        boolean bRet = false;
        if (contentBitmap != null) {
            annotationBitmap = null;
            width = this.contentBitmap.getWidth();
            height = this.contentBitmap.getHeight();

            try {
                annotationBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Logger2.error("TFXWhiteBoardView", "createCanvasForAnnotation() OutOfMemoryError");
                return bRet;
            }
            if (annotationBitmap == null) {
                annotationBitmap = null;
            } else {
                Logger2.debug("TFXWhiteBoardView", "createCanvasForAnnotation() {" + width + ", " + height + "}");
                annotationBitmap.eraseColor(0);
                annotationCanvas = new Canvas(this.annotationBitmap);
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Creates the overlay on first use and erases it, then draws stored annotations, then hand
     * marks, then the in-progress shape last so it sits on top. Errors are logged and the stale
     * overlay stays.
     */
    public void redrawAnnotations() {
        if (contentBitmap != null) {
            synchronized (lock) {
                try {
                    if (annotationBitmap == null && !createAnnotationCanvas()) {
                        Logger2.error("TFXWhiteBoardView", "redrawAnnotation() Annotation canvas create fail.");
                        return;
                    }

                    annotationCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

                    for (Annotation annotation : annotations) {
                        annotation.draw(annotationCanvas, this.bitmapScale);
                        Logger2.debug("TFXWhiteBoardView", "redrawAnnotation() draw " + annotation.getDescription());
                    }

                    for (Map.Entry<Long, Annotation> handEntry : handAnnotations.entrySet()) {
                        handEntry.getValue().draw(annotationCanvas, this.bitmapScale);
                    }
                    Logger2.info("TFXWhiteBoardView", "redrawAnnotation() draw finish...");

                    if (this.drawingAnnotation != null) {
                        this.drawingAnnotation.draw(annotationCanvas, this.bitmapScale);
                    }
                    this.invalidate();
                }
                catch (Exception e) {
                    Logger2.error("TFXWhiteBoardView", "redrawAnnotation() error : " + e.toString());
                }
            }
        }
    }

    /**
     * Type 6 annotations go into the hand map by id; all others are appended to the list.
     */
    public void addAnnotation2(Annotation an) {
        synchronized (lock) {
            if (an.getType() == 6) {
                handAnnotations.put(an.getId(), an);
            } else {
                annotations.add(an);
            }
            Logger2.info("TFXWhiteBoardView", "addAnnotation() " + an.getDescription() + " add..count : " + annotations.size() + ", Hand Map : " + handAnnotations.size());
        }
    }

    /**
     * Hand marks survive unless bHandMark is set. Nothing is redrawn here, so the display changes
     * only on the next redrawAnnotations.
     */
    public void clearAnnotations(boolean bHandMark) {
        synchronized (lock) {
            annotations.clear();
            if (bHandMark) {
                handAnnotations.clear();
            }
        }
    }

    public boolean isDrawingEnabled() {
        return drawingEnabled;
    }

    public void setEnableDrawing(boolean value) {
        this.drawingEnabled = value;
    }

    public synchronized void setDrawMode(int mode) {
        if (this.drawMode != mode) {
            this.drawMode = mode;
        }
    }

    public synchronized void setPenColor(int color) {
        this.penColor = color;
    }

    public synchronized void setPenWidth(int width) {
        this.penWidth = width;
    }

    public synchronized void disableDrawing() {
        setEnableDrawing(false);
    }

    /**
     * Mode -2 fits the width and -3 fits the height; any other mode takes the smaller ratio so the
     * whole image fits. For a view of 1000x800 and a bitmap of 2000x1000, the ratios are 0.5 and
     * 0.8, giving 0.5. The result is clamped to [0.3, 2.0], and it stays 1.0 with no bitmap.
     */
    private float getFitScale(long scaleMode) {
        float scale = 1.0f;
        if (contentBitmap != null) {
            float vw = getWidth();
            float vh = getHeight();
            float bmpWidth = contentBitmap.getWidth();
            float bmpHeight = contentBitmap.getHeight();
            if (scaleMode ==-2) {
                // fit width
                scale = vw / bmpWidth;
            } else if (scaleMode == -3) {
                // fit height
                scale = vh / bmpHeight;
            } else {
                // fit screen or actual
                scale = vw / bmpWidth;
                float scaleHeight = vh / bmpHeight;
                if (!(scale < scaleHeight)) {
                    scale = scaleHeight;
                }
            }

            // 줌 한계 처리
            if (scale > maxScale) {
                scale = maxScale;
            } else if (scale < minScale) {
                scale = minScale;
            }
        }
        return scale;
    }

    @Override
    public void setScaleMode(long scaleMode) {
        super.setScaleMode(scaleMode);

        float scale = 0.1f;
        if (scaleMode == -1L) {
            // 화면 설정
            scale = getFitScale(scaleMode);
        } else if (scaleMode == -2) {
            // fit width
            scale = getFitScale(scaleMode);
        } else if (scaleMode == -3) {
            // fit height
            scale = getFitScale(scaleMode);
        } else if (scaleMode == 1L) {
            // original size
            scale = 1.0f;
        } else if (scaleMode == 2L) {
            // double size
            scale = 2.0f;
        } else if (scaleMode >= 30L && scaleMode <= 200L) {
            scale = scaleMode / 100.0f;
        } else {
            return;
        }

        Logger2.debug("TFXWhiteBoardView", "setScaleMode - mode : " + scaleMode + ", scale : " + scale);
        synchronized (drawMatrix) {
            applyMatrix(drawMatrix, scale);
        }
    }

    /**
     * Persists only the regular annotation list, not hand marks, together with baseRotation
     * narrowed to a byte.
     */
    public void saveAnnotations() {
        synchronized (this.lock) {
            MeetingManager m = MeetingManager.getInstance();
            m.getContentList();
            ContentManager.writeAnnotations2(super.getContentId(), super.getFileId(), (byte) this.baseRotation, this.annotations);
        }
    }

    /**
     * Translation last applied by adjustScrollPosition2, used to skip small re-centring moves.
     */
    float scrollX = 0, scrollY = 0;
    /**
     * Runs only while zoomed away from the full-screen fit scale. It computes the translation that
     * puts the annotation's position at the view centre; for a 1000-wide view, x 800 and scale
     * 1.5, that gives 500 - 1200 = -700. It moves only if that differs from the last scroll by
     * more than half the view in either axis. The move starts from savedMatrix, and applyMatrix
     * then clamps it.
     */
    public void adjustScrollPosition2(Annotation ann) {
        int posX = 0;
        int posY = 0;

        Point pt = ann.getPosition();
        float fscale = getFitScale(-1L);
        if (currentScale != fscale) {
            posX = getWidth() / 2;
            posY = getHeight() / 2;
            Logger2.debug("TFXWhiteBoardView", "adjustScrollPosition() 화면 중앙 x = " + posX + " y = " + posY);
            float fx = posX - pt.x * currentScale;
            float fy = posY - pt.y * currentScale;
            Logger2.debug("TFXWhiteBoardView", "adjustScrollPosition() 이동할 거리 x = " + fx + " y = " + fy);
            if ((Math.abs(scrollX - fx) > posX) || (Math.abs(scrollY - fy) > posY)) {
                synchronized (drawMatrix) {
                    drawMatrix.set(this.savedMatrix);
                    this.drawMatrix.postTranslate(fx, fy);
                    applyMatrix(drawMatrix, currentScale);
                    scrollX = fx;
                    scrollY = fy;
                }
            }
        }
    }
}
