package com.yuntongxun.plugin.dao;

public final class R {
    private R() {
    }

    public static final class anim {
        private anim() {
        }

        public static final int anim_not_change = 2130771980;
        public static final int loading = 2130771995;
        public static final int pop_in = 2130771996;
        public static final int pop_out = 2130771997;
        public static final int property_anim = 2130772000;
        public static final int push_down_out = 2130772003;
        public static final int push_up_in = 2130772004;
        public static final int slide_left_in = 2130772007;
        public static final int slide_left_out = 2130772008;
        public static final int slide_right_in = 2130772010;
        public static final int slide_right_out = 2130772011;
    }

    public static final class attr {
        private attr() {
        }

        public static final int aiv_border_color = 2130968610;
        public static final int aiv_border_width = 2130968611;
        public static final int attrBgSelectedLetter = 2130968622;
        public static final int font = 2130968758;
        public static final int fontProviderAuthority = 2130968760;
        public static final int fontProviderCerts = 2130968761;
        public static final int fontProviderFetchStrategy = 2130968762;
        public static final int fontProviderFetchTimeout = 2130968763;
        public static final int fontProviderPackage = 2130968764;
        public static final int fontProviderQuery = 2130968765;
        public static final int fontStyle = 2130968766;
        public static final int fontWeight = 2130968767;
        public static final int iconBackground = 2130968784;
        public static final int iconBackgroundPressed = 2130968785;
        public static final int iconRes = 2130968786;
        public static final int iconResPressed = 2130968787;
        public static final int iconTip = 2130968790;
        public static final int item_accessoryType = 2130968827;
        public static final int item_avatar = 2130968828;
        public static final int item_checkedtext_color = 2130968829;
        public static final int item_content = 2130968830;
        public static final int item_content_color = 2130968831;
        public static final int item_detailText = 2130968832;
        public static final int item_showDivider = 2130968833;
        public static final int item_titleText = 2130968834;
        public static final int item_title_text_color = 2130968835;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int actionbar_devider_color = 2131099675;
        public static final int actionbar_selector_color = 2131099676;
        public static final int agreen = 2131099678;
        public static final int big_line_color = 2131099690;
        public static final int black = 2131099691;
        public static final int blue = 2131099692;
        public static final int bule14 = 2131099737;
        public static final int ccp_gray = 2131099741;
        public static final int ccp_green = 2131099742;
        public static final int colorAccent = 2131099745;
        public static final int colorPrimary = 2131099746;
        public static final int colorPrimaryDark = 2131099747;
        public static final int darkGrey = 2131099780;
        public static final int devideline_listview = 2131099792;
        public static final int dialog_background = 2131099793;
        public static final int dialog_btn_normal = 2131099794;
        public static final int dialog_btn_press = 2131099795;
        public static final int dialog_divider = 2131099796;
        public static final int dialog_item_press = 2131099797;
        public static final int dialog_title_color = 2131099798;
        public static final int footer_text_color = 2131099805;
        public static final int gray = 2131099808;
        public static final int green = 2131099809;
        public static final int highlight = 2131099814;
        public static final int hint_text_color = 2131099818;
        public static final int light_text_color = 2131099823;
        public static final int list_devider_color = 2131099830;
        public static final int list_divider = 2131099831;
        public static final int list_item_normal = 2131099832;
        public static final int menu_pressed_color = 2131099848;
        public static final int navpage = 2131099861;
        public static final int normal_text_color = 2131099862;
        public static final int notification_action_color_filter = 2131099863;
        public static final int notification_icon_bg_color = 2131099864;
        public static final int notification_material_background_media_default_color = 2131099865;
        public static final int primary_text_default_material_dark = 2131099876;
        public static final int red = 2131099884;
        public static final int ripple_material_light = 2131099893;
        public static final int secondary_text_default_material_dark = 2131099902;
        public static final int secondary_text_default_material_light = 2131099903;
        public static final int small_line_color = 2131099910;
        public static final int sub_text_dial = 2131099916;
        public static final int text_content = 2131099927;
        public static final int text_desc = 2131099928;
        public static final int text_disabled = 2131099929;
        public static final int text_title = 2131099930;
        public static final int topbar_text = 2131099935;
        public static final int transparent = 2131099937;
        public static final int white = 2131099942;
        public static final int white_color_disable = 2131099943;
        public static final int white_color_select = 2131099944;
        public static final int white_color_selector = 2131099945;
        public static final int x_default_text_color = 2131099946;
        public static final int ytx_btn_dialog = 2131099947;
        public static final int ytx_ccp_pref_summary = 2131099949;
        public static final int ytx_ccp_pref_title = 2131099950;
        public static final int yuntongxun_rongxin_transparent = 2131099954;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int ActionBarTextSize = 2131165184;
        public static final int BasicPaddingSize = 2131165185;
        public static final int BasicTextSize = 2131165186;
        public static final int BigTextSize = 2131165187;
        public static final int BigTextSize_dip = 2131165188;
        public static final int BiggerTextSize = 2131165189;
        public static final int BiggestTextSize = 2131165190;
        public static final int ChattingContentMinHeight = 2131165191;
        public static final int ChattingContentMinWidth = 2131165192;
        public static final int ChattingFootEditMaxHeigh = 2131165193;
        public static final int ChattingFootEditMinHeigh = 2131165194;
        public static final int ChattingFootSendHeight = 2131165196;
        public static final int ChattingFootSendMargin = 2131165197;
        public static final int ChattingFootSendMinWidth = 2131165198;
        public static final int CircleLogPadding = 2131165199;
        public static final int DefaultActionbarHeightPort = 2131165200;
        public static final int DefaultTabbarHeight = 2131165201;
        public static final int DialogPadding = 2131165202;
        public static final int DialogTitleTextSize = 2131165203;
        public static final int DividerHeight = 2131165204;
        public static final int DividerSmallHeight = 2131165205;
        public static final int Emoji_icon_size = 2131165206;
        public static final int HintTextSize = 2131165207;
        public static final int HintTextSizeSmall = 2131165208;
        public static final int InputEditTextMinHeight = 2131165209;
        public static final int LargePadding = 2131165210;
        public static final int LargerPadding = 2131165211;
        public static final int LargestPadding = 2131165212;
        public static final int LittlePadding = 2131165213;
        public static final int MediumListHeight = 2131165214;
        public static final int MinDialogHeight = 2131165215;
        public static final int MinDialogTitleHeight = 2131165216;
        public static final int MinDialogWidth = 2131165217;
        public static final int MinPopupWindowWidth = 2131165218;
        public static final int MiniAvatarSize = 2131165219;
        public static final int NormalAvatarSize = 2131165220;
        public static final int NormalAvatarWrapSize = 2131165221;
        public static final int NormalButtonHeight = 2131165222;
        public static final int NormalButtonWidth = 2131165223;
        public static final int NormalIconSize = 2131165224;
        public static final int NormalListHeight = 2131165225;
        public static final int NormalPadding = 2131165226;
        public static final int NormalTextSize = 2131165227;
        public static final int OneDPPadding = 2131165228;
        public static final int SearchIconSize = 2131165229;
        public static final int SmallButtonHeight = 2131165230;
        public static final int SmallButtonWidth = 2131165231;
        public static final int SmallListHeight = 2131165232;
        public static final int SmallPadding = 2131165233;
        public static final int SmallTextSize = 2131165234;
        public static final int SmallerPadding = 2131165235;
        public static final int SmallerTextSize = 2131165236;
        public static final int SmallestPadding = 2131165237;
        public static final int SmallestTextSize = 2131165238;
        public static final int YuntxLargeTextSize = 2131165239;
        public static final int big_horizontal_progress_top = 2131165317;
        public static final int bladeview_fontsize = 2131165318;
        public static final int bladeview_popup_fontsize = 2131165319;
        public static final int bladeview_popup_height = 2131165320;
        public static final int btn_topbar_layout_minwidth = 2131165329;
        public static final int btn_topbar_marginHorizontal = 2131165330;
        public static final int btn_topbar_minwidth = 2131165331;
        public static final int btn_topbar_paddingHorizontal = 2131165332;
        public static final int ccp_button_text_size = 2131165334;
        public static final int compat_button_inset_horizontal_material = 2131165337;
        public static final int compat_button_inset_vertical_material = 2131165338;
        public static final int compat_button_padding_horizontal_material = 2131165339;
        public static final int compat_button_padding_vertical_material = 2131165340;
        public static final int compat_control_corner_material = 2131165341;
        public static final int dialog_padding = 2131165381;
        public static final int dialog_round_radius = 2131165382;
        public static final int list_divider_height = 2131165450;
        public static final int message_editor_hight = 2131165452;
        public static final int notification_action_icon_size = 2131165455;
        public static final int notification_action_text_size = 2131165456;
        public static final int notification_big_circle_margin = 2131165457;
        public static final int notification_content_margin_start = 2131165458;
        public static final int notification_large_icon_height = 2131165459;
        public static final int notification_large_icon_width = 2131165460;
        public static final int notification_main_column_padding_top = 2131165461;
        public static final int notification_media_narrow_margin = 2131165462;
        public static final int notification_right_icon_size = 2131165463;
        public static final int notification_right_side_padding_top = 2131165464;
        public static final int notification_small_icon_background_padding = 2131165465;
        public static final int notification_small_icon_size_as_large = 2131165466;
        public static final int notification_subtext_size = 2131165467;
        public static final int notification_top_pad = 2131165468;
        public static final int notification_top_pad_large_text = 2131165469;
        public static final int popup_menu_image_margin_bottom = 2131165470;
        public static final int popup_menu_image_margin_right = 2131165471;
        public static final int popup_menu_image_margin_top = 2131165472;
        public static final int primary_text_size = 2131165473;
        public static final int progress_cancel_btn_padding = 2131165474;
        public static final int size_big = 2131165475;
        public static final int size_large = 2131165476;
        public static final int size_medium = 2131165477;
        public static final int size_small = 2131165478;
        public static final int size_tiny = 2131165479;
        public static final int size_top_title_size = 2131165480;
        public static final int small_horizontal_progress_height = 2131165481;
        public static final int textSizeListPrimary = 2131165497;
        public static final int textSizeListSecondary = 2131165498;
        public static final int text_list_title = 2131165500;
        public static final int text_view_content = 2131165501;
        public static final int topbar_content_height = 2131165511;
        public static final int topbar_height = 2131165512;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int actionbar_background = 2131230812;
        public static final int actionbar_deletetext_icon = 2131230813;
        public static final int actionbar_deletetext_icon_pressed = 2131230814;
        public static final int actionbar_menu_selector = 2131230815;
        public static final int alert_btn_bg = 2131230820;
        public static final int background_transparent = 2131230842;
        public static final int bg_common_toast = 2131230846;
        public static final int bg_dialog_window = 2131230847;
        public static final int bomb_box_bg_01 = 2131230857;
        public static final int bomb_box_bg_01_d = 2131230858;
        public static final int bomb_box_bg_01_on = 2131230859;
        public static final int bomb_box_bg_01_on_d = 2131230860;
        public static final int bomb_box_bg_02 = 2131230861;
        public static final int bomb_box_bg_02_d = 2131230862;
        public static final int bomb_box_bg_02_on = 2131230863;
        public static final int bomb_box_bg_02_on_d = 2131230864;
        public static final int bomb_box_bg_03 = 2131230865;
        public static final int bomb_box_bg_03_d = 2131230866;
        public static final int bomb_box_bg_03_on = 2131230867;
        public static final int bomb_box_bg_03_on_d = 2131230868;
        public static final int btn_check_off_disable = 2131230895;
        public static final int btn_check_off_normal = 2131230896;
        public static final int btn_check_on_disable = 2131230897;
        public static final int btn_check_on_normal = 2131230898;
        public static final int btn_style_green = 2131230900;
        public static final int ccp_checkbox_btn = 2131230908;
        public static final int ccp_trans = 2131230909;
        public static final int choose_icon = 2131230946;
        public static final int choose_icon_on = 2131230947;
        public static final int choose_style = 2131230948;
        public static final int comm_settting_item_selector = 2131230958;
        public static final int common_popup_menu_item = 2131230959;
        public static final int common_top_bar_arrow_down = 2131230960;
        public static final int common_top_bar_arrow_up = 2131230961;
        public static final int confirm_button = 2131230965;
        public static final int confirm_button_on = 2131230966;
        public static final int contact_list_item_selector = 2131230967;
        public static final int contacts_bg = 2131230968;
        public static final int contacts_bg_on = 2131230969;
        public static final int default_video_poster = 2131230980;
        public static final int edittext_bg_selector = 2131230991;
        public static final int edittext_group_bg_selector = 2131230993;
        public static final int elec_msg_attach_file = 2131230995;
        public static final int enter = 2131231847;
        public static final int green_btn_style = 2131231856;
        public static final int group_chat_pop_menu_selector = 2131231857;
        public static final int group_head = 2131231858;
        public static final int ic_common_check = 2131231877;
        public static final int ic_launcher = 2131231879;
        public static final int ic_loading = 2131231882;
        public static final int ic_more_vert_green = 2131231885;
        public static final int icon_list_fastscroll_selected_bg = 2131231891;
        public static final int icon_topbar_add = 2131231893;
        public static final int icon_touxiang_persion_gray = 2131231894;
        public static final int icon_update_point = 2131231896;
        public static final int input_bar_bg_active = 2131231937;
        public static final int input_bar_bg_normal = 2131231938;
        public static final int lefttype = 2131231941;
        public static final int lefttype_on = 2131231942;
        public static final int list_item_normal = 2131231944;
        public static final int list_item_selector = 2131231945;
        public static final int login_background = 2131231963;
        public static final int login_input_box = 2131231964;
        public static final int meetingtype_left_selector = 2131231972;
        public static final int meetingtype_right_selector = 2131231973;
        public static final int more_bg_02 = 2131231977;
        public static final int more_bg_02_on = 2131231978;
        public static final int navigation_bar_back_icon = 2131231984;
        public static final int notification_action_background = 2131231989;
        public static final int notification_bg = 2131231990;
        public static final int notification_bg_low = 2131231991;
        public static final int notification_bg_low_normal = 2131231992;
        public static final int notification_bg_low_pressed = 2131231993;
        public static final int notification_bg_normal = 2131231994;
        public static final int notification_bg_normal_pressed = 2131231995;
        public static final int notification_icon_background = 2131231996;
        public static final int notification_template_icon_bg = 2131231997;
        public static final int notification_template_icon_low_bg = 2131231998;
        public static final int notification_tile_bg = 2131231999;
        public static final int notify_panel_notification_icon_bg = 2131232000;
        public static final int personal_center_head_portrait = 2131232007;
        public static final int plus_copy_icon_normal = 2131232025;
        public static final int plus_copy_icon_on = 2131232026;
        public static final int plus_copy_icon_selector = 2131232027;
        public static final int plus_favorite_icon_normal = 2131232028;
        public static final int plus_favorite_icon_on = 2131232029;
        public static final int plus_favorite_icon_selector = 2131232030;
        public static final int pop_menu_arrowdown1_selector = 2131232032;
        public static final int pop_menu_arrowdown2_selector = 2131232033;
        public static final int pop_menu_arrowdown3_selector = 2131232034;
        public static final int progress_bar_states = 2131232043;
        public static final int progress_small_holo = 2131232046;
        public static final int reco_official_account_icon_normal = 2131232054;
        public static final int reco_official_account_icon_on = 2131232055;
        public static final int reco_official_account_icon_selector = 2131232056;
        public static final int red_btn_style = 2131232057;
        public static final int red_button = 2131232058;
        public static final int red_button_on = 2131232059;
        public static final int refresh = 2131232062;
        public static final int righttype = 2131232063;
        public static final int righttype_on = 2131232064;
        public static final int search_clear = 2131232074;
        public static final int search_input_box_icon = 2131232075;
        public static final int select_button_non_point = 2131232077;
        public static final int shadow_left = 2131232086;
        public static final int share_to_circle_icon_normal = 2131232093;
        public static final int share_to_circle_icon_on = 2131232094;
        public static final int share_to_circle_icon_selector = 2131232095;
        public static final int spinner_16_inner_holo = 2131232108;
        public static final int spinner_16_outer_holo = 2131232109;
        public static final int submenu_item_selector_no_divider = 2131232115;
        public static final int switch_icon = 2131232116;
        public static final int switch_icon_on = 2131232117;
        public static final int switch_style = 2131232118;
        public static final int tabbar_icon_add = 2131232120;
        public static final int tabbar_icon_phone = 2131232121;
        public static final int title_bar = 2131232129;
        public static final int title_bar_back = 2131232130;
        public static final int title_bar_burn = 2131232131;
        public static final int title_bar_button = 2131232132;
        public static final int title_bar_button_on = 2131232133;
        public static final int title_bar_logo = 2131232136;
        public static final int topbar_back_bt = 2131232140;
        public static final int transparent = 2131232141;
        public static final int un_read_icon = 2131232150;
        public static final int unread_count_shape = 2131232151;
        public static final int vedio_meeting_pop_menu_selector = 2131232154;
        public static final int voice_meeting_pop_menu_selector = 2131232164;
        public static final int webview_tab_back_btn = 2131232177;
        public static final int webview_tab_refresh_btn = 2131232178;
        public static final int webviewtab_back_disable = 2131232179;
        public static final int webviewtab_back_normal = 2131232180;
        public static final int webviewtab_refresh_disable = 2131232181;
        public static final int webviewtab_refresh_normal = 2131232182;
        public static final int womanpersonal_center_head_portrait = 2131232188;
        public static final int x_pulltorefresh_down_arrow = 2131232189;
        public static final int x_pulltorefresh_up_arrow = 2131232190;
        public static final int ytx_bg_dialog_btnbar = 2131232193;
        public static final int ytx_bg_dialog_listitem_selector = 2131232194;
        public static final int ytx_bg_dialog_window = 2131232195;
        public static final int ytx_btn_dialog_center = 2131232196;
        public static final int ytx_btn_dialog_center_normal = 2131232197;
        public static final int ytx_btn_dialog_center_press = 2131232198;
        public static final int ytx_btn_dialog_left = 2131232199;
        public static final int ytx_btn_dialog_left_normal = 2131232200;
        public static final int ytx_btn_dialog_left_press = 2131232201;
        public static final int ytx_btn_dialog_right = 2131232202;
        public static final int ytx_btn_dialog_right_normal = 2131232203;
        public static final int ytx_btn_dialog_right_press = 2131232204;
        public static final int ytx_btn_dialog_single = 2131232205;
        public static final int ytx_btn_dialog_single_normal = 2131232206;
        public static final int ytx_btn_dialog_single_press = 2131232207;
        public static final int ytx_comm_list_item_selector = 2131232224;
        public static final int ytx_file_attach_doc = 2131232228;
        public static final int ytx_file_attach_img = 2131232229;
        public static final int ytx_file_attach_ohter = 2131232230;
        public static final int ytx_file_attach_pdf = 2131232231;
        public static final int ytx_file_attach_ppt = 2131232232;
        public static final int ytx_file_attach_rar = 2131232233;
        public static final int ytx_file_attach_txt = 2131232234;
        public static final int ytx_file_attach_xls = 2131232235;
        public static final int ytx_list_selector_transition = 2131232237;
        public static final int ytx_scrollbar_bg = 2131232246;
        public static final int ytx_show_head_toast_bg = 2131232247;
        public static final int ytx_topbar_back_bt = 2131232251;
    }

