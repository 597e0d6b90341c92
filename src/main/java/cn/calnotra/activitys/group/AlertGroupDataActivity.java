package cn.calnotra.activitys.group;

import android.os.Bundle;
import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.AlertValueBaseActivity;
import cn.calnotra.bean.GroupBean;
import cn.calnotra.cache.GroupCacheManager;

import pro.simba.domain.interactor.group.EditGroupBulletin;
import pro.simba.domain.interactor.group.EditGroupSynopsis;

/**
 * Edits the bulletin (TYPE_BULLETIN) or the synopsis (TYPE_SYNOPSIS) of the group given by the gid
 * extra. The interactor saves the group and refreshes its info screen when the server answers.
 */
public class AlertGroupDataActivity extends AlertValueBaseActivity {

    public static final String GID = "gid";
    public static final String TYPE = "type";
    public static final int TYPE_BULLETIN = 0;
    public static final int TYPE_SYNOPSIS = 1;

    private GroupBean group;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        group = GroupCacheManager.getInstance().getGroup(getIntent().getLongExtra(GID, 0));
        type = getIntent().getIntExtra(TYPE, TYPE_BULLETIN);
        if (group == null) {
            finish();
            return;
        }
        setTitle(type == TYPE_BULLETIN ? "群公告" : "群简介");
        mRightBtn.setText(R.string.save);
        mRightBtn.setVisibility(View.VISIBLE);
        mAlertEdit.setText(type == TYPE_BULLETIN ? group.notice : group.synopsis);
        mAlertEdit.setSelection(mAlertEdit.getText().length());
    }

    @Override
    protected void onRightBtnClick() {
        super.onRightBtnClick();
        String value = mAlertEdit.getText().toString().trim();
        // Closes at once; the interactor toasts the answer.
        if (type == TYPE_BULLETIN) {
            group.notice = value;
            new EditGroupBulletin().execEditGroupBulletin(group, value);
        } else {
            group.synopsis = value;
            new EditGroupSynopsis().execEditGroupSynopsis(group, value);
        }
        finish();
    }
}
