/*
 * Shows each searched member as a row with an avatar, nickname and department route; the route
 * cache fills in the route text, not this adapter.
 */
package cn.calnotra.activitys.org.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.bean.UserInfoBean;
import cn.calnotra.cache.DepartRouteCacheManager;
import cn.calnotra.image.SimbaImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Search results of the organization screen: each member with avatar, name and department route.
 */
public class ATSearchUserAdapter extends BaseQuickAdapter<UserInfoBean> {

    public ATSearchUserAdapter(List<UserInfoBean> data) {
        super(R.layout.adapter_search_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, UserInfoBean user) {
        ImageView imageView = baseViewHolder.getView(R.id.adapter_search_user_item_img_icon);
        // The avatar is keyed by userid, with the nickname passed along.
        SimbaImageLoader.displayUnGrayImage(imageView, user.userid, user.nickname);
        baseViewHolder.setText(R.id.adapter_search_user_item_text_name, user.nickname);
        // The user is handed to the route cache before the route name for the same userid is
        // written into the memo view.
        DepartRouteCacheManager.getInstance().setUser(user);
        TextView memo = baseViewHolder.getView(R.id.adapter_search_user_item_text_memo);
        DepartRouteCacheManager.getInstance().setDepartRoutName(user.userid, memo);
    }
}
