/*
 * Shows a swipeable pager of image URLs from the intent and opens at the entry equal to the single
 * "imgUrl" extra. It keeps an "n/total" counter in step through showIndex, called both at start
 * and on every page change. A missing or empty URL array falls back to a one-page list of the
 * single URL, or to no pages when that is absent too. A tap on any page closes the activity.
 */
package cn.calnotra.multimediaimage;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaBaseActivity;

import java.util.Arrays;

import me.nereo.multi_image_selector.adapter.PhotoPagerAdapter;

/**
 * 左右滑动查看多张图片（"imgUrlS"），从 "imgUrl" 那张开始，每页由 PhotoPagerAdapter 显示；点击图片关闭。
 */
public class ImageViewPagerActivity extends SimbaBaseActivity {

    public static final String IMAGEURLS = "imgUrlS";
    public static final String IMAGEURL = "imgUrl";

    private String[] imgUrls;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewpager);
        imgUrls = getIntent().getStringArrayExtra(IMAGEURLS);
        String current = getIntent().getStringExtra(IMAGEURL);
        if (imgUrls == null || imgUrls.length == 0) {
            // With neither extra the pager gets an empty list rather than null.
            imgUrls = current == null ? new String[0] : new String[]{current};
        }
        ViewPager pager = (ViewPager) findViewById(R.id.imageviewpager_pager);
        indexText = (TextView) findViewById(R.id.imageviewpager_index);
        pager.setAdapter(new PhotoPagerAdapter(this, Arrays.asList(imgUrls), null) {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Every page the adapter builds gets the closing tap handler, including pages
                // rebuilt after swiping back.
                View page = (View) super.instantiateItem(container, position);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                return page;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int start = 0;
        // The first equal URL wins; with no match, or no "imgUrl", the pager starts at 0. Example:
        // {a, b, c} with "b" gives start 1.
        for (int i = 0; current != null && i < imgUrls.length; i++) {
            if (current.equals(imgUrls[i])) {
                start = i;
                break;
            }
        }
        pager.setCurrentItem(start);
        // Set directly because a fresh pager already on item 0 raises no page change for
        // setCurrentItem(0).
        showIndex(start);
    }

    private void showIndex(int position) {
        // Example: position 1 of 3 shows "2/3"; a single image shows nothing.
        indexText.setText(imgUrls.length > 1 ? (position + 1) + "/" + imgUrls.length : "");
    }
}
