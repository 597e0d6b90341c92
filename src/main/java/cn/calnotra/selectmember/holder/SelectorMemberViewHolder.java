/*
 * Binds one selectable row of the chooser. bind stores the bean, then initUi sets the checkbox,
 * title, description, icon, arrow, next-department area and checkbox state, all from getType() and
 * getState(). A tap anywhere on the row goes to onClickItem. A tap on the next-department area
 * goes to openNextPage through the ButterKnife binding. onClickItem and openNextPage are both
 * inherited from SelectorViewHolder. Both handlers read mItemData at click time, so they always
 * act on the most recently bound bean.
 */
package cn.calnotra.selectmember.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnotra.activity.R;
import cn.calnotra.selectmember.bean.SelectorDepartmentBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.utils.TextDrawableUtil;

/**
 * 选择 员工条目
 */
public class SelectorMemberViewHolder extends SelectorViewHolder<SelectorMemberBean> {

    @BindView(R.id.mCheckBoxImageView)
    ImageView mCheckBoxImageView;
    @BindView(R.id.mIconImageView)
    ImageView mIconImageView;
    @BindView(R.id.mArrowImageView)
    ImageView mArrowImageView;
    @BindView(R.id.mNextDepartmentLinearLayout)
    LinearLayout mNextDepartmentLinearLayout;
    @BindView(R.id.mTitleTextView)
    TextView mTitleTextView;
    @BindView(R.id.mDescribeTextView)
    TextView mDescribeTextView;

    /**
     * 构造函数
     * @param parent
     */
    public SelectorMemberViewHolder(ViewGroup parent) {
        // The row is inflated against parent without attaching, so the parent's layout params
        // apply.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_selector_member_item, parent, false));
    }

    @Override
    public void bind(SelectorMemberBean itemData, int position) {
        this.mItemData = itemData;
        initUi();
        initEvent();
    }

    /**
     * 初始化 UI
     */
    private void initUi() {
        initCheckbox();
        initTitleTextView();
        initDescribeTextView();
        initIconImageView();
        initArrowImageView();
        initNextDepartmentLinearLayout();
        initState();
    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        initItemOnClick();
    }

    /**
     * 初始化Item点击事件
     */
    private void initItemOnClick() {
        initCheckItemViewOnClick();
    }

    /**
     * 下一级部门区域点击事件
     */
    @OnClick(R.id.mNextDepartmentLinearLayout)
    void onClickNextDepartmentLinearLayout() {
        // The binding class installs this handler once per holder, so it needs no rebinding. It
        // sees the current mItemData.
        openNextPage(mItemData);
    }

