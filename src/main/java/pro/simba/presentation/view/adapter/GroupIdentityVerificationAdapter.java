/*
 * Recycler adapter that lists group identities by name, reusing the group-type item layout. Each
 * row's check image is visible only when the row's id equals the id of the identity passed in;
 * when that identity is null, every check stays invisible.
 */
package pro.simba.presentation.view.adapter;

import android.view.View;

import cn.calnotra.activity.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import pro.simba.utils.entiity.GroupIdentity;

public class GroupIdentityVerificationAdapter  extends BaseQuickAdapter<GroupIdentity> {
    /**
     * Set only by the constructor, so showing a different choice needs a new adapter.
     */
    private GroupIdentity selectIdentity;

    public GroupIdentityVerificationAdapter(List<GroupIdentity> allIdentity, GroupIdentity selectIdentity) {
        super(R.layout.adapter_select_grouptype_item, allIdentity);

        this.selectIdentity = selectIdentity;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupIdentity  identity) {
        if (identity != null) {
            baseViewHolder.setText(R.id.text_typename, identity.getName());
            if (selectIdentity != null && identity.getId() == selectIdentity.getId()){
                baseViewHolder.getView(R.id.img_select).setVisibility(View.VISIBLE);
            }else {
                // INVISIBLE keeps the image's space, so checked and unchecked rows lay out the
                // same.
                baseViewHolder.getView(R.id.img_select).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
}
