/*
 * A pull-to-refresh header that plays frame animations. The pull-to-refresh state starts the
 * default animation resource, the release-to-refresh state swaps in a second animation loaded once
 * and then reused, and reset hides the progress view and shows the image again. When a loading
 * drawable is set, the image view is made square and a matrix centres the drawable and turns it by
 * an angle chosen from the pull mode and scroll direction.
 */
package com.example.basemoudle.library.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.basemoudle.R;
import com.example.basemoudle.library.PullToRefreshBase;

/***********************************
 * 自定义下拉刷新代码
 ***********************
 *
 */
@SuppressLint("ViewConstructor")
public class CustomerFlipLoadingLayout extends LoadingLayout {
	
    private AnimationDrawable mResetRotateAnimation;
    
	public CustomerFlipLoadingLayout(Context context, final PullToRefreshBase.Mode mode, final PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }
	
	
    /**
     * 首次使用时加载释放刷新的动画
     */
    private void initAnim() { 
        // Only the first call loads the resource; later calls reuse the same AnimationDrawable, so
        // start() restarts that one instance.
        if (null == mResetRotateAnimation) {
        	mResetRotateAnimation = (AnimationDrawable)getResources().getDrawable(R.drawable.putdown_anim);
        }
    }

    @Override
    protected void onLoadingDrawableSet(Drawable imageDrawable) {
        if (null != imageDrawable) {
            final int dHeight = imageDrawable.getIntrinsicHeight();
            final int dWidth = imageDrawable.getIntrinsicWidth();

            /**
             * We need to set the width/height of the ImageView so that it is
             * square with each side the size of the largest drawable dimension.
             * This is so that the drawable's rotate around the center.
             */

            /**
             * Set the ImageView's size
             */
            final ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
            // E.g. a 40x60 drawable gives a 60x60 view.
            lp.width = lp.height = Math.max(dHeight, dWidth);
            mHeaderImage.requestLayout();

            /**
             * Set the ImageView's scale type and Matrix.
             */
            mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
            final Matrix matrix = new Matrix();
            // For 40x60 in 60x60 this shifts by (10, 0), then rotates about the centre (30, 30).
            matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
            matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
            mHeaderImage.setImageMatrix(matrix);
        }
    }


    /**
     * The header ignores pull distance; only state changes switch animations.
     */
    @Override
    protected void onPullImpl(float scaleOfLayout) {
        // NO-OP
    }

    @Override
    protected void pullToRefreshImpl() {
    	// Clears any view animation left from a previous state before the image is swapped.
    	mHeaderImage.clearAnimation();
    	mHeaderImage.setImageResource(getDefaultDrawableResId());
    	// The cast requires the default resource to inflate to an AnimationDrawable; any other
    	// drawable throws ClassCastException here.
    	AnimationDrawable temp = (AnimationDrawable)mHeaderImage.getDrawable();
    	temp.start();
    }
    
    @Override
    protected void refreshingImpl() {
        // NO-OP
    }


    @Override
    protected void releaseToRefreshImpl() {
    	
    	mHeaderImage.clearAnimation();
    	initAnim();
    	mHeaderImage.setImageDrawable(mResetRotateAnimation);
    	AnimationDrawable temp = (AnimationDrawable)mHeaderImage.getDrawable();
    	temp.start();
    }

    @Override
    protected void resetImpl() {
    	mHeaderImage.clearAnimation();
    	// Hides the progress view and brings back the image, whichever state left them.
    	mHeaderProgress.setVisibility(View.GONE);
        mHeaderImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDefaultDrawableResId() {
        return R.drawable.listanim_loading_small;
    }

    
    private float getDrawableRotationAngle() {
        float angle = 0f;
        // Horizontal pulls from the end turn 90 degrees and from the start 270; vertical pulls and
        // other modes keep 0.
        switch (mMode) {
            case PULL_FROM_END:
                if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 90f;
                } else {
                    angle = 0f;
                }
                break;
            case PULL_FROM_START:
                if (mScrollDirection == PullToRefreshBase.Orientation.HORIZONTAL) {
                    angle = 270f;
                } else {
                    angle = 0f;
                }
                break;
            default:
                break;
        }
        return angle;
    }
    
}