    public static final class id {
        private id() {
        }

        public static final int accessory_checked = 2131296263;
        public static final int action0 = 2131296267;
        public static final int actionBar_back_ll = 2131296268;
        public static final int actionBar_menu_container = 2131296269;
        public static final int action_container = 2131296278;
        public static final int action_divider = 2131296280;
        public static final int action_image = 2131296281;
        public static final int action_text = 2131296292;
        public static final int actions = 2131296294;
        public static final int arrow = 2131296324;
        public static final int async = 2131296325;
        public static final int blocking = 2131296347;
        public static final int btn_left = 2131296362;
        public static final int btn_middle = 2131296363;
        public static final int btn_middle_sub = 2131296364;
        public static final int btn_plus = 2131296367;
        public static final int btn_right = 2131296368;
        public static final int btn_right1 = 2131296369;
        public static final int btn_right2 = 2131296370;
        public static final int cancel_action = 2131296384;
        public static final int ccp_alert_bottom_view = 2131296391;
        public static final int ccp_alert_btn_divider = 2131296392;
        public static final int ccp_alert_button_view = 2131296393;
        public static final int ccp_alert_cancel_btn = 2131296394;
        public static final int ccp_alert_content_view = 2131296395;
        public static final int ccp_alert_custom_area = 2131296396;
        public static final int ccp_alert_msg_area = 2131296397;
        public static final int ccp_alert_msg_content = 2131296398;
        public static final int ccp_alert_msg_icon = 2131296399;
        public static final int ccp_alert_msg_title = 2131296400;
        public static final int ccp_alert_ok_btn = 2131296401;
        public static final int ccp_alert_title = 2131296402;
        public static final int ccp_alert_title_area = 2131296403;
        public static final int ccp_alert_title_icon = 2131296404;
        public static final int ccp_content_fl = 2131296405;
        public static final int ccp_root_view = 2131296406;
        public static final int ccp_trans_layer = 2131296407;
        public static final int chronometer = 2131296480;
        public static final int comm_popup_list = 2131296497;
        public static final int common_top_wrapper = 2131296502;
        public static final int container = 2131296510;
        public static final int content = 2131296512;
        public static final int content_tv = 2131296514;
        public static final int dialog_layout_button = 2131296558;
        public static final int dialog_layout_content = 2131296559;
        public static final int dialog_layout_root = 2131296560;
        public static final int dialog_layout_title = 2131296561;
        public static final int dialog_tv_message = 2131296565;
        public static final int dialog_tv_title = 2131296566;
        public static final int dilaog_button1 = 2131296568;
        public static final int dilaog_button2 = 2131296569;
        public static final int dilaog_button3 = 2131296570;
        public static final int end_padder = 2131296602;
        public static final int error_console = 2131296607;
        public static final int file = 2131296615;
        public static final int forever = 2131296653;
        public static final int fullscreen_custom_content = 2131296657;
        public static final int icon = 2131296697;
        public static final int icon_group = 2131296698;
        public static final int imageView1 = 2131296710;
        public static final int imageview = 2131296737;
        public static final int info = 2131296760;
        public static final int italic = 2131296768;
        public static final int item_bottom_divider = 2131296776;
        public static final int line1 = 2131296868;
        public static final int line3 = 2131296869;
        public static final int listview = 2131296891;
        public static final int ll_right = 2131296905;
        public static final int main_content = 2131296930;
        public static final int main_top_bar = 2131296936;
        public static final int media_actions = 2131296943;
        public static final int none = 2131296980;
        public static final int normal = 2131296982;
        public static final int notification_background = 2131296984;
        public static final int notification_main_column = 2131296985;
        public static final int notification_main_column_container = 2131296986;
        public static final int partic_bar_view = 2131297011;
        public static final int popup_container = 2131297027;
        public static final int popup_menu_image_red = 2131297028;
        public static final int popup_menu_item_left_image = 2131297029;
        public static final int popup_menu_item_name = 2131297030;
        public static final int process_layout_root = 2131297033;
        public static final int progress_indicator = 2131297041;
        public static final int pull_to_refresh_image = 2131297045;
        public static final int pull_to_refresh_progress = 2131297046;
        public static final int pull_to_refresh_text = 2131297047;
        public static final int pull_to_refresh_title = 2131297048;
        public static final int radio = 2131297050;
        public static final int rg_control = 2131297071;
        public static final int right_icon = 2131297080;
        public static final int right_point = 2131297081;
        public static final int right_side = 2131297082;
        public static final int search_clear = 2131297116;
        public static final int search_root = 2131297128;
        public static final int shape_bacground = 2131297139;
        public static final int show_head_toast_text = 2131297154;
        public static final int status_bar_latest_event_content = 2131297180;
        public static final int swipe = 2131297197;
        public static final int switchbutton = 2131297202;
        public static final int switcher_container = 2131297203;
        public static final int text = 2131297221;
        public static final int text2 = 2131297222;
        public static final int text_left = 2131297241;
        public static final int text_right = 2131297251;
        public static final int text_tv_one = 2131297261;
        public static final int textview = 2131297268;
        public static final int time = 2131297273;
        public static final int tips_tv = 2131297280;
        public static final int title = 2131297281;
        public static final int title_iv = 2131297288;
        public static final int title_top = 2131297292;
        public static final int top_progressbar = 2131297301;
        public static final int top_right = 2131297302;
        public static final int topbar = 2131297303;
        public static final int topbar_update_point = 2131297304;
        public static final int tv_contact_search = 2131297314;
        public static final int type1 = 2131297327;
        public static final int type2 = 2131297328;
        public static final int web_back = 2131297363;
        public static final int web_navigator = 2131297365;
        public static final int web_refresh = 2131297366;
        public static final int webview_keyboard_ll = 2131297368;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        private layout() {
        }

