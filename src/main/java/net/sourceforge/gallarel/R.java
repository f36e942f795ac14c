package net.sourceforge.gallarel;

public final class R {

    public static final class anim {
        public static final int anim_scroll_in = 2131034126;
        public static final int anim_scroll_out = 2131034127;
        public static final int push_up_in = 2131034158;
    }

    public static final class array {
        public static final int send_appdata_item = 2131689478;
        public static final int send_emoji_item = 2131689479;
        public static final int send_emoji_item_format = 2131689480;
        public static final int send_file_item = 2131689481;
        public static final int send_img_item = 2131689482;
        public static final int send_music_item = 2131689483;
        public static final int send_video_item = 2131689484;
        public static final int send_webpage_item = 2131689485;
    }

    public static final class attr {
        public static final int vsl_animDuration = 2130772527;
        public static final int vsl_isCusDuration = 2130772529;
        public static final int vsl_sleepTime = 2130772528;
        public static final int vst_animDuration = 2130772531;
        public static final int vst_scrollOrientation = 2130772535;
        public static final int vst_singleLine = 2130772534;
        public static final int vst_sleepTime = 2130772530;
        public static final int vst_textColor = 2130772533;
        public static final int vst_textSize = 2130772532;
    }

    public static final class color {
        public static final int black = 2131623967;
        public static final int blue = 2131623970;
        public static final int color_diaog_cancle = 2131623993;
        public static final int color_ffe9ea = 2131623995;
        public static final int transparent = 2131624138;
        public static final int white = 2131624144;
    }

    public static final class dimen {
        public static final int BasicTextSize = 2131361853;
        public static final int ChattingContentMinHeight = 2131361854;
        public static final int ChattingTextSize = 2131361855;
        public static final int ConversationItemHeight = 2131361856;
        public static final int LargeAvatarSize = 2131361857;
        public static final int LargeTextSize = 2131361858;
        public static final int LargestTextSize = 2131361859;
        public static final int PreferenceItemHeight = 2131361860;
        public static final int SmallTextSize = 2131361861;
        public static final int SmallerTextSize = 2131361862;
        public static final int TitleTextSize = 2131361863;
    }

    public static final class drawable {
        public static final int background_addresslist_qunzu_bai = 2130837671;
        public static final int close = 2130837772;
        public static final int ic_launcher = 2130837872;
        public static final int icon_login_jindu_1st = 2130838057;
        public static final int icon_login_jindu_2nd = 2130838058;
        public static final int icon_login_jindu_3rd = 2130838059;
        public static final int icon_login_shanchu = 2130838060;
        public static final int progressbar = 2130838217;
        public static final int weixin = 2130838335;
        public static final int zhifubao = 2130838371;
    }

    public static final class id {
        public static final int appay_btn = 2131756210;
        public static final int btn_cancel = 2131755954;
        public static final int btn_cancel_view = 2131756133;
        public static final int check_pay_btn = 2131756211;
        public static final int down = 2131755214;
        public static final int info_wv = 2131756371;
        public static final int loading = 2131756130;
        public static final int loading_progress = 2131756131;
        public static final int loading_progressbar = 2131756134;
        public static final int loading_text = 2131756132;
        public static final int up = 2131755089;
        public static final int weixin = 2131755266;
        public static final int zhifubao = 2131755265;
        public static final int close = 2131755267;
        public static final int menu = 2131755210;
    }

    public static final class layout {
        public static final int loading = 2130968910;
        public static final int pay = 2130968938;
        public static final int pay_result = 2130968939;
        public static final int webalert = 2130969005;
        public static final int act_pay_menu = 2130968603;
        public static final int show_from_wx = 2130968958;
    }

