package cn.calnotra.activitys.call;

import android.os.Bundle;

import cn.calnotra.activitys.fragment.SimbaBaseFragment;

/**
 * A fragment that loads its data only once it is both created and shown to the user, as pages of
 * a ViewPager are. fetchData runs once per fragment; later refreshes are the subclass's own.
 */
public abstract class LazyFragment extends SimbaBaseFragment {

    protected boolean isViewInitiated;
    protected boolean isVisibleToUser;
    protected boolean isDataInitiated;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        // A fragment outside a pager never gets setUserVisibleHint, so it counts as visible here.
        isVisibleToUser = isVisibleToUser || getUserVisibleHint();
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    protected abstract void fetchData();

    public boolean prepareFetchData() {
        if (isVisibleToUser && isViewInitiated && !isDataInitiated) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }
}
