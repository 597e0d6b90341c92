package cn.calnotra.activitys.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;

/**
 * Base for fragments that carry the main screens' header bar: a left button, the title and a
 * right icon. Subclasses react to taps by overriding leftBtnClick and rightImgClick2.
 */
public class BaseMainHeaderFragment extends SimbaBaseFragment {

    protected View mHeaderView;
    protected TextView mTitleText;
    protected ViewGroup mLeftLayout;
    protected ImageView mLeftBtn;
    protected ViewGroup mRightLayout2;
    protected ImageView mRightImg2;

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mHeaderView = view.findViewById(R.id.header);
        mTitleText = (TextView) view.findViewById(R.id.header_text_title);
        mLeftLayout = (ViewGroup) view.findViewById(R.id.header_layout_left);
        mLeftBtn = (ImageView) view.findViewById(R.id.header_btn_left);
        mRightLayout2 = (ViewGroup) view.findViewById(R.id.header_layout_right2);
        mRightImg2 = (ImageView) view.findViewById(R.id.header_img_right2);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mLeftLayout.setOnClickListener(v -> leftBtnClick());
        mRightLayout2.setOnClickListener(v -> rightImgClick2());
    }

    protected void leftBtnClick() {
    }

    protected void rightImgClick2() {
    }
}
