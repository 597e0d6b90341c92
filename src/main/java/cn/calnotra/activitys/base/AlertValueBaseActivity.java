/*
 * Base screen for editing a single value. onCreate inflates the shared alert-edit layout and then
 * runs initComponent, which looks up the edit field, clear icon, character-count label and
 * container, followed by initEvent, which makes the clear icon empty the field. Subclasses extend
 * these two hooks, and initEvent must come after initComponent because it uses mClearImg.
 */
package cn.calnotra.activitys.base;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calnotra.activity.R;

/**
 * 修改值用到的基类
 */
public class AlertValueBaseActivity extends SimbaHeaderActivity {

    protected EditText     mAlertEdit;                     //需修改的内容

    protected TextView     mAlertEditTextCount;   //获取字数

    protected ImageView    mClearImg;

    protected RelativeLayout mAlertLayout;
    /**
     * 初始化组件
     */
    @Override
    protected void initComponent() {
        super.initComponent();

        mAlertEdit = (EditText)findViewById(R.id.alert_edit);

        mClearImg = (ImageView)findViewById(R.id.alert_img_clear);

        mAlertEditTextCount = (TextView)findViewById(R.id.alert_edit_text_count);

        mAlertLayout = (RelativeLayout) findViewById(R.id.alert_layout);

    }

    /**
     * 初始化事件
     */
    @Override
    protected void initEvent() {
        super.initEvent();
        mClearImg.setOnClickListener(view ->
                mAlertEdit.setText(""));
    }

    /**
     * @see Activity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView has to run before initComponent. Otherwise findViewById returns null and
        // the setOnClickListener call in initEvent throws.
        setContentView(R.layout.activity_alert_edit);
        initComponent();
        initEvent();
    }

    @Override
    protected void initComponentValue() {
        super.initComponentValue();
    }
}
