/*
 * Binds GroupRelationBean members to search-result rows, showing the member alias when there is
 * one, the username, and an avatar loaded through SimbaImageLoader.
 */
package cn.calnotra.activitys.group;

import android.view.View;
import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.application.ImageConfig;
import cn.calnotra.bean.GroupRelationBean;
import cn.calnotra.image.SimbaImageLoader;
import cn.calnotra.util.TextUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupSearchUserAdapter extends BaseQuickAdapter<GroupRelationBean>{

    public GroupSearchUserAdapter(List<GroupRelationBean> data){
        super(R.layout.adapter_search_user_item,data);
    }
    @Override
    protected void convert(BaseViewHolder helper, GroupRelationBean item) {
        ImageView icon = helper.getView(R.id.adapter_search_user_item_img_icon);
        // The memo view is set explicitly in both branches because a recycled row may still carry
        // the previous item's visibility. GONE rather than INVISIBLE means a row without an alias
        // reserves no space for it.
        if(!TextUtil.isEmpty(item.memberAlias)){
            helper.getView(R.id.adapter_search_user_item_text_memo).setVisibility(View.VISIBLE);
            helper.setText(R.id.adapter_search_user_item_text_memo, item.memberAlias);
        }else{
            helper.getView(R.id.adapter_search_user_item_text_memo).setVisibility(View.GONE);
        }
        // The name is set from username, or cleared when username is empty.
        if(!TextUtil.isEmpty(item.username)){
            helper.setText(R.id.adapter_search_user_item_text_name, item.username);
        }else{
            helper.setText(R.id.adapter_search_user_item_text_name, "");
        }

        // This runs for every bound row, so a recycled ImageView is always pointed at this item's
        // avatar, with the username and header options passed along.
        SimbaImageLoader.displayUserImage(icon, item.getAvatar(),
                item.username, true, ImageConfig.headerOptions);

    }
}
