package cn.calnotra.selectmember.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.calnotra.selectmember.bean.OrganizationNavigationBean;
import cn.calnotra.selectmember.holder.OrganizationNavigationViewHolder;

import java.util.List;

/**
 * 组织导航列表适配器: the path from the organisation to the department shown, one step per row;
 * every step but the last can be tapped to go back to it.
 */
public class OrganizationNavigationAdapter extends RecyclerView.Adapter<OrganizationNavigationViewHolder> {

    private List<OrganizationNavigationBean> mOrganizationNavigationBeanList;

    private OrganizationNavigationViewHolder.OrganizationNavigationViewHolderListener mListener;

    @Override
    public OrganizationNavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrganizationNavigationViewHolder holder = new OrganizationNavigationViewHolder(parent);
        holder.setListener(mListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(OrganizationNavigationViewHolder holder, int position) {
        // The size decides which row is the last (not clickable), so it is set before each bind.
        holder.setAdapterDataSize(getItemCount());
        holder.bind(mOrganizationNavigationBeanList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mOrganizationNavigationBeanList == null ? 0 : mOrganizationNavigationBeanList.size();
    }

    public void setOrganizationNavigationBeanList(List<OrganizationNavigationBean> organizationNavigationBeanList) {
        this.mOrganizationNavigationBeanList = organizationNavigationBeanList;
        notifyDataSetChanged();
    }

    public void setListener(OrganizationNavigationViewHolder.OrganizationNavigationViewHolderListener listener) {
        this.mListener = listener;
    }
}
