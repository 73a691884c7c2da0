/*
 * Const gathers application-wide constants and a few static helpers that screens share. It holds
 * the server base addresses, city and specialty labels, numeric specialty flags and refresh
 * markers. It also holds mutable static state: the user list, a cookie string and one cached
 * thread pool. The helpers set up a PopupWindow for touch and focus, set many other classes'
 * static boolean flags back to true in a single call, and switch a tab's arrow and text color
 * between its up and down looks. No helper keeps state of its own; each acts only on its arguments
 * or on other classes' static fields.
 */
package com.fenmebex.kangxulaile.constants;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenmebex.adapter.InstitutionInfoAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemInfoActivity;
import com.fenmebex.kangxulaile.finddoctor.FindDoctorFragment;
import com.fenmebex.kangxulaile.findhosp.FindHospFragment;
import com.fenmebex.kangxulaile.findhosp.FindHospSetMealFragment;
import com.fenmebex.kangxulaile.findhosp.PhysicalHospSetMealFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.GynaecologySpecFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.HairdressingFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.SynthesizeFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.TCMTherapyFragment;
import com.fenmebex.kangxulaile.fragment.healthinformation.ToothSpecFragment;
import com.fenmebex.kangxulaile.home.CeramicTeethActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.home.HospSetMealFragment;
import com.fenmebex.kangxulaile.home.ItemInfoActivity;
import com.fenmebex.kangxulaile.home.OrderAffirmActivity;
import com.fenmebex.kangxulaile.home.SalesZoneFragment;
import com.fenmebex.kangxulaile.home.SearchDoctorActivity;
import com.fenmebex.kangxulaile.home.SearchHospActivity;
import com.fenmebex.kangxulaile.home.SearchItemActivity;
import com.fenmebex.kangxulaile.home.SetMealFragment;
import com.fenmebex.kangxulaile.home.SetMealInfoFragment;
import com.fenmebex.kangxulaile.home.SubjectActivity;
import com.fenmebex.kangxulaile.home.ThreeEightFragment;
import com.fenmebex.kangxulaile.interaction.FatherFestivalActivity;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyConsultActivity;
import com.fenmebex.kangxulaile.my.MyIntegralActivity;
import com.fenmebex.kangxulaile.my.MyQingYouActivity;
import com.fenmebex.kangxulaile.my.RegisterActivity;
import com.fenmebex.kangxulaile.my.fragment.AllOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitCommentOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitDoctorOrderFragment;
import com.fenmebex.kangxulaile.my.fragment.WaitPayOrderFragment;
import com.fenmebex.kangxulaile.search.SearchDoctorItemInfoActivity;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Only static members. The non-final fields are shared by every caller in the process, so a change
 * made by one screen is seen by all the others.
 */
public class Const {
	/** 网址 */
	public static final String URL = "https://biz.app.example/";
	/** 图片网址 */
	public static final String IMGURL = "http://biz.app.example/";
	/** 在线客服电话 */
	public static final String CALL = "000-00000000";

	/**
	 * Display text for the all-cities and all-specialties choices, kept apart from the per-city
	 * names below.
	 */
	public static final String ALLCITY = "全部城市";
	public static final String ALLITEM = "全部专科";

	/** 北京 */
	public static final String BEIJING = "北京";
	/** 上海 */
	public static final String SHANGHAI = "上海";
	/** 广州 */
	public static final String GUANGZHOU = "广州";
	/** 深圳 */
	public static final String SHENZHEN = "深圳";

	/** 重庆 */
	public static final String CHONGQING = "重庆";
	/** 成都 */
	public static final String CHENGDOU = "成都";
	/** 南京 */
	public static final String NANJING = "南京";
	/** 杭州 */
	public static final String HANGZHOU = "杭州";

	/** 全部 */
	public static final String ALL = "全部";

	/** 刷新的标记(加载更多) */
	public static final String REFRESH_LOAD = "load";
	/** 刷新的标记(下拉刷新) */
	public static final String REFRESH_DOWN = "down";

	/**
	 * Static reference with the default value null, so readers must handle null until some code
	 * assigns a list.
	 */
	public static List<Users> userList;

	/**
	 * 共用的缓存线程池
	 */
	public static ExecutorService sExecutorService = Executors
			.newCachedThreadPool();

	/** 专科 */
	public static final String DENTIST = "牙科";

	/**
	 * Specialty display names; their identifiers line up with the _FLAG constants below, for
	 * example PHYSICAL with PHYSICAL_FLAG 5.
	 */
	public static final String MEDICAL_COSMETOLOGY = "医学美容";
	public static final String HIGH_MATERNITY = "高端妇产科";
	public static final String PHYSICAL = "体检";
	public static final String TCM_PHYSIOTHERAPY = "中医理疗";

	/**
	 * Numeric specialty codes run from 2 to 6. The same numbers appear as strings in KeyConstants,
	 * for example DENTIST_FLAG 2 and VALUE_yake "2", so String.valueOf on a flag gives the
	 * matching key value. KeyConstants also has "7", which has no int flag here.
	 */
	public static final int DENTIST_FLAG = 2;

	public static final int MEDICAL_COSMETOLOGY_FLAG = 3;
	public static final int HIGH_MATERNITY_FLAG = 4;
	public static final int PHYSICAL_FLAG = 5;
	public static final int TCM_PHYSIOTHERAPY_FLAG = 6;

