/*
 * Draws each cell of the member grid, choosing by the item's mobile value. The "add" item and both
 * remove-mode items get a stock icon with no state text and no remove mark. A real member gets a
 * role or error label and a head image chosen by which id it has. The remove mark is shown only in
 * remove mode, and never for the host.
 */
package cn.calnotra.activitys.newteleconference.adapter;

import android.widget.ImageView;

import cn.calnotra.activity.R;
import cn.calnotra.activitys.newteleconference.bean.websocketbeans.MemberStateBean;
import cn.calnotra.image.SimbaImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Grid of the conference's members. Besides the members it holds the pseudo-items whose mobile is
 * "add" (invite) and "minus"/"minused" (remove mode off/on). In remove mode every member but the
 * host (role 1) shows a remove mark, whose clicks go to the child click listener.
 */
public class TmMemberAdapter extends BaseQuickAdapter<MemberStateBean> {

    /**
     * Remove-mode flag, read only in convert(). After calling setDelete the list must be redrawn
     * before the marks change on screen.
     */
    private boolean isDelete = false;
    /**
     * True while the conference is being set up (no member states shown yet).
     */
    private final boolean isCreate;

    public TmMemberAdapter(List<MemberStateBean> data, boolean isCreate) {
        super(R.layout.item_tm_member, data);
        this.isCreate = isCreate;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberStateBean item) {
        ImageView head = helper.getView(R.id.itemConferencePersons_iv_head);
        String mobile = item.getMobile();
        // Each pseudo-item returns early, so it never reaches the image loader and never gets a
        // click listener.
        if ("add".equals(mobile)) {
            helper.setText(R.id.itemConferencePersons_tv_name, item.getMemberName());
            helper.setText(R.id.itemConferencePersons_tv_state, "");
            head.setImageResource(android.R.drawable.ic_input_add);
            helper.setVisible(R.id.itemConferencePersons_iv_LeftTop, false);
            return;
        }
        // Both remove states draw the same icon; only the name text taken from the item tells them
        // apart.
        if ("minus".equals(mobile) || "minused".equals(mobile)) {
            helper.setText(R.id.itemConferencePersons_tv_name, item.getMemberName());
            helper.setText(R.id.itemConferencePersons_tv_state, "");
            head.setImageResource(android.R.drawable.ic_delete);
            helper.setVisible(R.id.itemConferencePersons_iv_LeftTop, false);
            return;
        }
        helper.setText(R.id.itemConferencePersons_tv_name, item.getMemberName());
        String state = "";
        // The host label wins over everything else. Subscriber state 8 shows as a wrong number
        // only when the grid is not in setup. A host with state 8, for example, still shows the
        // host label.
        if (item.getMemberRole() == 1) {
            state = "主持人";
        } else if (!isCreate && item.getSubscriberState() == 8) {
            state = "号码错误";
        }
        helper.setText(R.id.itemConferencePersons_tv_state, state);
        // The head image comes from the Simba id first, then the local contact id, then the
        // default picture; a 0 id counts as absent.
        if (item.getSimbaID() != 0) {
            SimbaImageLoader.displayUnGrayImage(head, item.getSimbaID(), item.getMemberName());
        } else if (item.getContactId() != 0) {
            SimbaImageLoader.displayPhoneContactHeadImage(head, item.getContactId());
        } else {
            head.setImageResource(R.drawable.calling_default_head);
        }
        // The mark's visibility is set on every bind, so a reused cell never keeps the mark from a
        // previous item.
        helper.setVisible(R.id.itemConferencePersons_iv_LeftTop, isDelete && item.getMemberRole() != 1);
        // A new listener is attached on every bind; it sends clicks on the remove mark to the
        // adapter's child click listener.
        helper.setOnClickListener(R.id.itemConferencePersons_iv_LeftTop, new OnItemChildClickListener());
    }
}
