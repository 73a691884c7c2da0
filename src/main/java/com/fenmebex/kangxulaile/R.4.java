package com.fenmebex.kangxulaile;

/**
 * Resource identifier constants.
 */
public final class R {
	public static final class id {
		public static final int userserver_order63 = 0x7f060372;

		public static final int userserver_orderset7 = 0x7f060373;

		public static final int userserver_orderset71 = 0x7f060374;

		public static final int userserver_orderset711 = 0x7f060375;

		public static final int userserver_orderset712 = 0x7f060376;

		public static final int userserver_orderset72 = 0x7f060377;

		public static final int userserver_orderset73 = 0x7f060378;

		public static final int userserver_orderset74 = 0x7f060379;

		public static final int userserver_pj10 = 0x7f060387;

		public static final int userserver_pj101 = 0x7f060389;

		public static final int userserver_pj102 = 0x7f06038a;

		public static final int userserver_pj103 = 0x7f06038b;

		public static final int userserver_pj10_title = 0x7f060388;

		public static final int userserver_serveritems5 = 0x7f060367;

		public static final int userserver_serveritems51 = 0x7f060368;

		public static final int userserver_title = 0x7f06034a;

		public static final int userserver_userinfo3 = 0x7f060358;

		public static final int userserver_userinfo31 = 0x7f060359;

		public static final int userserver_userinfo32 = 0x7f06035a;

		public static final int userserver_userinfo33 = 0x7f06035b;

		public static final int userserver_userinfo34 = 0x7f06035c;

		public static final int userserver_userinfo35 = 0x7f06035d;

		public static final int userserver_userinfo36 = 0x7f06035e;

		public static final int userserver_zqfh11 = 0x7f06038c;

		public static final int userserver_zqfh111 = 0x7f06038e;

		public static final int userserver_zqfh112 = 0x7f06038f;

		public static final int userserver_zqfh113 = 0x7f060390;

		public static final int userserver_zqfh11_title = 0x7f06038d;

		public static final int userserver_zscq13 = 0x7f060397;

		public static final int userserver_zscq131 = 0x7f060398;

		public static final int userserver_zscq132 = 0x7f060399;

		public static final int userserver_zscq133 = 0x7f06039a;

		public static final int userserver_zscq134 = 0x7f06039b;

		public static final int userserver_zscq135 = 0x7f06039c;

		public static final int userserver_zscq136 = 0x7f06039d;

		public static final int vPager = 0x7f0600dd;

		public static final int versionTextView = 0x7f06000d;

		public static final int versionUpdateLayout = 0x7f060328;

		public static final int view1 = 0x7f0604b1;

		public static final int view11 = 0x7f0604c2;

		public static final int view12 = 0x7f0604c5;

		public static final int view123 = 0x7f0601c0;

		public static final int view125 = 0x7f0601c1;

		public static final int view128 = 0x7f060104;

		public static final int view168 = 0x7f060105;

		public static final int view18 = 0x7f060073;

		public static final int view188 = 0x7f060087;

		public static final int view1888 = 0x7f060303;

		public static final int view2 = 0x7f0604b3;

		public static final int view2_interval_order = 0x7f0601ce;

		public static final int view2_interval_order_bottom = 0x7f0601d8;

		public static final int view2_interval_order_bottoms = 0x7f0601e8;

		public static final int view2_interval_order_top = 0x7f0601d6;

		public static final int view2_interval_order_tops = 0x7f0601e6;

		public static final int view2_interval_orders = 0x7f0601dd;

		public static final int view8 = 0x7f060081;

		public static final int view862 = 0x7f060110;

		public static final int view868 = 0x7f06010c;

		public static final int view88 = 0x7f060070;

		public static final int view888 = 0x7f06002f;

		public static final int viewGroup = 0x7f0600d2;

		public static final int viewPager = 0x7f060553;

		public static final int view_1 = 0x7f0602aa;

		public static final int view_10 = 0x7f0602e4;

		public static final int view_11 = 0x7f0602e6;

		public static final int view_162 = 0x7f0602d9;

		public static final int view_18 = 0x7f0600c3;

		public static final int view_192 = 0x7f0602dd;

		public static final int view_2 = 0x7f0602ac;

		public static final int view_3 = 0x7f0602af;

		public static final int view_36 = 0x7f0602b2;

		public static final int view_4 = 0x7f0602b6;

