package com.fenmebex.kangxulaile;

public final class R {
	public static final class string {
		
		public static final int underway=2131362387;
		public static final int unfinished=2131362396;
		public static final int uokang_card=2131362354;
		public static final int update_before = 2131362198;
		public static final int updated_at = 2131362008;
		public static final int updated_just_now = 2131362009;
		public static final int upload = 2131362187;
		public static final int upload_report = 2131362193;
		public static final int use_rule = 2131362250;
		public static final int user_reply = 2131361888;
		public static final int username = 2131362301;
		
		
		
		//我的服务===============================================================================
		
		public static final int userserver_bigtitle = 2131362043;
		
		public static final int userserver_title = 2131362044;
    	public static final int userserver_jiben = 2131362045;
    	public static final int userserver_jiben1= 2131362046;
    	public static final int userserver_jiben2 = 2131362047;
    	public static final int userserver_jiben3 = 2131362048;
    	public static final int userserver_jiben4 = 2131362049;
    	public static final int userserver_jiben5 = 2131362050;
    	public static final int userserver_jiben51= 2131362051;
    	public static final int userserver_jiben52= 2131362052;
    	public static final int userserver_jiben53 = 2131362053;
    	public static final int userserver_commitment2 = 2131362054;
    	public static final int userserver_commitment21 = 2131362055;
    	public static final int userserver_commitment22 = 2131362056;
    	public static final int userserver_commitment23 = 2131362057;
    	public static final int userserver_userinfo3 = 2131362058;
    	public static final int userserver_userinfo31= 2131362059;
    	public static final int userserver_userinfo32= 2131362060;
    	public static final int userserver_userinfo33= 2131362061;
    	public static final int userserver_userinfo34 = 2131362062;
    	public static final int userserver_userinfo35 = 2131362063;
    	public static final int userserver_userinfo36= 2131362064;
    	public static final int userserver_duty4 = 2131362065;
    	public static final int userserver_duty41= 2131362066;
    	public static final int userserver_duty42= 2131362067;
    	public static final int userserver_duty43= 2131362068;
    	public static final int userserver_duty44 = 2131362069;
    	public static final int userserver_duty45 = 2131362070;
    	public static final int userserver_duty46= 2131362071;
    	public static final int userserver_duty47= 2131362072;
    	public static final int userserver_order6 = 2131362075;
    	public static final int userserver_order61 = 2131362076;
    	public static final int userserver_order62 = 2131362077;
    	public static final int userserver_order621 = 2131362078;
    	public static final int userserver_order622 = 2131362079;
    	public static final int userserver_order623 = 2131362080;
    	public static final int userserver_order624= 2131362081;
    	public static final int userserver_order625= 2131362082;
    	public static final int userserver_order626= 2131362083;
    	public static final int userserver_order63 = 2131362084;
    	public static final int userserver_serveritems5 = 2131362073;
    	public static final int userserver_serveritems51= 2131362074;
    	public static final int userserver_zscq13 = 2131362121;
    	public static final int userserver_zscq131= 2131362122;
    	public static final int userserver_zscq132= 2131362123;
    	public static final int userserver_zscq133= 2131362124;
    	public static final int userserver_zscq134 = 2131362125;
    	public static final int userserver_zscq135 = 2131362126;
    	public static final int userserver_zscq136= 2131362127;
    	public static final int userserver_orderset7= 2131362085;
    	public static final int userserver_orderset71= 2131362086;
    	public static final int userserver_orderset711= 2131362087;
    	public static final int userserver_orderset712= 2131362088;
    	public static final int userserver_orderset72= 2131362089;
    	public static final int userserver_orderset73= 2131362090;
    	public static final int userserver_orderset74= 2131362091;
    	public static final int userserver_money8= 2131362092;
    	public static final int userserver_money81= 2131362093;
    	public static final int userserver_money82= 2131362094;
    	public static final int userserver_integral9= 2131362095;
    	public static final int userserver_integral91= 2131362096;
    	public static final int userserver_integral92= 2131362097;
    	public static final int userserver_integral93= 2131362098;
    	public static final int userserver_integral94= 2131362099;
    	public static final int userserver_integral95= 2131362100;
    	public static final int userserver_integral951= 2131362101;
    	public static final int userserver_integral952= 2131362102;
    	public static final int userserver_integral953= 2131362103;
    	public static final int userserver_integral96= 2131362104;
    	public static final int userserver_pj10= 2131362105;
    	public static final int userserver_pj10_title= 2131362106;
    	
