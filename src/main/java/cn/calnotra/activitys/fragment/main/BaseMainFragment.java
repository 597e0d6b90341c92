package cn.calnotra.activitys.fragment.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.application.EventConstant;
import cn.calnotra.application.SimbaApplication;
import cn.calnotra.bean.ChatContactBean;
import cn.calnotra.data.ChatContactData;
import cn.calnotra.data.GlobalVarData;
import cn.calnotra.util.SharePrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the main screen's tabs. Each tab's layout holds the shared header (title, two right
 * icons) and the bottom tab bar; tapping another tab asks MainActivity to switch, tapping the
 * tab's own button again calls repeatClick(). The tab ids are those of MainActivity.switchFragment
 * (1 messages, 3 contacts, 4 workbench, 5 discover, 6 H5, 7 me, 8 H5+), and only the ids named in
 * R.string.main_bottom_tag_ordre are shown.
 */
public abstract class BaseMainFragment extends SimbaBaseFragment {

    /**
     * The MainActivity tab id of this fragment, set by the subclass in initComponent.
     */
    protected int fragmentid;

    protected View mHeaderView;
    protected TextView mTitleText;
    protected ViewGroup headerLayoutLeft;
    protected ViewGroup headerLayoutRight;
    protected ImageView mRightImg1;
    protected ImageView mRightImg2;

    protected RadioButton mMsgRbt;
    protected RadioButton mNewContactRbt;
    protected RadioButton mAppRbt;
    protected RadioButton mDiscoverRbt;
    protected RadioButton mH5Rbt;
    protected RadioButton mMyRbt;
    protected RadioButton mH5PlusRbt;
    /**
     * Unread count shown on the message tab.
     */
    protected TextView mMsgCountText;

    /**
     * The tag MainActivity reads back from the "ExtOn" preference to reopen this tab.
     */
    public abstract String getFragmentTag();

    /**
     * Stores this tab as the last one shown by the current user.
     */
    public void switchFragmentSaveTag() {
        SharePrefs.set(SimbaApplication.mContext, "ExtOn" + GlobalVarData.getInstance().getCurrentSimbaIdStr(), getFragmentTag());
    }

    @Override
    protected void initComponent(View view) {
        super.initComponent(view);
        mHeaderView = view.findViewById(R.id.header);
        mTitleText = (TextView) view.findViewById(R.id.header_text_title);
        headerLayoutLeft = (ViewGroup) view.findViewById(R.id.header_layout_left);
        headerLayoutRight = (ViewGroup) view.findViewById(R.id.header_layout_right);
        mRightImg1 = (ImageView) view.findViewById(R.id.header_img_right1);
        mRightImg2 = (ImageView) view.findViewById(R.id.header_img_right2);

        mMsgRbt = (RadioButton) view.findViewById(R.id.main_rbt_msg);
        mNewContactRbt = (RadioButton) view.findViewById(R.id.main_rbt_contact);
        mAppRbt = (RadioButton) view.findViewById(R.id.main_rbt_app);
        mDiscoverRbt = (RadioButton) view.findViewById(R.id.main_rbt_discover);
        mH5Rbt = (RadioButton) view.findViewById(R.id.main_rbt_h5);
        mMyRbt = (RadioButton) view.findViewById(R.id.main_rbt_my);
        mH5PlusRbt = (RadioButton) view.findViewById(R.id.main_rbt_h5plus);
        mMsgCountText = (TextView) view.findViewById(R.id.main_tv_msg_count);

        // Only the tabs named in the order string are shown.
        String order = getResources().getString(R.string.main_bottom_tag_ordre);
        showTab(mMsgRbt, order, 1);
        showTab(mNewContactRbt, order, 3);
        showTab(mAppRbt, order, 4);
        showTab(mDiscoverRbt, order, 5);
        showTab(mH5Rbt, order, 6);
        showTab(mMyRbt, order, 7);
        showTab(mH5PlusRbt, order, 8);
    }

    private void showTab(RadioButton button, String order, int id) {
        if (button != null) {
            button.setVisibility(order.contains("" + id) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        bindTab(mMsgRbt, 1);
        bindTab(mNewContactRbt, 3);
        bindTab(mAppRbt, 4);
        bindTab(mDiscoverRbt, 5);
        bindTab(mH5Rbt, 6);
        bindTab(mMyRbt, 7);
        bindTab(mH5PlusRbt, 8);
        if (mRightImg1 != null) {
            mRightImg1.setOnClickListener(v -> rightImgClick1());
        }
        if (mRightImg2 != null) {
            mRightImg2.setOnClickListener(v -> rightImgClick2());
        }
        checkOwnTab();
        refreshMsgCount();
    }

    private void bindTab(RadioButton button, int id) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            if (id == fragmentid) {
                repeatClick();
            } else if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).switchFragment(id);
                // The button of this (now hidden) tab keeps showing its own tab as checked.
                checkOwnTab();
            }
        });
    }

    /**
     * Checks the bottom button that belongs to this tab.
     */
    protected void checkOwnTab() {
        RadioButton own = null;
        switch (fragmentid) {
            case 1:
                own = mMsgRbt;
                break;
            case 3:
                own = mNewContactRbt;
                break;
            case 4:
                own = mAppRbt;
                break;
            case 5:
                own = mDiscoverRbt;
                break;
            case 6:
                own = mH5Rbt;
                break;
            case 7:
                own = mMyRbt;
                break;
            case 8:
                own = mH5PlusRbt;
                break;
            default:
                break;
        }
        if (own != null) {
            own.setChecked(true);
        }
    }

    /**
     * Shows the total of unread messages of the recent sessions on the message tab; 0 hides it.
     */
    protected void refreshMsgCount() {
        if (mMsgCountText == null) {
            return;
        }
        int count = 0;
        for (ChatContactBean contact : ChatContactData.getInstance().getChatContacts()) {
            if (contact != null) {
                count += contact.unReadCount;
            }
        }
        if (count <= 0) {
            mMsgCountText.setVisibility(View.GONE);
        } else {
            mMsgCountText.setText(count > 99 ? "99+" : "" + count);
            mMsgCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap on this tab's own button while it is shown.
     */
    protected void repeatClick() {
    }

    public void rightImgClick1() {
    }

    protected void rightImgClick2() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            checkOwnTab();
            refreshMsgCount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshMsgCount();
    }

    @Override
    public void receiveChatMsg() {
        super.receiveChatMsg();
        refreshMsgCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer actionCode) {
        if (actionCode != null && actionCode == EventConstant.REFRESH_MSG_COUNT) {
            refreshMsgCount();
        }
    }
}