	/**
	 * Not final, unlike the constants above, so its value can change at runtime and every reader
	 * sees the latest assignment.
	 */
	public static String cookie = "";

	/**
	 * 初始化窗口数据
	 */
	public static void initViewPopuWindow(Context context, View view,
			PopupWindow mPopupWindow) {
		// 设置popWindow成员变量
		mPopupWindow.setOutsideTouchable(true);
		// Outside-touch dismissal depends on the popup having a non-null background drawable, so a
		// background is set before the touch and focus flags.
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.mypop_bg));
		// update() applies changed settings to a popup that is already showing. The touchable and
		// focusable settings below come after it, so on a popup already on screen they take effect
		// only at a later update or show.
		mPopupWindow.update();
		mPopupWindow.setTouchable(true);
		// A focusable popup receives key events such as back, which the outside-touch and back-key
		// dismissal relies on.
		mPopupWindow.setFocusable(true);
		// Replaces the resource background set earlier with an empty BitmapDrawable. This keeps a
		// non-null background for dismissal while drawing nothing visible.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Mutable shared string; no method in this class reads or writes it.
	 */
	public static String TOP_FlAG = "";

	/**
	 * 将各页面的静态标记重置为 true
	 */
	public static void setBoolean() {

		// Each line writes true into a static field of another class and reads none of them. The
		// order therefore has no effect, and repeated calls leave the same result as one call.
		HomeFragment.isOK = true;

		HomeFragment.isHomeOK = true;
		HomeFragment.isFree = true;

		SalesZoneFragment.isOK = true;

		FindHospFragment.isOK = true;

		SubjectActivity.isOK = true;

		ItemInfoActivity.isOK = true;

		DoctorListActivity.isOK = true;

		DoctorInfoActivity.isOK = true;

		OrderAffirmActivity.isOK = true;

		OrderAffirmActivity.isCheckOK = true;

		DoctorInfoActivity.isComment = true;
		FindDoctorFragment.isOK = true;

		DoctorItemActivity.isOK = true;

		DoctorItemInfoActivity.isComment = true;

		InstitutionInfoAdapter.isOK = true;

		HospSetMealFragment.isOK = true;

		SetMealFragment.isOK = true;

		SetMealInfoFragment.isHsop = true;

		SetMealInfoFragment.isOK = true;
		MyConsultActivity.isOK = true;
		MyQingYouActivity.isOK = true;
		FindHospSetMealFragment.isOK = true;
		/** 父亲节 */
		FatherFestivalActivity.isOK = true;
		PhysicalHospSetMealFragment.isOK = true;
		// MeFragment has eight separate flags, and all eight are set here.
		MeFragment.isAccount = true;
		MeFragment.isFamily = true;
		MeFragment.isCousult = true;
		MeFragment.isScore = true;
		MeFragment.isOrder = true;
		MeFragment.isMessage = true;
		MeFragment.isAttention = true;
		MeFragment.isPost = true;
		SearchDoctorActivity.isOK = true;
		SearchHospActivity.isOK = true;
		SearchItemActivity.isOK = true;
		CeramicTeethActivity.isOK = true;
		AllOrderFragment.isOK = true;
		WaitCommentOrderFragment.isOK = true;
		WaitDoctorOrderFragment.isOK = true;
		WaitPayOrderFragment.isOK = true;
		MyIntegralActivity.isOK = true;
		ThreeEightFragment.isOK = true;
		GynaecologySpecFragment.isOK = true;
		HairdressingFragment.isOK = true;
		SynthesizeFragment.isOK = true;

		TCMTherapyFragment.isOK = true;

		ToothSpecFragment.isOK = true;
		RegisterActivity.isOK = true;

		SearchDoctorItemInfoActivity.isComment = true;

	}

	/**
	 * True gives the up arrow and app_color text; false gives the down arrow and tab_text_color.
	 * The arrow is set as the ImageView's background, not its source image, so any src on that
	 * view is drawn over it.
	 */
	public static void setTabState(Context context, ImageView img,
			TextView textView, boolean state) {

		if (state) {
			img.setBackgroundResource(R.drawable.list_up_arrows);
			textView.setTextColor(context.getResources().getColor(
					R.color.app_color));
		} else {
			img.setBackgroundResource(R.drawable.list_down_arrows);
			textView.setTextColor(context.getResources().getColor(
					R.color.tab_text_color));
		}

	}

	/**
	 * Uses the same drawables and colors for each state as setTabState, so the two methods give
	 * identical looks for the same arguments.
	 */
	public static void setItemTabState(Context context, ImageView img,
			TextView textView, boolean state) {

		if (state) {
			img.setBackgroundResource(R.drawable.list_up_arrows);
			textView.setTextColor(context.getResources().getColor(
					R.color.app_color));
		} else {
			img.setBackgroundResource(R.drawable.list_down_arrows);
			textView.setTextColor(context.getResources().getColor(
					R.color.tab_text_color));
		}

	}

	/**
	 * 抽奖注册页面
	 */
	public static final String LOTTERYURL = "https://www.app.example/mobile/htmls/index.html#/draw/register?type=android";
}
