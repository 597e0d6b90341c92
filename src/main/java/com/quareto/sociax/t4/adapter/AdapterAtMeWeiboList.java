/*
 * A list adapter for posts that mention the user, built on ListBaseAdapter's mDatas.
 * AppendCommentList fills each row's holder, and the adapter then sets a fixed label. getMaxId
 * gives the "atme_id" of the last post for paging. Clicks on a row or on its source content are
 * forwarded to the ListView's item click.
 */
package com.quareto.sociax.t4.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.android.data.AppendCommentList;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAtMeWeiboList extends ListBaseAdapter<ModelWeibo> {
    private AppendCommentList append;
    protected ListView mListView;

    public AdapterAtMeWeiboList(Context context, String ts, ListView listView) {
        super(context);
        mListView = listView;
        append = new AppendCommentList(context, null);

    }

    /**
     * Scans the list and matches posts by weibo ID, skipping null entries. It returns the first
     * matching index, or -1 if no post matches.
     */
    @Override
    public int getItemForPosition(ModelWeibo item) {
        int i = 0;
        for (; i < mDatas.size(); i++) {
            ModelWeibo feed = mDatas.get(i);
            if (feed != null && feed.getWeiboId() == item.getWeiboId()) {
                return i;
            }
        }
        // This line is reached only after a full scan, where i equals the size. With 3 posts and
        // no match, i is 3, so the method returns -1.
        return i == mDatas.size() ? -1 : i;
    }

    /**
     * Returns 0 for an empty list. It also returns 0 when the last post's JSON fails to parse or
     * has no "atme_id", since optInt defaults to 0.
     */
    @Override
    public int getMaxId() {
        int max_id = 0;
        if (mDatas.size() == 0)
            return 0;
        try {
            max_id = new JSONObject(mDatas.get(mDatas.size() - 1).getWeiboJsonString()).optInt("atme_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return max_id;
    }

    @Override
    protected View getRealView(int position, View convertView, ViewGroup parent) {
        return initCommonItem(position, convertView);
    }

    protected View initCommonItem(final int position, View convertView) {
        HolderSociax holder;
        // A recycled view is reused only if it already carries a holder tag.
        if (convertView == null || convertView.getTag(R.id.tag_viewholder) == null) {
            convertView = getLayoutInflater(mContext).inflate(R.layout.listitem_commentme_weibo, null);
            holder = append.initHolder(convertView);
            convertView.setTag(R.id.tag_viewholder, holder);
        } else {
            holder = (HolderSociax) convertView.getTag(R.id.tag_viewholder);
        }

        ModelWeibo feed = getItem(position);
        convertView.setTag(R.id.tag_weibo, feed);
        append.appendAtMeWeiboData(position, holder, getItem(position));
        // This is set after the helper fills the holder, so the fixed label replaces any text
        // already in this view.
        holder.tv_comment_content.setText("同时提到了你");

        // Listeners are set again on every bind, so a recycled row reports its current position.
        // That position is passed as both the position and the id.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.performItemClick(v, position, position);
            }
        });

        // Setting a listener makes the source content handle its own taps, so it must forward them
        // as well.
        holder.tv_source_weibo_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.performItemClick(v, position, position);
            }
        });

        return convertView;
    }
}
