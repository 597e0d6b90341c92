/*
 * Binds call participants to list rows: name, avatar, an operation icon and a status icon, all
 * taken from a TrafficUserBean. The operation value decides whether a looping speaking animation
 * or a recall button shows. The status value picks one of four status images or hides the icon.
 * Tapping the recall button posts an event on the default EventBus and does not change the bean
 * directly, so the row only changes after a handler updates the data and the list is rebound.
 */
package cn.calnotra.trafficemergency.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.trafficemergency.bean.TrafficUserBean;
import cn.calnotra.trafficemergency.support.TrafficUserEvent;
import cn.calnotra.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrafficUserAdapter extends BaseQuickAdapter<TrafficUserBean>{

    public TrafficUserAdapter(List<TrafficUserBean> data) {
        super(R.layout.traffic_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final TrafficUserBean trafficUserBean) {
        baseViewHolder.setText(R.id.traffic_user_name_tv, trafficUserBean.getUserName());
        ImageView userOperaIv = baseViewHolder.getView(R.id.traffic_user_opera_iv);
        ImageView userSpeakingIv = baseViewHolder.getView(R.id.traffic_user_speaking_iv);
        ImageView userStatusIv = baseViewHolder.getView(R.id.traffic_user_status_iv);
        ImageView userAvatarIv = baseViewHolder.getView(R.id.traffic_user_header_iv);

        //操作显示
        if (trafficUserBean.getUserOpera() == TrafficUserBean.USER_OPERA_SPEAK){
            userSpeakingIv.setVisibility(View.VISIBLE);
            // The speaking icon's drawable is cast to AnimationDrawable, so the layout must give
            // it one; it is set to loop and restarted on every bind.
            AnimationDrawable animationDrawable = (AnimationDrawable) userSpeakingIv.getDrawable();
            animationDrawable.setOneShot(false);
            animationDrawable.start();
            userOperaIv.setVisibility(View.GONE);
        }else if (trafficUserBean.getUserOpera() == TrafficUserBean.USER_OPERA_RECALL){
            userOperaIv.setVisibility(View.VISIBLE);
            userSpeakingIv.setVisibility(View.GONE);
        }else {
            // Visibility is set for both icons in every branch, since a recycled row may still
            // show the icons of the user it held before.
            userOperaIv.setVisibility(View.GONE);
            userSpeakingIv.setVisibility(View.GONE);
        }
        
        //状态显示
        if (trafficUserBean.getUserStatus() == TrafficUserBean.USER_STATUS_REFUSE){
            userStatusIv.setImageResource(R.drawable.traffic_refuse);
            userStatusIv.setVisibility(View.VISIBLE);
        }else if (trafficUserBean.getUserStatus() == TrafficUserBean.USER_STATUS_CALLING){
            userStatusIv.setImageResource(R.drawable.traffic_waiting);
            userStatusIv.setVisibility(View.VISIBLE);
        }else if (trafficUserBean.getUserStatus() == TrafficUserBean.USER_STATUS_LEAVE){
            userStatusIv.setImageResource(R.drawable.traffic_leave);
            userStatusIv.setVisibility(View.VISIBLE);
        }else if (trafficUserBean.getUserStatus() == TrafficUserBean.USER_STATUS_RECALL){
            userStatusIv.setImageResource(R.drawable.traffic_status_recall);
            userStatusIv.setVisibility(View.VISIBLE);
        }else {
            // Any status without its own image, such as USER_STATUS_NORMAL, hides the icon.
            userStatusIv.setVisibility(View.GONE);
        }
        
        //头像显示
        if (TextUtil.isEmpty(trafficUserBean.getAvatarUrl())){
            // With no avatar URL, the image is loaded by user id instead.
            SimbaImageLoader.displayBigUnGrayImage(userAvatarIv,trafficUserBean.getUserId());
        }else {
            SimbaImageLoader.displayImage(userAvatarIv,trafficUserBean.getAvatarUrl(), ImageConfig.headerOptions);
        }
        // A new listener is attached on every bind and captures this row's bean. At click time it
        // acts only if that bean is still in the recall operation, and then posts a refresh event
        // that asks for the user to be put back into the calling status.
        userOperaIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (trafficUserBean.getUserOpera() == TrafficUserBean.USER_OPERA_RECALL){
                    EventBus.getDefault().post(new TrafficUserEvent.RefreshUserEvent(trafficUserBean.getUserId(),TrafficUserBean.USER_STATUS_CALLING, 0));
                }
            }
        });
    }
}
