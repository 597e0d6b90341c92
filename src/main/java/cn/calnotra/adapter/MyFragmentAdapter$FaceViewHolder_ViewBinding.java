/*
 * Connects a FaceViewHolder to the views of one inflated profile row. The constructor fills six
 * view fields by id and attaches two debounced click listeners: the explain icon calls the
 * holder's click and the face layout calls toUserInfo. Both clicked views are kept in fields so
 * that unbind, which may run only once, can detach their listeners and clear every reference.
 */
package cn.calnotra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;

public class MyFragmentAdapter$FaceViewHolder_ViewBinding<T extends MyFragmentAdapter.FaceViewHolder> implements Unbinder {
  protected T target;

  /**
   * Face layout container; it is bound only for its click, so it has no field on the holder.
   */
  private View view2131756042;

  private View view2131758449;

  @UiThread
  public MyFragmentAdapter$FaceViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userinfoImgFace = Utils.findRequiredViewAsType(source, R.id.userinfo_img_face, "field 'userinfoImgFace'", ImageView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textId = Utils.findRequiredViewAsType(source, R.id.text_id, "field 'textId'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_big_number_explain, "field 'explainImage' and method 'click'");
    target.explainImage = Utils.castView(view, R.id.menu_big_number_explain, "field 'explainImage'", ImageView.class);
    view2131758449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    target.faceCursorImg = Utils.findRequiredViewAsType(source, R.id.userinfo_img_face_cursor, "field 'faceCursorImg'", ImageView.class);
    target.nameMsgNoticeImg = Utils.findRequiredViewAsType(source, R.id.iv_nickname_msgnotice, "field 'nameMsgNoticeImg'", ImageView.class);
    // Reuses the local view variable; the explain icon's reference is already saved in its own
    // field above.
    view = Utils.findRequiredView(source, R.id.userinfo_layout_face, "method 'toUserInfo'");
    view2131756042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toUserInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userinfoImgFace = null;
    target.textName = null;
    target.textId = null;
    target.explainImage = null;
    target.faceCursorImg = null;
    target.nameMsgNoticeImg = null;

    // Listeners are removed from the views themselves, because nulling the holder's fields alone
    // would leave them attached.
    view2131758449.setOnClickListener(null);
    view2131758449 = null;
    view2131756042.setOnClickListener(null);
    view2131756042 = null;

    this.target = null;
  }
}
