/*
 * Binds ModelWeibo items to list rows through ListBaseAdapter, with AppendCommentList setting up
 * each holder and filling each row. Rows are inflated from listitem_commentme_weibo and reused
 * through the holder kept under tag_viewholder; the row's post goes under tag_weibo.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.android.data.AppendCommentList;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;

/**
 * The posts of a timeline: the circle's, a user's or a topic's.
 */
public class AdapterWeiboList extends ListBaseAdapter<ModelWeibo> {

    private final AppendCommentList append;

    public AdapterWeiboList(Context context) {
        super(context);
        append = new AppendCommentList(context, this);
    }

    /**
     * Matches by post id, not by object, so a fresh copy of a shown post finds its row; returns -1
     * when no row matches.
     */
    @Override
    public int getItemForPosition(ModelWeibo item) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).getWeiboId() == item.getWeiboId()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id of the last item, or 0 for an empty list; for example, items with ids 30, 20, 10 give
     * 10.
     */
    @Override
    public int getMaxId() {
        return mDatas.isEmpty() ? 0 : mDatas.get(mDatas.size() - 1).getWeiboId();
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        HolderSociax holder;
        // A reused view that carries no holder tag is inflated anew rather than cast.
        if (convertView == null || convertView.getTag(R.id.tag_viewholder) == null) {
            convertView = getLayoutInflater(mContext).inflate(R.layout.listitem_commentme_weibo, parent, false);
            holder = append.initHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        } else {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        }
        ModelWeibo weibo = getItem(position);
        // The row's tag is replaced with its current post each time the view is bound, so a reused
        // row never carries the previous post.
        convertView.setTag(R.id.tag_weibo, weibo);
        append.appendWeiboData(holder, weibo);
        return convertView;
    }
}
