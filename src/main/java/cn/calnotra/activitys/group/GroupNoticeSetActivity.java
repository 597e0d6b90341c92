/*
 * Lets the user switch join and leave notices for one group on or off, handing the work to
 * GroupNoticeSetPresenter. A switch change goes to the presenter, which pushes states back through
 * updateEnterGroupNoticeState and updateExitGroupNoticeState. On each resume the presenter loads
 * the state for the group id passed in the intent.
 */
package cn.calnotra.activitys.group;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.base.BaseActivity;
import cn.calnotra.activitys.base.SimbaHeaderActivity;
import cn.calnotra.activitys.group.presenter.GroupNoticeSetPresenter;
import cn.calnotra.activitys.group.view.GroupNoticeSetView;
import cn.calnotra.view.switchbutton.SwitchButton;

public class GroupNoticeSetActivity extends SimbaHeaderActivity implements GroupNoticeSetView {

    /**
     * Intent extra key carrying the group id; a missing extra gives 0 in onResume.
     */
    public static final String GROUPID = "gid";

    private GroupNoticeSetPresenter mNoticeSetPresenter;

    @BindView(R.id.groupset_checkbox_enter) SwitchButton mEnterGroupNoticeSwitchBtn;
    @BindView(R.id.groupset_checkbox_exit) SwitchButton mExitGroupNoticeSwitchBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice_set);

        initViews();
    }

    @Override
    protected void initComponent() {
        super.initComponent();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public BaseActivity getContext() {
        return this;
    }

    private void initViews() {
        // Views must be bound before initComponent, initEvent and the switch listeners below use
        // them.
        ButterKnife.bind(this);
        initComponent();
        initEvent();

        setTitle(getString(R.string.group_set_notice));

        // Created in onCreate, so it exists before onResume calls init and before any switch can
        // be toggled.
        mNoticeSetPresenter = new GroupNoticeSetPresenter(this);

        mEnterGroupNoticeSwitchBtn.setOnCheckedChangeListener(createOnCheckedChangeListener());
        mExitGroupNoticeSwitchBtn.setOnCheckedChangeListener(createOnCheckedChangeListener());
    }

    /**
     * Both switches get a listener of the same shape, which picks the presenter call by the id of
     * the view that changed: the enter switch updates join notices and the exit switch updates
     * leave notices. Other ids are ignored.
     */
    private SwitchButton.OnCheckedChangeListener createOnCheckedChangeListener() {

        return (view, isChecked) -> {
                int id = view.getId();
                switch (id) {
                    case R.id.groupset_checkbox_enter:
                        mNoticeSetPresenter.updateJoinGroupNoticeStatus(isChecked);
                        break;

                    case R.id.groupset_checkbox_exit:
                        mNoticeSetPresenter.updateLeaveGroupNoticeStatus(isChecked);
                        break;
                }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved state every time the screen comes back to the front, not only on first
        // open.
        mNoticeSetPresenter.init(getIntent().getLongExtra(GROUPID, 0));
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's work before the activity is torn down.
        mNoticeSetPresenter.unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void updateEnterGroupNoticeState(boolean enable) {
        // Sets the switch without its animation when the presenter reports a state.
        mEnterGroupNoticeSwitchBtn.setCheckedNoAnimate(enable);
    }

    @Override
    public void updateExitGroupNoticeState(boolean enable) {
        mExitGroupNoticeSwitchBtn.setCheckedNoAnimate(enable);
    }
}