        public static final int ccp_alert_comfirm = 2131427459;
        public static final int ccp_alert_switch = 2131427460;
        public static final int ccp_pull_to_refresh_header = 2131427462;
        public static final int comm_popup_menu = 2131427481;
        public static final int comm_popup_menu_item = 2131427482;
        public static final int common_dialog_generic = 2131427483;
        public static final int common_loading_diloag = 2131427484;
        public static final int common_view_top_bar = 2131427485;
        public static final int custom_screen = 2131427489;
        public static final int detaillist_item = 2131427505;
        public static final int main_top_bar = 2131427590;
        public static final int meeting_participant_bar_view = 2131427593;
        public static final int notification_action = 2131427598;
        public static final int notification_action_tombstone = 2131427599;
        public static final int notification_media_action = 2131427600;
        public static final int notification_media_cancel_action = 2131427601;
        public static final int notification_template_big_media = 2131427602;
        public static final int notification_template_big_media_custom = 2131427603;
        public static final int notification_template_big_media_narrow = 2131427604;
        public static final int notification_template_big_media_narrow_custom = 2131427605;
        public static final int notification_template_custom_big = 2131427606;
        public static final int notification_template_icon_group = 2131427607;
        public static final int notification_template_lines_media = 2131427608;
        public static final int notification_template_media = 2131427609;
        public static final int notification_template_media_custom = 2131427610;
        public static final int notification_template_part_chronometer = 2131427611;
        public static final int notification_template_part_time = 2131427612;
        public static final int radio_btn_item = 2131427626;
        public static final int rx_webview = 2131427633;
        public static final int search_layout = 2131427636;
        public static final int swipeback_layout = 2131427649;
        public static final int video_loading_progress = 2131427657;
        public static final int ytx_ccp_activity = 2131427684;
        public static final int ytx_ec_title_view_base = 2131427711;
        public static final int ytx_include_dialog_simplelist = 2131427720;
        public static final int ytx_list_menu_item = 2131427723;
        public static final int ytx_listitem_dialog = 2131427724;
        public static final int ytx_show_head_toast = 2131427728;
    }