    	public static final int userserver_pj101= 2131362107;
    	public static final int userserver_pj102= 2131362108;
    	public static final int userserver_pj103= 2131362109;
    	
    	public static final int userserver_zqfh11= 2131362110;
    	public static final int userserver_zqfh11_title= 2131362111;
    	public static final int userserver_zqfh111= 2131362112;
    	public static final int userserver_zqfh112= 2131362113;
    	public static final int userserver_zqfh113= 2131362114;
    	
    	public static final int userserver_jkgl12= 2131362115;
    	public static final int userserver_jkgl12_title= 2131362116;
    	public static final int userserver_jkgl121= 2131362117;
    	public static final int userserver_jkgl122= 2131362118;
    	public static final int userserver_jkgl123= 2131362119;
    	public static final int userserver_jkgl124= 2131362120;
    	
    	public static final int userserver_14= 2131362128;
    	public static final int userserver_141= 2131362129;
    	public static final int userserver_142= 2131362130;
    	public static final int userserver_143= 2131362131;
    	public static final int userserver_144= 2131362132;
    	public static final int userserver_145= 2131362133;
    	
    	public static final int userserver_15= 2131362134;
    	public static final int userserver_151= 2131362135;
    	public static final int userserver_152= 2131362136;
    	public static final int userserver_153= 2131362137;
    	public static final int userserver_154= 2131362138;
    	public static final int userserver_1541= 2131362139;
    	public static final int userserver_1542= 2131362140;
    	public static final int userserver_1543= 2131362141;
    	public static final int userserver_1544= 2131362142;
    	
    	public static final int userserver_16= 2131362143;
    	public static final int userserver_16_title= 2131362144;
    	public static final int userserver_17= 2131362145;
    	public static final int userserver_17_title= 2131362146;
    	
    	public static final int userserver_18= 2131362147;
    	public static final int userserver_181= 2131362148;
    	public static final int userserver_182= 2131362149;
    	public static final int userserver_183= 2131362150;
    	
    	public static final int userserver_end1= 2131362151;
    	public static final int userserver_end2= 2131362152;
		
		
		public static final int visit_city = 2131362012;
		public static final int voucher = 2131362351;
		public static final int voucher_check = 2131362352;
		
		public static final int wechat_pay = 2131361919;
		public static final int wait_confirm = 2131362164;
		public static final int wait_pay = 2131362165;
		public static final int wait_doctor = 2131362166;
		public static final int wait_comment = 2131362167;
		public static final int wxpay_account = 2131362229;
		
		//加载底部消息提示===============================================
		public static final int xlistview_footer_hint_normal = 2131361949;
		public static final int xlistview_footer_hint_ready = 2131361950;
		//加载头部消息=====================================================
		public static final int xlistview_header_hint_loading = 2131361946;
		public static final int xlistview_header_hint_normal = 2131361944;
		public static final int xlistview_header_hint_ready = 2131361945;
		public static final int xlistview_header_last_time = 2131361948;
		
		
		
	}
	
	public static final class styleable {
		 public static final int[] CircleFlowIndicator = {
             2130771974, 2130771975, 2130771976, 2130771977,
             2130771978, 2130771979, 2130771980, 2130771981,
             2130771982
     };
		 
     public static final int CircleFlowIndicator_activeColor = 0;
     public static final int CircleFlowIndicator_inactiveColor = 1;
     public static final int CircleFlowIndicator_radius = 2;
     public static final int CircleFlowIndicator_centered = 3;
     public static final int CircleFlowIndicator_fadeOut = 4;
     public static final int CircleFlowIndicator_inactiveType = 5;
     public static final int CircleFlowIndicator_activeType = 6;
     public static final int CircleFlowIndicator_circleSeparation = 7;
     public static final int CircleFlowIndicator_activeRadius = 8;
	
