/*
 * Lets the user edit a verification message. The screen is opened from a Fragment with a starting
 * text and shows that text in an edit box with the cursor at the end. The right header button
 * returns the edited text as RESULT_OK under AUTHMSG when it changed and otherwise just goes back.
 * Views are bound with ButterKnife and released in onDestroy.
 */
package cn.calnotra.activitys.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.SimbaHeaderActivity;

public class AlertAuthMsgActivity extends SimbaHeaderActivity {

    public static final String AUTHMSG = "authmsg";
    String authMsg = "";
    @BindView(R.id.header_btn_left)
    ImageView headerBtnLeft;
    @BindView(R.id.header_text_back)
    TextView headerTextBack;
    @BindView(R.id.header_layout_left)
    LinearLayout headerLayoutLeft;
    @BindView(R.id.header_text_title)
    TextView headerTextTitle;
    @BindView(R.id.header_btn_right)
    Button headerBtnRight;
    @BindView(R.id.header_iv_right_search)
    ImageView headerIvRightSearch;
    @BindView(R.id.header_layout_right)
    LinearLayout headerLayoutRight;
    @BindView(R.id.header)
    RelativeLayout header;
    @BindView(R.id.alert_edit)
    EditText alertEdit;
    Unbinder unbinder;

    /**
     * The result goes to the fragment's onActivityResult with this requestCode.
     */
    public static void startAlerAuthMsgActivity(Fragment context, String authmsg, int requestCode) {
        Intent intent = new Intent(context.getContext(), AlertAuthMsgActivity.class);
        intent.putExtra(AUTHMSG, authmsg);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_authmsg);
        // Binding and reading the extra must come before initComponent, which writes authMsg into
        // alertEdit. mRightBtn and mTitleText come from SimbaHeaderActivity.
        unbinder = ButterKnife.bind(this);
        authMsg = getIntent().getStringExtra(AUTHMSG);
        initComponent();
        initEvent();
        initComponentValue();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        mRightBtn.setVisibility(View.VISIBLE);
        alertEdit.setText(authMsg);
        alertEdit.setSelection(alertEdit.getText().length());
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
        mRightBtn.setText("下一步");
        mTitleText.setText("验证消息");
    }

    @Override
    protected void onRightBtnClick() {
        // A null authMsg always returns a result. For a start of "hi", "hi!" is sent back with
        // RESULT_OK, while unchanged "hi" goes back through onBackPressed without setting a
        // result.
        if (authMsg == null || !authMsg.equals(alertEdit.getText().toString())) {
            Intent intent = new Intent();
            intent.putExtra(AUTHMSG, alertEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that failed before binding; unbinding runs before
        // super.onDestroy.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
