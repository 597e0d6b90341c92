/*
 * Renders one row of a member search list and reports taps on it. bind stores the bean in the
 * inherited mItemData, then fills the checkbox, avatar, title and description from it in turn, and
 * finally attaches or clears the row's click listener based on the bean's state. Taps go to the
 * listener given to setListener, along with the position passed to bind.
 */
package cn.calnotra.selectmember.holder;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.cache.DepartRouteCacheManager;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.util.HighlightTextHelper;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.glide.GlideCircleTransform;
import cn.calnotra.view.widget.emojitextview.TextSpan;

import com.bumptech.glide.Glide;

public class SelectorSearchViewHolder extends BaseViewHolder<SelectorMemberBean> {


    @BindView(R.id.mCheckBoxImageView)
    ImageView mCheckBoxImageView;

    @BindView(R.id.mIconImageView)
    ImageView mIconImageView;

    @BindView(R.id.mTitleTextView)
    TextView mTitleTextView;
    @BindView(R.id.mDescribeTextView)
    TextView mDescribeTextView;


    private SelectorSearchViewHolderListener mListener;

    public SelectorSearchViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_selector_search_item, parent, false));
    }

    @Override
    public void bind(final SelectorMemberBean itemData, final int position) {
        mItemData = itemData;
        initState();
        loadImageView();
        initTitleTextView();
        initDescribeTextView();
        // States 2 and 3 are the two disabled checkbox states in initState; setting a null
        // listener also drops any listener a recycled holder still carries, so these rows ignore
        // taps.
        if (itemData.getState() == 3 || itemData.getState() == 2) {

            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickItem(mItemData, position);
                    }
                }
            });
        }
    }

    private void initTitleTextView() {
        // The name is highlighted with the bean's describe highlight key; when the helper returns
        // null the plain name is shown.
        SpannableStringBuilder spannable = HighlightTextHelper.getHighlightSpannable(mItemData.getName(), mItemData.getDescribeHighlightKey(), TextSpan.SPAN_BLUE);
        if (spannable == null) {
            mTitleTextView.setText(mItemData.getName());
        } else {
            mTitleTextView.setText(spannable);
        }

    }

    private void initDescribeTextView() {
        // Hidden first so the view does not keep the previous row's visibility when neither text
        // branch applies.
        mDescribeTextView.setVisibility(View.GONE);
        // A non-empty mobile wins, then a non-empty describe; otherwise the view stays hidden here
        // and the department route cache gets the id as a long together with the text view.
        if (!TextUtil.isEmpty(mItemData.getMobile())) {
            setMobileToDescribeTextView();
            mDescribeTextView.setVisibility(View.VISIBLE);
        } else if (!TextUtil.isEmpty(mItemData.getDescribe())) {
            mDescribeTextView.setText(mItemData.getDescribe());
            mDescribeTextView.setVisibility(View.VISIBLE);
        } else {
            DepartRouteCacheManager.getInstance().setDepartRoutName(TextUtil.stringToLong(mItemData.getId()), mDescribeTextView);
        }
    }

    private void setMobileToDescribeTextView() {
        SpannableStringBuilder spannable = HighlightTextHelper.getHighlightSpannable(mItemData.getMobile(), mItemData.getDescribeHighlightKey(), TextSpan.SPAN_BLUE);
        if (spannable == null) {
            mDescribeTextView.setText(mItemData.getMobile());
        } else {
            mDescribeTextView.setText(spannable);
        }
    }

    private void initState() {
        // State 1 gives a blue enabled box, 2 a no-check disabled box, 3 a gray disabled box, and
        // any other value a plain enabled box.
        switch (mItemData.getState()) {
            case 1:
                mCheckBoxImageView.setImageResource(R.drawable.checkbox_blue);
                mCheckBoxImageView.setEnabled(true);
                break;
            case 2:
                mCheckBoxImageView.setImageResource(R.drawable.checkbox_no_check);
                mCheckBoxImageView.setEnabled(false);
                break;
            case 3:
                mCheckBoxImageView.setImageResource(R.drawable.checkbox_gray);
                mCheckBoxImageView.setEnabled(false);
                break;
            default:
                mCheckBoxImageView.setEnabled(true);
                mCheckBoxImageView.setImageResource(R.drawable.checkbox);
                break;
        }
    }

    private void loadImageView() {

        // An empty URL falls back to a per-user bitmap; otherwise Glide loads the URL and crops it
        // to a circle.
        if (TextUtil.isEmpty(mItemData.getImageUrl())) {
            loadImageViewByName();
        } else {
            Glide.with(itemView.getContext()).load(mItemData.getImageUrl()).bitmapTransform(new GlideCircleTransform(itemView.getContext()))
                    .into(mIconImageView);
        }
    }


    private void loadImageViewByName() {
        String defaultName = mItemData.getName();
        // With no name the default male face is shown; otherwise the id is parsed as a long and
        // that user's bitmap goes through the rounded-corner helper with 0 as its second argument.
        if (TextUtil.isEmpty(defaultName)) {
            mIconImageView.setImageResource(R.drawable.face_male);
        } else {
            Bitmap bitmap = Bitmaphelper.getRoundedCornerBitmapbAastrict(SimbaImageLoader.getBitmapByUserId(TextUtil.stringToLong(mItemData.getId())), 0);
            mIconImageView.setImageBitmap(bitmap);
        }
    }

    public void setListener(SelectorSearchViewHolderListener listener) {
        this.mListener = listener;
    }

    public interface SelectorSearchViewHolderListener {
        void onClickItem(SelectorMemberBean itemData, int position);
    }
}
