package com.quareto.sociax.t4.android.weibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.calnotra.im.protocol.LinkMessageBody;

import com.example.networm.patternContent.LinkMessage;
import com.quareto.sociax.android.R;
import com.quareto.sociax.api.Api;
import com.quareto.sociax.change.CommonTitleBar;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtils;
import com.quareto.sociax.thinksnsbase.network.ApiHttpClient;

/**
 * Writes a post to the circle. Opened with type "share_link", it starts with the shared page's
 * title and address ("share_data" or "linkMessage"). Text left unsent is kept as a draft and
 * offered the next time.
 */
public class ActivityCreateBase extends QuaretoAbscractActivity {

    protected CommonTitleBar titleBar;
    protected EditText contentEdit;
    protected EditText topicEdit;
    private boolean sent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateNoTitle(savedInstanceState);
        titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(getTitleCenter());
        titleBar.setRightVisiable(false);
        titleBar.setRightText("发送");
        titleBar.setRightTextViewClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        contentEdit = (EditText) findViewById(R.id.et_content);
        topicEdit = (EditText) findViewById(R.id.et_topic);
        topicEdit.setVisibility(View.GONE);

        String shared = getSharedLink();
        if (shared != null) {
            contentEdit.setText(shared);
        } else {
            String draft = Quareto.getWeiboDraftSQL().getWeiboDraft(getTopicName());
            if (draft != null) {
                contentEdit.setText(draft);
            }
        }
        contentEdit.setSelection(contentEdit.getText().length());
    }

    /**
     * The topic the post goes under; none here.
     */
    protected String getTopicName() {
        return "";
    }

    private String getSharedLink() {
        if (!"share_link".equals(getIntent().getType())) {
            return null;
        }
        LinkMessageBody body = getIntent().getParcelableExtra("share_data");
        if (body != null) {
            return joinLink(body.getTitle(), body.getMessageUrl());
        }
        LinkMessage link = getIntent().getParcelableExtra("linkMessage");
        if (link != null) {
            return joinLink(link.title, link.url);
        }
        return null;
    }

    private static String joinLink(String title, String url) {
        return TextUtils.isEmpty(title) ? url : title + " " + url;
    }

    protected void send() {
        final String content = contentEdit.getText().toString().trim();
        final String topic = getTopicName();
        if (content.length() == 0) {
            ToastUtils.showToast(this, "内容不能为空");
            return;
        }
        if (topic == null) {
            ToastUtils.showToast(this, "请输入话题");
            return;
        }
        new Api.Statuses().update(content, topic, new ApiHttpClient.HttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                sent = true;
                Quareto.getWeiboDraftSQL().clearWeiboDraft();
                ToastUtils.showToast(ActivityCreateBase.this, "发布成功");
                finish();
            }

            @Override
            public void onError(Object result) {
                ToastUtils.showToast(ActivityCreateBase.this, "发布失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        String content = contentEdit.getText().toString().trim();
        if (!sent && content.length() > 0 && getSharedLink() == null) {
            Quareto.getWeiboDraftSQL().saveWeiboDraft(content, getTopicName() == null ? "" : getTopicName());
        }
        super.onDestroy();
    }

    @Override
    public String getTitleCenter() {
        return "发动态";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_weibo;
    }
}
