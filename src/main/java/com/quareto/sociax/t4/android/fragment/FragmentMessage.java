/*
 * Shows the notice counters passed in the arguments and a list of posts that mention the user,
 * fetched when the view is built. Tapping a row opens CommentFun's input for that row. A committed
 * text is sent as a comment on the post, a toast reports the result, and a success reloads the
 * mentions. Instances must come from newInstance, because onCreateView reads the notification from
 * the arguments.
 */
package com.quareto.sociax.t4.android.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.CommentFun;
import com.quareto.sociax.t4.adapter.AdapterAtMeWeiboList;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.model.ModelNotification;
import com.quareto.sociax.t4.model.ModelWeibo;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * My notices: the unread counts, and the posts that mention me; a tap on one comments on it.
 */
public class FragmentMessage extends Fragment {

    private static final String ARG_NOTICE = "notice";

    private AdapterAtMeWeiboList adapter;
    private ListView listView;
    private TextView emptyText;

    /**
     * Stores the notification as a Serializable argument, so it is still there when the framework
     * recreates the fragment.
     */
    public static FragmentMessage newInstance(ModelNotification notification) {
        FragmentMessage fragment = new FragmentMessage();
        Bundle args = new Bundle();
        args.putSerializable(ARG_NOTICE, notification);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sociax_fragment_message, container, false);
        // A fragment made without newInstance has no arguments and fails here. The counter text
        // then fills the three placeholders of sociax_notice_counts in order: the atme, comment
        // and digg counts.
        ModelNotification notification = (ModelNotification) getArguments().getSerializable(ARG_NOTICE);
        ((TextView) view.findViewById(R.id.tv_notice_counts)).setText(getString(R.string.sociax_notice_counts,
                notification.getAtme(), notification.getComment(), notification.getDigg()));
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        listView = (ListView) view.findViewById(R.id.lv_atme);
        adapter = new AdapterAtMeWeiboList(getActivity(), null, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // position indexes the adapter directly, since no header rows are added to this
                // ListView.
                comment(adapter.getItem(position), row);
            }
        });
        loadMentions();
        return view;
    }

    private void loadMentions() {
        new Api.Statuses().mentions(new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                List<ModelWeibo> weibos = new ArrayList<ModelWeibo>();
                // Any item that is not a ModelWeibo throws ClassCastException.
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    weibos.add((ModelWeibo) item);
                }
                adapter.setData(weibos);
                emptyText.setVisibility(weibos.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                // A failed load shows the empty text over whatever rows an earlier load left.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }

    private void comment(final ModelWeibo weibo, View row) {
        // Hands CommentFun the list, the tapped row and the hint. The post is final so the nested
        // listeners can reach it.
        CommentFun.inputComment(getActivity(), listView, row, "", getString(R.string.sociax_comment_hint),
                new CommentFun.InputCommentListener() {
                    @Override
                    public void onCommitComment(String content) {
                        // The post was captured at tap time, so a reload before commit does not
                        // change which post receives the comment.
                        new Api.Statuses().comment(weibo.getWeiboId(), content, new ApiHttpClient.HttpResponseListener() {
                            @Override
                            public void onSuccess(Object result) {
                                ToastUtils.showToast(getActivity(), "评论成功");
                                // Fetches the whole mention list again after a successful comment.
                                loadMentions();
                            }

                            @Override
                            public void onError(Object result) {
                                // On failure only the toast appears and nothing is reloaded.
                                ToastUtils.showToast(getActivity(), "评论失败");
                            }
                        });
                    }
                });
    }
}
