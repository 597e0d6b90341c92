/*
 * Shows a search entry row whose hint text is the bean's name. Tapping anywhere on the row passes
 * the bound bean to openNextPage, which is inherited from SelectorViewHolder.
 */
package cn.calnotra.selectmember.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.calnotra.activity.R;
import cn.calnotra.selectmember.bean.SelectorMemberBean;

/**
 * 搜索入口
 */
public class SelectorSearchEntranceViewHolder extends SelectorViewHolder<SelectorMemberBean> {

    @BindView(R.id.mSearchHintTextView)
    TextView mSearchHintTextView;

    public SelectorSearchEntranceViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search, parent, false));
    }

    @Override
    public void bind(SelectorMemberBean itemData, int position) {
        this.mItemData = itemData;
        this.mSearchHintTextView.setText(itemData.getName());
        // A fresh listener is set on each bind and replaces the old one. It reads mItemData when
        // clicked, so it opens the page for the latest bound bean.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextPage(mItemData);
            }
        });
    }
}