		public static final int view_5 = 0x7f0602b9;

		public static final int view_58 = 0x7f0602ce;

		public static final int view_6 = 0x7f0602bc;

		public static final int view_62 = 0x7f0602d8;

		public static final int view_7 = 0x7f0602be;

		public static final int view_8 = 0x7f0602c2;

		public static final int view_9 = 0x7f0602e0;

		public static final int view_account_sefety = 0x7f060220;

		public static final int view_attention = 0x7f060216;

		public static final int view_back_money = 0x7f060200;

		public static final int view_before = 0x7f06003d;

		public static final int view_bottom = 0x7f060142;

		public static final int view_casual_chat = 0x7f06030f;

		public static final int view_casual_chats = 0x7f060312;

		public static final int view_check = 0x7f060032;

		public static final int view_code = 0x7f06024e;

		public static final int view_consult = 0x7f06020d;

		public static final int view_content_spacing = 0x7f060038;

		public static final int view_course = 0x7f06013f;

		public static final int view_doctor = 0x7f06012d;

		public static final int view_doctor_report = 0x7f060205;

		public static final int view_freeDate = 0x7f0600c1;

		public static final int view_header = 0x7f060056;

		public static final int view_hosp = 0x7f060129;

		public static final int view_info = 0x7f06011e;

		public static final int view_integral = 0x7f0601fb;

		public static final int view_interval_order = 0x7f0601d7;

		public static final int view_interval_orders = 0x7f0601e7;

		public static final int view_invite_friend = 0x7f0601ed;

		public static final int view_meesage = 0x7f060212;

		public static final int view_order_button = 0x7f060474;

		public static final int view_orderno = 0x7f060125;

		public static final int view_post = 0x7f060208;

		public static final int view_relatives = 0x7f06021b;

		public static final int view_surgery = 0x7f060133;

		public static final int view_surgery_after = 0x7f060137;

		public static final int view_surgery_before = 0x7f06013b;

		public static final int view_tab_spacing = 0x7f0603f1;

		public static final int view_title_spacing = 0x7f060036;

		public static final int view_uokang_card = 0x7f0601f7;

		public static final int view_vouchers = 0x7f0601f2;

		public static final int viewflow = 0x7f0600e4;

		public static final int viewflowindic = 0x7f0600e5;

		public static final int viewpager = 0x7f060409;

		public static final int visit_cityTextView = 0x7f0601bf;

		public static final int vpNewsList = 0x7f06019f;

		public static final int vp_post = 0x7f0601bb;

		public static final int wage_img = 0x7f060099;

		public static final int wage_layout = 0x7f060097;

		public static final int wage_textView = 0x7f060098;

		public static final int webView = 0x7f060190;

		public static final int webView1 = 0x7f06017b;

		public static final int wechat_pay_view = 0x7f0602f4;

		public static final int welcome_img = 0x7f060191;

		public static final int wv_voucherRule = 0x7f0603ed;

		public static final int xlistview_header_content = 0x7f0604e2;

		public static final int xlistview_header_text = 0x7f0604e3;

		public static final int year = 0x7f060547;

		public static final int yearTextView = 0x7f060430;

		public static final int ykImageView = 0x7f0600e8;

		public static final int ykLinearLayout = 0x7f0600e7;

		public static final int yk_area_img = 0x7f06033f;

		public static final int yk_area_layout = 0x7f06033d;

		public static final int yk_area_textView = 0x7f06033e;

		public static final int yk_class_img = 0x7f060345;

		public static final int yk_class_layout = 0x7f060343;

		public static final int yk_class_textView = 0x7f060344;

		public static final int yk_sort_bottom_ListView = 0x7f0604f5;

		public static final int yk_subject_bottom_ListView = 0x7f0604fc;

		public static final int yk_subject_listView = 0x7f060406;

		public static final int yk_wage_img = 0x7f060342;

		public static final int yk_wage_layout = 0x7f060340;

		public static final int yk_wage_textView = 0x7f060341;

		public static final int yxImageView = 0x7f0600ec;

		public static final int yxLinearLayout = 0x7f0600eb;

		public static final int zyImageView = 0x7f0600f0;

		public static final int zyLinearLayout = 0x7f0600ef;

	}

	public static final class integer {

		public static final int activity_move_fastAnimTime = 0x7f090001;

		public static final int activity_move_shortAnimTime = 0x7f090000;

	}