    public static final class plurals {
        private plurals() {
        }

        public static final int notification_fmt_multi_msg_and_one_talker = 2131623936;
        public static final int notification_fmt_multi_msg_and_talker = 2131623937;
        public static final int tab_desc_unread = 2131623938;
        public static final int tab_name_site_desc = 2131623939;
    }

    public static final class string {
        private string() {
        }

        public static final int app_cancel = 2131755052;
        public static final int app_copy = 2131755053;
        public static final int app_copy_ok = 2131755055;
        public static final int app_delete = 2131755056;
        public static final int app_download_update_package = 2131755058;
        public static final int app_file = 2131755059;
        public static final int app_forward = 2131755060;
        public static final int app_location = 2131755061;
        public static final int app_music = 2131755062;
        public static final int app_name = 2131755063;
        public static final int app_new = 2131755064;
        public static final int app_ok = 2131755065;
        public static final int app_pic = 2131755078;
        public static final int app_revoke = 2131755079;
        public static final int app_rich = 2131755080;
        public static final int app_send = 2131755082;
        public static final int app_share = 2131755083;
        public static final int app_tip = 2131755085;
        public static final int app_video = 2131755090;
        public static final int app_voice = 2131755091;
        public static final int common_enter_activity = 2131755142;
        public static final int dialog_btn_cancel = 2131755156;
        public static final int dialog_btn_confim = 2131755157;
        public static final int dialog_title_alert = 2131755159;
        public static final int errormsg_server = 2131755174;
        public static final int ld_camera_init_fail = 2131755285;
        public static final int ld_got_it_tips = 2131755286;
        public static final int ld_permission_camera_tips = 2131755287;
        public static final int ld_permission_location_tips = 2131755288;
        public static final int ld_permission_request = 2131755289;
        public static final int ld_permission_tips_open = 2131755290;
        public static final int ld_permission_voice_tips = 2131755291;
        public static final int loading_press = 2131755301;
        public static final int media_ejected = 2131755315;
        public static final int notification_fmt_one_filetype = 2131755346;
        public static final int notification_fmt_one_imgtype = 2131755347;
        public static final int notification_fmt_one_txttype = 2131755348;
        public static final int notification_fmt_one_voicetype = 2131755349;
        public static final int prev_app = 2131755397;
        public static final int pull_to_refresh_pull_label = 2131755403;
        public static final int pull_to_refresh_refreshing_label = 2131755404;
        public static final int pull_to_refresh_release_label = 2131755405;
        public static final int regist_params_error = 2131755414;
        public static final int request_loading = 2131755416;
        public static final int search = 2131755425;
        public static final int status_bar_notification_info_overflow = 2131755443;
        public static final int str_system_message_group_notice = 2131755464;
        public static final int tips_requset_connectrefused = 2131755488;
        public static final int tips_requset_timeout = 2131755489;
        public static final int ytx_login_device_android_pad = 2131755518;
        public static final int ytx_login_device_android_phone = 2131755519;
        public static final int ytx_login_device_iphone = 2131755520;
        public static final int ytx_login_device_mac = 2131755521;
        public static final int ytx_login_device_pad = 2131755522;
        public static final int ytx_login_device_pc = 2131755523;
        public static final int ytx_login_device_unknown = 2131755524;
        public static final int ytx_login_device_web = 2131755525;
        public static final int ytx_scroll_bar_search = 2131755536;
    }

