package com.brameto.hwpush;

public final class R {
    public static final class color {
        public static final int hwpush_bgcolor = 2131689777;
        public static final int hwpush_black = 2131689778;
        public static final int hwpush_black_color = 2131689779;
        public static final int hwpush_bt_txt_nor = 2131689780;
        public static final int hwpush_select_color = 2131689781;
        public static final int hwpush_text_color_history_url = 2131689782;
        public static final int hwpush_text_color_snapshot_title = 2131689783;
        public static final int hwpush_white = 2131689784;
    }

    public static final class drawable {
        public static final int hwpush_ab_bottom_emui = 2130838376;
        public static final int hwpush_background_emui = 2130838377;
        public static final int hwpush_btn_check_off_emui = 2130838378;
        public static final int hwpush_btn_check_off_pressed_emui = 2130838379;
        public static final int hwpush_btn_check_on_emui = 2130838380;
        public static final int hwpush_btn_check_on_pressed_emui = 2130838381;
        public static final int hwpush_ic_cancel = 2130838382;
        public static final int hwpush_ic_cancel_light = 2130838383;
        public static final int hwpush_ic_toolbar_advance = 2130838384;
        public static final int hwpush_ic_toolbar_back = 2130838385;
        public static final int hwpush_ic_toolbar_collect = 2130838386;
        public static final int hwpush_ic_toolbar_delete = 2130838387;
        public static final int hwpush_ic_toolbar_multiple = 2130838388;
        public static final int hwpush_ic_toolbar_multiple1 = 2130838389;
        public static final int hwpush_ic_toolbar_refresh = 2130838390;
        public static final int hwpush_list_activated_emui = 2130838391;
        public static final int hwpush_list_icon = 2130838392;
        public static final int hwpush_main_icon = 2130838393;
        public static final int hwpush_no_collection = 2130838394;
        public static final int hwpush_pic_ab_number = 2130838395;
        public static final int hwpush_pic_ab_number_light = 2130838396;
        public static final int hwpush_progress = 2130838397;
    }

    public static final class id {
        public static final int big_pic = 2131757770;
        public static final int hwpush_bottom_bar = 2131757748;
        public static final int hwpush_bottombar_backward_layout = 2131757771;
        public static final int hwpush_bottombar_collect_layout = 2131757780;
        public static final int hwpush_bottombar_delete_layout = 2131757749;
        public static final int hwpush_bottombar_forward_layout = 2131757774;
        public static final int hwpush_bottombar_refresh_layout = 2131757777;
        public static final int hwpush_bottombar_selectall_layout = 2131757752;
        public static final int hwpush_bt_back_img = 2131757772;
        public static final int hwpush_bt_back_txt = 2131757773;
        public static final int hwpush_bt_collect_img = 2131757781;
        public static final int hwpush_bt_collect_tip_img = 2131757740;
        public static final int hwpush_bt_collect_txt = 2131757782;
        public static final int hwpush_bt_delete = 2131757755;
        public static final int hwpush_bt_delete_img = 2131757750;
        public static final int hwpush_bt_delete_txt = 2131757751;
        public static final int hwpush_bt_forward_img = 2131757775;
        public static final int hwpush_bt_forward_txt = 2131757776;
        public static final int hwpush_bt_refresh_img = 2131757778;
        public static final int hwpush_bt_refresh_txt = 2131757779;
        public static final int hwpush_bt_selectall_img = 2131757753;
        public static final int hwpush_bt_selectall_txt = 2131757741;
        public static final int hwpush_collect_tip_layout = 2131757739;
        public static final int hwpush_collection_list = 2131757759;
        public static final int hwpush_delCheck = 2131757743;
        public static final int hwpush_favicon = 2131757742;
        public static final int hwpush_msg_show_view = 2131757785;
        public static final int hwpush_msg_title = 2131757783;
        public static final int hwpush_no_collection_icon = 2131757761;
        public static final int hwpush_no_collection_text = 2131757762;
        public static final int hwpush_no_collection_view = 2131757760;
        public static final int hwpush_progressbar = 2131757784;
        public static final int hwpush_selfshowmsg_content = 2131757746;
        public static final int hwpush_selfshowmsg_layout = 2131757744;
        public static final int hwpush_selfshowmsg_title = 2131757745;
        public static final int hwpush_title_bar_bottom_line = 2131757758;
        public static final int hwpush_titlebar = 2131757754;
        public static final int hwpush_txt_delitem = 2131757756;
        public static final int hwpush_txt_delnum = 2131757757;
        public static final int icon = 2131755245;
        public static final int line1 = 2131757765;
        public static final int line3 = 2131757767;
        public static final int linear_buttons = 2131757769;
        public static final int linear_icons = 2131757768;
        public static final int listview_layout = 2131757747;
        public static final int right_btn = 2131757766;
        public static final int small_btn = 2131757738;
        public static final int smallicon = 2131757763;
        public static final int status_bar_latest_event_content = 2131757764;
        public static final int text = 2131756955;
        public static final int title = 2131755246;
    }

