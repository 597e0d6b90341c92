/*
 * Lets the user pick one of the supplied companies and jump to MainActivity. The list gets a
 * header row, so click positions are shifted by one against orgList; the chosen company becomes
 * the global default before MainActivity starts with the extra "chldid" set to 4. The cancel
 * button is the only control here that dismisses the dialog.
 */
package cn.calnotra.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.MainActivity;
import cn.calnotra.bean.CompanyBean;
import cn.calnotra.data.GlobalVarData;

import java.util.List;

public class NoticeDetailToAppDialog extends SupportDialog {

    private Context mContext;
    private Button dialogCancerBtn;

    private ListView dialogOrgList;

    /**
     * Supplied by the caller and read both by the adapter and by the click handler, which must see
     * the same list for position - 1 to pick the right company.
     */
    private List<CompanyBean> orgList;

    private MyOrgAdapter myOrgAdapter;

    private View headerView;

    private CompanyBean currentCompany;

    public NoticeDetailToAppDialog(Context context, List<CompanyBean> list) {
        super(context);
        this.mContext = context;
        this.orgList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_notice_detail_app);

        initComponent();

    }

    private void initComponent() {

        dialogCancerBtn = (Button) this.findViewById(R.id.dialog_btn_cancel);

        dialogOrgList = (ListView) findViewById(R.id.dialog_org_list);

        headerView = this.getLayoutInflater().inflate(R.layout.view_chose_org_item, null);

        myOrgAdapter = new MyOrgAdapter();

        myOrgAdapter.setList(orgList);

        dialogOrgList.setAdapter(myOrgAdapter);

        // The header row takes list position 0, pushing every company down by one.
        dialogOrgList.addHeaderView(headerView);

        dialogOrgList.setOnItemClickListener((parent, view, position, id) -> {
            // 第 0 项为表头
            if (position == 0) {
                return;
            }
            // Position 3 therefore maps to orgList.get(2). A null entry skips the default-company
            // update but still opens MainActivity.
            currentCompany = orgList.get(position - 1);
            if (currentCompany != null) {
                GlobalVarData.getInstance().setDefaultCompany(currentCompany);
            }
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("chldid", 4);
            mContext.startActivity(intent);
        });

        dialogCancerBtn.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Renders one dialog_org_item row per company showing its name; a null entry gets a row with
     * the name left unset.
     */
    private class MyOrgAdapter extends BaseAdapter {

        private List<CompanyBean> mList;

        public void setList(List<CompanyBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the adapter positions, not company ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CompanyBean companyBean = mList.get(position);
            View view = NoticeDetailToAppDialog.this.getLayoutInflater().inflate(R.layout.dialog_org_item, null);
            TextView orgTextView = view.findViewById(R.id.dialog_org_name_item);
            if (companyBean != null) {
                orgTextView.setText(companyBean.getName());
            }
            return view;
        }
    }
}