	public static final class layout {

		public static final int activity_about = 0x7f030000;

		public static final int activity_alert_dialog = 0x7f030001;

		public static final int activity_alertdialog = 0x7f030002;

		public static final int activity_baidumap = 0x7f030003;

		public static final int activity_casual_chat = 0x7f030004;

		public static final int activity_ceramic_teeth = 0x7f030005;

		public static final int activity_consult = 0x7f030006;

		public static final int activity_consult_doctor = 0x7f030007;

		public static final int activity_doctor_info = 0x7f030008;

		public static final int activity_doctor_item = 0x7f030009;

		public static final int activity_doctor_item_info = 0x7f03000a;

		public static final int activity_doctor_items_info = 0x7f03000b;

		public static final int activity_doctor_list = 0x7f03000c;

		public static final int activity_father_festival = 0x7f03000d;

		public static final int activity_find_doctor = 0x7f03000e;

		public static final int activity_find_hosp = 0x7f03000f;

		public static final int activity_find_hosp_info_bottom = 0x7f030010;

		public static final int activity_findpassword = 0x7f030011;

		public static final int activity_findpassword_three = 0x7f030012;

		public static final int activity_findpassword_two = 0x7f030013;

		public static final int activity_free_code = 0x7f030014;

		public static final int activity_free_code_success = 0x7f030015;

		public static final int activity_free_item = 0x7f030016;

		public static final int activity_health_information = 0x7f030017;

		public static final int activity_home_main = 0x7f030018;

		public static final int activity_home_page = 0x7f030019;

		public static final int activity_hosp_info_bottom = 0x7f03001a;

		public static final int activity_hosp_list = 0x7f03001b;

		public static final int activity_hosptial_item_info = 0x7f03001c;

		public static final int activity_institution_title = 0x7f03001d;

		public static final int activity_institutioninfo_title = 0x7f03001e;

		public static final int activity_integral_detail = 0x7f03001f;

		public static final int activity_interaction_info = 0x7f030020;

		public static final int activity_invite_friend = 0x7f030021;

		public static final int activity_invite_record = 0x7f030022;

		public static final int activity_item_info = 0x7f030023;

		public static final int activity_layout_test = 0x7f030024;

		public static final int activity_loading = 0x7f030025;

		public static final int activity_login = 0x7f030026;

		public static final int activity_loginuser = 0x7f030027;

		public static final int activity_look_doctor_comment = 0x7f030028;

		public static final int activity_look_doctor_comment_adapter = 0x7f030029;

		public static final int activity_lottery_register = 0x7f03002a;

		public static final int activity_main = 0x7f03002b;

		public static final int activity_main_below = 0x7f03002c;

		public static final int activity_main_divide = 0x7f03002d;

		public static final int activity_main_header = 0x7f03002e;

		public static final int activity_main_icon = 0x7f03002f;

		public static final int activity_main_tab = 0x7f030030;

		public static final int activity_maines = 0x7f030031;

		public static final int activity_mains = 0x7f030032;

		public static final int activity_mian_banner = 0x7f030033;

		public static final int activity_modify_account = 0x7f030034;

		public static final int activity_more_listview = 0x7f030035;

		public static final int activity_my_attention = 0x7f030036;

		public static final int activity_my_balance = 0x7f030037;

		public static final int activity_my_comment = 0x7f030038;

		public static final int activity_my_consult = 0x7f030039;

		public static final int activity_my_issue_post = 0x7f03003a;

		public static final int activity_my_location = 0x7f03003b;

		public static final int activity_my_main = 0x7f03003c;

		public static final int activity_my_message = 0x7f03003d;

		public static final int activity_my_order = 0x7f03003e;

		public static final int activity_my_order_list = 0x7f03003f;

		public static final int activity_my_qingyou = 0x7f030040;

		public static final int activity_my_qingyou_info = 0x7f030041;

		public static final int activity_my_qingyou_info_add = 0x7f030042;

		public static final int activity_my_qingyou_info_add_two = 0x7f030043;

		public static final int activity_my_qingyou_info_edit = 0x7f030044;

		public static final int activity_my_relatives_and_friends = 0x7f030045;

		public static final int activity_my_tijian_comment = 0x7f030046;

		public static final int activity_my_vouchers = 0x7f030047;

		public static final int activity_myintegral = 0x7f030048;

