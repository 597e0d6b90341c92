/*
 * Shows the topic screen: a FragmentTopicList fills the content area, and the title bar's right
 * button opens ActivityCreateTopicWeibo with a prompt as the topic extra. A search bar queries
 * topics as the user types. Every non-empty edit calls search_Topic, parses the JSON array reply
 * into ModelTopic items and hands them to the TopicAdapter behind lvSearch. Clearing the text
 * hides the results and the keyboard. Tapping a result opens ActivityTopicWeibo with that topic's
 * id and name.
 */
package com.quareto.sociax.t4.android.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.CommonTitleBar;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentTopicList;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.t4.android.weibo.ActivityCreateTopicWeibo;
import com.quareto.sociax.t4.model.ModelTopic;
import com.quareto.sociax.t4.model.ModelUser;
import com.quareto.sociax.thinksnsbase.bean.ListData;
import com.quareto.sociax.thinksnsbase.bean.SociaxItem;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description: 话题列表</p>
 */

public class ActivityTopicList extends QuaretoAbscractActivity {

    /**
     * Holds the FragmentTopicList that initFragment adds to ll_content.
     */
    private Fragment fragment;

    @Override
    public String getTitleCenter() {
        // No centre title comes from here; initHeaderView sets the text on the CommonTitleBar.
        return null;
    }

    protected int uid;
    protected ModelUser user;

    protected ListData<SociaxItem> list;
    private TopicAdapter topicAdapter;

    private RelativeLayout rlSearch;
    private ListView lvSearch;
    private EditText edtSearch;

    CommonTitleBar title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);

        // initFragment commits the inherited fragmentTransaction, so it is called only once here.
        initFragment();
        initHeaderView();

        rlSearch = (RelativeLayout)findViewById(R.id.searchBarContainer);
        lvSearch = (ListView)findViewById(R.id.lv_search);
        edtSearch = (EditText)findViewById(R.id.input_search_query);
        // The search bar is shown unconditionally on this screen.
        rlSearch.setVisibility(View.VISIBLE);

        // Starts with no items; each accepted search response supplies a new list through refresh.
        topicAdapter = new TopicAdapter(this, null);
        lvSearch.setAdapter(topicAdapter);

        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index the list last passed to topicAdapter.refresh, so the item is a
                // ModelTopic parsed from the latest accepted response.
                ModelTopic m = (ModelTopic)topicAdapter.getItem(position);

                Intent data = new Intent(ActivityTopicList.this, ActivityTopicWeibo.class);
                data.putExtra("topic_id", m.getTopic_id());
                data.putExtra("topic_name", m.getTopic_name());
                startActivity(data);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count){

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                final String tem = edtSearch.getText().toString();
                // Each non-empty edit sends its own request, and the list shows only a response
                // whose query still matches the current text.
                if(tem != null && tem.length() != 0) {
                    // An ApiException while building or sending the request is only printed, and
                    // the list keeps its previous results.
                    try {
                        Api.WeibaApi api = new Api.WeibaApi();
                        api.search_Topic(tem, new ApiHttpClient.HttpResponseListener() {
                            @Override
                            public void onSuccess(Object result) {
                                // Here tem is still the query captured when this request was sent.
                                // The tem declared on the next line holds the raw response text
                                // and shadows it from there on.
                                if(null != result && tem.equals(edtSearch.getText().toString())) {
                                    String tem = (String)result;

                                    try {
                                        List<ModelTopic> search_topic = new ArrayList<ModelTopic>();

                                        // The reply must be a JSON array of objects with topic_id
                                        // and topic_name. For example,
                                        // [{"topic_id":5,"topic_name":"news"}] yields one
                                        // ModelTopic with id 5 and name news.
                                        JSONArray topic = new JSONArray(tem);

                                        for(int i = 0; i < topic.length(); i++) {
                                            // A non-object element or a missing key throws
                                            // JSONException, which is caught below, so one bad
                                            // entry discards the whole response and leaves the
                                            // list as it was.
                                            JSONObject js = (JSONObject)topic.get(i);

                                            ModelTopic m = new ModelTopic();
                                            m.setTopic_id(js.getInt("topic_id"));
                                            m.setTopic_name(js.getString("topic_name"));
                                            search_topic.add(m);
                                        }

                                        // An empty array hides the list and shows a no-results
                                        // toast, but the adapter is still refreshed with the empty
                                        // list below.
                                        if(search_topic.size() == 0) {
                                            lvSearch.setVisibility(View.GONE);
                                            ToastUtils.showToast(ActivityTopicList.this, "暂无搜索结果");
                                        } else {
                                            lvSearch.setVisibility(View.VISIBLE);
                                        }

                                        topicAdapter.refresh(search_topic);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // Failed requests are ignored, leaving whatever results are already
                            // shown.
                            @Override
                            public void onError(Object result) {

                            }
                        });
                    } catch (ApiException e) {
                        e.printStackTrace();
                    }
                } else{
                    // Clearing the text hides the results; the adapter keeps its items until the
                    // next accepted response.
                    lvSearch.setVisibility(View.GONE);

                    try {

                        // Any failure while hiding the keyboard is swallowed so the text change
                        // still completes.
                        InputMethodManager imm = (InputMethodManager) edtSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    private void initHeaderView() {
        title_bar = (CommonTitleBar) findViewById(R.id.title_bar);
        title_bar.setTitle("话题");
        // The right button opens the topic composer with a placeholder prompt passed as the topic
        // extra.
        title_bar.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityTopicList.this, ActivityCreateTopicWeibo.class);
                intent.putExtra("topic", "请输入想发表的话题标题");
                startActivity(intent);
            }
        });
    }

    private void initFragment() {
        fragment = new FragmentTopicList();
        // fragmentTransaction comes from the base activity; the fragment goes into the ll_content
        // container of activity_common.
        fragmentTransaction.add(R.id.ll_content, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }
}
