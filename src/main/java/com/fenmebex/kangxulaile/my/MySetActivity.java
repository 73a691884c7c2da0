/*
 * Shows and edits the user's profile screen: avatar, nickname, phone, real name, sex, age, email
 * and the Alipay and WeChat withdrawal accounts. init fills the rows from a Users object passed in
 * the launching intent, but sex, age and avatar come from values cached in preferences when those
 * exist. Text fields are edited in ModifyAccountActivity. Sex and age are posted straight to the
 * server by modifySex and, on success, cached by sexHandler. The avatar goes from camera or
 * gallery to a 160x160 crop, then to uploadFace, and the result reaches the view through userBack
 * and imgHandler.
 */
package com.fenmebex.kangxulaile.my;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.bean.WithdrawAccount;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.home.SetMealInfoFragment;
import com.fenmebex.kangxulaile.wheel.ScreenInfo;
import com.fenmebex.kangxulaile.wheel.WheelMain;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.fenmebex.view.RoundImageView;
import com.fenmebex.view.SexSelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class MySetActivity extends BaseActivity  {
	private int info_state;
	private List<NameValuePair> nameViewPairs;
	/**
	 * Sex and age cached in preferences after a successful update. An empty string means nothing
	 * is cached, and init then falls back to the values in login.
	 */
	private String userSex = "";
	private String userAge = "";
	// 修改性别布局
	private RelativeLayout sexReLayout;
	private RelativeLayout relsex, relbornday, relface, relnickname,
			relphonenum;
	private Intent lastIntent;

	private ProgressDialog pd;
	private int leftPosition = 0;
	private TextView sexTextView, ageTextView, emailTextView;
	private TextView tvninckname, tvphonenum, tvrealname;
	private String tempFileName = "uk.jpg";
	/**
	 * Rebuilt each time the age dialog opens; the dialog's OK handler reads the chosen value from
	 * this instance.
	 */
	WheelMain wheelMain;
	private boolean hasTime = true;
	// 邮箱布局
	private RelativeLayout emailLayout;
	// 年龄布局
	private RelativeLayout ageReLayout;
	// 真实姓名布局
	private RelativeLayout realnameReLayout;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Set at the start of init. Every preference read and write in the handlers goes through it,
	 * so init must run before any of them.
	 */
	private PreferenceUitl mPreferenceUitl = null;
	private String username;
	/**
	 * Profile values behind the rows. init copies them from login, and widgetClick forwards them
	 * to the editor screen as prefilled values.
	 */
	private String age, sex, bornday, nickname, realname, phonenum, img,
			picImgPath, email, userId, face;
	/**
	 * Users returned by the last successful sex or age update; sexHandler copies its sex and age
	 * into preferences. Static, so one value is shared by every instance.
	 */
	public static Users loginUser;
	/**
	 * Profile read from the intent extra "userSet". It stays a fresh empty Users when the intent
	 * has no extras.
	 */
	public static Users login;
	private ImageView realNameImageView, phoneImageView;
	private Button cancelBtn, takePhotoBtn, pickPhotoBtn;
	private View ll_popup;
	private PopupWindow pop;
	private RoundImageView imgface;
	private Context context;
	/**
	 * faceimg holds the avatar value returned by the server after an upload; picPath is the local
	 * JPEG that was uploaded, which imgHandler decodes again.
	 */
	private String faceimg, picPath;
	/**
	 * Birth date parts from preferences, each -1 when never stored.
	 */
	private int years, month, day;
	private TextView sub_back, saveTextView;
	private TextView sub_title;
	private Button butback_tv, butback_img;
	private Button butback;
	private Bitmap bitmapimg;
	private Message message;
	private RelativeLayout alipay_account;
	private RelativeLayout wxpay_account;

	private TextView tv_alipayAccount;
	private TextView tv_wxpayAccount;
	/**
	 * Withdrawal accounts from the last findAccount reply; null until a reply arrives, and
	 * widgetClick then passes no prefilled value.
	 */
	private String alipayAccount;
	private String wxPayAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SysApplication.getInstance().addActivity(this);

		setContentView(R.layout.activity_myset);
		// parentView anchors the avatar popup, so it must be assigned before the first tap on the
		// avatar row.
		parentView = findViewById(R.id.main);
		context = this;

		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The account labels are fetched again each time the screen returns to the front,
		// including the first time after onCreate, so values changed elsewhere show up.
		getAccount();
	}

	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		info_state = this.mPreferenceUitl.getInt("info_state", 0);
		userSex = this.mPreferenceUitl.getString("set_sex", "");
		userAge = this.mPreferenceUitl.getString("set_age", "");

		wxpay_account = (RelativeLayout) findViewById(R.id.rl_wxpay_account);
		alipay_account = (RelativeLayout) findViewById(R.id.rl_alipay_account);
		tv_alipayAccount = (TextView) findViewById(R.id.tv_alipay_account);
		tv_wxpayAccount = (TextView) findViewById(R.id.tv_wxpay_account);

		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		saveTextView = (TextView) findViewById(R.id.saveTextView);// 保存

		realNameImageView = (ImageView) findViewById(R.id.realImageView);
		phoneImageView = (ImageView) findViewById(R.id.phoneImageView);

		sexTextView = (TextView) findViewById(R.id.sexTextView);
		ageTextView = (TextView) findViewById(R.id.ageTextView);
		emailTextView = (TextView) findViewById(R.id.emailTextView);

		// 返回键的监听事件
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		butback_tv.setText("我的");

		// The title row, the image back button and the text back button all leave through
		// toFragmentCamouflage.
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());

		sub_title.setText("我的账户");

		// 从偏好设置中获取存入的年月日
		years = mPreferenceUitl.getInt("set_year", -1);
		month = mPreferenceUitl.getInt("set_month", -1);
		day = mPreferenceUitl.getInt("set_day", -1);

		// initPhoto creates pop and ll_popup, which the avatar case in widgetClick uses, so it has
		// to run during init.
		initPhoto();
		imgface = (RoundImageView) findViewById(R.id.ivface);
		tvninckname = (TextView) findViewById(R.id.nickname);
		tvphonenum = (TextView) findViewById(R.id.tvphone);
		tvrealname = (TextView) findViewById(R.id.tvrealname);
		ageTextView = (TextView) findViewById(R.id.ageTextView);
		relface = (RelativeLayout) findViewById(R.id.relface);
		relnickname = (RelativeLayout) findViewById(R.id.relninckname);
		relphonenum = (RelativeLayout) findViewById(R.id.relphonenum);
		ageReLayout = (RelativeLayout) findViewById(R.id.ageRelativelayout);
		sexReLayout = (RelativeLayout) findViewById(R.id.sexRelativelayout);
		realnameReLayout = (RelativeLayout) findViewById(R.id.realnameLayout);
		emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
		relface.setOnClickListener(this);
		relnickname.setOnClickListener(this);

		saveTextView.setOnClickListener(this);

		sexReLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		ageReLayout.setOnClickListener(this);
		realnameReLayout.setOnClickListener(this);
		wxpay_account.setOnClickListener(this);
		alipay_account.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Starts with an empty Users. If the intent has extras, this is replaced by the "userSet"
		// entry, which may itself be null; the block below is then skipped.
		login = new Users();// 存放用户对象
		if (bundle != null) {
			login = (Users) bundle.getSerializable("userSet");
		}
		if (login != null) {// 信息不为空
			face = login.getFace();
			nickname = login.getNickname();
			// A non-empty cached value wins over login. For example, a cached "女" is shown even
			// when login says "男".
			if (userSex.equals("")) {
				sex = login.getSex();
			} else {
				sex = userSex;
			}

			if (userAge.equals("")) {
				// The int age becomes text. An age of 0 becomes "0", which the display check below
				// treats as having no age.
				age = login.getAge() + "";
			} else {
				age = userAge;
			}

			bornday = login.getBirthdate();
			phonenum = login.getPhone();
			realname = login.getRealname();
			tvninckname.setText(nickname);
			email = login.getEmail();
			mPreferenceUitl.saveString("nickname", login.getNickname());
			// Both a Java null and the literal text "null" count as missing, and the row is then
			// shown blank.
			if (phonenum != null && !"null".equals(phonenum)) {
				tvphonenum.setText(phonenum);
			} else {
				tvphonenum.setText("");
			}
			if (nickname != null && !"null".equals(nickname)) {
				tvninckname.setText(nickname);
			} else {
				tvninckname.setText("");
			}

			if (email != null && !"null".equals(email)) {
				emailTextView.setText(email);
			} else {
				emailTextView.setText("");
			}

			if (!Utility.isStrNull(age) && !"0".equals(age)) {
				ageTextView.setText(age + "");
			} else {
				ageTextView.setText("");
			}

			// A missing sex shows 保密. itemsOnClick treats that same label as "do not send".
			if (sex != null && !"null".equals(sex)) {
				sexTextView.setText(sex + "");
			} else {
				sexTextView.setText("保密");
			}

			if (realname != null && !"null".equals(realname)) {
				tvrealname.setText(realname);
			} else {
				tvrealname.setText("");
			}
			// 获取保存在偏好设置里的头像信息
			img = this.mPreferenceUitl.getString("userface", "");
			// 加载网络图片
			if (img == null || "null".equals(img) || "".equals(img)) {
				imgface.setImageResource(R.drawable.my_header_bg);
			} else {
				// Full http or https URLs are loaded as they are. Any other value is treated as
				// a relative path and the host is put in front.
				if (img.startsWith("https://")
						|| img.startsWith("http://")) {
					ImageLoader.getInstance().displayImage(img, imgface,
							MyApplication.options);
				} else {
					// 相对路径补全为完整地址
					ImageLoader.getInstance().displayImage(
							("http://api.healthcare.example/" + img), imgface,
							MyApplication.options);
				}

				// displayImage loads in the background, so the view may still be empty right after
				// the call; the default header is set in that case.
				if (imgface.getDrawable() == null) {
					imgface.setImageResource(R.drawable.my_header_bg);
				}

			}
		}
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void widgetClick(View v) {
		// One intent to ModifyAccountActivity is built per click. Each text row sets the title,
		// the input hint, the helper text "hit" and the current age. The current value is added
		// under a key that differs per row, and only when the value is real, so the editor opens
		// empty for missing values.
		Intent intent = new Intent(this, ModifyAccountActivity.class);
		switch (v.getId()) {
		case R.id.relninckname: // 昵称
			intent.putExtra("title", "昵称");
			intent.putExtra("input", "请输入昵称");
			intent.putExtra("hit", "4-20个字符，可由中英文、数字组成");
			intent.putExtra("user_age", age + "");
			if (nickname != null && !"null".equals(nickname))
				intent.putExtra("nickname", nickname);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.saveTextView:// 保存
			// Saving only leaves the screen; nothing is posted in this branch.
			toFragmentCamouflage();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.relface:// 头像
			// The panel's slide-in animation starts first, then the popup is shown at the bottom
			// of parentView.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.activity_translate_in));

			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

			break;


		case R.id.realnameLayout: // 真实姓名
			intent.putExtra("title", "真实姓名");
			intent.putExtra("input", "请输入真实姓名");
			intent.putExtra("hit", "由2-5位中文字符组成");
			intent.putExtra("user_age", age + "");
			// Unlike the other rows, the real name is also left out when it is an empty string.
			if (realname != null && !"null".equals(realname)
					&& !"".equals(realname))
				intent.putExtra("realname", realname);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.sexRelativelayout:// 性别
			ViewAnimation.toVisibleAnim(sexReLayout);
			// A new popup is built on every tap; the choice is handled by itemsOnClick.
			menuWindow = new SexSelectPicPopupWindow(this, itemsOnClick);

			menuWindow.showAtLocation((View) this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.ageRelativelayout:
			showSelectAgeDialog();
			break;

		case R.id.relphonenum: // 电话号码
			intent.putExtra("title", "手机号码");
			intent.putExtra("input", "请输入手机号码");
			intent.putExtra("hit", "必须是11位纯数字");
			intent.putExtra("user_age", age + "");
			if (phonenum != null && !"null".equals(phonenum))
				intent.putExtra("phonenum", phonenum);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.emailLayout: // 电子邮箱
			intent.putExtra("title", "电子邮箱");
			intent.putExtra("input", "请输入电子邮箱");
			intent.putExtra("hit", "");
			intent.putExtra("user_age", age);
			if (email != null && !"null".equals(email))
				intent.putExtra("email", email);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.rl_wxpay_account: // 微信帐号
			intent.putExtra("title", "微信帐号");
			intent.putExtra("input", "请输入微信帐号");
			intent.putExtra("hit", "");
			intent.putExtra("user_age", age);
			if (wxPayAccount != null && !"null".equals(wxPayAccount))
				intent.putExtra("wxPayAccount", wxPayAccount);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.rl_alipay_account: // 支付宝帐号
			intent.putExtra("title", "支付宝帐号");
			intent.putExtra("input", "请输入支付宝帐号");
			intent.putExtra("hit", "");
			intent.putExtra("user_age", age);
			if (alipayAccount != null && !"null".equals(alipayAccount))
				intent.putExtra("alipay_account", alipayAccount);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a fresh WheelMain on the timepicker layout, sized to the screen height, and shows it
	 * in a dialog. OK accepts ages from 8 to 60 only; cancel does nothing.
	 */
	private void showSelectAgeDialog() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();
		ageTextView.getText().toString();
		int hour = 0, min = 0;
		wheelMain.initDateTimePicker(hour, min);
		new AlertDialog.Builder(this).setTitle("选择年龄")
				.setView(timepickerview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String userAge;
						// A leading zero is dropped by keeping only the second character. For
						// example, "07" becomes "7", while "25" is kept as it is.
						if (wheelMain.getTime().substring(0, 1).equals("0")) {
							userAge = wheelMain.getTime().substring(1, 2);
						} else {
							userAge = wheelMain.getTime();
						}
						int age = Integer.parseInt(userAge);
						// A choice such as 5 or 61 only shows a toast; the label and the server
						// stay unchanged.
						if (age >= 8 && age <= 60) {
							ageTextView.setText(userAge);
							// modifySex reads both labels, so the age update also resends the
							// current sex.
							modifySex();
						} else {
							ToastUtil.makeText(MySetActivity.this,
									"年龄选择错误,请重新选择!");
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * 更改账户，传递人员信息接口
	 */
	public void modifySex() {
		// The id is taken from each static id that is not -1, checked in this order, so a later
		// match overwrites an earlier one. For example, MeFragment.id 12 and HomeFragment.id 15
		// send 15. If none match, userId keeps its earlier value, which is null on the first call.
		Map<String, String> userMap = new HashMap<String, String>();
		if (!(MeFragment.id == -1)) {
			userId = MeFragment.id + "";
		}
		if (!(MyActivity.id == -1)) {
			userId = MyActivity.id + "";
		}

		if (!(HomeFragment.id == -1)) {
			userId = HomeFragment.id + "";
		}


		if (!(DoctorItemActivity.id == -1)) {
			userId = DoctorItemActivity.id + "";
		}


		if (!(SetMealInfoFragment.id == -1)) {
			userId = SetMealInfoFragment.id + "";
		}


		if (!(DoctorInfoActivity.id == -1)) {
			userId = DoctorInfoActivity.id + "";
		}

		String reg_success = mPreferenceUitl.getString("reg_success", "");
		// A reg_success flag of "ok" overrides every id found above with MyActivity.id.
		if ("ok".equals(reg_success)) {
			userId = MyActivity.id+"";
		}
		userMap.put("id", userId);
		// Age and sex are sent only when their labels have text. Age is also copied into the age
		// field, so later editor intents carry the new value.
		if (!ageTextView.getText().equals("") && ageTextView.getText() != null) {
			userMap.put("age", ageTextView.getText().toString());
			age = ageTextView.getText().toString();
		}
		if (!sexTextView.getText().equals("") && sexTextView.getText() != null) {
			userMap.put("sex", sexTextView.getText().toString());
		}
		// The reply arrives in modifyUserBack.
		OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
				modifyUserBack, userMap);
	}

	// 修改性别后返回的对象
	OkHttpClientManager.ResultCallback<Users> modifyUserBack = new OkHttpClientManager.ResultCallback<Users>() {
		// Errors show the request's text as a toast.
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MySetActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Users response) {
			// The result code and message are read from OkHttpClientManager's static fields, with
			// 0 meaning success. On success, the new Users is kept and the code and message are
			// passed on to sexHandler.
			if (OkHttpClientManager.code == 0) {
				loginUser = response;
				Message message = sexHandler.obtainMessage();// 获取message为了传递数据
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				sexHandler.sendMessage(message);
			} else {
				Toast.makeText(MySetActivity.this, OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 性别，年龄更改
	Handler sexHandler = new Handler() {
		// msg.obj must be non-null, since toString is called on it. On code 0, the handler marks
		// the settings as changed and caches the returned sex and age as set_sex and set_age,
		// which init reads the next time the screen is built.
		public void handleMessage(android.os.Message msg) {
			String msgs = msg.obj.toString();
			int code = msg.what;
			if (code == 0) {
				mPreferenceUitl.saveString("modify_myseting", "ok");
				mPreferenceUitl.saveString("set_sex", loginUser.getSex());
				mPreferenceUitl.saveString("set_age", loginUser.getAge() + "");
			} else if (code == 5) {
				ToastUtil.makeText(MySetActivity.this, msgs);
			} else {
				ToastUtil.makeText(MySetActivity.this, msgs);
			}
		};
	};
	public static Bitmap bitmap;
	/**
	 * Created when the activity object is constructed, with its name taken from the clock at that
	 * moment. The camera writes here, and startPhotoZoom later replaces it.
	 */
	private File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());
	/**
	 * Target file for the crop started by onclickFun; the CROP_REQUEST_CODE branch writes the
	 * cropped JPEG to this file.
	 */
	private File tempFiles;
	// 使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
		// The quoted IMG is literal text, so the name is IMG_, then eight date digits, an
		// underscore, six time digits and .jpg.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	SexSelectPicPopupWindow menuWindow;

	/**
	 * 性别选择弹出框的单击事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The popup closes first. A tap on anything other than the two choices leaves the
			// label unchanged.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.maleTextView:
				sexTextView.setText("男");
				break;
			case R.id.femaleTextView:
				sexTextView.setText("女");
				break;
			default:
				break;
			}
			// 访问服务器 修改性别
			if (!sexTextView.getText().equals("保密"))
				modifySex();
		}
	};

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Some of them
	 * share a value: 2 is used by both SELECT_PIC_BY_PICK_PHOTO and PHOTO_REQUEST_GALLERY, and 3
	 * by both TO_SELECT_PHOTO and PHOTO_REQUEST_CUT.
	 */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;
	public static final int TO_SELECT_PHOTO = 3;
	public static final String KEY_PHOTO_PATH = "photo_path";
	private Uri photoUri;
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			imgface.setImageBitmap(bitmapimg);
		}

	};
	private View parentView;

	/*
	 * 上传人员头像
	 */
	public void uploadFace(String picPath) throws IOException {
		// Each id that is not -1 gets its own multipart POST of the file under the form field
		// "facefile", and each reply goes to userBack. Several set ids therefore mean several
		// uploads. A reg_success of "ok" adds one more upload for MyActivity.id. Both branches of
		// the auto_login check send the same requests.
		if (mPreferenceUitl.getString("auto_login", "").equals("auto_login")) {
			if (!(MeFragment.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MeFragment.id + ""));
			}
			if (!(MyActivity.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MyActivity.id + ""));
			}
			if (!(HomeFragment.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", HomeFragment.id + ""));
			}
			String reg_success = mPreferenceUitl.getString("reg_success", "");
			if ("ok".equals(reg_success)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MyActivity.id + ""));
			}
		} else {
			if (!(MeFragment.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MeFragment.id + ""));
			}

			if (!(MyActivity.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MyActivity.id + ""));
			}

			if (!(HomeFragment.id == -1)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", HomeFragment.id + ""));
			}

			String reg_success = mPreferenceUitl.getString("reg_success", "");
			if ("ok".equals(reg_success)) {
				OkHttpClientManager.postAsync("https://api.healthcare.example/changeuserinfo",
						userBack, new File(picPath), "facefile",
						new Param("id", MyActivity.id + ""));
			}
		}

	}

	// 修改头像，查找头像
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MySetActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(Users response) {
			// On success, the returned face value and login name are kept and imgHandler is told;
			// the preference write happens there.
			if (OkHttpClientManager.code == 0) {
				faceimg = response.getFace();
				username = response.getLoginname();
				Message message = imgHandler.obtainMessage();// 获取message为了传递数据
				message.what = OkHttpClientManager.code;
				imgHandler.sendMessage(message);
			} else {
				Toast.makeText(MySetActivity.this, OkHttpClientManager.message
						.toString(), Toast.LENGTH_SHORT).show();
			}
		}
	};

	private Handler imgHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int code = msg.what;
			String message = (String) msg.obj;
			if (code == 0) {
				// inSampleSize 4 decodes at a quarter of the width and height. For example, a
				// 640x640 file becomes 160x160 in memory.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(picPath, opts);
				imgface.setImageBitmap(bitmap);
				// Saving the returned face value under userface is what makes init show the new
				// avatar next time.
				mPreferenceUitl.saveString("userface", faceimg);
			} else {
				ToastUtil.makeText(MySetActivity.this, message);
			}
		};
	};

	private static final int CROP_REQUEST_CODE = 4;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	private static final int ALBUM_REQUEST_CODE = 5;
	private static final int CAMERA_REQUEST_CODE = 6;

	/**
	 * 返回到上一层
	 */
	class Imgback implements View.OnClickListener {

		/**
		 * Swaps the back icon, then leaves through the shared exit path.
		 */
		public void onClick(View arg0) {

			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
		}

	}

	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Same exit as Imgback, for the text back button.
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on requestCode alone. The camera and album cases both lead to onclickFun's
		// crop, and the crop result comes back as CROP_REQUEST_CODE.
		switch (requestCode) {
		// 拍照后进入裁剪
		case PHOTO_REQUEST_TAKEPHOTO: {
			// The camera wrote its picture to tempFile, so the crop starts from that file.
			onclickFun(Uri.fromFile(tempFile));
			break;
		}

		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				// 得到图片的Uri
				Uri uri = data.getData();
				startPhotoZoom(uri);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null)
				sentPicToNext(data);
			break;
		// The crop returns the bitmap in the "data" extra, because return-data was requested. The
		// bitmap is written as a JPEG at quality 75 to tempFiles, its path is kept in picPath, and
		// then it is uploaded.
		case CROP_REQUEST_CODE:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					if (photo == null) {
						break;
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					try {
						File fImage = new File(tempFiles.getAbsolutePath());
						picPath = tempFiles.getAbsolutePath();
						fImage.createNewFile();
						FileOutputStream iStream = new FileOutputStream(fImage);
						photo.compress(Bitmap.CompressFormat.JPEG, 75, iStream);
						iStream.close();
					} catch (Exception e) {
						e.printStackTrace();
						// If the write fails, this branch stops here, so nothing is uploaded.
						break;
					}
					try {
						uploadFace(picPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The cropped bitmap is shown right away, without waiting for the server.
					// imgHandler later replaces it with the file decoded from picPath.
					imgface.setImageBitmap(photo);
				}
			}
			break;
		case ALBUM_REQUEST_CODE: {
			if (data != null) {
				Uri newUri = data.getData(); // 相册中选中的图片URI
				onclickFun(newUri);
			}
			break;
		}

		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 160x160 result returned in the data extra. It also
		// names a new timestamped file under uk/ as the output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		String tempUrl = Environment.getExternalStorageDirectory() + "/uk/";
		String PATH = tempUrl + Calendar.getInstance().getTimeInMillis()
				+ ".jpg";
		// tempFile is replaced here, so sentPicToNext uses this new path as picPath.
		tempFile = new File(PATH);
		File temp = new File(tempUrl);
		if (!temp.exists()) {
			temp.mkdir();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, PHOTO_REQUEST_CUT);

	}

	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			// picPath points at the file named by startPhotoZoom; that file is what gets uploaded.
			picPath = tempFile.getAbsolutePath();
			if (photo == null) {
				imgface.setImageResource(R.drawable.my_header_bg);
			} else {
				imgface.setImageBitmap(photo);
			}

			ByteArrayOutputStream baos = null;
			try {
				baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.toByteArray();
			} catch (Exception e) {
				e.getStackTrace();
			} finally {
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			try {
				// Upload errors are only printed; the avatar already shown above stays as it is.
				uploadFace(picPath);
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	public void onclickFun(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		// The file name is the current time in milliseconds, so each crop gets its own file under
		// <external storage>/uk/. mkdir creates only this last folder, not missing parents.
		String tempUrl = Environment.getExternalStorageDirectory() + "/uk/";
		String PATH = tempUrl + Calendar.getInstance().getTimeInMillis()
				+ ".jpg";
		// The cropped image is saved to tempFiles when CROP_REQUEST_CODE comes back.
		tempFiles = new File(PATH);
		File temp = new File(tempUrl);
		if (!temp.exists()) {
			temp.mkdir();
		}

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));

		intent.putExtra("outputFormat", "JPEG");
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}

	/**
	 * 
	 * 头像弹出框
	 *
	 */
	public void initPhoto() {
		// Builds the avatar popup once: full width, content height, focusable, and closed by a
		// touch outside it. The dimmed parent area and all three buttons close it and clear the
		// panel animation.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);

		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view
				.findViewById(R.id.parent);
		TextView bt1 = (TextView) view.findViewById(R.id.item_popupwindows_camera);
		bt1.setText("相机");
		bt1.setTextColor(getResources().getColor(R.color.select_photo_title));
		TextView bt2 = (TextView) view
				.findViewById(R.id.item_popupwindows_Photo);
		TextView bt3 = (TextView) view
				.findViewById(R.id.item_popupwindows_cancel);
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 跳转到调用系统相机
				Intent cameraintent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The full-size photo is written to tempFile, which the PHOTO_REQUEST_TAKEPHOTO
				// branch then sends to the crop.
				cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(tempFile));
				startActivityForResult(cameraintent, PHOTO_REQUEST_TAKEPHOTO);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到相册界面

				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// The picked image comes back as ALBUM_REQUEST_CODE.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				 startActivityForResult(intent, ALBUM_REQUEST_CODE);

				overridePendingTransition(R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
	}

	private void toFragmentCamouflage() {
		// finish only schedules the close, so the preference writes and the transition after it
		// still run.
		this.finish();
		mPreferenceUitl.saveString("one_login", "success");
		mPreferenceUitl.saveString("order_state", "two");
		mPreferenceUitl.saveString("back_home", "ok");
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		Const.setBoolean();

	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs the same exit as the title buttons; super then handles the key as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null && bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}
	
	
	OkHttpClientManager.ResultCallback<WithdrawAccount> accountBack = new OkHttpClientManager.ResultCallback<WithdrawAccount>() {
		@Override
		public void onError(Request request, Exception e) {
		}

		@Override
		public void onResponse(WithdrawAccount response) {
			// Success fills both account fields and their labels. Errors and non-zero codes are
			// ignored, so the previous values stay.
			if (OkHttpClientManager.code == 0) {
				alipayAccount = response.getAlipay();
				wxPayAccount = response.getWxpay();
				tv_alipayAccount.setText(alipayAccount);
				tv_wxpayAccount.setText(wxPayAccount);
			}
		}
	};
		
	private void getAccount() {
		// The reply lands in accountBack; onResume calls this every time the screen comes to the
		// front.
		OkHttpClientManager.postAsync("https://api.healthcare.example/withdraw/findAccount", accountBack, new Param("",""));

	}
	
}
