/*
 * Renders selected users in a quick-adapter list, where each row shows an avatar, a nickname and,
 * only when it is not blank, a signature.
 */
package cn.calnotra.activitys.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.image.SimbaImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HaveSelcetedAdapter extends BaseQuickAdapter<UserInfoBean> {

    public HaveSelcetedAdapter(List<UserInfoBean> data) {
        super(R.layout.adapter_search_user_item, data);
    }

    @Override
    protected void convert (BaseViewHolder baseViewHolder, UserInfoBean userInfoBean) {
        ImageView imageFace = baseViewHolder.getView(R.id.adapter_search_user_item_img_icon);
        TextView sign = baseViewHolder.getView(R.id.adapter_search_user_item_text_memo);

        // A user id of 0 gets a fixed drawable instead of an image loaded by id.
        if(userInfoBean.userid == 0) {
            imageFace.setImageResource(R.drawable.face_famale);
        } else {
            SimbaImageLoader.displayImage(imageFace, userInfoBean.userid, userInfoBean.getNickName());
        }

        baseViewHolder.setText(R.id.adapter_search_user_item_text_name, userInfoBean.getNickName());

        // Visibility is set in every branch because rows are reused: a row that showed one user's
        // signature must be hidden for a user without one. A signature of "  " trims to "" and is
        // hidden.
        if (userInfoBean.sign != null) {
            if (!userInfoBean.sign.trim().equals("")) {
                sign.setVisibility(View.VISIBLE);
                baseViewHolder.setText(R.id.adapter_search_user_item_text_memo, "" + userInfoBean.sign);
            } else {
                sign.setVisibility(View.GONE);
            }
        } else {
            sign.setVisibility(View.GONE);
        }
    }
}
