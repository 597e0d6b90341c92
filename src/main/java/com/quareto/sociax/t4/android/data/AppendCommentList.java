/*
 * Binds ModelWeibo posts to listitem_commentme_weibo rows. initHolder looks up a row's views once
 * into a HolderSociax, and the append methods write a post's fields into those views. The mention
 * variant and the timeline variant fill a row the same way.
 */
package com.quareto.sociax.t4.android.data;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.component.HolderSociax;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.base.ListBaseAdapter;
import com.quareto.sociax.unit.SimbaUtil;

/**
 * Fills post rows (listitem_commentme_weibo) for the circle's lists.
 */
public class AppendCommentList {

    private final Context context;

    public AppendCommentList(Context context, ListBaseAdapter<?> adapter) {
        this.context = context;
    }

    /**
     * Call this once per newly inflated row and reuse the holder. A view missing from the layout
     * leaves its field null, and appendWeiboData checks for null only on the avatar.
     */
    public HolderSociax initHolder(View convertView) {
        HolderSociax holder = new HolderSociax();
        holder.iv_user_head = (ImageView) convertView.findViewById(R.id.iv_user_head);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        holder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
        holder.tv_source_weibo_content = (TextView) convertView.findViewById(R.id.tv_source_weibo_content);
        return holder;
    }

    /**
     * A post that mentions the user: its author, time and text.
     */
    public void appendAtMeWeiboData(int position, HolderSociax holder, ModelWeibo weibo) {
        appendWeiboData(holder, weibo);
    }

    /**
     * A post of a timeline: author, time, its text and how many comments it has.
     */
    public void appendWeiboData(HolderSociax holder, ModelWeibo weibo) {
        // The avatar is drawn only when the row has one and the host app has supplied an image
        // loader. Otherwise it keeps whatever the layout or a reused row already showed.
        if (holder.iv_user_head != null && Quareto.getImageLoaderUtil() != null) {
            SimbaUtil.showHeadImage(holder.iv_user_head, weibo.getUserface(), weibo.getUsername());
        }
        holder.tv_name.setText(weibo.getUsername());
        holder.tv_time.setText(weibo.getCtime());
        holder.tv_source_weibo_content.setText(weibo.getContent());
        // A post with no comments gets an empty text. For example, 3 comments formats
        // sociax_comment_count with 3.
        holder.tv_comment_content.setText(weibo.getCommentCount() > 0
                ? context.getString(R.string.sociax_comment_count, weibo.getCommentCount()) : "");
    }
}