		public static final int activity_myordoctor = 0x7f030049;

		public static final int activity_myset = 0x7f03004a;

		public static final int activity_myseting = 0x7f03004b;

		public static final int activity_new_institutioninfo_item = 0x7f03004c;

		public static final int activity_no_free_item = 0x7f03004d;

		public static final int activity_no_freeitem = 0x7f03004e;

		public static final int activity_order_affirm = 0x7f03004f;

		public static final int activity_order_affirm_tooth = 0x7f030050;

		public static final int activity_order_affirm_two = 0x7f030051;

		public static final int activity_order_info_tooth = 0x7f030052;

		public static final int activity_order_info_two = 0x7f030053;

		public static final int activity_order_pay = 0x7f030054;

		public static final int activity_order_test = 0x7f030055;

		public static final int activity_past_vouchers = 0x7f030056;

		public static final int activity_photoalbum = 0x7f030057;

		public static final int activity_photoalbum_gridview = 0x7f030058;

		public static final int activity_physical_info = 0x7f030059;

		public static final int activity_physical_sale = 0x7f03005a;

		public static final int activity_post_message = 0x7f03005b;

		public static final int activity_register = 0x7f03005c;

		public static final int activity_sales_zone = 0x7f03005d;

		public static final int activity_search = 0x7f03005e;

		public static final int activity_selected_main = 0x7f03005f;

		public static final int activity_set = 0x7f030060;

		public static final int activity_set_changepassword = 0x7f030061;

		public static final int activity_set_feedback = 0x7f030062;

		public static final int activity_set_meal = 0x7f030063;

		public static final int activity_set_useragreement = 0x7f030064;

		public static final int activity_show_big_pic = 0x7f030065;

		public static final int activity_subject_content_three = 0x7f030066;

		public static final int activity_suspension_header = 0x7f030067;

		public static final int activity_table = 0x7f030068;

		public static final int activity_test = 0x7f030069;

		public static final int activity_test_two = 0x7f03006a;

		public static final int activity_three_eight_listview = 0x7f03006b;

		public static final int activity_tijian = 0x7f03006c;

		public static final int activity_tijian_order_info = 0x7f03006d;

		public static final int activity_tijianinfo_item = 0x7f03006e;

		public static final int activity_tijianinfo_item_three = 0x7f03006f;

		public static final int activity_tijianiteminfo = 0x7f030070;

		public static final int activity_tj_order_affirm = 0x7f030071;

		public static final int activity_toothspecinfo = 0x7f030072;

		public static final int activity_topbar = 0x7f030073;

		public static final int activity_voucher = 0x7f030074;

		public static final int activity_vouches_rule = 0x7f030075;

		public static final int activity_write_diary = 0x7f030076;

		public static final int activity_wx = 0x7f030077;

		public static final int activity_yk_subject = 0x7f030078;

		public static final int activity_yk_subject_two = 0x7f030079;

		public static final int activity_zoom_image = 0x7f03007a;

		public static final int adapter__set_meal = 0x7f03007b;

		public static final int adapter__tijian = 0x7f03007c;

		public static final int adapter_all_city = 0x7f03007d;

		public static final int adapter_collapsible_textview = 0x7f03007e;

		public static final int adapter_comment = 0x7f03007f;

		public static final int adapter_consult = 0x7f030080;

		public static final int adapter_consult_content = 0x7f030081;

		public static final int adapter_currentlocation_main = 0x7f030082;

		public static final int adapter_date_item = 0x7f030083;

		public static final int adapter_date_listview = 0x7f030084;

		public static final int adapter_doctor = 0x7f030085;

		public static final int adapter_doctor_item = 0x7f030086;

		public static final int adapter_freecode_radiogroup = 0x7f030087;

		public static final int adapter_health = 0x7f030088;

		public static final int adapter_home_item = 0x7f030089;

		public static final int adapter_hosp_info = 0x7f03008a;

		public static final int adapter_image = 0x7f03008b;

		public static final int adapter_institution_item = 0x7f03008c;

		public static final int adapter_institutioninfo_item = 0x7f03008d;

		public static final int adapter_institutioninfo_item_two = 0x7f03008e;

		public static final int adapter_integral = 0x7f03008f;

		public static final int adapter_invite_record = 0x7f030090;

		public static final int adapter_item_list = 0x7f030091;

		public static final int adapter_item_list_two = 0x7f030092;

