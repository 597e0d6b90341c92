/*
 * Wires SearchUserFragment's view fields and click handlers to views found inside a given root
 * view, and later detaches them. The constructor fills each target field from the source hierarchy
 * and throws if a required id is absent or has the wrong type. For views that also take a click,
 * it attaches a debouncing listener that forwards to a fragment method, and keeps its own
 * reference to that view so unbind can remove the listener. unbind may run only once after
 * construction: it nulls every target field, clears the listeners and drops the target, and a
 * second call throws.
 */
package cn.calnotra.activitys.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.SearchEditText;

public class SearchUserFragment_ViewBinding<T extends SearchUserFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; a null value here means the bindings
   * were already released.
   */
  protected T target;

  /**
   * Views kept only so unbind can clear the listeners set in the constructor, because the matching
   * fields on target are nulled before that step.
   */
  private View searchfriendTextAuthmsgView;

  private View searchfriendBtnAddView;

  private View btnInviteView;

  private View imageClearView;

  private View searchfriendLayoutAuthmsgView;

  @UiThread
  public SearchUserFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class;
    // the quoted text only names the field in that error message.
    target.editSearchKey = Utils.findRequiredViewAsType(source, R.id.edit_search_key, "field 'editSearchKey'", SearchEditText.class);
    target.imageUserinfo = Utils.findRequiredViewAsType(source, R.id.image_userinfo, "field 'imageUserinfo'", ImageView.class);
    target.layoutNormal = Utils.findRequiredViewAsType(source, R.id.layout_normal, "field 'layoutNormal'", LinearLayout.class);
    target.layoutSearchEmptyResult = Utils.findRequiredViewAsType(source, R.id.layout_search_empty_result, "field 'layoutSearchEmptyResult'", LinearLayout.class);
    target.searchfriendImgFace = Utils.findRequiredViewAsType(source, R.id.searchfriend_img_face, "field 'searchfriendImgFace'", ImageView.class);
    target.searchfriendTextName = Utils.findRequiredViewAsType(source, R.id.searchfriend_text_name, "field 'searchfriendTextName'", TextView.class);
    target.searchfriendTextSign = Utils.findRequiredViewAsType(source, R.id.searchfriend_text_sign, "field 'searchfriendTextSign'", TextView.class);
    target.searchfriendItemLayout = Utils.findRequiredViewAsType(source, R.id.searchfriend_item_layout, "field 'searchfriendItemLayout'", LinearLayout.class);
    // A view that needs both a field and a click handler is looked up once as a plain View, cast
    // for the field, then reused for setOnClickListener; the local view is reassigned for each
    // such view.
    View view = Utils.findRequiredView(source, R.id.searchfriend_text_authmsg, "field 'searchfriendTextAuthmsg' and method 'alertAuthMsg'");
    target.searchfriendTextAuthmsg = Utils.castView(view, R.id.searchfriend_text_authmsg, "field 'searchfriendTextAuthmsg'", TextView.class);
    searchfriendTextAuthmsgView = view;
    // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a fast
    // double tap calls the fragment method once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertAuthMsg();
      }
    });
    // Each accepted tap calls sendAddFriend on the target captured by the listener.
    view = Utils.findRequiredView(source, R.id.searchfriend_btn_add, "field 'searchfriendBtnAdd' and method 'sendAddFriend'");
    target.searchfriendBtnAdd = Utils.castView(view, R.id.searchfriend_btn_add, "field 'searchfriendBtnAdd'", Button.class);
    searchfriendBtnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendAddFriend();
      }
    });
    target.searchfriendLayoutUserinfo = Utils.findRequiredViewAsType(source, R.id.searchfriend_layout_userinfo, "field 'searchfriendLayoutUserinfo'", LinearLayout.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'smsInviteJoinSimba'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    btnInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.smsInviteJoinSimba();
      }
    });
    target.searchTextEmptyResult = Utils.findRequiredViewAsType(source, R.id.search_text_empty_result, "field 'searchTextEmptyResult'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.image_clear, "field 'imageClear' and method 'clearText'");
    target.imageClear = Utils.castView(view, R.id.image_clear, "field 'imageClear'", ImageView.class);
    imageClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
    target.searchfriendLyaoutUser = Utils.findRequiredViewAsType(source, R.id.searchfriend_lyaout_user, "field 'searchfriendLyaoutUser'", LinearLayout.class);
    // This layout is wired to alertAuthMsg just like the auth message text view above, so tapping
    // either one has the same effect.
    view = Utils.findRequiredView(source, R.id.searchfriend_layout_authmsg, "field 'searchfriendLayoutAuthmsg' and method 'alertAuthMsg'");
    target.searchfriendLayoutAuthmsg = Utils.castView(view, R.id.searchfriend_layout_authmsg, "field 'searchfriendLayoutAuthmsg'", LinearLayout.class);
    searchfriendLayoutAuthmsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alertAuthMsg();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since this.target is set to null as the final step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these references lets the view hierarchy be collected even if the fragment instance
    // lives on after its views.
    target.editSearchKey = null;
    target.imageUserinfo = null;
    target.layoutNormal = null;
    target.layoutSearchEmptyResult = null;
    target.searchfriendImgFace = null;
    target.searchfriendTextName = null;
    target.searchfriendTextSign = null;
    target.searchfriendItemLayout = null;
    target.searchfriendTextAuthmsg = null;
    target.searchfriendBtnAdd = null;
    target.searchfriendLayoutUserinfo = null;
    target.layoutProgress = null;
    target.btnInvite = null;
    target.searchTextEmptyResult = null;
    target.progress = null;
    target.imageClear = null;
    target.searchfriendLyaoutUser = null;
    target.searchfriendLayoutAuthmsg = null;

    // The anonymous listeners hold target, so removing them breaks the link from the views back to
    // the fragment.
    searchfriendTextAuthmsgView.setOnClickListener(null);
    searchfriendTextAuthmsgView = null;
    searchfriendBtnAddView.setOnClickListener(null);
    searchfriendBtnAddView = null;
    btnInviteView.setOnClickListener(null);
    btnInviteView = null;
    imageClearView.setOnClickListener(null);
    imageClearView = null;
    searchfriendLayoutAuthmsgView.setOnClickListener(null);
    searchfriendLayoutAuthmsgView = null;

    this.target = null;
  }
}
