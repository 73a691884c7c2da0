/*
 * Shows one doctor's profile, follow state and list of service items, loaded by doctor id from a
 * detail request. init reads how the screen was opened: flag 1 carries a serialized Doctors, while
 * flags 2 and 3 carry only an id string. It then starts the request, and doctorItemListBack parses
 * the reply into doctorBean and doctorItemList and fills the header views. That callback then
 * posts to DoctorHandler, which builds the item list and rewrites the description and skills.
 * Following or unfollowing first logs in through login, userBack and loginHandler, and temp
 * decides which request follows. Back navigation picks its target from values saved in
 * preferences.
 */
package com.fenmebex.kangxulaile.finddoctor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.adapter.InstitutionInfoAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.DoctorBean;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
import com.fenmebex.kangxulaile.home.SearchActivity;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.LookCommentActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog;
import com.fenmebex.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生详情页面
 */
@SuppressLint({ "ShowToast", "HandlerLeak" })
public class DoctorItemInfoActivity extends BaseActivity {

	public static final String ARGUMENTS_NAME = "arg";

	// Static, so it is shared by every instance. userBack sets it only when the login code is 0,
	// and loginHandler passes it to UserModel.loginSuccess.
	public static Users userlogin;

	// Static, but init replaces it with a new empty list on each creation. The detail callback
	// then replaces it with the parsed "dentallist" array, and both the adapter and
	// widgetItemClick index into it.
	public static List<HospInfoListBean> doctorItemList;

	public static List<String> dateList = new ArrayList<String>();
	public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
	public static List<TimeBean> timeBeanList = null;
	private InstitutionInfoAdapter adapter;

	// Static, so once the comment button has opened the comment screen, later instances skip that
	// branch too. Nothing in this class sets it back to true.
	public static boolean isComment = true;

	public static String[] tabTitle;

	private List<NameValuePair> nameViewPairs;

	private PreferenceUitl mPreferenceUitl;

	private Button consultDoctor;

	// Sent as the string "true" with every detail request.
	private boolean needPackageInfo = true;

	private DoctorHandler handler;

	private String workexperience;
	private String hobby;

	// Holds the intent's "search_flag" extra for flag 1 entries only. It may be null when the
	// extra is absent, which is why the back logic compares with "search".equals.
	private String search_flag = "";
	// For flag 1 it comes from the intent bundle. For flags 2 and 3 the detail callback builds it
	// from doctorBean before calling setData.
	private Doctors doctor;
	// Only a value of 1 makes the detail callback fill the header views for a flag 1 entry. Other
	// values leave them to DoctorHandler, which fills only the description and skills.
	private int doctor_flag;
	private String doctor_Id;
	private String doctorlistback;

	private HospInfoListBean doctorItem;
	private RefreshableView refreshableView;

	private TextView doctorText;
	private TextView salesTextView;
	private TextView positionText;
	private TextView hosptialText;
	private TextView gradText;
	private TextView skilledText;
	private TextView sub_title;
	private TextView descText;
	private ImageView faceImageView;
	// Set from the "data" object of each detail reply. It stays null until the first reply parses,
	// and the follow requests and DoctorHandler read it.
	private DoctorBean doctorBean;

	// Entry mode from the intent extra "doctorId_flag". The values 1, 2 and 3 start a request, and
	// any other value, including the default -1, leaves the screen unloaded.
	private int doctorId_flag;
	private ListView listView;

	// 定义两种状态 展开状态 和缩小状态
	private static final int SHRINK_UP_STATE = 1;
	private static final int SPREAD_STATE = 2;
	// 设置简介内容显示的最大行数
	private static final int VIDEO_CONTENT_DESC_MAX_LINE = 4;
	// 展开
	private ImageView mImageSpread;
	// 缩小
	private ImageView mImageShrinkUp;
	// 最外面的布局 用以点击整个条目 控制展开与缩小
	private RelativeLayout mShowMore;
	// 当前的点击的状态 默认是收缩后的状态
	private int mState = SHRINK_UP_STATE;

	private String hospitalId;
	public static int id = -1;
	private String professionId;
	private String itemId;

