/*
 * Binds one already-selected entry, which can be a member or a department, to an icon, a title and
 * a delete button. The icon depends on getType(). Type 0 loads an avatar, type 10 hides the icon,
 * and any other type leaves it empty but visible. A type 0 avatar comes from the image URL through
 * Glide with a circle transform. Without a URL, the bitmap is looked up by user id, and the
 * default face is used when the name is empty. A click on the delete button goes to the listener
 * given to setDeleteListener, together with the bound bean and its position.
 */
package cn.calnotra.selectmember.holder;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.image.Bitmaphelper;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.selectmember.bean.SelectorDepartmentBean;
import cn.calnotra.selectmember.bean.SelectorMemberBean;
import cn.calnotra.util.TextUtil;
import cn.calnotra.util.glide.GlideCircleTransform;

import com.bumptech.glide.Glide;

/**
 * 已选择的部门列表ViewHodler
 */
public class SelectedMemberViewHolder extends SelectorViewHolder<SelectorMemberBean> {

    /** 取消点击事件监听器 */
    private SelectedMemberViewHolderDeleteListener mDeleteListener;

    @BindView(R.id.mIconImageView)
    ImageView mIconImageView;

    @BindView(R.id.mDeleteImageView)
    ImageView mDeleteImageView;

    @BindView(R.id.mTitleTextView)
    TextView mTitleTextView;

    /**
     * 构造函数
     * @param parent ViewGroup
     */
    public SelectedMemberViewHolder(ViewGroup parent) {
        // The view is inflated against parent with attachToRoot false, so the parent's layout
        // params apply but the RecyclerView still does the attaching.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_selected_member_item, parent, false));
    }

    @Override
    public void bind(SelectorMemberBean itemData, final int position) {
        this.mItemData = itemData;
        initIconImageView();
        initTitleTextView();
        // The position is captured at bind time, so a delete click reports the position from the
        // latest bind.
        initDeleteImageViewListener(position);
    }

    /**
     * 初始化 TitleTextView
     */
    private void initTitleTextView() {
        // The department subclass is tested first because it also carries a user count. Every
        // other bean shows only its name.
        if(this.mItemData instanceof SelectorDepartmentBean) {
            SelectorDepartmentBean bean = (SelectorDepartmentBean) this.mItemData;
            // The count is turned into a String by concatenation and passed as the second format
            // argument of department_name_and_user_count.
            String name = itemView.getContext().getString(R.string.department_name_and_user_count, bean.getName(), "" + bean.getUserCount());
            this.mTitleTextView.setText(name);
        } else {
            this.mTitleTextView.setText(this.mItemData.getName());
        }
    }

    /**
     * 初始化 IconImageView
     */
    private void initIconImageView() {
        // A recycled holder may still carry GONE from a type 10 item, so visibility is reset
        // first.
        this.mIconImageView.setVisibility(View.VISIBLE);
        // Clearing cancels any pending Glide load into this view, so an earlier item's avatar
        // cannot arrive late. Setting a null drawable then removes the old image.
        Glide.clear(this.mIconImageView);
        this.mIconImageView.setImageDrawable(null);

        switch (this.mItemData.getType()) {
            case 0:
                loadImageView();
                break;
            case 10:
                this.mIconImageView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 初始化 DeleteImageView 监听器
     */
    private void initDeleteImageViewListener(final int position) {
        if (this.mItemData.isShowDeleteBtn()) {
            this.mDeleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteListener != null) {
                        mDeleteListener.onDelete(mItemData, position);
                    }
                }
            });
        } else {
            // Clearing keeps a recycled holder from deleting through a listener left over from an
            // earlier item that showed the button.
            this.mDeleteImageView.setOnClickListener(null);
        }
    }

    /**
     * 加载头像
     */
    private void loadImageView() {
        // Only an empty image URL falls back to the local bitmap. Any other URL is handed to
        // Glide.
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
     * 名字为空时显示默认头像,否则按用户ID取头像图片给ImageView 设图片
     */
    private void loadImageViewByName() {
        String defaultName = this.mItemData.getName();
        // The name only decides whether the default face is used. The bitmap itself comes from the
        // id, which is parsed with TextUtil.stringToLong and rounded by
        // Bitmaphelper.getRoundedCornerBitmapbAastrict with 0.
        if (TextUtil.isEmpty(defaultName)) {
            this.mIconImageView.setImageResource(R.drawable.face_male);
        } else {
            Bitmap bitmap = Bitmaphelper.getRoundedCornerBitmapbAastrict(SimbaImageLoader.getBitmapByUserId(TextUtil.stringToLong(this.mItemData.getId())), 0);
            this.mIconImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 删除点击事件接口
     */
    public interface SelectedMemberViewHolderDeleteListener {

        /**
         * 删除已选条目
         * @param member
         * @param position
         */
        void onDelete(SelectorMemberBean member, int position);
    }

    /**
     * 设置点击事件监听器
     * @param deleteListener 点击事件监听器
     */
    public void setDeleteListener(SelectedMemberViewHolderDeleteListener deleteListener) {
        this.mDeleteListener = deleteListener;
    }
}
