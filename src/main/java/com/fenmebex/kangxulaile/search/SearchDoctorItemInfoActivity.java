/*
 * Shows a doctor's profile. init fills the header views from the Doctors object passed in the
 * intent, then posts the doctor id to the detail endpoint. The response callback parses the
 * hospital fields, work experience, hobby and item list into fields and preferences, then sends an
 * empty message to DoctorHandler, which binds the list and rewrites the description and skill
 * texts. The show-more control switches the description between four lines and unlimited. The back
 * key, both title buttons and a sideways swipe all close the page through toFragmentCamouflage.
 */
package com.fenmebex.kangxulaile.search;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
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
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.HospInfoListBean;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.my.LookCommentActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog;
import com.fenmebex.view.ReboundScrollView;
import com.fenmebex.view.RefreshableView;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorItemInfoActivity extends BaseActivity {
	public final static String ARGUMENTS_NAME = "arg";
	private final static int VIDEO_CONTENT_DESC_MAX_LINE = 4;
	private final static int SHRINK_UP_STATE = 1; // 收缩状态
	private final static int SPREAD_STATE = 2; // 展开状态

	private ListView listView;

	private TextView doctorText, positionText, hosptialText, gradText, salesTextView;
	private TextView skilledText, descText, butback_tv, sub_title;
	private TextView butback_img;
	private Button consultDoctor;
	private ImageView faceImageView;

	private InstitutionInfoAdapter adapter;
	/**
	 * Replaced by init with an empty list and by the response callback with the parsed list; the
	 * handler and widgetItemClick both read it, so list-view positions index straight into it.
	 */
	public static List<HospInfoListBean> doctorItemList;

	public static String[] tabTitle;

	private ImageView mImageShrinkUp;// 收缩状态箭头
	private ImageView mImageSpread;// 展开状态箭头
	private RelativeLayout mShowMore;
	private Button lookCommentBtn;

	private String itemId;
	private String professionId;
	private String hospitalId;

	private String hobby;
	private String workexperience;
	public static List<String> dateList = new ArrayList<String>();
	public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
	public static List<TimeBean> timeBeanList = null;
	/**
	 * Static, so its value is shared by every instance of this activity in the process.
	 */
	public static boolean isComment = true;
	private RefreshableView refreshableView;
	private ProgressDialog mProgressDialog;
	private DoctorHandler handler;
	private Doctors doctor;
	private PreferenceUitl mPreferenceUitl = null;
	private int doctor_flag;
	private HospInfoListBean doctorItem;
	private String doctorlistback;

	/**
	 * state表示描述收缩状态还是展开状态的一个标识
	 */
	private int mState = SHRINK_UP_STATE;
	private List<NameValuePair> nameViewPairs;
	/**
	 * Sent as the text "true" with every detail request; nothing in this class changes it.
	 */
	private boolean needPackageInfo = true;
	
	private String search_flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initWidget must run before init, because init writes into the views that initWidget
		// looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_items_info);
		initWidget();
		init();
	}

	private void init() {
		context = this;
		consultDoctor.setVisibility(View.GONE);

		mShowMore.setOnClickListener(this);
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The starting intent must carry a Doctors object under "doctor", since nearly every line
		// below dereferences it.
		search_flag = intent.getStringExtra("search_flag");
		doctor_flag = bundle.getInt("doctor_flag");
		doctor = (Doctors) bundle.getSerializable("doctor");
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		doctorlistback = mPreferenceUitl.getString("doctorlistBack", "");
		butback_tv.setText("医生列表");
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
		if (Utility.isStrNull(doctor.getWorkexperience())) {
			descText.setText("暂无信息");
		} else {
			descText.setText(doctor.getWorkexperience().trim());
			descText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							SearchDoctorItemInfoActivity.this);
					customBuilder.setMessage(doctor.getWorkexperience()
							.trim());
					customBuilder.setTitle(doctor.getDoctorname());
					CustomDialog dialog = customBuilder.create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
				}
			});
		}
		// A zero sales count leaves the text empty rather than showing "0人下单".
		if (doctor.getSales() == 0) {
			salesTextView.setText("");
		} else {
			salesTextView.setText(doctor.getSales() + "人下单");
		}

		StringBuffer result = new StringBuffer();
		// Long names are cut down to ASCII letters and '.', shown at a smaller size. Four CJK
		// characters are 12 bytes in UTF-8, so a name made only of such characters is shown
		// whole instead.
		if (doctor.getDoctorname().getBytes().length >= 12) {
			// For "王Alexander" (3 + 9 = 12 bytes) the loop keeps "Alexander"; for "李A" (4 bytes)
			// this branch is skipped and the whole name is shown.
			for (int i = 0; i < doctor.getDoctorname().length(); i++) {
				char ch = doctor.getDoctorname().charAt(i);
				// 65–90 and 97–122 are the ASCII letter ranges and 46 is '.', so digits, spaces
				// and CJK characters are dropped.
				if ((ch >= 65 && ch <= 90) || (ch >= 97 && ch <= 122)
						|| (ch == 46)) {
					result.append(ch);
				}
			}
			sub_title.setTextSize(14);
			// A name with no ASCII letter or dot leaves result empty, so the full name is used,
			// still at size 14.
			sub_title.setText(result.length() > 0 ? result.toString() : doctor.getDoctorname());
		} else {
			sub_title.setText(doctor.getDoctorname());
		}
		if (Utility.isStrNull(doctor.getFace())) {
			faceImageView.setImageResource(R.drawable.default_img);
		} else {
			// A face value without an http or https scheme is treated as a path and prefixed with
			// the API host; full URLs are loaded as given.
			if (!doctor.getFace().startsWith("http://")
					&& !doctor.getFace().startsWith(
							"https://")) {
				ImageLoader.getInstance().displayImage(
						"http://api.example/" + doctor.getFace(),
						faceImageView, MyApplication.options);
			} else {
				ImageLoader.getInstance().displayImage(doctor.getFace(),
						faceImageView, MyApplication.options);
			}
			// Checked right after displayImage returns, so the default image is used only if
			// nothing has been placed in the view by then.
			if (faceImageView.getDrawable() == null) {
				faceImageView.setImageResource(R.drawable.default_img);
			}
		}
		// 收起或展开更多
		Utility.setTextViewShowHide(descText, mShowMore, VIDEO_CONTENT_DESC_MAX_LINE);
		// The response callback later writes a fresh hospitalId into the same preference key.
		itemId = mPreferenceUitl.getString("item_id", "");
		professionId = mPreferenceUitl.getString("zkid", "");
		hospitalId = mPreferenceUitl.getString("hospitalId", "");
		// Overwrites the value read from the extras above with the stored preference, defaulting
		// to 0.
		doctor_flag = mPreferenceUitl.getInt("doctor_flag", 0);
		mPreferenceUitl.saveString("doctor_name", doctor.getDoctorname());
		// Created here on the main thread, so DoctorHandler's view updates run on that thread
		// whichever thread delivers the network callback.
		handler = new DoctorHandler();
		// Starts empty so the handler and item clicks see a list rather than null if no response
		// arrives or parsing fails before the list is assigned.
		doctorItemList = new ArrayList<HospInfoListBean>();
		// Without a network the request is skipped and only the data from the intent is shown.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {
			getItemList(doctor.getId()+"");
		}

		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		lookCommentBtn.setOnClickListener(this);



		// 将SildingFinishLayout绑定当前需要左右滑动的View
		ReboundScrollView scrollView = (ReboundScrollView) this.findViewById(R.id.scrollView8);
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) this.findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

			@Override
			public void onSildingFinish() {
				toFragmentCamouflage();
			}
		});
		mSildingFinishLayout.setTouchView(scrollView);
	}

	/**
	 * Every key read here is required: a missing one throws JSONException, which is only logged,
	 * and fields assigned before it keep their new values. The handler message is sent either way,
	 * so the views are refreshed with whatever was parsed.
	 */
	OkHttpClientManager.ResultCallback<String> doctorItemListBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			try {
				JSONObject jsonObj = new JSONObject(response);
				JSONObject dataArr = jsonObj.getJSONObject("data");
				int hospitalid = dataArr.getInt("hospitalid");
				String hosptialName = dataArr.getString("hospitalname");
				String hosptialAddress = dataArr.getString("hospitaladdress");
				workexperience = dataArr.getString("workexperience");
				hobby = dataArr.getString("hobby");
				// Saves the hospital name, address and id into preferences, the id converted to
				// text.
				mPreferenceUitl.saveString("hosptial_name", hosptialName);
				mPreferenceUitl.saveString("hosptial_address", hosptialAddress);
				mPreferenceUitl.saveString("hospitalId", hospitalid+"");
				JSONArray array = dataArr.getJSONArray("dentallist");
				doctorItemList = FastJsonTools
						.jsonToBeanList(array.toString(),
								HospInfoListBean.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler.sendMessage(new Message());
		}

		@Override
		public void onError(Request request, Exception e) {
			// Errors only show the request's text in a toast; the handler is not notified, so the
			// list stays empty.
			Toast.makeText(SearchDoctorItemInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

    /**
     * Sends the id and the needPackageInfo flag as string parameters; the reply goes to
     * doctorItemListBack.
     */
    private void getItemList(String doctors_id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", doctors_id);
        map.put("needPackageInfo", needPackageInfo + "");
        OkHttpClientManager.postAsync("https://api.example/doctor/querydetailinfo", doctorItemListBack, map);
    }
	/**
	 * 返回上一个页面
	 */
	private void toFragmentCamouflage() {
		// Used by the back key, both title buttons and the swipe, so every exit plays the same
		// right-slide animation and calls Const.setBoolean.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the page here, and the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	class Imgback implements View.OnClickListener {

		@Override
		public void onClick(View arg1) {
			toFragmentCamouflage();
		}
	}

	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View arg1) {
			toFragmentCamouflage();
		}
	}

	/**
	 * title_imgback and sub_back are cast to Button but stored in TextView fields, which works
	 * because Button extends TextView.
	 */
	@Override
	public void initWidget() {
		mShowMore = (RelativeLayout) findViewById(R.id.show_more);
		listView = (ListView) findViewById(R.id.doctor_item_listView);
		sub_title = (TextView) findViewById(R.id.sub_title1);

		mImageSpread = (ImageView) findViewById(R.id.spread);
		mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
		consultDoctor = (Button) findViewById(R.id.btn_consult_doctor);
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
		switch (v.getId()) {
		case R.id.lookCommentBtn:
			// Once the comment page has been opened, isComment is cleared; nothing in this class
			// sets it back to true, so later taps in this process do nothing.
			if (isComment) {
				mPreferenceUitl.saveString("comment", "doctorcomment");
				Intent intent = new Intent(this, LookCommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("Id", doctor.getId() + "");
				intent.putExtras(bundle);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
				ViewAnimation.toVisibleAnim(lookCommentBtn);
				isComment = false;
			}
			break;
		case R.id.show_more:
			// mState mirrors the arrows: collapsed shows the spread arrow and limits the text to
			// four lines, and expanded lifts the limit and shows the shrink-up arrow. Each click
			// flips between the two.
			if (mState == SPREAD_STATE) {
				// 需要折叠
				descText.setMaxLines(VIDEO_CONTENT_DESC_MAX_LINE);
				descText.requestLayout();
				mImageShrinkUp.setVisibility(View.GONE);
				mImageSpread.setVisibility(View.VISIBLE);
				mState = SHRINK_UP_STATE;
			} else if (mState == SHRINK_UP_STATE) {
				// 需要展开
				descText.setMaxLines(Integer.MAX_VALUE);
				descText.requestLayout();
				mImageShrinkUp.setVisibility(View.VISIBLE);
				mImageSpread.setVisibility(View.GONE);
				mState = SPREAD_STATE;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
		// position indexes doctorItemList directly, which matches the rows because the same list
		// backs the adapter; the introduction is indented with two tabs.
		customBuilder.setMessage("\t\t" + doctorItemList.get(position).getIntroduction());
		customBuilder.setTitle(doctorItemList.get(position).getTitle());
		CustomDialog dialog = customBuilder.create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	}

	class DoctorHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// The list is bound only when it has items and the first item's type differs from
			// Const.PHYSICAL_FLAG; otherwise this call gives the list view no adapter.
			if (doctorItemList.size() > 0
					&& doctorItemList.get(0).getType() != Const.PHYSICAL_FLAG) {
				// Screens with Utility.height above 900 get the _two row layout; a height of
				// exactly 900 gets the other one.
				if (Utility.height > 900) {
					adapter = new InstitutionInfoAdapter(SearchDoctorItemInfoActivity.this, 
							doctorItemList,
							R.layout.adapter_institutioninfo_item_two);
				} else {
					adapter = new InstitutionInfoAdapter(SearchDoctorItemInfoActivity.this, 
							doctorItemList,
							R.layout.adapter_institutioninfo_item);
				}
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				listView.setOnItemClickListener(SearchDoctorItemInfoActivity.this);
			}

			// Replaces the description set in init with the server value, and re-attaches the
			// click listener so the dialog shows the new text.
			if (Utility.isStrNull(workexperience)) {
				descText.setText("暂无信息");
			} else {
				descText.setText(workexperience);
				descText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						CustomDialog.Builder customBuilder = new CustomDialog.Builder(
								SearchDoctorItemInfoActivity.this);
						customBuilder.setMessage("\t\t" + workexperience.trim());
						customBuilder.setTitle(doctor.getDoctorname());
						CustomDialog dialog = customBuilder.create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(true);
					}
				});
			}
			// The literal "null" check catches a JSON null, which org.json's getString returns as
			// the text "null".
			if (hobby == null || "".equals(hobby) || "null".equals(hobby)) {
				skilledText.setText("暂无信息");
			} else {
				skilledText.setText(hobby);
			}
		}

	}
}
