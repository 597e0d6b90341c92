/*
 * Provides a finger-drawing surface. Each touch gesture builds a smoothed Path that onDraw paints
 * live. On release, the path is drawn into the off-screen bitmap mBitmap and recorded as a
 * DrawPath in mPaintList. The bitmap is created in the first onDraw at the view's size, and
 * setImgBg, clearPath, revocation and savePicture use the mWidth/mHeight set there. Undo, clear
 * and background changes rebuild mBitmap from the scaled background and the recorded strokes.
 * savePicture flattens the bitmap onto white, scales it to 65% and writes a PNG.
 */
package cn.calnotra.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.calnotra.activitys.WhiteBoardActivity;
import cn.calnotra.util.SimbaLog;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GriffitiView extends View implements View.OnClickListener {
	private static final String TAG = "GriffitiView";
	private Path mPath;
	private Paint mPaint;
	/**
	 * Color and size are read only at touch-down, so a change takes effect from the next stroke.
	 */
	private int colorValue;
	private int sizeValue;
	private float mX, mY;// 临时点坐标
	private float mTop = 0f;
	private float mLeft = 0f;
	/**
	 * Minimum movement in pixels on one axis before a new curve segment is added.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	//全屏画布
	private Bitmap mBitmap; 
	private Canvas mCanvas;
	//背景画布
	private Bitmap mBitmapBg = null;
	/**
	 * Opaque white is painted under the bitmap on every frame.
	 */
	private final int mColorBg = 0xFFFFFFFF;
	
	// 保存Path路径的集合,用List集合来模拟栈
	public List<DrawPath> mPaintList = null;
	// 记录Path路径的对象
	private DrawPath mDrawPath;
	{
		mLeft = 0f;
		mTop = 0f;
		mBitmapBg = null;
	}

	// 一条笔迹：画笔与路径
	public class DrawPath {
		public Paint paint;
		public Path path;// 路径
	}

	private Paint mBitmapPaint;
	private Context mContext;

	private int mHeight, mWidth;

	public GriffitiView(Context context) {
		super(context);
		mContext = context;
		mPaint = new Paint();

		mBitmapPaint = new Paint();
		init();
	}

	public GriffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();

		mBitmapPaint = new Paint();
		init();
	}

	// 颜色
	public void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	// 尺寸
	public void setSizeValue(int sizeValue) {
		this.sizeValue = sizeValue;
	}

	public void init() {
		mPaintList = new ArrayList<DrawPath>();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		// Default color and width come from static arrays on the whiteboard activity, which must
		// have at least two and one entries.
		colorValue = WhiteBoardActivity.mintColors[1];
		sizeValue = WhiteBoardActivity.mintBrushs[0];
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// 获取实际宽高  这种方式还是要自己计算可用区域
		if (mWidth == 0 && mHeight == 0) {
			mWidth = getWidth();
			mHeight = getHeight();
			mBitmap = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);
		}
		// 用背景色刷新画布
		canvas.drawColor(this.mColorBg);		
		// Committed strokes come from the bitmap, and the stroke in progress is drawn on top with
		// its own paint.
		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		// 判断path是否为空
		if (mPath != null) {
			canvas.drawPath(mPath, mPaint);
		}
	}

	@DebugLog
	public void setImgBg(Bitmap b) {
		// 清空画布
		if (mPaintList != null && mPaintList.size() > 0 ) {
			mPaintList.clear();			
		}
		// 重新计算居中偏移，避免沿用上一张背景的偏移
		mTop = 0f;
		mLeft = 0f;
		// The smaller of the two ratios is used so the whole image fits. Example: a 1080×1920 view
		// with a 2160×2160 image gives ratios 0.889 and 0.5; 0.5 scales it to 1080×1080, centered
		// with mTop = 420 and mLeft = 0.
		float scaleH = (float) mHeight / (float) b.getHeight();
		float scalew = (float) mWidth / (float) b.getWidth();// 求宽度缩放比例
		// 取最小值得缩放比例
		if (scaleH> scalew) {
			scaleH = scalew;
		}
		float mResultW = b.getWidth() * scaleH;
		float mResultH = b.getHeight() * scaleH;
		// 居中显示
		if (mResultH < mHeight) {
			mTop = (mHeight - mResultH) / 2;
		}
		if (mResultW < mWidth) {
			mLeft = (mWidth - mResultW) / 2;
		}

		Matrix matrix = new Matrix();
		matrix.setScale(scaleH, scaleH);// 宽度缩放比例
		mBitmapBg = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),
				matrix, true);
		// A fresh bitmap drops the old strokes, matching the list cleared above.
		mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);// 必须添加
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawBitmap(mBitmapBg, mLeft, mTop, mBitmapPaint);
		//重绘
		mPath = null;
     	invalidate();

	}

	/**
	 * touch事件的down事件
	 * 
	 * @param x
	 * @param y
	 *            void
	 */
	private void onTouchStart(float x, float y) {
		// A new Paint per stroke keeps saved strokes from sharing one mutable paint.
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(sizeValue);
		mPaint.setColor(colorValue);
		mPath = new Path();
		// The DrawPath is filled in only at touch-up, and only if the path has content.
		mDrawPath = new DrawPath();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
	}

	/**
	 * touch事件的move事件
	 * 
	 * @param x
	 * @param y
	 *            void
	 */
	private void onTouchMove(float x, float y) {
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		// The curve's control point is the last accepted point and it ends at the midpoint, which
		// smooths the line. Example: last point (10,10), new point (20,10) gives dx = 10 ≥ 4, so
		// the curve ends at (15,10).
		if (dx >= TOUCH_TOLERANCE || (dy >= TOUCH_TOLERANCE && mPath != null)) {
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
	}

	/**
	 * touch事件的up事件
	 * 
	 * @param x
	 * @param y
	 *            void
	 */
	private void onTouchUp(float x, float y) {
		// 我要实现的是：当用手写完画笔，松开的时候自动将画笔显示在画布上（重新绘制一下画布），在清空掉canvas上画笔的路径，方便下次从新绘制。
		if (mCanvas != null) {
			// A tap with no movement leaves a path that holds only a moveTo, which Path.isEmpty
			// reports as empty, so it is not recorded.
			mCanvas.drawPath(mPath, mPaint);
			//没有移动的话 不记录
			if (!mPath.isEmpty()) {
				mDrawPath.paint = mPaint;
				mDrawPath.path = mPath;
				savePath(mDrawPath);
			}
			// Clearing the path stops onDraw from painting the stroke again over the bitmap.
			mPath = null;// 清空路径
		}
	}

	/**
	 * 保存画过的Path
	 * 
	 * @param dp
	 *            void
	 */
	private void savePath(DrawPath dp) {
		mPaintList.add(dp);
	}

	/**
	 * 删除一条已保存Path
	 * 
	 */
	private void deletePath() {
		// 移除最后一条
		mPaintList.remove(mPaintList.size() - 1);
	}

	/**
	 * 清除画板
	 */
	public void clearPath() {
		// Unlike emptyAll, this keeps the background image and its offsets.
		if (mPaintList != null && mPaintList.size() > 0 ) {
			mPaintList.clear();			
		}
		mBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap); 
		// 必须显示的调用ondraw里面重新绘制背景
		if(mBitmapBg != null)
		{
			mCanvas.drawBitmap(mBitmapBg, mLeft, mTop, mBitmapPaint);
		}
		//重绘
		mPath = null;
		invalidate();
		return;
	}

	/**
	 * 全部
	 */
	public void emptyAll() {
		// This also drops the background, because redrawOnBitmap recycles it; the cleared list
		// means nothing is replayed.
		if (mPaintList != null && mPaintList.size() > 0 ) {
			mPaintList.clear();			
		}
		//重绘
		redrawOnBitmap();
		return;
	}

	/*
	 * 设置画笔颜色
	 */
	public void setPaintColor(int mPaint_Color) {
		colorValue = mPaint_Color;
	}

	/*
	 * 设置画笔尺寸
	 */
	public void setPaintSize(int mPaint_Size) {
		sizeValue = mPaint_Size;
	}

	/*
	 * 撤销
	 */
	public void revocation() {
		// Undo removes the newest stroke, then rebuilds the bitmap from the background plus the
		// rest in order. Example: with three strokes, the bitmap is redrawn with the background
		// and strokes one and two.
		if (mPaintList != null && mPaintList.size() > 0 ) {
			deletePath();			
		}
		mBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap); 
		// 必须显示的调用ondraw里面重新绘制背景
		if(mBitmapBg != null)
		{
			mCanvas.drawBitmap(mBitmapBg, mLeft, mTop, mBitmapPaint);
		}
		//重绘
		if (mPaintList != null) {
			for (DrawPath drawPath : mPaintList) {
				mCanvas.drawPath(drawPath.path, drawPath.paint);
			}
		}
     	invalidate();
	}

	// 重新绘制
	private void redrawOnBitmap() {
		mTop = 0f;
		mLeft = 0f;
		if (mBitmapBg != null) {
			mBitmapBg.recycle();
			mBitmapBg = null;
		}
		// 必须清空Bitmap
		mBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		// This reuses the existing canvas, so it must already exist from onDraw or an earlier
		// rebuild.
		mCanvas.setBitmap(mBitmap);
		for (DrawPath drawPath : mPaintList) {
			mCanvas.drawPath(drawPath.path, drawPath.paint);
		}
		invalidate();
	}

	/**
	 * Returns the live bitmap, which clear, undo and background changes later replace.
	 */
	public Bitmap getbitmap() {
		return mBitmap;
	}

	// 保存笔迹
	public File savePicture(String path, String name) {
		// 保存的路径
		String filePath = Environment.getExternalStorageDirectory().toString()
				+ "/";
		// 判断保存的路径是否为空，若是空的话，保存到默认的位置，不然就保存到指定的位置
		if (path == null || "".equals(path)) {
			// Relative paths here and below are resolved under the external storage root.
			filePath = filePath + "Android/data/com.ecology.view/image/";
		} else {
			filePath = filePath + path;
		}
		// 判断保存的文件名是否为空，若是空的话，给一个默认的文件名
		if (name == null || "".equals(name)) {
			name = "handwrite";
		}
		// 创建此路径的文件
		File file = new File(filePath);
		// 若文件不存在，创建目录
		if (!file.exists()) {			
			// If the directory cannot be made, FileOutputStream throws, and the catch block
			// returns null.
			file.mkdirs();			
		}
		FileOutputStream fos = null;
		try {
			// 创建目标图片文件
			file = new File(filePath, name + ".png");
			fos = new FileOutputStream(file);
			// RGB_565 has no alpha, so white is painted first and the bitmap's transparent areas
			// come out white.
			Bitmap bitmap_sb = Bitmap.createBitmap(mWidth, mHeight,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap_sb);
			// 以下二句为加白色背景的也
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(mBitmap, 0f, 0f, null);
			// 压缩之后的bitmap
			Bitmap modifyBitmap = zoomBitmap(bitmap_sb, 0.65f);
			modifyBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			SimbaLog.i("graffiti save File", "文件保存成功");
			// The finally block closes the stream as well, which covers the failure path.
			fos.flush();
			fos.close();
			bitmap_sb.recycle();
		} catch (Exception e) {
			// 抛出异常就说明文件创建失败
			SimbaLog.i("graffiti save File", "文件保存失败");
			e.printStackTrace();
			// A null return tells the caller the save failed.
			file = null;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 解决的问题，当多点触控的时候，为获得异常（Pointer Index out of range）的问题
		try {
			float x = event.getX();
			float y = event.getY();
			// getAction is not masked, so secondary-pointer events carry index bits, match no
			// case, and are ignored.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onTouchStart(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				onTouchUp(x, y);
				invalidate();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		// Always returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	// function: 缩放图片
	public static Bitmap zoomBitmap(Bitmap bitmap, float n) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		// Both axes use the same factor; for example, 0.5 turns 400×300 into 200×150.
		matrix.postScale(n, n);
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
		return newbmp;
	}

	public List<DrawPath> getmPaintList() {
		return mPaintList;
	}

	public void setmPaintList(List<DrawPath> mPaintList) {
		this.mPaintList = mPaintList;
	}

	@Override
	public void onClick(View v) {
	}
	//判断当前画板不为null 或者有数据
	public boolean isDrawEmpty()
	{
		// Returns true when at least one stroke is recorded; a background alone does not count.
		boolean emptyflag = mPaintList.isEmpty();
		return !emptyflag;
	}
	
	//false表示有数据
	public boolean isEmpty()
	{
		// True only when there are no strokes and no background image.
		if (mPaintList == null || mPaintList.size() < 1) {
			if (mBitmapBg == null) {
				return true;
			}
		}
		return false;
	}

}
