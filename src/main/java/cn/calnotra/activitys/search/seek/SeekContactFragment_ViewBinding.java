/*
 * Connects SeekContactFragment to its inflated layout. The constructor finds each required view by
 * id, casts it into the matching fragment field, and routes clicks on the back, clear and cancel
 * views to the fragment's onClick. unbind reverses this by nulling every field and detaching the
 * three click listeners, and it may run only once.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

public class SeekContactFragment_ViewBinding<T extends SeekContactFragment> implements Unbinder {
  /**
   * Held until unbind; a null target marks the bindings as already cleared.
   */
  protected T target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View contactBackView;

  private View searchContactCleanView;

  private View contactCancelView;

  @UiThread
  public SeekContactFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id in the source view makes the lookup fail with the quoted field and method
    // names, so each id here must exist in the layout.
    view = Utils.findRequiredView(source, R.id.contact_back_iv, "field 'contactBackIv' and method 'onClick'");
    target.contactBackIv = Utils.castView(view, R.id.contact_back_iv, "field 'contactBackIv'", ImageView.class);
    contactBackView = view;
    // Clicks reach doClick, which forwards the clicked view so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchContactEt = Utils.findRequiredViewAsType(source, R.id.search_contact_et, "field 'searchContactEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_contact_clean, "field 'searchContactClean' and method 'onClick'");
    target.searchContactClean = Utils.castView(view, R.id.search_contact_clean, "field 'searchContactClean'", ImageView.class);
    searchContactCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_cancel_tv, "field 'contactCancelTv' and method 'onClick'");
    target.contactCancelTv = Utils.castView(view, R.id.contact_cancel_tv, "field 'contactCancelTv'", TextView.class);
    contactCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactRecycView = Utils.findRequiredViewAsType(source, R.id.contact_listview, "field 'contactRecycView'", RecyclerView.class);
    target.contactNoResultTv = Utils.findRequiredViewAsType(source, R.id.contact_no_result_tv, "field 'contactNoResultTv'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.contactTv = Utils.findRequiredViewAsType(source, R.id.contact_tv, "field 'contactTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contactBackIv = null;
    target.searchContactEt = null;
    target.searchContactClean = null;
    target.contactCancelTv = null;
    target.contactRecycView = null;
    target.contactNoResultTv = null;
    target.layoutProgress = null;
    target.contactTv = null;

    // Listeners are detached before the references are dropped, so these views no longer call into
    // the fragment.
    contactBackView.setOnClickListener(null);
    contactBackView = null;
    searchContactCleanView.setOnClickListener(null);
    searchContactCleanView = null;
    contactCancelView.setOnClickListener(null);
    contactCancelView = null;

    this.target = null;
  }
}
