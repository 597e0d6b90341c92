/*
 * Builds the full-screen pages of an image preview pager, one page per entry in the full-size path
 * list. Each page can first show a thumbnail from the matching small path, then picks a renderer
 * by path. GIFs go to Glide's GIF decoder, http(s) links go to the HD image view, and local images
 * are loaded as a bitmap before the real display load. Views are created in instantiateItem and
 * removed in destroyItem, and the view itself is the page key.
 */
package me.nereo.multi_image_selector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.R;
import xyz.zpayh.hdimage.HDImageView;

/**
 * 图片预览适配
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Full-size image paths; getCount uses its size. The constructor replaces this empty list with
     * the caller's list, stored without copying.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Optional thumbnail paths matched to paths by index. It may be null or empty; when it is
     * non-empty it must be at least as long as paths, or get(position) throws.
     */
    private List<String> small_paths = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public PhotoPagerAdapter(Context mContext,  List<String> paths, List<String> small_paths) {
        this.mContext = mContext;
        this.paths = paths;
        this.small_paths = small_paths;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Inflates one page, loads its image into one of three views by path type, attaches it to the
     * container and returns the view as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.item_pager, container, false);
        final ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_pager);
        final ImageView img_small = (ImageView) itemView.findViewById(R.id.img_small);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.ProgressBar);
        HDImageView hd_iv_image = (HDImageView) itemView.findViewById(R.id.hd_iv_image);

        String bigpath = paths.get(position);
        // The thumbnail also stands in for an empty or null full-size path. With paths all
        // non-empty, a null entry in paths reaches toLowerCase below and throws, so callers must
        // avoid that.
        if (small_paths != null && !small_paths.isEmpty()) {
            String smallpath = small_paths.get(position);
            if (bigpath == null || bigpath.equals("")) {
                bigpath = smallpath;
            }
            Glide.with(mContext)
                    .load(smallpath)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img_small);
        }
        if (bigpath.toLowerCase().endsWith(".gif")) {
            img_small.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(bigpath)
                    .asGif()
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(imageView);
        } else if (bigpath.toLowerCase().startsWith("http")) {
            // Remote still images are handed to the HD view, which loads the URI itself, so the
            // thumbnail, plain image view and spinner are all hidden here.
            img_small.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            hd_iv_image.setImageURI(bigpath);
            progressBar.setVisibility(View.GONE);
        } else {
            img_small.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // bigpath may be reassigned above, so the anonymous target below needs this final copy
            // to read it.
            final String finalBigpath = bigpath;
            // The first load is a bitmap probe. Its success starts the real display load, its
            // failure shows the error drawable, and its placeholder only goes to the target.
            Glide.with(mContext)
                    .load(bigpath)
                    .asBitmap()
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Stretches the image view to fill the page before the display load,
                            // so fitCenter scales against the whole page.
                            ViewGroup.LayoutParams para = imageView.getLayoutParams();
                            para.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            para.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageView.setLayoutParams(para);

                            // Second load of the same path for display. It runs only after the
                            // probe succeeds, so the thumbnail stays visible underneath until this
                            // one is ready.
                            Glide.with(mContext)
                                    .load(finalBigpath)
                                    .dontAnimate()
                                    .fitCenter()
                                    .listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            // Returning false lets Glide handle the failure as
                                            // usual, so the target shows its default error
                                            // behaviour.
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            // Hides the thumbnail once the full image is ready;
                                            // returning false still lets Glide put the drawable
                                            // into imageView.
                                            img_small.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(imageView);

                            // The image view is shown at once while the display load runs, so the
                            // thumbnail shows through until the listener hides it.
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            // The spinner is shown only while the probe load runs, and it is
                            // hidden in onResourceReady or onLoadFailed.
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            // A SimpleTarget draws nothing on its own, so the error drawable has
                            // to be put into the view here.
                            imageView.setImageDrawable(errorDrawable);
                            imageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
        }
        // PagerAdapter requires the page to be in the container before it is returned; destroyItem
        // removes it again.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page rather than keep
        // any existing ones.
        return POSITION_NONE;
    }

}
