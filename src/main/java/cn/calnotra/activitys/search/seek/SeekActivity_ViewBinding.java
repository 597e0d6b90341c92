/*
 * The constructor looks up each view in source by id and stores it in the matching target field.
 * Six views get a debouncing listener that forwards to target.onClick with the clicked view:
 * search_clean, the four type icons and search_cancel_tv. Those six are also kept in private
 * fields. unbind() nulls every target field, detaches those six listeners and drops the target, so
 * it works once after the constructor; a second call throws IllegalStateException.
 */
package cn.calnotra.activitys.search.seek;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

/**
 * Binds the views of SeekActivity and routes their clicks. unbind() clears them.
 */
public class SeekActivity_ViewBinding<T extends SeekActivity> implements Unbinder {
  /**
   * Null after unbind; the guard in unbind uses this to reject a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's listener; each clickable view has one such field.
   */
  private View searchCleanView;

  private View typeOrgIvView;

  private View typeContactsIvView;

  private View typeGroupIvView;

  private View typeMsgIvView;

  private View searchCancelTvView;

  @UiThread
  public SeekActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, so a layout mismatch fails at binding time instead of later.
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", SearchEditText.class);
    View view;
    // For clickable views the lookup and cast are split, so the raw View can also be kept and
    // given a listener; the description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.search_clean, "field 'searchClean' and method 'onClick'");
    target.searchClean = Utils.castView(view, R.id.search_clean, "field 'searchClean'", ImageView.class);
    searchCleanView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same target.onClick, which receives the clicked view to
        // tell them apart.
        target.onClick(p0);
      }
    });
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
    target.searchRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_listview, "field 'searchRecyclerView'", RecyclerView.class);
    target.noResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'noResultTv'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    target.contentFragment = Utils.findRequiredViewAsType(source, R.id.content_fragment, "field 'contentFragment'", FrameLayout.class);
    // Same lookup, keep and listen steps as search_clean, repeated for each type icon and the
    // cancel text.
    view = Utils.findRequiredView(source, R.id.type_org_iv, "field 'typeOrgIv' and method 'onClick'");
    target.typeOrgIv = Utils.castView(view, R.id.type_org_iv, "field 'typeOrgIv'", ImageView.class);
    typeOrgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_contacts_iv, "field 'typeContactsIv' and method 'onClick'");
    target.typeContactsIv = Utils.castView(view, R.id.type_contacts_iv, "field 'typeContactsIv'", ImageView.class);
    typeContactsIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_group_iv, "field 'typeGroupIv' and method 'onClick'");
    target.typeGroupIv = Utils.castView(view, R.id.type_group_iv, "field 'typeGroupIv'", ImageView.class);
    typeGroupIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_msg_iv, "field 'typeMsgIv' and method 'onClick'");
    target.typeMsgIv = Utils.castView(view, R.id.type_msg_iv, "field 'typeMsgIv'", ImageView.class);
    typeMsgIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'searchCancelTv' and method 'onClick'");
    target.searchCancelTv = Utils.castView(view, R.id.search_cancel_tv, "field 'searchCancelTv'", TextView.class);
    searchCancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Fails fast if the bindings were already cleared, since the private view fields would then be
    // null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Target fields are nulled so the activity no longer holds views after unbinding.
    target.searchEt = null;
    target.searchClean = null;
    target.searchLayout = null;
    target.searchRecyclerView = null;
    target.noResultTv = null;
    target.layoutProgress = null;
    target.contentFragment = null;
    target.typeOrgIv = null;
    target.typeContactsIv = null;
    target.typeGroupIv = null;
    target.typeMsgIv = null;
    target.searchCancelTv = null;

    // Listeners are removed before the references go, because each listener captures target and
    // would otherwise keep it reachable from the view.
    searchCleanView.setOnClickListener(null);
    searchCleanView = null;
    typeOrgIvView.setOnClickListener(null);
    typeOrgIvView = null;
    typeContactsIvView.setOnClickListener(null);
    typeContactsIvView = null;
    typeGroupIvView.setOnClickListener(null);
    typeGroupIvView = null;
    typeMsgIvView.setOnClickListener(null);
    typeMsgIvView = null;
    searchCancelTvView.setOnClickListener(null);
    searchCancelTvView = null;

    // Cleared last; a second unbind now fails the guard above.
    this.target = null;
  }
}
