/*
 * Binds devices to list rows that show the device name and a status icon marking the device being
 * shared or previewed. The two serials are set from outside, and each setter redraws the list.
 * While binding, a matched row is also written into the hosting TrafficEmergencyActivity as its
 * shareDevice or previewDevice.
 */
package cn.calnotra.trafficemergency.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.trafficemergency.TrafficEmergencyActivity;
import cn.calnotra.trafficemergency.service.model.DeviceInfo;
import cn.calnotra.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrafficVideoAdapter extends BaseQuickAdapter<DeviceInfo> {

    private Context mContext;
    private String previewSerial;
    private String shareSerial;

    public TrafficVideoAdapter(Context context,List<DeviceInfo> data) {
        super(R.layout.traffic_video_item, data);
        this.mContext = context;
    }

    public void setPreviewSerial(String previewSerial) {
        this.previewSerial = previewSerial;
        notifyDataSetChanged();
    }

    public void setShareSerial(String shareSerial) {
        this.shareSerial = shareSerial;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DeviceInfo deviceInfo) {
        ImageView videoStatusIv = baseViewHolder.getView(R.id.traffic_video_item_status);
        String videoSerial = deviceInfo.getSerial();
        // Sharing takes precedence over previewing. For example, with shareSerial "A",
        // previewSerial "A" and a row serial "A", the row shows the sharing icon and only
        // shareDevice is set. An empty serial on either side never matches.
        if (TextUtil.isEmpty(shareSerial) || TextUtil.isEmpty(videoSerial) || !videoSerial.equals(shareSerial)){
            if (TextUtil.isEmpty(previewSerial) || TextUtil.isEmpty(videoSerial) || !videoSerial.equals(previewSerial)){
                videoStatusIv.setVisibility(View.GONE);
            }else {
                videoStatusIv.setImageResource(R.drawable.traffic_perviewing);
                videoStatusIv.setVisibility(View.VISIBLE);
                // The activity field is only written when a matching row is actually bound, so it
                // stays unchanged while that row is off screen or not yet shown.
                if (mContext instanceof TrafficEmergencyActivity){
                    ((TrafficEmergencyActivity)mContext).previewDevice = deviceInfo;
                }
            }
        }else {
            videoStatusIv.setImageResource(R.drawable.traffic_sharing);
            videoStatusIv.setVisibility(View.VISIBLE);
            if (mContext instanceof TrafficEmergencyActivity){
                ((TrafficEmergencyActivity)mContext).shareDevice = deviceInfo;
            }
        }

        baseViewHolder.setText(R.id.traffic_video_item_name,deviceInfo.getName());
    }
}
