/*
 * Lists the circle's topics in a TopicAdapter and opens ActivityTopicWeibo for a tapped one,
 * passing the topic's id and name as extras. The view is built empty in onCreateView. The list is
 * fetched in onResume, so it is fetched again each time the fragment resumes.
 */
package com.quareto.sociax.t4.android.fragment;

import android.content.Intent;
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
import com.quareto.sociax.t4.android.topic.ActivityTopicWeibo;
import com.quareto.sociax.t4.android.topic.TopicAdapter;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * All topics of the circle; a tap opens the topic's posts.
 */
public class FragmentTopicList extends Fragment {

    private TopicAdapter adapter;
    private TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic_list, container, false);
        emptyText = (TextView) view.findViewById(R.id.tv_empty);
        ListView listView = (ListView) view.findViewById(R.id.lv_topic);
        // Starts with no topics, since TopicAdapter turns null into an empty list.
        adapter = new TopicAdapter(getActivity(), null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // getItem returns Object, so this cast relies on the adapter holding only
                // ModelTopic.
                ModelTopic topic = (ModelTopic) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ActivityTopicWeibo.class);
                // topic_id and topic_name are the keys that ActivityTopicWeibo reads from its
                // intent.
                intent.putExtra("topic_id", topic.getTopic_id());
                intent.putExtra("topic_name", topic.getTopic_name());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        new Api.WeibaApi().topicList(new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                List<ModelTopic> topics = new ArrayList<ModelTopic>();
                for (SociaxItem item : (ListData<SociaxItem>) result) {
                    topics.add((ModelTopic) item);
                }
                // refresh swaps in this new list and redraws; the old list is replaced, not
                // merged.
                adapter.refresh(topics);
                emptyText.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Object result) {
                // On failure the empty text shows, while topics from an earlier load stay listed.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
