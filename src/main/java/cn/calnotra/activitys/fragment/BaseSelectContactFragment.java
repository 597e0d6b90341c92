package cn.calnotra.activitys.fragment;

import android.view.View;

import cn.calnotra.selectmember.fragment.SupportSelectFragment;

/**
 * Base of the member picker's contact pages (the phone's contacts): the selection set and the
 * toggle event come from SupportSelectFragment; subclasses find their views in initComponent and
 * attach listeners in initEvent.
 */
public abstract class BaseSelectContactFragment extends SupportSelectFragment {

    protected void initComponent(View view) {
    }

    public void initEvent() {
    }
}