    public static final class style {
        private style() {
        }

        public static final int AppTheme = 2131820558;
        public static final int BaseAppTheme = 2131820726;
        public static final int BaseAutoCompleteTextViewStyle = 2131820727;
        public static final int BaseButtonStyle = 2131820728;
        public static final int BaseDialog = 2131820729;
        public static final int BaseEditTextStyle = 2131820730;
        public static final int BaseListViewStyle = 2131820731;
        public static final int BaseRadioButtonStyle = 2131820732;
        public static final int BaseTextViewStyle = 2131820733;
        public static final int BaseToggleButtonStyle = 2131820734;
        public static final int CCPBigButton = 2131820735;
        public static final int CCPBigGreenButton = 2131820736;
        public static final int CCPBigRedButton = 2131820737;
        public static final int CCPCheckBox = 2131820738;
        public static final int CCPEditText = 2131820739;
        public static final int CCPFontEmptyMsgLarge = 2131820740;
        public static final int CCPFontPreferenceLarge = 2131820741;
        public static final int CCPFontPreferenceSmall = 2131820742;
        public static final int CCPFontPreferenceSummary = 2131820743;
        public static final int CCPFontTipInList = 2131820745;
        public static final int CCPFontTitleInList = 2131820746;
        public static final int CCPLineEditText = 2131820749;
        public static final int CCPList = 2131820750;
        public static final int CCPListItem = 2131820751;
        public static final int CCPPreferenceTextLarge = 2131820752;
        public static final int CCPPreferenceTextSmall = 2131820753;
        public static final int DialogActivity = 2131820777;
        public static final int DialogButton = 2131820778;
        public static final int DialogButton_Center = 2131820779;
        public static final int DialogButton_Left = 2131820780;
        public static final int DialogButton_Right = 2131820781;
        public static final int DialogTitle = 2131820782;
        public static final int LauncherTheme = 2131820786;
        public static final int NavPage = 2131820799;
        public static final int PermissionDialog = 2131820801;
        public static final int ShadowedText = 2131820828;
        public static final int Style_Scrollable = 2131820829;
        public static final int TextAppearance_Compat_Notification = 2131820879;
        public static final int TextAppearance_Compat_Notification_Info = 2131820880;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131820881;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131820882;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131820883;
        public static final int TextAppearance_Compat_Notification_Media = 2131820884;
        public static final int TextAppearance_Compat_Notification_Time = 2131820885;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131820886;
        public static final int TextAppearance_Compat_Notification_Title = 2131820887;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131820888;
        public static final int Theme_Light_CustomDialog_Blue = 2131820934;
        public static final int Theme_Light_FullScreenDialogAct = 2131820926;
        public static final int UnreadCountTipsStyle = 2131820935;
        public static final int Widget_Compat_NotificationActionContainer = 2131821009;
        public static final int Widget_Compat_NotificationActionText = 2131821010;
        public static final int ccpalertdialog = 2131821036;
        public static final int radiobutton_style = 2131821044;
        public static final int settings_item_layout_single = 2131821045;
        public static final int smallCustomProgressBar = 2131821046;
        public static final int style_topbar_textview_shadow = 2131821049;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AvatarImageView = new int[]{2130968610, 2130968611};
        public static final int AvatarImageView_aiv_border_color = 0;
        public static final int AvatarImageView_aiv_border_width = 1;
        public static final int[] FontFamily = new int[]{2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130968758, 2130968766, 2130968767};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] VoipButton = new int[]{2130968784, 2130968785, 2130968786, 2130968787, 2130968790};
        public static final int VoipButton_iconBackground = 0;
        public static final int VoipButton_iconBackgroundPressed = 1;
        public static final int VoipButton_iconRes = 2;
        public static final int VoipButton_iconResPressed = 3;
        public static final int VoipButton_iconTip = 4;
        public static final int[] setting_info = new int[]{2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835};
        public static final int setting_info_item_accessoryType = 0;
        public static final int setting_info_item_avatar = 1;
        public static final int setting_info_item_checkedtext_color = 2;
        public static final int setting_info_item_content = 3;
        public static final int setting_info_item_content_color = 4;
        public static final int setting_info_item_detailText = 5;
        public static final int setting_info_item_showDivider = 6;
        public static final int setting_info_item_titleText = 7;
        public static final int setting_info_item_title_text_color = 8;
    }

    public static final class xml {
        private xml() {
        }

        public static final int mimetypes = 2131951617;
    }
}
