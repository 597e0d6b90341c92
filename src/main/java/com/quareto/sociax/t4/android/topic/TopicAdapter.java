/*
 * Backs a list of ModelTopic rows, each shown as #name# with its post count. A listitem_topic row
 * is inflated only when no recycled view is given. refresh replaces the whole list and redraws,
 * and the constructor also stores its input through refresh.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.t4.model.ModelTopic;

import java.util.ArrayList;
import java.util.List;

/**
 * Topics, each with its number of posts.
 */
public class TopicAdapter extends BaseAdapter {

    private final Context context;
    private List<ModelTopic> topics = new ArrayList<ModelTopic>();

    public TopicAdapter(Context context, List<ModelTopic> topics) {
        this.context = context;
        refresh(topics);
    }

    public void refresh(List<ModelTopic> topics) {
        // A null list becomes empty, so getCount works before any data arrives. A given list is
        // kept by reference, not copied.
        this.topics = topics == null ? new ArrayList<ModelTopic>() : topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the topic ids, not positions.
        return topics.get(position).getTopic_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, and both of their texts are overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_topic, parent, false);
        }
        ModelTopic topic = topics.get(position);
        ((TextView) convertView.findViewById(R.id.tv_topic_name)).setText("#" + topic.getTopic_name() + "#");
        ((TextView) convertView.findViewById(R.id.tv_topic_count)).setText(String.valueOf(topic.getCount()));
        return convertView;
    }
}
