/*
 * Supplies the rows of a province list, each a single text label that is highlighted when its
 * province id matches the selected id. setList stores the list and puts a nationwide entry with id
 * -1 at its head. setSeletedProvince changes the highlight and redraws, and getView reuses rows
 * through a ViewHolder kept in the view tag.
 */
package cn.calnotra.trafficemergency.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.trafficemergency.service.model.ProvinceInfo;

import java.util.List;

public class TrafficProvinceAdapter extends BaseAdapter{

    private Context mContext;
    private List<ProvinceInfo> mList;
    /**
     * Holds a province id, not a list position, and is compared with each row's getProvinceId; the
     * default -1 matches the inserted nationwide entry.
     */
    private int seletedProvince = -1;

    public TrafficProvinceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setSeletedProvince(int seletedProvince){
        this.seletedProvince = seletedProvince;
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. The entry is inserted into the passed list object itself, and only
     * when the head is missing or its id is not -1, so passing the same list again adds no second
     * entry. An empty list yields one row. Unlike setSeletedProvince, this does not call
     * notifyDataSetChanged.
     */
    public void setList(List<ProvinceInfo> list) {
        if(list != null){
            mList = list;
            ProvinceInfo currentProvinceInfo = mList.isEmpty() ? null : mList.get(0);
            if (currentProvinceInfo == null || currentProvinceInfo.getProvinceId() != -1){
                ProvinceInfo provinceInfo = new ProvinceInfo();
                provinceInfo.setProvinceId(-1);
                provinceInfo.setProvinceName("全国");
                mList.add(0,provinceInfo);
            }
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) :  null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.traffic_province_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.traffic_province_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ProvinceInfo currentProvinceInfo = mList.get(position);
        if (currentProvinceInfo != null){
            viewHolder.title.setText(currentProvinceInfo.getProvinceName());
            // Both branches set the background and the colour, because a reused row may still
            // carry the highlight of the province it showed before.
            if (currentProvinceInfo.getProvinceId() == seletedProvince){
                viewHolder.title.setBackgroundResource(R.drawable.traffic_province_shape);
                viewHolder.title.setTextColor(Color.rgb(0,147,255));
            }else {
                viewHolder.title.setBackgroundResource(R.color.trans);
                viewHolder.title.setTextColor(Color.rgb(255,255,255));
            }
        }
        return convertView;
    }
    
    class ViewHolder{
        TextView title;
    }
}
