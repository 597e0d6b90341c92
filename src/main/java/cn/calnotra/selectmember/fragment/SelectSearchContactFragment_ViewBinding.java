/*
 * Looks up the search screen's views in the inflated layout and stores them in the fragment's
 * fields. Clicks on the clean, cancel and back views all go to the fragment's single onClick.
 * unbind reverses this: it nulls the fields and detaches the three listeners, and a second call
 * throws.
 */
package cn.calnotra.selectmember.fragment;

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

/**
 * Binds the views of SelectSearchContactFragment and routes its clicks.
 */
public class SelectSearchContactFragment_ViewBinding<T extends SelectSearchContactFragment> implements Unbinder {
  protected T target;

  /**
   * Holds the clean view so unbind can remove its listener; the next two fields do the same for
   * the cancel and back views.
   */
  private View view2131760001;

  private View view2131760002;

  private View view2131760003;

  @UiThread
  public SelectSearchContactFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails here at bind time.
    target.searchContactEt = Utils.findRequiredViewAsType(source, R.id.search_contact_et, "field 'searchContactEt'", SearchEditText.class);
    view = Utils.findRequiredView(source, R.id.search_contact_clean, "field 'searchContactClean' and method 'onClick'");
    target.searchContactClean = Utils.castView(view, R.id.search_contact_clean, "field 'searchContactClean'", ImageView.class);
    view2131760001 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more, so
    // a fast double tap reaches onClick once. All three views share onClick, which receives the
    // clicked view to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_cancel_tv, "field 'contactCancelTv' and method 'onClick'");
    target.contactCancelTv = Utils.castView(view, R.id.contact_cancel_tv, "field 'contactCancelTv'", TextView.class);
    view2131760002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactNoResultTv = Utils.findRequiredViewAsType(source, R.id.contact_no_result_tv, "field 'contactNoResultTv'", TextView.class);
    target.contactRecycView = Utils.findRequiredViewAsType(source, R.id.contact_listview, "field 'contactRecycView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.contact_back_iv, "field 'contactBackIv' and method 'onClick'");
    target.contactBackIv = Utils.castView(view, R.id.contact_back_iv, "field 'contactBackIv'", ImageView.class);
    view2131760003 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchContactEt = null;
    target.searchContactClean = null;
    target.contactCancelTv = null;
    target.contactNoResultTv = null;
    target.contactRecycView = null;
    target.contactBackIv = null;
    target.layoutProgress = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the fragment.
    view2131760001.setOnClickListener(null);
    view2131760001 = null;
    view2131760002.setOnClickListener(null);
    view2131760002 = null;
    view2131760003.setOnClickListener(null);
    view2131760003 = null;

    this.target = null;
  }
}
