/*
 * Recycler adapter for the group-type list. Each CompanyBean row is labelled as an internal group
 * with its company name when enterId is nonzero, or as an ordinary group when enterId is zero. A
 * check image marks the row whose enterId matches the selected company; the selection can be
 * replaced through setSelectCompany.
 */
package pro.simba.presentation.view.adapter;

import android.view.View;

import cn.calnotra.activity.R;
import cn.calnotra.bean.CompanyBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SelectGroupTypeAdapter  extends BaseQuickAdapter<CompanyBean> {
    CompanyBean selectCompany;

    public SelectGroupTypeAdapter(ArrayList<CompanyBean> allCompany, CompanyBean selectCompany) {
        super(R.layout.adapter_select_grouptype_item, allCompany);

        this.selectCompany = selectCompany;
    }

    /**
     * Only stores the value; already drawn rows keep their check marks until they are bound again.
     */
    public void setSelectCompany(CompanyBean company) {
        this.selectCompany = company;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CompanyBean companyBean) {
        if (companyBean != null) {
            // Rows with enterId 0 show the fixed 普通群 label whatever their name.
            if (companyBean.enterId != 0){
                baseViewHolder.setText(R.id.text_typename,   String.format("内部群(%s)",companyBean.getName()));
            }else {
                baseViewHolder.setText(R.id.text_typename, "普通群" );
            }

            // Matching is by enterId. For example, a selected enterId of 7 checks the row with
            // enterId 7. With no selection, the row with enterId 0 is checked as the default.
            if (selectCompany != null && companyBean.enterId == selectCompany.enterId){
                baseViewHolder.getView(R.id.img_select).setVisibility(View.VISIBLE);
            }else if (selectCompany == null && companyBean.enterId == 0){
                baseViewHolder.getView(R.id.img_select).setVisibility(View.VISIBLE);
            }else {
                baseViewHolder.getView(R.id.img_select).setVisibility(View.INVISIBLE);

            }


        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }


}
