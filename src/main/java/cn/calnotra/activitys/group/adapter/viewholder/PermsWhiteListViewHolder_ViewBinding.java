/*
 * Fills the three @BindView fields of a PermsWhiteListViewHolder by view id, and clears them again
 * in unbind. ButterKnife.bind(this, itemView) in that holder's constructor reaches this class.
 */
package cn.calnotra.activitys.group.adapter.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class PermsWhiteListViewHolder_ViewBinding<T extends PermsWhiteListViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PermsWhiteListViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, so the row layout
    // needs all three ids.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.item_avatar, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.item_text_name, "field 'mTvName'", TextView.class);
    target.mTvRemove = Utils.findRequiredViewAsType(source, R.id.item_remove, "field 'mTvRemove'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvRemove = null;

    this.target = null;
  }
}
