package com.quareto.sociax.t4.component;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one post row, looked up once per row.
 */
public class HolderSociax {
    public ImageView iv_user_head;
    public TextView tv_name;
    public TextView tv_time;
    /** The row's own line: the post's text, or what happened to the user in it. */
    public TextView tv_comment_content;
    /** The post itself. */
    public TextView tv_source_weibo_content;
}