	 public static final int[] RoundImageView = {
      2130771972, 2130771973
  	};
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#borderRadius}
     * attribute's value can be found in the {@link #RoundImageView} array.
     *
     * 
     */
    public static final int RoundImageView_borderRadius = 0;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#type}
     * attribute's value can be found in the {@link #RoundImageView} array.
     *
     * 
     */
    public static final int RoundImageView_type = 1;
    public static final int[] Topbar = {
        2130771984, 2130771985, 2130771986, 2130771987,
        2130771988, 2130771989, 2130771990, 2130771991,
        2130771992
    };
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#leftBackground}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_leftBackground = 4;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#leftText}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_leftText = 5;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#leftTextColor}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_leftTextColor = 3;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#rightBackground}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_rightBackground = 7;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#rightText}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_rightText = 8;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#rightTextColor}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_rightTextColor = 6;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#title}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_title = 0;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#titleTextColor}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_titleTextColor = 2;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#titleTextSize}
     * attribute's value can be found in the {@link #Topbar} array.
     *
     * 
     */
    public static final int Topbar_titleTextSize = 1;
    public static final int[] ViewFlow = {
        2130771983
    };
    public static final int ViewFlow_sidebuffer = 0;
    public static final int[] roundedimageview = {
        2130771968, 2130771969, 2130771970
    };
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#border_inside_color}
     * attribute's value can be found in the {@link #roundedimageview} array.
     *
     * 
     */
    public static final int roundedimageview_border_inside_color = 1;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#border_outside_color}
     * attribute's value can be found in the {@link #roundedimageview} array.
     *
     * 
     */
    public static final int roundedimageview_border_outside_color = 2;
    /**
     * <p>This symbol is the offset where the {@link com.fenmebex.kangxulaile.R.attr#border_thickness}
     * attribute's value can be found in the {@link #roundedimageview} array.
     *
     * 
     */
    public static final int roundedimageview_border_thickness = 0;
    public static final int[] swipelistviewstyle = {
        2130771971
    };
    public static final int swipelistviewstyle_right_width = 0;
	
	
		
    }
	public static final class style {
		public static final int AnimBottom = 2131427335;
		public static final int AnimationActivity = 2131427341;
		public static final int AppBaseTheme = 2131427330;
		public static final int AppTheme = 2131427337;
		public static final int AppTheme2 = 2131427338;
		public static final int CustomCheckboxTheme = 2131427345;
		public static final int Dialog = 2131427354;
		public static final int DialogTheme = 2131427347;
		public static final int MyDialogStyleBottom = 2131427336;
		public static final int NavPage = 2131427328;
		public static final int NottitlebarAnimationTheme = 2131427342;
		public static final int ProgressBar_Mini = 2131427358;
		public static final int StartAppTheme = 2131427340;
		public static final int ThemeActivity = 2131427359;
		public static final int Theme_BackgroundTranslucent = 2131427339;
		public static final int Translucents = 2131427329;
		public static final int dialog = 2131427356;
		public static final int foodRatingBar = 2131427357;
		public static final int footbar = 2131427331;
		public static final int mProgress_circle = 2131427333;
		public static final int main_bottom_item = 2131427332;
		public static final int myDialogTheme = 2131427346;
		public static final int mystyle = 2131427355;
		public static final int popwin_anim_style = 2131427343;
		public static final int popwindow_delete_btn_anim_style = 2131427334;
		public static final int roomRatingBar = 2131427344;
		public static final int sdw_79351b = 2131427351;
		public static final int sdw_white = 2131427350;
		public static final int text_15_666666_sdw = 2131427353;
		public static final int text_15_ffffff_sdw = 2131427352;
		public static final int text_16_666666 = 2131427349;
		public static final int text_18_ffffff = 2131427348;
	}
	
	

	
}