		public static final int adapter_list_child = 0x7f030093;

		public static final int adapter_look_tooth = 0x7f030094;

		public static final int adapter_lowest_item = 0x7f030095;

		public static final int adapter_my_attention = 0x7f030096;

		public static final int adapter_my_doctor_attention = 0x7f030097;

		public static final int adapter_my_item_attention = 0x7f030098;

		public static final int adapter_my_new_order = 0x7f030099;

		public static final int adapter_my_order = 0x7f03009a;

		public static final int adapter_my_qingyou_title = 0x7f03009b;

		public static final int adapter_my_reply_post = 0x7f03009c;

		public static final int adapter_nav_divide_item = 0x7f03009d;

		public static final int adapter_nav_radiogroup = 0x7f03009e;

		public static final int adapter_nav_radiogroup_item = 0x7f03009f;

		public static final int adapter_no_data = 0x7f0300a0;

		public static final int adapter_past_vouchers = 0x7f0300a1;

		public static final int adapter_photoalbum_gridview_item = 0x7f0300a2;

		public static final int adapter_photoalbum_item = 0x7f0300a3;

		public static final int adapter_reply = 0x7f0300a4;

		public static final int adapter_setmeal_item = 0x7f0300a5;

		public static final int adapter_specchild_item_layout = 0x7f0300a6;

		public static final int adapter_subject_button = 0x7f0300a7;

		public static final int adapter_tijianinfo_pricetitle = 0x7f0300a8;

		public static final int adapter_tijianiteminfo_title = 0x7f0300a9;

		public static final int adapter_visit_city = 0x7f0300aa;

		public static final int adapter_vouchers = 0x7f0300ab;

		public static final int adpater_my_order_list = 0x7f0300ac;

		public static final int category_tab = 0x7f0300ad;

		public static final int chat_face_container = 0x7f0300ae;

		public static final int dialog_normal_layout = 0x7f0300af;

		public static final int dialog_progress = 0x7f0300b0;

		public static final int dot_image = 0x7f0300b1;

		public static final int face_gridview = 0x7f0300b2;

		public static final int face_image = 0x7f0300b3;

		public static final int fragment = 0x7f0300b4;

		public static final int fragment_adapter = 0x7f0300b5;

		public static final int fragment_content = 0x7f0300b6;

		public static final int fragment_date = 0x7f0300b7;

		public static final int fragment_free_item = 0x7f0300b8;

		public static final int fragment_free_list = 0x7f0300b9;

		public static final int fragment_gynaecologyspec_list = 0x7f0300ba;

		public static final int fragment_hairdressing_list = 0x7f0300bb;

		public static final int fragment_hosp_info = 0x7f0300bc;

		public static final int fragment_hosp_set_meal = 0x7f0300bd;

		public static final int fragment_interaction = 0x7f0300be;

		public static final int fragment_look_tooth = 0x7f0300bf;

		public static final int fragment_my_attention = 0x7f0300c0;

		public static final int fragment_my_issue_post = 0x7f0300c1;

		public static final int fragment_my_order = 0x7f0300c2;

		public static final int fragment_one = 0x7f0300c3;

		public static final int fragment_order_list = 0x7f0300c4;

		public static final int fragment_physical_notice = 0x7f0300c5;

		public static final int fragment_search_item = 0x7f0300c6;

		public static final int fragment_set_meal = 0x7f0300c7;

		public static final int fragment_set_meal_info = 0x7f0300c8;

		public static final int fragment_setmeal_doctor = 0x7f0300c9;

		public static final int fragment_share_friends_layout = 0x7f0300ca;

		public static final int fragment_synthesize_list = 0x7f0300cb;

		public static final int fragment_tcmtherapy_list = 0x7f0300cc;

		public static final int fragment_toothspec_list = 0x7f0300cd;

		public static final int header_layout = 0x7f0300ce;

		public static final int horizontal_list_item = 0x7f0300cf;

		public static final int include_main_top = 0x7f0300d0;

		public static final int include_select_img = 0x7f0300d1;

		public static final int item_popupwindows = 0x7f0300d2;

		public static final int item_published_grida = 0x7f0300d3;

		public static final int listview_footer = 0x7f0300d4;

		public static final int listview_header = 0x7f0300d5;

		public static final int listview_item = 0x7f0300d6;

		public static final int listview_nofooter = 0x7f0300d7;

