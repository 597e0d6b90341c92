/*
 * Renders MineFileCatalogBean rows in a ListView. Each bean's type is mapped to one of three view
 * types, and each type inflates its own layout. Item ids are list positions, which the catalogue
 * activity uses as indices.
 */
package cn.calnotra.activitys.minefile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;

import java.util.List;

public class MineFileCatalogAdapter extends BaseAdapter{

    List<MineFileCatalogBean> mListBean;
    Context mContext;

    public MineFileCatalogAdapter(List<MineFileCatalogBean> mListBean,Context context){
        this.mListBean=mListBean;
        mContext=context;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public Object getItem(int i) {
        return mListBean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must match the view types returned below, 0 to 2; ListView's recycler expects every type to
     * fall in [0, count).
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Bean types are renumbered here: TYPE_EMPTY (0) becomes 0, TYPE_ITME (2) becomes 1, and
     * TYPE_TITLE (1) becomes 2. Any other type keeps 0 and is drawn as a blank row.
     */
    @Override
    public int getItemViewType(int position) {
        int type=0;
        switch (mListBean.get(position).getType()){
            case MineFileCatalogBean.TYPE_EMPTY:
                type=0;
                break;
            case MineFileCatalogBean.TYPE_TITLE:
                type=2;
                break;
            case MineFileCatalogBean.TYPE_ITME:
                type=1;
                break;
        }

        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new layout for the row's type and does not reuse convertView.
        int itemType=getItemViewType(position);

        MineFileCatalogBean bean=mListBean.get(position);
        switch (itemType){
            case 0:
               convertView= LayoutInflater.from(mContext).inflate( R.layout.item_minefilecatalog_empty, parent,false);
               break;
            case 1:
                convertView= LayoutInflater.from(mContext).inflate( R.layout.item_minefilecatalog_item, parent,false);
                TextView tv_txt=(TextView)convertView.findViewById(R.id.item_minefilecatalog_tv_txt);
                ImageView iv_icon=(ImageView)convertView.findViewById(R.id.item_minefilecatalog_iv_icon);
                View view_line=convertView.findViewById(R.id.item_minefilecatalog_view_line);//条目底部的分割线
                tv_txt.setText(bean.getText());
                // Only a positive resource id shows the icon. Both the bean default of -1 and the
                // 0 passed by the catalogue hide it with GONE.
                if(bean.getImgRes()>0){
                    iv_icon.setImageResource(bean.getImgRes());
                    iv_icon.setVisibility(View.VISIBLE);
                }else {
                    iv_icon.setVisibility(View.GONE);
                }
                break;
            case 2:
                convertView= LayoutInflater.from(mContext).inflate( R.layout.item_minefilecatalog_title, parent,false);
                TextView tv_title=(TextView)convertView.findViewById(R.id.item_minefilecatalog_tv_title);
                View view_tl_line=convertView.findViewById(R.id.item_minefile_title_line);//标题底部的线
                tv_title.setText(bean.getText());
                break;
        }

        return convertView;
    }

}
