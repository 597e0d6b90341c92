/*
 * Looks up the views of the group info screen in the source view, stores them in the activity's
 * fields and wires four click rows to its methods. The constructor does all the binding in one
 * pass and keeps the four clickable views in fields of its own. unbind is its counterpart and must
 * run only once: it clears the activity's fields, detaches those four listeners and drops the
 * target. Between the two calls the activity can use its fields; after unbind they are null.
 */
package cn.calnotra.activitys.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calnotra.activity.R;
import cn.calnotra.view.switchbutton.SwitchButton;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds the views of GroupInfoActivity and routes their clicks. unbind() clears them.
 */
public class GroupInfoActivity_ViewBinding<T extends GroupInfoActivity> implements Unbinder {
  /**
   * The activity being bound. It is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept so unbind can remove the click listener from this view after the activity's field is
   * cleared. The three fields below play the same part for their rows.
   */
  private View groupinfoIvEditFaceView;

  /**
   * The vote row as found, before the cast; unbind clears its listener through this field.
   */
  private View groupinfoLayoutVoteView;

  /**
   * The album row, kept for the same reason.
   */
  private View groupinfoLayoutAlbumView;

  /**
   * The homework row, kept for the same reason.
   */
  private View groupinfoLayoutHomeworkView;

  /**
   * Runs on the main thread, as the annotation states. Each lookup searches source by id and
   * throws when the view is absent or, for typed lookups, of another class. The quoted text names
   * the field in that error message.
   */
  @UiThread
  public GroupInfoActivity_ViewBinding(final T target, View source) {
    // Stored so unbind can reach the activity; the listeners below use the final parameter
    // instead.
    this.target = target;

    // Fields are written directly from this class, so on the activity they cannot be private. This
    // first group binds the upgrade, exit-or-disband, add-member, number and name rows.
    target.groupinfoLayoutUpgrade = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_upgrade, "field 'groupinfoLayoutUpgrade'", RelativeLayout.class);
    target.groupinfoTextExitOrDisband = Utils.findRequiredViewAsType(source, R.id.groupinfo_text_exitOrDisband, "field 'groupinfoTextExitOrDisband'", TextView.class);
    target.groupinfoTextAddmemberLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_text_addmember_label, "field 'groupinfoTextAddmemberLabel'", TextView.class);
    target.groupinfoLayoutNumber = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_number, "field 'groupinfoLayoutNumber'", RelativeLayout.class);
    target.groupinfoLayoutName = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_name, "field 'groupinfoLayoutName'", RelativeLayout.class);
    // The bottom bar and the face layout are LinearLayouts, found by id anywhere under source.
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.layoutGroupFace = Utils.findRequiredViewAsType(source, R.id.layout_group_face, "field 'layoutGroupFace'", LinearLayout.class);
    // The roaming message, shared space and offline file entries are LinearLayouts here, unlike
    // the RelativeLayout rows around them.
    target.groupinfoLayoutRoamingmessage = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_roamingmessage, "field 'groupinfoLayoutRoamingmessage'", LinearLayout.class);
    target.groupinfoLayoutSharedspace = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_sharedspace, "field 'groupinfoLayoutSharedspace'", LinearLayout.class);
    target.groupinfoLayoutOfflinefile = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_offlinefile, "field 'groupinfoLayoutOfflinefile'", LinearLayout.class);
    target.groupinfoScrollview = Utils.findRequiredViewAsType(source, R.id.groupinfo_scrollview, "field 'groupinfoScrollview'", ScrollView.class);
    // Untyped lookup: the field receives a plain View, so no class check is made.
    target.groupinfoView = Utils.findRequiredView(source, R.id.groupinfo_view, "field 'groupinfoView'");
    // Reused for each clickable view. The view is found untyped first and then cast, so the raw
    // View stays at hand for the listener and for this binding's own field.
    View view;
    // The description names both the field and the click method, so a missing view reports both
    // bindings.
    view = Utils.findRequiredView(source, R.id.groupinfo_iv_edit_face, "field 'groupinfoIvEditFace' and method 'modifyGroupFace'");
    // castView only checks the class of the view found above; a mismatch throws an error that
    // names the field.
    target.groupinfoIvEditFace = Utils.castView(view, R.id.groupinfo_iv_edit_face, "field 'groupinfoIvEditFace'", ImageView.class);
    groupinfoIvEditFaceView = view;
    // The debouncing listener drops any click that arrives before the main thread has run its
    // posted re-enable. This holds across all such listeners, so two quick taps open the face
    // editor once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind removes the listener.
        target.modifyGroupFace();
      }
    });
    target.groupinfoAddmemberEmpty = Utils.findRequiredView(source, R.id.groupinfo_addmember_empty, "field 'groupinfoAddmemberEmpty'");
    // Binds the notice, synopsis and member rows, then the permission and notice-setting layouts,
    // followed by the labels, icons and contents shown in those rows.
    target.groupinfoLayoutNotice = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_notice, "field 'groupinfoLayoutNotice'", RelativeLayout.class);
    target.groupinfoLayoutSynopsis = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_synopsis, "field 'groupinfoLayoutSynopsis'", RelativeLayout.class);
    target.groupinfoLayoutMember = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_member, "field 'groupinfoLayoutMember'", RelativeLayout.class);
    target.groupinfoTvMemberLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_member_label, "field 'groupinfoTvMemberLabel'", TextView.class);
    // Field names here differ from the ids: layoutGroupChatPerms binds
    // groupinfo_layout_chat_perms, and the set-notice and perms layouts follow the same pattern.
    target.layoutGroupChatPerms = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_chat_perms, "field 'layoutGroupChatPerms'", RelativeLayout.class);
    target.layoutGroupSetNotice = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_set_notice, "field 'layoutGroupSetNotice'", RelativeLayout.class);
    target.layoutGroupPerms = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_perms, "field 'layoutGroupPerms'", LinearLayout.class);
    target.groupinfoTvSynopsisContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_synopsis_content, "field 'groupinfoTvSynopsisContent'", TextView.class);
    target.groupinfoTvBriefLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_brief_label, "field 'groupinfoTvBriefLabel'", TextView.class);
    target.groupinfoTvNoticeContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_notice_content, "field 'groupinfoTvNoticeContent'", TextView.class);
    target.groupinfoTvPostLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_post_label, "field 'groupinfoTvPostLabel'", TextView.class);
    target.groupinfoTvMemberContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_member_content, "field 'groupinfoTvMemberContent'", TextView.class);
    // Icons and texts for the count, boss, post, brief and name rows. Each is looked up in the
    // whole source tree, not inside its row.
    target.groupinfoImgCountIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_count_icon, "field 'groupinfoImgCountIcon'", ImageView.class);
    target.groupinfoImgBossIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_boss_icon, "field 'groupinfoImgBossIcon'", ImageView.class);
    target.groupinfoTvBossLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_boss_label, "field 'groupinfoTvBossLabel'", TextView.class);
    target.groupinfoTvBossName = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_boss_name, "field 'groupinfoTvBossName'", TextView.class);
    target.groupinfoImgPostIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_post_icon, "field 'groupinfoImgPostIcon'", ImageView.class);
    target.groupinfoImgBriefIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_brief_icon, "field 'groupinfoImgBriefIcon'", ImageView.class);
    target.groupinfoTvGroupname = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_groupname, "field 'groupinfoTvGroupname'", TextView.class);
    target.groupinfoTvNameLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_name_label, "field 'groupinfoTvNameLabel'", TextView.class);
    target.groupinfoImgNameIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_name_icon, "field 'groupinfoImgNameIcon'", ImageView.class);
    target.groupinfoTvNameContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_name_content, "field 'groupinfoTvNameContent'", TextView.class);
    target.groupinfoTvNumberLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_number_label, "field 'groupinfoTvNumberLabel'", TextView.class);
    target.groupinfoImgNumberIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_img_number_icon, "field 'groupinfoImgNumberIcon'", ImageView.class);
    target.groupinfoTvNumberContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_number_content, "field 'groupinfoTvNumberContent'", TextView.class);
    // The group face image; its edit button was bound with a click listener above.
    target.groupinfoIvFace = Utils.findRequiredViewAsType(source, R.id.groupinfo_iv_face, "field 'groupinfoIvFace'", ImageView.class);
    target.groupinfoLayoutAddmember = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_addmember, "field 'groupinfoLayoutAddmember'", RelativeLayout.class);
    // These three entries are TextViews, despite the Btn in their names.
    target.groupinfoBtnOfflinefile = Utils.findRequiredViewAsType(source, R.id.groupinfo_btn_offlinefile, "field 'groupinfoBtnOfflinefile'", TextView.class);
    target.groupinfoBtnSharedspace = Utils.findRequiredViewAsType(source, R.id.groupinfo_btn_sharedspace, "field 'groupinfoBtnSharedspace'", TextView.class);
    target.groupinfoBtnRoamingmsg = Utils.findRequiredViewAsType(source, R.id.groupinfo_btn_roamingmsg, "field 'groupinfoBtnRoamingmsg'", TextView.class);
    // Each switch setting pairs a RelativeLayout row with a SwitchButton. From setuptop on, each
    // pair also gets a label.
    target.groupinfoLayoutOpenSearch = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_opensearch, "field 'groupinfoLayoutOpenSearch'", RelativeLayout.class);
    target.groupinfoCheckboxOpenSearch = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_opensearch, "field 'groupinfoCheckboxOpenSearch'", SwitchButton.class);
    target.groupinfoTextUpgradeLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_text_upgrade_label, "field 'groupinfoTextUpgradeLabel'", TextView.class);
    target.groupinfoTvUpgradeDescribe = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_upgrade_describe, "field 'groupinfoTvUpgradeDescribe'", TextView.class);
    // The divider and spacer of the upgrade area, bound as plain Views.
    target.groupinfoUpgradeLine = Utils.findRequiredView(source, R.id.groupinfo_upgrade_line, "field 'groupinfoUpgradeLine'");
    target.groupinfoUpgradeEmpty = Utils.findRequiredView(source, R.id.groupinfo_upgrade_empty, "field 'groupinfoUpgradeEmpty'");
    // Bound as an ImageView, so the activity's field must be declared as ImageView or a supertype.
    target.groupinfoTvGroupType = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_grouptype, "field 'groupinfoTvGroupType'", ImageView.class);
    target.groupinfoTvGid = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_gid, "field 'groupinfoTvGid'", TextView.class);
    target.groupinfoLayoutSetuptop = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_setuptop, "field 'groupinfoLayoutSetuptop'", RelativeLayout.class);
    target.groupinfoCheckboxSetuptop = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_setuptop, "field 'groupinfoCheckboxSetuptop'", SwitchButton.class);
    target.groupinfoTvSetuptopLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_setuptop_label, "field 'groupinfoTvSetuptopLabel'", TextView.class);
    target.groupinfoLayoutMsgprompt = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_msgprompt, "field 'groupinfoLayoutMsgprompt'", RelativeLayout.class);
    target.groupinfoCheckboxMsgprompt = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_msgprompt, "field 'groupinfoCheckboxMsgprompt'", SwitchButton.class);
    target.groupinfoTvMsgpromptLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_msgprompt_label, "field 'groupinfoTvMsgpromptLabel'", TextView.class);
    target.groupinfoLayoutCommondept = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_commondept, "field 'groupinfoLayoutCommondept'", RelativeLayout.class);
    target.groupinfoCheckboxCommondept = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_commondept, "field 'groupinfoCheckboxCommondept'", SwitchButton.class);
    target.groupinfoTvCommondeptLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_commondept_label, "field 'groupinfoTvCommondeptLabel'", TextView.class);
    target.groupinfoLayoutOpeninvite = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_openinvite, "field 'groupinfoLayoutOpeninvite'", RelativeLayout.class);
    target.groupinfoCheckboxOpeninvite = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_openinvite, "field 'groupinfoCheckboxOpeninvite'", SwitchButton.class);
    target.groupinfoTvOpeninviteLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_openinvite_label, "field 'groupinfoTvOpeninviteLabel'", TextView.class);
    target.groupinfoLayoutOpenInviteDescribe = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_openinvite_describe, "field 'groupinfoLayoutOpenInviteDescribe'", LinearLayout.class);
    target.groupinfoTvOpeninviteDescribe = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_openinvite_describe, "field 'groupinfoTvOpeninviteDescribe'", TextView.class);
    target.groupinfoTvApplyContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_apply_content, "field 'groupinfoTvApplyContent'", TextView.class);
    target.groupinfoLayoutOrgMembers = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_org_members, "field 'groupinfoLayoutOrgMembers'", RelativeLayout.class);
    target.groupinfoTvOrgMembersContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_org_members_content, "field 'groupinfoTvOrgMembersContent'", TextView.class);
    // The defaultorg switch row, the last of the switch group.
    target.groupinfoLayoutDefaultorg = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_defaultorg, "field 'groupinfoLayoutDefaultorg'", RelativeLayout.class);
    target.groupinfoCheckboxDefaultorg = Utils.findRequiredViewAsType(source, R.id.groupinfo_checkbox_defaultorg, "field 'groupinfoCheckboxDefaultorg'", SwitchButton.class);
    target.groupinfoTvDefaultorgLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_defaultorg_label, "field 'groupinfoTvDefaultorgLabel'", TextView.class);
    // A RecyclerView; binding sets no adapter or layout manager on it.
    target.groupinfoUpgradeOrgCyc = Utils.findRequiredViewAsType(source, R.id.groupinfo_upgrade_orgcyc, "field 'groupinfoUpgradeOrgCyc'", RecyclerView.class);
    target.groupinfoLayoutBoss = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_boss, "field 'groupinfoLayoutBoss'", RelativeLayout.class);
    // The clear-record row with its icon, content and label, followed by the apply row.
    target.groupinfoLayoutClearMsgreocrd = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_clear_msgreocrd, "field 'groupinfoLayoutClearMsgreocrd'", RelativeLayout.class);
    target.groupinfoIvClearMsgrecordIcon = Utils.findRequiredViewAsType(source, R.id.groupinfo_iv_clear_msgrecord_icon, "field 'groupinfoIvClearMsgrecordIcon'", ImageView.class);
    target.groupinfoTvClearMsgrecordContent = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_clear_msgrecord_content, "field 'groupinfoTvClearMsgrecordContent'", TextView.class);
    target.groupinfoTvClearMsgrecordLabel = Utils.findRequiredViewAsType(source, R.id.groupinfo_tv_clear_msgrecord_label, "field 'groupinfoTvClearMsgrecordLabel'", TextView.class);
    target.groupinfoLayoutApply = Utils.findRequiredViewAsType(source, R.id.groupinfo_layout_apply, "field 'groupinfoLayoutApply'", RelativeLayout.class);
    // The vote, album and homework rows share one handler, which receives the clicked view so it
    // can tell the rows apart.
    view = Utils.findRequiredView(source, R.id.groupinfo_layout_vote, "field 'groupinfoLayoutVote' and method 'homeWorkClick'");
    // The cast happens before any listener is set, so a wrong class throws while this row is still
    // without a listener.
    target.groupinfoLayoutVote = Utils.castView(view, R.id.groupinfo_layout_vote, "field 'groupinfoLayoutVote'", RelativeLayout.class);
    groupinfoLayoutVoteView = view;
    // Attached after the field is assigned, so a click cannot reach homeWorkClick while
    // groupinfoLayoutVote is still unset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the row itself, the same object stored in groupinfoLayoutVoteView.
        target.homeWorkClick(p0);
      }
    });
    // Same pattern as the vote row, with the view kept for unbind.
    view = Utils.findRequiredView(source, R.id.groupinfo_layout_album, "field 'groupinfoLayoutAlbum' and method 'homeWorkClick'");
    target.groupinfoLayoutAlbum = Utils.castView(view, R.id.groupinfo_layout_album, "field 'groupinfoLayoutAlbum'", RelativeLayout.class);
    groupinfoLayoutAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeWorkClick(p0);
      }
    });
    // The last clickable row; only plain lookups follow it.
    view = Utils.findRequiredView(source, R.id.groupinfo_layout_homework, "field 'groupinfoLayoutHomework' and method 'homeWorkClick'");
    target.groupinfoLayoutHomework = Utils.castView(view, R.id.groupinfo_layout_homework, "field 'groupinfoLayoutHomework'", RelativeLayout.class);
    groupinfoLayoutHomeworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.homeWorkClick(p0);
      }
    });
    // The shared header bar: back, cancel and close controls, title and detail text, a progress
    // bar and the right-hand search, add and button views.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.headerLayoutLeft = Utils.findRequiredViewAsType(source, R.id.header_layout_left, "field 'headerLayoutLeft'", LinearLayout.class);
    // Cancel and close are Buttons, while back is a TextView and the left control an ImageView, so
    // each field's declared type must accept that class.
    target.headerCancelBtn = Utils.findRequiredViewAsType(source, R.id.header_cancel_btn, "field 'headerCancelBtn'", Button.class);
    target.headerCloseBtn = Utils.findRequiredViewAsType(source, R.id.header_close_btn, "field 'headerCloseBtn'", Button.class);
    target.headerTextBack = Utils.findRequiredViewAsType(source, R.id.header_text_back, "field 'headerTextBack'", TextView.class);
    target.headerBtnLeft = Utils.findRequiredViewAsType(source, R.id.header_btn_left, "field 'headerBtnLeft'", ImageView.class);
    target.headerTextTitle = Utils.findRequiredViewAsType(source, R.id.header_text_title, "field 'headerTextTitle'", TextView.class);
    target.headerTextTitleDetail = Utils.findRequiredViewAsType(source, R.id.header_text_title_detail, "field 'headerTextTitleDetail'", TextView.class);
    target.headerTitleLayout = Utils.findRequiredViewAsType(source, R.id.header_title_layout, "field 'headerTitleLayout'", LinearLayout.class);
    target.headerHideImg = Utils.findRequiredViewAsType(source, R.id.header_hide_img, "field 'headerHideImg'", ImageView.class);
    // The header's ProgressBar; binding leaves its visibility unchanged.
    target.headerProgressbar = Utils.findRequiredViewAsType(source, R.id.header_progressbar, "field 'headerProgressbar'", ProgressBar.class);
    target.headerLayoutRight = Utils.findRequiredViewAsType(source, R.id.header_layout_right, "field 'headerLayoutRight'", LinearLayout.class);
    target.headerIvRightSearch = Utils.findRequiredViewAsType(source, R.id.header_iv_right_search, "field 'headerIvRightSearch'", ImageView.class);
    target.headerIvRightAdd = Utils.findRequiredViewAsType(source, R.id.header_iv_right_add, "field 'headerIvRightAdd'", ImageView.class);
    // headerBtnRight is a Button, while the right-hand search and add controls above are
    // ImageViews.
    target.headerBtnRight = Utils.findRequiredViewAsType(source, R.id.header_btn_right, "field 'headerBtnRight'", Button.class);
    // The pull-to-refresh container from the cube ptr library; binding attaches no refresh handler
    // to it.
    target.groupinfoPtrClassic = Utils.findRequiredViewAsType(source, R.id.groupinfo_ptrclassicframelayout, "field 'groupinfoPtrClassic'", PtrClassicFrameLayout.class);
    target.imageFaceArrow = Utils.findRequiredViewAsType(source, R.id.image_face_arrow, "field 'imageFaceArrow'", ImageView.class);
    // If any lookup throws, the constructor stops there, leaving earlier fields set and later ones
    // unset.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
  }

  /**
   * Subclasses that override this must call it, as CallSuper requires. It runs once per binding; a
   * second call throws IllegalStateException with the message below.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local, so the check and the clearing use one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the activity's fields in the order the constructor set them, so the activity no
    // longer holds the view tree.
    target.groupinfoLayoutUpgrade = null;
    target.groupinfoTextExitOrDisband = null;
    target.groupinfoTextAddmemberLabel = null;
    target.groupinfoLayoutNumber = null;
    target.groupinfoLayoutName = null;
    target.layoutBottom = null;
    target.layoutGroupFace = null;
    target.groupinfoLayoutRoamingmessage = null;
    target.groupinfoLayoutSharedspace = null;
    target.groupinfoLayoutOfflinefile = null;
    target.groupinfoScrollview = null;
    target.groupinfoView = null;
    // Only the activity's field is cleared here; the listener stays on the view until the step
    // further down.
    target.groupinfoIvEditFace = null;
    target.groupinfoAddmemberEmpty = null;
    target.groupinfoLayoutNotice = null;
    target.groupinfoLayoutSynopsis = null;
    target.groupinfoLayoutMember = null;
    target.groupinfoTvMemberLabel = null;
    target.layoutGroupChatPerms = null;
    target.layoutGroupSetNotice = null;
    target.layoutGroupPerms = null;
    target.groupinfoTvSynopsisContent = null;
    target.groupinfoTvBriefLabel = null;
    target.groupinfoTvNoticeContent = null;
    target.groupinfoTvPostLabel = null;
    target.groupinfoTvMemberContent = null;
    target.groupinfoImgCountIcon = null;
    target.groupinfoImgBossIcon = null;
    target.groupinfoTvBossLabel = null;
    target.groupinfoTvBossName = null;
    target.groupinfoImgPostIcon = null;
    target.groupinfoImgBriefIcon = null;
    target.groupinfoTvGroupname = null;
    target.groupinfoTvNameLabel = null;
    target.groupinfoImgNameIcon = null;
    target.groupinfoTvNameContent = null;
    target.groupinfoTvNumberLabel = null;
    target.groupinfoImgNumberIcon = null;
    target.groupinfoTvNumberContent = null;
    target.groupinfoIvFace = null;
    target.groupinfoLayoutAddmember = null;
    target.groupinfoBtnOfflinefile = null;
    target.groupinfoBtnSharedspace = null;
    target.groupinfoBtnRoamingmsg = null;
    target.groupinfoLayoutOpenSearch = null;
    // Switch fields are nulled like any other; their checked state lives in the view and is not
    // saved here.
    target.groupinfoCheckboxOpenSearch = null;
    target.groupinfoTextUpgradeLabel = null;
    target.groupinfoTvUpgradeDescribe = null;
    target.groupinfoUpgradeLine = null;
    target.groupinfoUpgradeEmpty = null;
    target.groupinfoTvGroupType = null;
    target.groupinfoTvGid = null;
    target.groupinfoLayoutSetuptop = null;
    target.groupinfoCheckboxSetuptop = null;
    target.groupinfoTvSetuptopLabel = null;
    target.groupinfoLayoutMsgprompt = null;
    target.groupinfoCheckboxMsgprompt = null;
    target.groupinfoTvMsgpromptLabel = null;
    target.groupinfoLayoutCommondept = null;
    target.groupinfoCheckboxCommondept = null;
    target.groupinfoTvCommondeptLabel = null;
    target.groupinfoLayoutOpeninvite = null;
    target.groupinfoCheckboxOpeninvite = null;
    target.groupinfoTvOpeninviteLabel = null;
    target.groupinfoLayoutOpenInviteDescribe = null;
    target.groupinfoTvOpeninviteDescribe = null;
    target.groupinfoTvApplyContent = null;
    target.groupinfoLayoutOrgMembers = null;
    target.groupinfoTvOrgMembersContent = null;
    target.groupinfoLayoutDefaultorg = null;
    target.groupinfoCheckboxDefaultorg = null;
    target.groupinfoTvDefaultorgLabel = null;
    // Nulling the field does not detach the RecyclerView's adapter; only the activity's reference
    // goes.
    target.groupinfoUpgradeOrgCyc = null;
    target.groupinfoLayoutBoss = null;
    target.groupinfoLayoutClearMsgreocrd = null;
    target.groupinfoIvClearMsgrecordIcon = null;
    target.groupinfoTvClearMsgrecordContent = null;
    target.groupinfoTvClearMsgrecordLabel = null;
    target.groupinfoLayoutApply = null;
    // The three rows that share homeWorkClick; their own listeners are removed further down.
    target.groupinfoLayoutVote = null;
    target.groupinfoLayoutAlbum = null;
    target.groupinfoLayoutHomework = null;
    // The header fields follow, matching the header group in the constructor.
    target.header = null;
    target.headerLayoutLeft = null;
    target.headerCancelBtn = null;
    target.headerCloseBtn = null;
    target.headerTextBack = null;
    target.headerBtnLeft = null;
    target.headerTextTitle = null;
    target.headerTextTitleDetail = null;
    target.headerTitleLayout = null;
    target.headerHideImg = null;
    target.headerProgressbar = null;
    target.headerLayoutRight = null;
    target.headerIvRightSearch = null;
    target.headerIvRightAdd = null;
    target.headerBtnRight = null;
    // The pull-to-refresh container loses only its field; any refresh handler the activity set on
    // it is not removed here.
    target.groupinfoPtrClassic = null;
    target.imageFaceArrow = null;
    // The last activity field; from here on only this binding's own references remain.
    target.viewBottomLine = null;

    // Removing the listener cuts the view's path to the activity captured inside it.
    groupinfoIvEditFaceView.setOnClickListener(null);
    // Dropping the field lets this binding release the view as well.
    groupinfoIvEditFaceView = null;
    // The same two steps repeat for each remaining clickable row.
    groupinfoLayoutVoteView.setOnClickListener(null);
    groupinfoLayoutVoteView = null;
    groupinfoLayoutAlbumView.setOnClickListener(null);
    groupinfoLayoutAlbumView = null;
    groupinfoLayoutHomeworkView.setOnClickListener(null);
    groupinfoLayoutHomeworkView = null;

    // Set last, so a second unbind fails the check at the top instead of clearing again.
    this.target = null;
  }
}
