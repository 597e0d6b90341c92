/*
 * Wires ImageActivity's views. It finds the three image views by id in the source view and gives
 * each the same tap handler (click) and long-press handler (longClick) on the target. It then
 * casts them into the target's typed fields and looks up the frame layout. unbind undoes this
 * once: it nulls those fields, detaches the listeners kept in imageViews and drops the target, so
 * a second call throws.
 */
package cn.calnotra.multimediaimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

import com.bm.library.PhotoView;

import pl.droidsonroids.gif.GifImageView;

import xyz.zpayh.hdimage.HDImageView;

/**
 * ButterKnife.bind creates this in ImageActivity.onCreate: the three image views close the screen on
 * a tap and offer saving on a long press.
 */
public class ImageActivity_ViewBinding<T extends ImageActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can take the listeners off the same three views again.
     */
    private View[] imageViews;

    @UiThread
    public ImageActivity_ViewBinding(final T target, View source) {
        this.target = target;
        // The order matters: index 0, 1 and 2 are cast below as PhotoView, GifImageView and
        // HDImageView.
        int[] ids = {R.id.photoview, R.id.gifview, R.id.hdimageview};
        imageViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // Fails with the given description if the layout lacks one of these ids.
            View view = Utils.findRequiredView(source, ids[i], "method 'click' and method 'longClick'");
            // ButterKnife's debouncing listener drops a repeat tap that arrives before the
            // previous one is handled, so click runs once per burst.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.click();
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View p0) {
                    // The activity's answer decides whether the long press is consumed.
                    return target.longClick();
                }
            });
            imageViews[i] = view;
        }
        target.photoView = Utils.castView(imageViews[0], R.id.photoview, "field 'photoView'", PhotoView.class);
        target.gifImageView = Utils.castView(imageViews[1], R.id.gifview, "field 'gifImageView'", GifImageView.class);
        target.hdimageview = Utils.castView(imageViews[2], R.id.hdimageview, "field 'hdimageview'", HDImageView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A cleared target marks an unbind already done.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.gifImageView = null;
        target.photoView = null;
        target.hdimageview = null;
        target.layout = null;

        for (View view : imageViews) {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
        imageViews = null;

        this.target = null;
    }
}
