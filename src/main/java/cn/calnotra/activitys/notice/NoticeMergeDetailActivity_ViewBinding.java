/*
 * Connects NoticeMergeDetailActivity's annotated fields to views found by id in source, and sends
 * clicks on the app text and the clear layout to its onClick. Each lookup requires the view to
 * exist with the expected type. The two clickable views are kept so that unbind can detach their
 * listeners. unbind nulls every bound field and listener and throws if it is run a second time.
 */
package cn.calnotra.activitys.notice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;

public class NoticeMergeDetailActivity_ViewBinding<T extends NoticeMergeDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Clear layout, kept only so unbind can remove its click listener.
   */
  private View view2131756156;

  /**
   * App text view, kept for the same reason.
   */
  private View view2131756158;

  @UiThread
  public NoticeMergeDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.pic = Utils.findRequiredViewAsType(source, R.id.pic, "field 'pic'", ImageView.class);
    target.fileTitleTv = Utils.findRequiredViewAsType(source, R.id.file_title_tv, "field 'fileTitleTv'", TextView.class);
    target.fileassCheckboxMsgprompt = Utils.findRequiredViewAsType(source, R.id.fileass_checkbox_msgprompt, "field 'fileassCheckboxMsgprompt'", SwitchButton.class);
    target.orgmsgmergeclearTv = Utils.findRequiredViewAsType(source, R.id.orgmsgmergeclear_tv, "field 'orgmsgmergeclearTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orgmsgmergeapp_tv, "field 'orgmsgmergeappTv' and method 'onClick'");
    target.orgmsgmergeappTv = Utils.castView(view, R.id.orgmsgmergeapp_tv, "field 'orgmsgmergeappTv'", TextView.class);
    view2131756158 = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // processed. It then calls the activity's shared onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orgmsgmergeclear_layout, "field 'orgmsgmergeclearLayout' and method 'onClick'");
    target.orgmsgmergeclearLayout = Utils.castView(view, R.id.orgmsgmergeclear_layout, "field 'orgmsgmergeclearLayout'", RelativeLayout.class);
    view2131756156 = view;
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
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pic = null;
    target.fileTitleTv = null;
    target.fileassCheckboxMsgprompt = null;
    target.orgmsgmergeclearTv = null;
    target.orgmsgmergeappTv = null;
    target.orgmsgmergeclearLayout = null;

    view2131756158.setOnClickListener(null);
    view2131756158 = null;
    view2131756156.setOnClickListener(null);
    view2131756156 = null;

    this.target = null;
  }
}
