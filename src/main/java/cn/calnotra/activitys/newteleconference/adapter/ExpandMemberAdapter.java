/*
 * Binds conference member rows in a BaseQuickAdapter. Each row shows the name and mobile number;
 * the number is hidden when isShowNumber is false. The avatar comes from a user id or a contact id
 * that is resolved from the mobile number and stored back on the bean. A checkbox image reflects
 * the member's state when isChoose is set, and the bottom divider is hidden on the last row.
 */
package cn.calnotra.activitys.newteleconference.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.bean.showData.ShowNormalStateBean;
import cn.calnotra.activitys.newteleconference.manager.GetIdForHeadPhoto;
import cn.calnotra.image.SimbaImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ExpandMemberAdapter extends BaseQuickAdapter<ShowNormalStateBean> {

    private boolean isChoose;

    /**
     * Public and read on every bind, so a change only shows in rows that are bound again.
     */
    public boolean isShowNumber=true;

    public ExpandMemberAdapter(boolean isChoose, List<ShowNormalStateBean> data) {
        super(R.layout.item_expand_member, data);
        this.isChoose = isChoose;
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShowNormalStateBean item) {
        //名字
        helper.setText(R.id.tv_name, item.getMemberName());
        //电话
        TextView tv_num=helper.getView(R.id.tv_phone);
        tv_num.setText(item.getMobile());
        tv_num.setVisibility(isShowNumber?View.VISIBLE:View.GONE);
        //头像
        final ImageView imageView = helper.getView(R.id.iv_head);
        // The default head is set first, so a reused row whose ids stay 0 does not keep the
        // previous member's picture.
        imageView.setImageResource(R.drawable.calling_default_head);
        long userid, contactid;

        // Lookups run only while both ids are 0: the user id first, then the contact id, then
        // initMapUserid. Whatever they find is saved on the item, so later binds skip them. If
        // initMapUserid also returns 0, both ids stay 0 and the lookups run again on the next
        // bind.
        if (item.getUserid() == 0 && item.getContactId() == 0) {
            userid = GetIdForHeadPhoto.getUserIdFrom(item.getMobile());
            if (userid != 0) {
                item.setUserid(userid);
            } else {
                contactid = GetIdForHeadPhoto.getContactId(item.getMobile());
                if (contactid != 0) {
                    item.setContactId(contactid);
                } else {
                    //刷新userid=0的值
                    userid = GetIdForHeadPhoto.initMapUserid(item.getMobile());
                    item.setUserid(userid);
                }
            }
        }
        // A user id takes priority over a contact id; with neither, the default head stays.
        if (item.getUserid() != 0) {
            SimbaImageLoader.displayUnGrayImage(imageView, item.userid, item.getMemberName());
        } else if (item.getContactId() != 0){
            SimbaImageLoader.displayPhoneContactHeadImage(imageView, item.contactId);
        }
        //多选框
        ImageView imageView1 = helper.getView(R.id.iv_CheckBox);
        View view = helper.getView(R.id.v_bottom_line);
        if (isChoose) {
            imageView1.setVisibility(View.VISIBLE);
            // States 0 and 1 share the plain checkbox, 2 is blue and 3 is gray. Any other state
            // leaves whatever image the view already had.
            if (item.getState() == 0
                    || item.getState() == 1) {
                imageView1.setImageResource(R.drawable.checkbox);
            } else if (item.getState() == 2) {
                imageView1.setImageResource(R.drawable.checkbox_blue);
            } else if (item.getState() == 3) {
                imageView1.setImageResource(R.drawable.checkbox_gray);
            }
        } else {
            imageView1.setVisibility(View.GONE);
        }

        // Set both ways because row views are reused; only the final position hides its divider.
        if (helper.getPosition() == getItemCount() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

    }
}
