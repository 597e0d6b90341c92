/*
 * ButterKnife binding for ContactAdapter.ContactFunViewHolder. The constructor finds four required
 * LinearLayouts in source and stores them in the holder's fields. It also attaches debounced click
 * listeners that call the matching holder method. unbind clears those fields and listeners and may
 * run only once; a second call throws IllegalStateException.
 */
package cn.calnotra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class ContactAdapter$ContactFunViewHolder_ViewBinding<T extends ContactAdapter.ContactFunViewHolder>
        implements Unbinder {
  /**
   * Set to null at the end of unbind; a null value here marks the bindings as already cleared.
   */
  protected T target;

  /**
   * Each of the four view fields keeps the view its listener was set on, so unbind can still reach
   * those views after it has nulled the target's fields.
   */
  private View view2131757994;

  private View view2131757995;

  private View view2131757996;

  private View view2131757997;

  @UiThread
  public ContactAdapter$ContactFunViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string is used
    // only in that error message and in the cast error.
    view = Utils.findRequiredView(source, R.id.layout_my_friends, "field 'layoutMyFriends' and method 'toFriendsList'");
    target.layoutMyFriends = Utils.castView(view, R.id.layout_my_friends, "field 'layoutMyFriends'", LinearLayout.class);
    view2131757994 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first has been
    // processed, so a quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFriendsList();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_contact_list, "field 'layoutContactList' and method 'toContactList'");
    target.layoutContactList = Utils.castView(view, R.id.layout_contact_list, "field 'layoutContactList'", LinearLayout.class);
    view2131757995 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toContactList();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_group, "field 'layoutMyGroup' and method 'toGroupList'");
    target.layoutMyGroup = Utils.castView(view, R.id.layout_my_group, "field 'layoutMyGroup'", LinearLayout.class);
    view2131757996 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGroupList();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_discuz, "field 'layoutMyDiscuz' and method 'toDiscuzList'");
    target.layoutMyDiscuz = Utils.castView(view, R.id.layout_my_discuz, "field 'layoutMyDiscuz'", LinearLayout.class);
    view2131757997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDiscuzList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutMyFriends = null;
    target.layoutContactList = null;
    target.layoutMyGroup = null;
    target.layoutMyDiscuz = null;

    // Listeners are removed through the stored views, because the target fields were nulled just
    // above.
    view2131757994.setOnClickListener(null);
    view2131757994 = null;
    view2131757995.setOnClickListener(null);
    view2131757995 = null;
    view2131757996.setOnClickListener(null);
    view2131757996 = null;
    view2131757997.setOnClickListener(null);
    view2131757997 = null;

    this.target = null;
  }
}
