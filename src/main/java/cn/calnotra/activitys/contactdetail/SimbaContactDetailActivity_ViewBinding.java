/*
 * Connects a SimbaContactDetailActivity to its inflated layout. The constructor looks up each
 * required view by id in source, stores it in the activity's fields, and hooks six clickable views
 * to the activity's onClick, freeCall or freeMsg handlers. Those six views are also kept in
 * private fields so that unbind can detach their listeners later. The constructor runs on the UI
 * thread before the activity uses any bound field. unbind may run only once, and afterwards every
 * bound field is null again.
 */
package cn.calnotra.activitys.contactdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.ChangeAphlaScrollView;
import cn.calnotra.view.WrapContentHeightViewPager;

/**
 * The type parameter lets a subclass of the activity be bound by the same code. The activity must
 * expose the bound fields and the onClick(View), freeCall() and freeMsg() handlers used below.
 */
public class SimbaContactDetailActivity_ViewBinding<T extends SimbaContactDetailActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings were already
   * released.
   */
  protected T target;

  /**
   * Each private *View field holds a clickable view so that unbind can remove its listener after
   * the public activity fields have been nulled.
   */
  private View ivNavBackView;

  private View tvAddFriendView;

  private View rlFreeCallView;

  private View rlFreeMsgView;

  private View ivUserBackView;

  private View tvUserAddFriendView;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has the
   * wrong class, and the quoted description appears in the message. A layout change that drops or
   * retypes one of these ids therefore fails here instead of later as a null field.
   */
  @UiThread
  public SimbaContactDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.layoutUserdetail = Utils.findRequiredViewAsType(source, R.id.layout_userdetail, "field 'layoutUserdetail'", FrameLayout.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewTablayoutLine = Utils.findRequiredView(source, R.id.view_tablayout_line, "field 'viewTablayoutLine'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", WrapContentHeightViewPager.class);
    target.imageFace = Utils.findRequiredViewAsType(source, R.id.image_face, "field 'imageFace'", ImageView.class);
    // view is reused for every clickable view. It is found once as a plain View, cast for the
    // activity field, then kept for listener removal.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_nav_back, "field 'iv_nav_back' and method 'onClick'");
    target.iv_nav_back = Utils.castView(view, R.id.iv_nav_back, "field 'iv_nav_back'", ImageView.class);
    ivNavBackView = view;
    // Butter Knife's DebouncingOnClickListener drops extra clicks that arrive before the main
    // thread re-enables it, so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The four onClick-bound views share one handler, which receives the clicked view to tell
        // them apart.
        target.onClick(p0);
      }
    });
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textSimba = Utils.findRequiredViewAsType(source, R.id.text_simba, "field 'textSimba'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_friend, "field 'tv_add_friend' and method 'onClick'");
    target.tv_add_friend = Utils.castView(view, R.id.tv_add_friend, "field 'tv_add_friend'", TextView.class);
    tvAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCall = Utils.findRequiredViewAsType(source, R.id.tv_call, "field 'tvCall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_free_call, "field 'rlFreeCall' and method 'freeCall'");
    target.rlFreeCall = Utils.castView(view, R.id.rl_free_call, "field 'rlFreeCall'", RelativeLayout.class);
    rlFreeCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // freeCall takes no argument, so this handler ignores p0.
        target.freeCall();
      }
    });
    target.lvBottomLine = Utils.findRequiredView(source, R.id.lv_bottom_line, "field 'lvBottomLine'");
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_free_msg, "field 'rlFreeMsg' and method 'freeMsg'");
    target.rlFreeMsg = Utils.castView(view, R.id.rl_free_msg, "field 'rlFreeMsg'", RelativeLayout.class);
    rlFreeMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Same pattern as the free-call view, but routed to freeMsg.
        target.freeMsg();
      }
    });
    target.llLabelBottom = Utils.findRequiredViewAsType(source, R.id.ll_label_bottom, "field 'llLabelBottom'", LinearLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.tv_contact_compnyinfo = Utils.findRequiredViewAsType(source, R.id.tv_contact_compnyinfo, "field 'tv_contact_compnyinfo'", TextView.class);
    target.userinfoLayout = Utils.findRequiredViewAsType(source, R.id.userinfo_layout, "field 'userinfoLayout'", LinearLayout.class);
    target.headerLinearLayout = Utils.findRequiredViewAsType(source, R.id.header_linearlayout, "field 'headerLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_user_back, "field 'ivUserBack' and method 'onClick'");
    target.ivUserBack = Utils.castView(view, R.id.iv_user_back, "field 'ivUserBack'", ImageView.class);
    ivUserBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_user_add_friend, "field 'tvUserAddFriend' and method 'onClick'");
    target.tvUserAddFriend = Utils.castView(view, R.id.tv_user_add_friend, "field 'tvUserAddFriend'", TextView.class);
    tvUserAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.userHeaderBar = Utils.findRequiredViewAsType(source, R.id.user_header_bar, "field 'userHeaderBar'", RelativeLayout.class);
    target.headerFunctionLayout = Utils.findRequiredViewAsType(source, R.id.header_function_layout, "field 'headerFunctionLayout'", LinearLayout.class);
    target.changeAphlaScrollView = Utils.findRequiredViewAsType(source, R.id.changeAphlaScrollView, "field 'changeAphlaScrollView'", ChangeAphlaScrollView.class);
  }

  /**
   * Nulls every view field set in the constructor and detaches the six listeners. Subclasses that
   * override this must call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layoutUserdetail = null;
    target.tabs = null;
    target.viewTablayoutLine = null;
    target.viewpager = null;
    target.imageFace = null;
    target.iv_nav_back = null;
    target.textName = null;
    target.textSimba = null;
    target.tv_add_friend = null;
    target.tvCall = null;
    target.rlFreeCall = null;
    target.lvBottomLine = null;
    target.tvSend = null;
    target.rlFreeMsg = null;
    target.llLabelBottom = null;
    target.rlBottom = null;
    target.tv_contact_compnyinfo = null;
    target.userinfoLayout = null;
    target.headerLinearLayout = null;
    target.ivUserBack = null;
    target.userNameTv = null;
    target.tvUserAddFriend = null;
    target.userHeaderBar = null;
    target.headerFunctionLayout = null;
    target.changeAphlaScrollView = null;

    // Each anonymous listener captures target, so removing it cuts the link from view to activity.
    // The private fields are used here because the activity fields were just nulled.
    ivNavBackView.setOnClickListener(null);
    ivNavBackView = null;
    tvAddFriendView.setOnClickListener(null);
    tvAddFriendView = null;
    rlFreeCallView.setOnClickListener(null);
    rlFreeCallView = null;
    rlFreeMsgView.setOnClickListener(null);
    rlFreeMsgView = null;
    ivUserBackView.setOnClickListener(null);
    ivUserBackView = null;
    tvUserAddFriendView.setOnClickListener(null);
    tvUserAddFriendView = null;

    // Clearing target last is what makes any later unbind call fail the check above.
    this.target = null;
  }
}