	/** 登录自动登录参数 **/
	private String auto_login;
	private String pwd;
	private String phonenum;
	// Pending follow action chosen on the attention click: 1 follows and 2 cancels. loginHandler
	// acts on it only after a successful login.
	private int temp = -1;
	// String id sent as "Id" to the comment screen and saved as "consult_doctorId". It stays empty
	// when doctorId_flag is not 1, 2 or 3.
	private String doctorId = "";

	/** 关注 **/
	private Button lookCommentBtn;
	private TextView iv_attention;

	private TextView butback_img;
	private TextView butback_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_doctor_items_info);

		// initWidget must run first, because init attaches listeners to the views it looks up.
		initWidget();
		init();
	}

	private void init() {
		// context is a field inherited from BaseActivity.
		context = DoctorItemInfoActivity.this;

		consultDoctor.setOnClickListener(this);
		mShowMore.setOnClickListener(this);

		Intent intent = getIntent();
		doctorId_flag = intent.getIntExtra("doctorId_flag", -1);

		mPreferenceUitl = PreferenceUitl.getInstance(DoctorItemInfoActivity.this);

		// Created on the main thread without a Looper argument, so its messages are handled on the
		// main thread.
		handler = new DoctorHandler();
		doctorItemList = new ArrayList<HospInfoListBean>();

		if (doctorId_flag == 1) {
			Bundle bundle = intent.getExtras();
			search_flag = intent.getStringExtra("search_flag");

			if (bundle != null) {
				doctor_flag = bundle.getInt("doctor_flag");
				doctor = (Doctors) bundle.getSerializable("doctor");
			}
			doctorlistback = mPreferenceUitl.getString("doctorlistBack", "");

			butback_tv.setText("医生列表");

			// Dereferences the bundle's doctor directly, so a flag 1 entry must carry a "doctor"
			// extra.
			doctorId = doctor.getId() + "";
			getItemList(doctor.getId() + "");
			itemId = mPreferenceUitl.getString("item_id", "");
			professionId = mPreferenceUitl.getString("zkid", "");
			hospitalId = mPreferenceUitl.getString("hospitalId", "");
			// Replaces the doctor_flag read from the bundle only when a value is stored. The stored
			// value is 1 only after an earlier entry through flag 2 or 3 saved it, and it decides
			// whether the detail response fills the views for this entry.
			doctor_flag = mPreferenceUitl.getInt("doctor_flag", doctor_flag);
			// Saved before the reply arrives, so the comment and consult screens can read the name
			// at once.
			mPreferenceUitl.saveString("doctor_name", doctor.getDoctorname());

		} else if (doctorId_flag == 2) {
			// Flags 2 and 3 take the same path. The callback later checks both values to build
			// doctor from the reply.
			doctor_Id = intent.getStringExtra("doctorId");
			doctorId = doctor_Id;
			getItemList(doctor_Id);

		} else if (doctorId_flag == 3) {
			doctor_Id = intent.getStringExtra("doctorId");
			doctorId = doctor_Id;
			getItemList(doctor_Id);
		}

		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		// 查看评论
		lookCommentBtn.setOnClickListener(this);

		// 关注
		iv_attention.setOnClickListener(this);
	}

	// Fills the header from doctor, not doctorBean, so it must run after doctor is set. Missing
	// title, score, hobby or experience fall back to placeholder text or an empty string, and zero
	// sales shows nothing.
	private void setData() {
		if (!Utility.isStrNull(doctor.getDoctorname())) {
			doctorText.setText(doctor.getDoctorname());
		}
		if (Utility.isStrNull(doctor.getProfessionTitle())) {
			positionText.setText("暂无");
		} else {
			positionText.setText(doctor.getProfessionTitle());
		}
		hosptialText.setText(doctor.getHospitalname());
		if (Utility.isStrNull(doctor.getScore())) {
			gradText.setText("暂无评分");
		} else {
			gradText.setText(doctor.getScore() + "分");
		}
		if (Utility.isStrNull(doctor.getHobby())) {
			skilledText.setText("");
		} else {
			skilledText.setText(doctor.getHobby());
		}
		if (doctor.getFocusState() == 1) {
			iv_attention.setText(R.string.cancel_attention);
		} else {
			iv_attention.setText(R.string.attention);
		}
		if (Utility.isStrNull(doctor.getWorkexperience())) {
			descText.setText("暂无信息");
		} else {
			descText.setText(doctor.getWorkexperience());
			// Tapping the description opens a dialog with the full trimmed experience, because the
			// view itself may be capped at four lines.
			descText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(DoctorItemInfoActivity.this);
					customBuilder.setMessage(doctor.getWorkexperience().trim());
					customBuilder.setTitle(doctor.getDoctorname());
					final CustomDialog dialog = customBuilder.create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
				}
			});
		}
		if (doctor.getSales() == 0) {
			salesTextView.setText("");
		} else {
			salesTextView.setText(doctor.getSales() + "人下单");
		}

		// Builds the title-bar text. A name whose encoded length is 12 bytes or more keeps only
		// ASCII letters and dots, and is shown at size 14. With UTF-8, "Alexander Smith" (15
		// bytes) becomes "AlexanderSmith". A four-character Chinese name (12 bytes) keeps no
		// letters, so it is shown in full at the smaller size.
		StringBuffer result = new StringBuffer();
		if (doctor.getDoctorname().getBytes().length >= 12) {
			for (int i = 0; i < doctor.getDoctorname().length(); i++) {
				char c = doctor.getDoctorname().charAt(i);
				if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '.') {
					result.append(c);
				}
			}
			sub_title.setTextSize(14);
			sub_title.setText(result.length() > 0 ? result.toString() : doctor.getDoctorname());
		} else {
			sub_title.setText(doctor.getDoctorname());
		}

		if (Utility.isStrNull(doctor.getFace())) {
			faceImageView.setImageResource(R.drawable.default_img);
		} else {
			// Absolute http or https face paths are used as they are. Any other value is
			// treated as relative and prefixed with the host.
			if (doctor.getFace().startsWith("http://")
					|| doctor.getFace().startsWith("https://")) {
				ImageLoader.getInstance().displayImage(doctor.getFace(), faceImageView, MyApplication.options);
			} else {
				ImageLoader.getInstance().displayImage("http://api.healthapp.example/" + doctor.getFace(), faceImageView,
						MyApplication.options);
			}
			// Runs right after the display call, so it only sees what the view holds at that
			// moment.
			if (faceImageView.getDrawable() == null) {
				faceImageView.setImageResource(R.drawable.default_img);
			}
		}
		// Passes the description, the toggle layout and the four-line limit. mState in widgetClick
		// assumes it starts collapsed.
		Utility.setTextViewShowHide(descText, mShowMore, VIDEO_CONTENT_DESC_MAX_LINE);

	}

	// The reply always goes to doctorItemListBack. Each call posts the id plus the needPackageInfo
	// flag.
	private void getItemList(String doctors_id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", doctors_id);
		map.put("needPackageInfo", needPackageInfo + "");
		OkHttpClientManager.postAsync("https://api.healthapp.example/doctor/querydetailinfo", doctorItemListBack, map);
	}

	// Runs after each parsed detail reply. It fills the item list and then overwrites the
	// description and skills already set by the callback. Here an empty hobby shows placeholder
	// text rather than the empty string used elsewhere.
	class DoctorHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// Items of type Const.PHYSICAL_FLAG, judged by the first element, get no adapter. An
			// empty list leaves the ListView as it was.
			if (doctorItemList.size() > 0) {
				if (doctorItemList.get(0).getType() != Const.PHYSICAL_FLAG) {
					// The item layout depends on the screen height stored in Utility. Heights over
					// 900 use the second layout.
					if (Utility.height > 900) {
						adapter = new InstitutionInfoAdapter(DoctorItemInfoActivity.this, doctorItemList,
								R.layout.adapter_institutioninfo_item_two);
					} else {
						adapter = new InstitutionInfoAdapter(DoctorItemInfoActivity.this, doctorItemList,
								R.layout.adapter_institutioninfo_item);
					}
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					// Item clicks reach widgetItemClick through the activity's listener.
					listView.setOnItemClickListener(DoctorItemInfoActivity.this);
				}

			}
			if (Utility.isStrNull(doctorBean.getWorkexperience())) {
				descText.setText("暂无信息");
			} else {
				descText.setText(doctorBean.getWorkexperience());
				descText.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CustomDialog.Builder customBuilder = new CustomDialog.Builder(DoctorItemInfoActivity.this);
						// Unlike setData and the callback, this dialog indents the text with two
						// tabs.
						customBuilder.setMessage("\t\t" + doctorBean.getWorkexperience().trim());
						customBuilder.setTitle(doctorBean.getDoctorname());
						final CustomDialog dialog = customBuilder.create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
					}
				});
			}

			if (Utility.isStrNull(doctorBean.getHobby())) {
				skilledText.setText("暂无信息");
			} else {
				skilledText.setText(doctorBean.getHobby());
			}

		}
	}

	// Both back controls run the same navigation as the hardware back key.
	class Imgback implements OnClickListener {
		@Override
		public void onClick(View v) {
			toFragmentCamouflage();
		}

	}

	class Tvback implements OnClickListener {
		@Override
		public void onClick(View v) {
			toFragmentCamouflage();
		}

	}

	// 按来源返回：订单返回首页订单栏，back_home为"ok"或搜索医生时返回首页，从搜索进入时回到搜索页
	private void toFragmentCamouflage() {

		// The preference values decide the target and are checked in order. order_return == 1
		// opens the main screen on fragment 1. back_home "ok" opens fragment 2. Otherwise a search
		// entry reopens SearchActivity, and a "search_doctor" preference opens fragment 2; both
		// can start before this screen finishes.
		String serarch_flag = mPreferenceUitl.getString("search_doctor", "");
		String finish_flag = mPreferenceUitl.getString("back_home", "");
		int order_return = mPreferenceUitl.getInt("order_return", -1);

		// This branch returns, so the back_home check below does not run after it.
		if (order_return == 1) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			return;
		}

		if (finish_flag.equals("ok")) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 2);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		} else {
			// Compares the intent flag with "search". The next check reads the preference value
			// "search_doctor", and the two are independent.
			if ("search".equals(search_flag)) {
				Intent intent = new Intent(DoctorItemInfoActivity.this, SearchActivity.class);
				startActivity(intent);
			}
			if (serarch_flag.equals("search_doctor")) {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("fragid", 2);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

			// Every exit path calls Const.setBoolean after finishing.
			Const.setBoolean();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		// The back key still reaches super.onKeyDown after the custom navigation has run.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		iv_attention = (TextView) findViewById(R.id.iv_attention);
		consultDoctor = (Button) findViewById(R.id.btn_consult_doctor);
		mShowMore = (RelativeLayout) findViewById(R.id.show_more);
		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		listView = (ListView) findViewById(R.id.doctor_item_listView);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		// The field is a TextView, which Button extends, so the Button cast fits.
		butback_img = (Button) findViewById(R.id.title_imgback);
		doctorText = (TextView) findViewById(R.id.dInfo_nameText);
		salesTextView = (TextView) findViewById(R.id.salesTextView);
		positionText = (TextView) findViewById(R.id.dInfo_postionText);
		hosptialText = (TextView) findViewById(R.id.dInfo_hospitalText);
		gradText = (TextView) findViewById(R.id.dInfo_gradeText);
		skilledText = (TextView) findViewById(R.id.dInfo_skilledText);
		descText = (TextView) findViewById(R.id.dInfo_descText);
		faceImageView = (ImageView) findViewById(R.id.dInfo_pictureImageView);
		lookCommentBtn = (Button) findViewById(R.id.lookCommentBtn);
		butback_tv = (Button) findViewById(R.id.sub_back);
	}

	@Override
	public void widgetClick(View v) {
		// Dispatched from BaseActivity's click handling for the views given this activity as their
		// listener.
		switch (v.getId()) {
		/** 关注/取消关注 **/
		case R.id.iv_attention:
		case R.id.bt_attention:
			// Only a label equal to the literal "关注" schedules a follow. Any other text, such as
			// the cancel label, schedules a cancel. Either way the request waits for login to
			// succeed.
			if ("关注".equals(iv_attention.getText().toString())) {
				temp = 1;
			} else {
				temp = 2;
			}
			login();
			break;

		case R.id.lookCommentBtn:
			// Guarded by the static flag, so the comment screen opens once per process from this
			// button.
			if (isComment == true) {
				mPreferenceUitl.saveString("comment", "doctorcomment");
				Intent intent = new Intent(DoctorItemInfoActivity.this, LookCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Id", doctorId);
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				ViewAnimation.toVisibleAnim(lookCommentBtn);
				isComment = false;
			}
			break;

		case R.id.show_more:

			// Toggles between the four-line cap and unlimited lines. The spread and shrink icons
			// swap visibility to match mState.
			if (mState == SPREAD_STATE) {
				// 当前是展开状态 我们把它变成缩小状态

				descText.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				descText.requestLayout();
				mImageShrinkUp.setVisibility(View.GONE);
				mImageSpread.setVisibility(View.VISIBLE);
				mState = SHRINK_UP_STATE;
			} else if (mState == SHRINK_UP_STATE) {
				// 当前是缩小状态 我们把它变成展开状态

				descText.setMaxLines(Integer.MAX_VALUE);
				descText.requestLayout();
				mImageShrinkUp.setVisibility(View.VISIBLE);
				mImageSpread.setVisibility(View.GONE);
				mState = SPREAD_STATE;
			}
			break;
		case R.id.btn_consult_doctor:
			ViewAnimation.toVisibleAnim(consultDoctor);
			// Clears any earlier consult draft before storing this doctor's id for
			// ConsultDoctorActivity.
			mPreferenceUitl.remove("consult_content");
			mPreferenceUitl.saveString("consult_doctorId", doctorId);
			openActivity(ConsultDoctorActivity.class);

			break;
		default:
			break;
		}

	}

	// Credentials come from preferences. With auto-login set and a network, it logs in again and
	// the reply goes to userBack. Without auto-login, a missing cookie handler or empty flag saves
	// state 25 and opens MyActivity instead. A non-empty, non-matching flag with a cookie handler
	// does nothing.
	private void login() {
		auto_login = mPreferenceUitl.getString("auto_login", "");
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");

		if (auto_login.equals("auto_login")) {
			// Both branches show the same network toast and make no request when offline.
			if (!Utility.isNetworkAvailable(DoctorItemInfoActivity.this)) {
				ToastUtil.makeText(DoctorItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");
			} else {
				// flag is the instance field below, initialized at construction, so it holds 3
				// here.
				UserModel.login(phonenum, pwd, flag, userBack);
			}
		} else {
			if (!Utility.isNetworkAvailable(DoctorItemInfoActivity.this)) {

				ToastUtil.makeText(DoctorItemInfoActivity.this, "您现在网络不佳，请确认是否联网!");

			} else {
				if (OkHttpClientManager.cookieHandler == null || "".equals(auto_login)) {

					mPreferenceUitl.saveInt("state", 25);
					Intent intent = new Intent(DoctorItemInfoActivity.this, MyActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		}

	}

	private final Integer flag = 3;
	/**
	 * 回调参数，返回结果为JSON脚本
	 */
	OkHttpClientManager.ResultCallback<DoctorBean> doctorBack = new OkHttpClientManager.ResultCallback<DoctorBean>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(DoctorBean response) {

		}
	};

	/**
	 * 回调参数，返回结果为JSON脚本
	 */
	OkHttpClientManager.ResultCallback<String> doctorItemListBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			try {
				// Parses the whole reply. A missing "data" object throws before doctorBean is
				// assigned, so on the first reply no message is posted.
				JSONObject obj = new JSONObject(response);

				System.out.println(response + "");

				JSONObject dataArr = obj.getJSONObject("data");
				doctorBean = FastJsonTools.jsonToBean(dataArr.toString(), DoctorBean.class);

				// Flags 2 and 3 have no Doctors from the intent, so one is copied from the reply
				// for setData. The id is not copied, but it is saved to preferences separately.
				if (doctorId_flag == 2 || doctorId_flag == 3) {
					doctor = new Doctors();
					doctor.setDoctorname(doctorBean.getDoctorname());
					doctor.setProfessionTitle(doctorBean.getProfessionTitle());
					doctor.setHospitalname(doctorBean.getHospitalname());
					doctor.setSales(doctorBean.getSales());
					doctor.setHobby(doctorBean.getHobby());
					doctor.setScore(doctorBean.getScore());
					doctor.setFace(doctorBean.getFace());
					doctor.setWorkexperience(doctorBean.getWorkexperience());
					doctor.setFocusState(doctorBean.getFocusState());

					if (doctor.getFocusState() == 1) {
						iv_attention.setText(R.string.cancel_attention);
					} else {
						iv_attention.setText(R.string.attentions);
					}

					// Saving 1 here makes a later flag 1 entry take the direct-fill branch through
					// the preference read in init.
					mPreferenceUitl.saveInt("doctor_flag", 1);
					mPreferenceUitl.saveString("doctor_name", doctorBean.getDoctorname());

					mPreferenceUitl.saveInt("doctorId", doctorBean.getId());
					setData();
				} else if (doctor_flag == 1) {

					// Flag 1 path: it fills the same views as setData but from doctorBean. The
					// follow label still uses the focus state of the doctor passed in the intent.
					if (!Utility.isStrNull(doctorBean.getDoctorname())) {
						doctorText.setText(doctorBean.getDoctorname());
					}
					if (Utility.isStrNull(doctorBean.getProfessionTitle())) {
						positionText.setText("暂无");
					} else {
						positionText.setText(doctorBean.getProfessionTitle());
					}
					hosptialText.setText(doctorBean.getHospitalname());
					if (Utility.isStrNull(doctorBean.getScore())) {
						gradText.setText("暂无评分");
					} else {
						gradText.setText(doctorBean.getScore() + "分");
					}
					if (Utility.isStrNull(doctorBean.getHobby())) {
						skilledText.setText("");
					} else {
						skilledText.setText(doctorBean.getHobby());
					}

					if (doctor.getFocusState() == 1) {
						iv_attention.setText(R.string.cancel_attention);
					} else {
						iv_attention.setText(R.string.attentions);
					}

					if (Utility.isStrNull(doctorBean.getWorkexperience())) {
						descText.setText("暂无信息");
					} else {
						descText.setText(doctorBean.getWorkexperience());
						descText.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								CustomDialog.Builder customBuilder = new CustomDialog.Builder(DoctorItemInfoActivity.this);
								customBuilder.setMessage(doctorBean.getWorkexperience().trim());
								customBuilder.setTitle(doctorBean.getDoctorname());
								final CustomDialog dialog = customBuilder.create();
								dialog.show();
								dialog.setCanceledOnTouchOutside(true);
							}
						});
					}

					if (doctorBean.getSales() == 0) {
						salesTextView.setText("");
					} else {
						salesTextView.setText(doctorBean.getSales() + "人下单");
					}

					// Uses the same 12-byte title rule as setData, applied to the reply's name.
					StringBuffer result = new StringBuffer();
					if (doctorBean.getDoctorname().getBytes().length >= 12) {
						for (int i = 0; i < doctorBean.getDoctorname().length(); i++) {
							char c = doctorBean.getDoctorname().charAt(i);
							if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '.') {
								result.append(c);
							}
						}
						sub_title.setTextSize(14);
						sub_title.setText(result.length() > 0 ? result.toString() : doctorBean.getDoctorname());
					} else {
						sub_title.setText(doctorBean.getDoctorname());
					}

					if (Utility.isStrNull(doctorBean.getFace())) {
						faceImageView.setImageResource(R.drawable.default_img);
					} else {
						if (doctorBean.getFace().startsWith("http://")
								|| doctorBean.getFace().startsWith("https://")) {
							ImageLoader.getInstance().displayImage(doctorBean.getFace(), faceImageView,
									MyApplication.options);
						} else {
							ImageLoader.getInstance().displayImage("http://api.healthapp.example/" + doctorBean.getFace(),
									faceImageView, MyApplication.options);
						}
						if (faceImageView.getDrawable() == null) {
							faceImageView.setImageResource(R.drawable.default_img);
						}
					}
					// 设置简介内容的显示
					Utility.setTextViewShowHide(descText, mShowMore, VIDEO_CONTENT_DESC_MAX_LINE);
				}

				// Hospital name, address and id are saved on every parsed reply, whatever the
				// entry flag.
				mPreferenceUitl.saveString("hosptial_name", doctorBean.getHospitalname());
				mPreferenceUitl.saveString("hosptial_address", doctorBean.getHospitaladdress());

				mPreferenceUitl.saveString("hospitalId", doctorBean.getHospitalid() + "");
				// A missing "dentallist" throws here and leaves doctorItemList as it was, normally
				// the empty list from init.
				JSONArray dentallist = dataArr.getJSONArray("dentallist");
				doctorItemList = FastJsonTools.jsonToBeanList(dentallist.toString(), HospInfoListBean.class);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The message is posted even after a JSONException once doctorBean is loaded, so the
			// handler runs with whatever doctorBean and doctorItemList hold at that moment.
			if (doctorBean != null) {
				handler.sendMessage(new Message());
			}
		}
	};

	// Receives the auto-login reply. It copies the user and id into the static fields only on code
	// 0, then hands the shared result code and message to loginHandler.
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Users response) {
			if (OkHttpClientManager.code == 0) {
				userlogin = response;
				id = userlogin.getId();
			}

			UserModel.handler(loginHandler, OkHttpClientManager.code, OkHttpClientManager.message);
		}
	};

	// Reads the login code from msg.what and the text from msg.obj. Code 0 saves the login and
	// runs the pending follow or cancel. Code 1 shows a failure dialog, and any other code only
	// toasts.
	private Handler loginHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			String message = msg.obj.toString();

			if (code == 0) {
				UserModel.loginSuccess(mPreferenceUitl, DoctorItemInfoActivity.this, pwd, userlogin);

				if (temp == 1) {
					// Uses doctorBean's id, so the detail reply must have parsed before a follow
					// can be sent.
					attentionPost(doctorBean.getId() + "");
				} else if (temp == 2) {
					cancelAttention(doctorBean.getId() + "");
				}

			} else if (code == 1) {
				UserModel.createLoginFailDialog(message, DoctorItemInfoActivity.this, mPreferenceUitl);
			} else {
				ToastUtil.makeText(DoctorItemInfoActivity.this, message);
			}
		}
	};

	/********************************** 关注取消关注 ******************************************/

	private void attentionPost(String doctorId) {
		Map<String, String> postMap = new HashMap<String, String>();
		// The doctor id goes under the "userId" key with flag "2". cancelAttention sends the same
		// two fields to its own endpoint.
		postMap.put("userId", doctorId);
		postMap.put("flag", "2");
		OkHttpClientManager.postAsync("https://api.healthapp.example/post/focus", attentionBack, postMap);
	}

	OkHttpClientManager.ResultCallback<String> attentionBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// Code 0 switches the label to the followed state, as cancel requires code 0 before
			// changing the label.
			if (OkHttpClientManager.code == 0) {
				iv_attention.setText(R.string.cancel_attention);
			}
		}
	};

	/** 项目itemlist回调 **/
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the clicked position to index doctorItemList, the same list the adapter was built
		// from, and shows that item's introduction and title.
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		customBuilder.setMessage("\t\t" + doctorItemList.get(position).getIntroduction());
		customBuilder.setTitle(doctorItemList.get(position).getTitle());
		final CustomDialog dialog = customBuilder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	public void cancelAttention(String doctorId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", doctorId);
		map.put("flag", "2");
		OkHttpClientManager.postAsync("https://api.healthapp.example/post/cacelFocus", cancelAttentionBack, map);
	}

	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(DoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}

		// Code 0 switches the label back to the unfollowed text. Any other code leaves it
		// unchanged.
		@Override
		public void onResponse(String response) {

			if (OkHttpClientManager.code == 0) {
				iv_attention.setText(R.string.attentions);
			}
		}
	};
}