		public static final int lv_header = 0x7f0300d8;

		public static final int menu_area_buttom = 0x7f0300d9;

		public static final int menu_bottom_layout = 0x7f0300da;

		public static final int menu_child_item_layout = 0x7f0300db;

		public static final int menu_consult_buttom = 0x7f0300dc;

		public static final int menu_filter_bottom = 0x7f0300dd;

		public static final int menu_head_tab_layout = 0x7f0300de;

		public static final int menu_order_status = 0x7f0300df;

		public static final int menu_order_type = 0x7f0300e0;

		public static final int menu_search_bouttom = 0x7f0300e1;

		public static final int menu_specialist = 0x7f0300e2;

		public static final int menu_specialist_item_layout = 0x7f0300e3;

		public static final int menu_yk_sort_buttom = 0x7f0300e4;

		public static final int menu_yk_subject_buttom = 0x7f0300e5;

		public static final int new_institutioninfo_item = 0x7f0300e6;

		public static final int pay_result = 0x7f0300e7;

		public static final int plugin_camera_album = 0x7f0300e8;

		public static final int plugin_camera_gallery = 0x7f0300e9;

		public static final int plugin_camera_image_file = 0x7f0300ea;

		public static final int plugin_camera_select_folder = 0x7f0300eb;

		public static final int plugin_camera_select_imageview = 0x7f0300ec;

		public static final int plugin_camera_show_all_photo = 0x7f0300ed;

		public static final int popup_post_message = 0x7f0300ee;

		public static final int popup_withdraw_type = 0x7f0300ef;

		public static final int poup_comment = 0x7f0300f0;

		public static final int progress_dialog = 0x7f0300f1;

		public static final int refresh_head = 0x7f0300f2;

		public static final int refresh_top_item = 0x7f0300f3;

		public static final int softupdate_progress = 0x7f0300f4;

		public static final int ssdk_oks_skyblue_editpage = 0x7f0300f5;

		public static final int ssdk_oks_skyblue_editpage_at_layout = 0x7f0300f6;

		public static final int ssdk_oks_skyblue_editpage_inc_image_layout = 0x7f0300f7;

		public static final int ssdk_oks_skyblue_share_actionbar = 0x7f0300f8;

		public static final int ssdk_oks_skyblue_share_platform_list = 0x7f0300f9;

		public static final int ssdk_oks_skyblue_share_platform_list_item = 0x7f0300fa;

		public static final int tab_item_view = 0x7f0300fb;

		public static final int tab_rb = 0x7f0300fc;

		public static final int timepicker = 0x7f0300fd;

		public static final int view_banner = 0x7f0300fe;

		public static final int view_consult_dialog = 0x7f0300ff;

		public static final int view_consult_dialogs = 0x7f030100;

		public static final int view_consult_item = 0x7f030101;

		public static final int view_customdialog = 0x7f030102;

		public static final int view_customdialog_four = 0x7f030103;

		public static final int view_customdialog_three = 0x7f030104;

		public static final int view_customdialog_two = 0x7f030105;

		public static final int view_cycle_viewpager_contet = 0x7f030106;

		public static final int view_cycle_viewpager_indicator = 0x7f030107;

		public static final int view_delete_alert_dialog = 0x7f030108;

		public static final int view_delete_btn = 0x7f030109;

		public static final int view_dialog = 0x7f03010a;

		public static final int view_dialog_layout = 0x7f03010b;

		public static final int view_dialog_normal_layout = 0x7f03010c;

		public static final int view_downdialog = 0x7f03010d;

		public static final int view_float_dialogs = 0x7f03010e;

		public static final int view_float_share_dialog = 0x7f03010f;

		public static final int view_footer_layout = 0x7f030110;

		public static final int view_free_area_dialogs = 0x7f030111;

		public static final int view_freecode_dialog = 0x7f030112;

		public static final int view_group_item_layout = 0x7f030113;

		public static final int view_health_imageview = 0x7f030114;

		public static final int view_pop_item = 0x7f030115;

		public static final int view_progress = 0x7f030116;

		public static final int view_pull_to_refresh = 0x7f030117;

		public static final int view_sex_alert_dialog = 0x7f030118;

		public static final int view_spinner_style = 0x7f030119;

		public static final int view_subject_title = 0x7f03011a;

		public static final int view_wheel_item = 0x7f03011b;

	}
}