    public static final class string {
        public static final int app_back = 2131296402;
        public static final int app_cancel = 2131296403;
        public static final int app_continue = 2131296404;
        public static final int app_delete = 2131296405;
        public static final int app_edit = 2131296406;
        public static final int app_find = 2131296407;
        public static final int app_finish = 2131296408;
        public static final int app_name = 2131296409;
        public static final int app_nextstep = 2131296410;
        public static final int app_ok = 2131296411;
        public static final int app_prevstep = 2131296412;
        public static final int app_save = 2131296413;
        public static final int app_send = 2131296414;
        public static final int app_set = 2131296415;
        public static final int app_share = 2131296416;
        public static final int app_tip = 2131296417;
        public static final int applet_seccode_fail_tip = 2131296421;
        public static final int applet_seccode_tip = 2131296422;
        public static final int applet_secimg_change = 2131296423;
        public static final int applet_secimg_title = 2131296424;
        public static final int check_pay = 2131296436;
        public static final int check_timeline_supported = 2131296437;
        public static final int enter = 2131296460;
        public static final int errcode_cancel = 2131296461;
        public static final int errcode_deny = 2131296462;
        public static final int errcode_success = 2131296463;
        public static final int errcode_unknown = 2131296464;
        public static final int fmt_afternoon = 2131296476;
        public static final int fmt_date = 2131296477;
        public static final int fmt_datetime = 2131296478;
        public static final int fmt_dawn = 2131296479;
        public static final int fmt_evening = 2131296480;
        public static final int fmt_iap_err = 2131296481;
        public static final int fmt_in60min = 2131296482;
        public static final int fmt_justnow = 2131296483;
        public static final int fmt_longdate = 2131296484;
        public static final int fmt_longtime = 2131296485;
        public static final int fmt_morning = 2131296486;
        public static final int fmt_noon = 2131296487;
        public static final int fmt_patime = 2131296488;
        public static final int fmt_pre_yesterday = 2131296489;
        public static final int get_access_token_fail = 2131296491;
        public static final int get_access_token_succ = 2131296492;
        public static final int get_from_wx_title = 2131296493;
        public static final int get_prepayid_fail = 2131296494;
        public static final int get_prepayid_succ = 2131296495;
        public static final int get_token_from_weixin = 2131296496;
        public static final int getting_access_token = 2131296498;
        public static final int getting_prepayid = 2131296499;
        public static final int goto_fav = 2131296501;
        public static final int goto_pay = 2131296502;
        public static final int goto_send = 2131296503;
        public static final int hello = 2131296508;
        public static final int input_openid = 2131296511;
        public static final int input_package_value = 2131296512;
        public static final int input_reqkey = 2131296513;
        public static final int input_scope = 2131296514;
        public static final int input_sign = 2131296515;
        public static final int is_timeline = 2131296516;
        public static final int launch_from_wx = 2131296517;
        public static final int launch_wx = 2131296518;
        public static final int lib_name = 2131296519;
        public static final int pay_by_wx = 2131296559;
        public static final int pay_by_wx_title = 2131296560;
        public static final int pay_by_wxap = 2131296561;
        public static final int pay_result_callback_msg = 2131296564;
        public static final int pay_result_tip = 2131296565;
        public static final int paying = 2131296566;
        public static final int receive = 2131296586;
        public static final int reg = 2131296589;
        public static final int register_as_weixin_app_sender = 2131296590;
        public static final int send = 2131296604;
        public static final int send_appdata = 2131296605;
        public static final int send_emoji = 2131296606;
        public static final int send_file = 2131296607;
        public static final int send_file_file_not_exist = 2131296608;
        public static final int send_img = 2131296609;
        public static final int send_img_file_not_exist = 2131296610;
        public static final int send_music = 2131296612;
        public static final int send_pic = 2131296613;
        public static final int send_text = 2131296614;
        public static final int send_text_default = 2131296615;
        public static final int send_to_wx_title = 2131296616;
        public static final int send_video = 2131296617;
        public static final int send_webpage = 2131296618;
        public static final int share_appdata_to_weixin = 2131296620;
        public static final int share_music_to_weixin = 2131296621;
        public static final int share_pic_to_weixin = 2131296622;
        public static final int share_text_default = 2131296623;
        public static final int share_text_to_weixin = 2131296624;
        public static final int share_url_to_weixin = 2131296625;
        public static final int share_video_to_weixin = 2131296626;
        public static final int show_from_wx_tip = 2131296627;
        public static final int show_from_wx_title = 2131296628;
        public static final int unregister_from_weixin = 2131296792;
        public static final int verify_password_null_tip = 2131296797;
    }

    public static final class style {
        public static final int dialog_normal = 2131427780;
        public static final int pay_transparent = 2131427784;
        public static final int quick_option_dialog = 2131427787;
    }

    public static final class styleable {
        public static final int VerticalScrollLayout_vsl_animDuration = 0;
        public static final int VerticalScrollLayout_vsl_isCusDuration = 2;
        public static final int VerticalScrollLayout_vsl_sleepTime = 1;
        public static final int VerticalScrollTextView_vst_animDuration = 1;
        public static final int VerticalScrollTextView_vst_scrollOrientation = 5;
        public static final int VerticalScrollTextView_vst_singleLine = 4;
        public static final int VerticalScrollTextView_vst_sleepTime = 0;
        public static final int VerticalScrollTextView_vst_textColor = 3;
        public static final int VerticalScrollTextView_vst_textSize = 2;
        public static final int[] VerticalScrollLayout = {R.attr.vsl_animDuration, R.attr.vsl_sleepTime, R.attr.vsl_isCusDuration};
        public static final int[] VerticalScrollTextView = {R.attr.vst_sleepTime, R.attr.vst_animDuration, R.attr.vst_textSize, R.attr.vst_textColor, R.attr.vst_singleLine, R.attr.vst_scrollOrientation};
    }

    public static final class xml {
        public static final int httpurl = 2131165188;
    }
}