    public static final class layout {
        public static final int hwpush_buttons_layout = 2130969177;
        public static final int hwpush_collect_tip_dialog = 2130969178;
        public static final int hwpush_collection_item = 2130969179;
        public static final int hwpush_collection_listview = 2130969180;
        public static final int hwpush_icons_layout = 2130969181;
        public static final int hwpush_layout2 = 2130969182;
        public static final int hwpush_layout4 = 2130969183;
        public static final int hwpush_layout7 = 2130969184;
        public static final int hwpush_layout8 = 2130969185;
        public static final int hwpush_msg_show = 2130969186;
    }

    public static final class plurals {
        public static final int hwpush_delete_tip = 2131558400;
    }

    public static final class string {
        public static final int app_name = 2131296277;
        public static final int arrive_notification_message = 2131296612;
        public static final int click_notification_message = 2131296613;
        public static final int cloudpush_app_name = 2131296614;
        public static final int customstr_client_sid = 2131296298;
        public static final int hwpush_ability_value = 2131297486;
        public static final int hwpush_cancel = 2131296615;
        public static final int hwpush_collect = 2131296616;
        public static final int hwpush_collect_tip = 2131296617;
        public static final int hwpush_collect_tip_known = 2131296618;
        public static final int hwpush_delete = 2131296619;
        public static final int hwpush_deltitle = 2131296620;
        public static final int hwpush_dialog_limit_message = 2131296621;
        public static final int hwpush_dialog_limit_ok = 2131296622;
        public static final int hwpush_dialog_limit_title = 2131296623;
        public static final int hwpush_forward = 2131296624;
        public static final int hwpush_goback = 2131296625;
        public static final int hwpush_loading_title = 2131296626;
        public static final int hwpush_msg_collect = 2131296627;
        public static final int hwpush_msg_favorites = 2131296628;
        public static final int hwpush_no_collection = 2131296629;
        public static final int hwpush_refresh = 2131296630;
        public static final int hwpush_request_provider_permission = 2131296631;
        public static final int hwpush_richmedia = 2131296632;
        public static final int hwpush_selectall = 2131296633;
        public static final int hwpush_unselectall = 2131296634;
        public static final int recv_passthrough_message = 2131296635;
        public static final int register_fail = 2131296636;
        public static final int register_success = 2131296637;
        public static final int set_accept_time_fail = 2131296638;
        public static final int set_accept_time_success = 2131296639;
        public static final int set_account_fail = 2131296640;
        public static final int set_account_success = 2131296641;
        public static final int set_alias_fail = 2131296642;
        public static final int set_alias_success = 2131296643;
        public static final int subscribe_topic_fail = 2131296644;
        public static final int subscribe_topic_success = 2131296645;
        public static final int unset_account_fail = 2131296646;
        public static final int unset_account_success = 2131296647;
        public static final int unset_alias_fail = 2131296648;
        public static final int unset_alias_success = 2131296649;
        public static final int unsubscribe_topic_fail = 2131296650;
        public static final int unsubscribe_topic_success = 2131296651;
    }

    public static final class style {
        public static final int hwpush_NoActionBar = 2131493405;
    }
}