    /**
     * 初始化 CheckItemView 点击事件
     */
    private void initCheckItemViewOnClick() {
        // A new listener is set on every bind and replaces the previous one. It reads mItemData
        // when clicked, not when set.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onClickItem(mItemData);
            }
        });
    }

    /**
     * 初始化 DefaultItemView 点击事件
     */
    private void initDefaultItemViewOnClick() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickItem(mItemData);
            }
        });
    }

    /**
     * 初始化 CheckBox
     */
    private void initCheckbox() {
        // 可选择时,显示 CheckBox
        if(mItemData.isShowCheckBox()) {
            // A hidden checkbox uses GONE, so it takes no space in the row.
            mCheckBoxImageView.setVisibility(View.VISIBLE);
        } else {
            mCheckBoxImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化 TitleTextView
     */
    private void initTitleTextView() {
        // Departments show their name together with their user count, formatted the same way as in
        // SelectedMemberViewHolder.
        if(this.mItemData instanceof SelectorDepartmentBean) {
            SelectorDepartmentBean bean = (SelectorDepartmentBean) this.mItemData;
            String name = itemView.getContext().getString(R.string.department_name_and_user_count, bean.getName(), "" + bean.getUserCount());
            this.mTitleTextView.setText(name);
        } else {
            this.mTitleTextView.setText(this.mItemData.getName());
        }
    }

    /**
     * 初始化 DescribeTextView
     */
    private void initDescribeTextView() {
        // An empty description collapses its view, and a non-empty one makes it visible again,
        // since a recycled view may have been hidden.
        if(TextUtil.isEmpty(this.mItemData.getDescribe())) {
            this.mDescribeTextView.setVisibility(View.GONE);
        } else {
            this.mDescribeTextView.setVisibility(View.VISIBLE);
            this.mDescribeTextView.setText(this.mItemData.getDescribe());
        }
    }

    /**
     * 初始化 IconImageView
     */
    private void initIconImageView() {
        // Visibility is reset because an earlier type 10 bind may have hidden the icon.
        // Glide.clear then cancels any load still pending for an earlier item.
        this.mIconImageView.setVisibility(View.VISIBLE);
        Glide.clear(this.mIconImageView);

        // Type 0 loads an avatar, and types 2, 3, 4, 5 and 9 each show a fixed drawable; for
        // example, type 2 shows chooser_org. Type 10 hides the icon.
        switch (this.mItemData.getType()) {
            case 0:
                loadImageView();
                break;
            case 2:
                this.mIconImageView.setImageResource(R.drawable.chooser_org);
                break;
            case 3:
                this.mIconImageView.setImageResource(R.drawable.chooser_contacts);
                break;
            case 4:
                this.mIconImageView.setImageResource(R.drawable.contact_history);
                break;
            case 5:
                this.mIconImageView.setImageResource(R.drawable.contact_add);
                break;
            case 9:
                this.mIconImageView.setImageResource(R.drawable.chooser_friend);
                break;
            case 10:
                this.mIconImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化 ArrowImageView
     */
    private void initArrowImageView() {
        // The arrow shows only for types 1, 2, 3, 4, 5 and 9. Types 0, 10 and any other type hide
        // it.
        switch (this.mItemData.getType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 9:
                this.mArrowImageView.setVisibility(View.VISIBLE);
                break;
            default:
                this.mArrowImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化 NextDepartmentLinearLayout
     */
    private void initNextDepartmentLinearLayout() {
        // Only type 10 shows this area, and type 10 also hides the icon in initIconImageView.
        switch (this.mItemData.getType()) {
            case 10:
                this.mNextDepartmentLinearLayout.setVisibility(View.VISIBLE);
                break;
            default:
                this.mNextDepartmentLinearLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化 选择状态
     */
    private void initState() {
        // State 1 shows the blue checkbox, state 2 the unchecked one, and state 3 the gray one.
        // States 2 and 3 also disable the checkbox. States 1, 2 and 3 all disable the
        // next-department area, and a disabled view delivers no clicks. So that area responds only
        // in the default state, which also shows the plain checkbox.
        switch (this.mItemData.getState()) {
            case 1:
                this.mCheckBoxImageView.setImageResource(R.drawable.checkbox_blue);
                this.mCheckBoxImageView.setEnabled(true);
                mNextDepartmentLinearLayout.setEnabled(false);
                break;
            case 2:
                this.mCheckBoxImageView.setImageResource(R.drawable.checkbox_no_check);
                this.mCheckBoxImageView.setEnabled(false);
                mNextDepartmentLinearLayout.setEnabled(false);
                break;
            case 3:
                this.mCheckBoxImageView.setImageResource(R.drawable.checkbox_gray);
                this.mCheckBoxImageView.setEnabled(false);
                mNextDepartmentLinearLayout.setEnabled(false);
                break;
            default:
                this.mCheckBoxImageView.setEnabled(true);
                this.mCheckBoxImageView.setImageResource(R.drawable.checkbox);
                mNextDepartmentLinearLayout.setEnabled(true);
                break;
        }
    }

    /**
     * 加载头像
     */
    private void loadImageView() {
        // An empty URL falls back to a generated bitmap. Any other URL is loaded by Glide with a
        // circle transform.
        if (TextUtil.isEmpty(this.mItemData.getImageUrl())) {
            loadImageViewByName();
        } else {
            Glide.with(itemView.getContext())
                    .load(this.mItemData.getImageUrl())
                    .bitmapTransform(new GlideCircleTransform(itemView.getContext()))
                    .into(this.mIconImageView);
        }
    }

    /**
     * 使用名字长生头像图片给ImageView 设图片
     */
    private void loadImageViewByName() {
        String defaultName = this.mItemData.getName();
        // An empty name shows face_male. Otherwise the bitmap is built by TextDrawableUtil from
        // the name and from TextDrawableUtil.crop of that name.
        if (TextUtil.isEmpty(defaultName)) {
            this.mIconImageView.setImageResource(R.drawable.face_male);
        } else {
            Bitmap bitmap = TextDrawableUtil.createBitmap(TextDrawableUtil.crop(defaultName), defaultName);
            this.mIconImageView.setImageBitmap(bitmap);
        }
    }
}
