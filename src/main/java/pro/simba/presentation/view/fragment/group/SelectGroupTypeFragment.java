/*
 * Shows the companies a new group can belong to, plus one extra blank CompanyBean row, and hands
 * the tapped entry back to CreateGroupActivity. onCreateView inflates the layout and binds the
 * RecyclerView. onViewCreated then reads the company list and the current selection from the
 * fragment arguments, using the keys defined on WriteGroupInfoFragment, and passes them to
 * setSelectCompany, which rebuilds the list and the adapter.
 */
package pro.simba.presentation.view.fragment.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.fragment.SimbaBaseFragment;
import cn.calnotra.bean.CompanyBean;

import java.util.ArrayList;

import pro.simba.presentation.view.activity.group.CreateGroupActivity;
import pro.simba.presentation.view.adapter.SelectGroupTypeAdapter;

/**
 * 创建群 选择群类型
 */

public class SelectGroupTypeFragment extends SimbaBaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    Unbinder unbinder;

    //所有公司列表和选择的公司
    ArrayList<CompanyBean> allCompany = new ArrayList<>();
    private CompanyBean selectCompany;

    SelectGroupTypeAdapter selectGroupAdapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager must be set before setSelectCompany attaches the adapter, or the list
        // would not lay out its rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        ArrayList<CompanyBean> companys = getArguments().getParcelableArrayList(WriteGroupInfoFragment.COMPANYS_PARAM);
        selectCompany = getArguments().getParcelable(WriteGroupInfoFragment.SELECTED_COMPANY);

        setSelectCompany(companys, selectCompany);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_grouptype, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is the one returned in onCreateView, so each created view is unbound
        // exactly once here.
        unbinder.unbind();
    }


    /**
     * Refills allCompany in place rather than replacing it, so the click listener always reads the
     * current list. A new adapter is built on every call. It needs the bound RecyclerView, so it
     * may only run between onCreateView and onDestroyView.
     */
    public void setSelectCompany(ArrayList<CompanyBean> companyBeens, CompanyBean selectedCompany) {
        if (allCompany == null) {
            allCompany = new ArrayList<>();
        } else {
            allCompany.clear();
        }

        if (companyBeens != null) {
            allCompany.addAll(companyBeens);
        }
        // The blank entry always comes after the real companies; for example, two companies give
        // three rows, and a null list gives just the blank row.
        allCompany.add(new CompanyBean());

        selectCompany = selectedCompany;

        selectGroupAdapter = new SelectGroupTypeAdapter(allCompany, selectCompany);
        selectGroupAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
            // The size check ignores a click position that is outside the current list.
            if (allCompany != null && allCompany.size() > i) {
                CompanyBean companyBean = allCompany.get(i);
                ((CreateGroupActivity) getActivity()).switchSelectGroupType(companyBean);
            }
        });
        recyclerView.setAdapter(selectGroupAdapter);

    }
}
