/*
 * Screen for composing and posting a diary entry with a title, a body, a chosen order item, a
 * category tab and up to six photos in a before row and an after row of three. On creation it
 * requests the user's order list, and the product names from it fill the item picker; picking an
 * item records that order's hospital, doctor and product ids. Tapping a photo slot stores the slot
 * number in checkFlag and opens a popup, and choosing the album copies it into photoFlag and
 * starts a gallery pick, whose result onActivityResult turns into a file path and a bitmap for
 * that slot. The publish row is enabled only while title, body and item text are all non-empty.
 * Publishing shows a progress dialog and posts six files plus form fields asynchronously, with
 * empty slots filled by a default image saved during start-up.
 */
package com.fenmebex.kangxulaile.interaction;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.DateItemApdater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.bean.TimeDate;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.photo.FileUtils;
import com.fenmebex.kangxulaile.home.photo.PublicWay;
import com.fenmebex.kangxulaile.home.photo.Res;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.fenmebex.util.okhttp.OkHttpClientManager.ResultCallback;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.MyDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * init registers this activity as the click listener for the tabs, photo slots, delete icons, item
 * row and publish row, and widgetClick handles each of them by view id.
 */
public class WriteDiaryActivity extends BaseActivity {

	/**
	 * onActivityResult handles any OK result the same way, whatever request code was used.
	 */
	private static final int ALBUM_REQUEST_CODE = 1;
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int CROP_REQUEST_CODE = 4;
	private static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int TO_SELECT_PHOTO = 3;
	public static int id = -1;

	/**
	 * Width in pixels of the tab cursor bitmap, set in initImageView and passed to
	 * Common.tabLineLoaction with offset and currIndex.
	 */
	private int bmpW;// 游标宽度
	private static final int pageSize = 3;
	private int offset = 0;
	private int currIndex = 0;
	private int temp = -1;
	private File tempFile;

	private ClearEditText et_title, et_content;

	ViewPager viewpage;
	private ImageView before_three, before_two, before_one;
	private TextView sub_title, tv_issue;
	private Button butback_img;

	private ImageView imageView;// 动画图片
	private RelativeLayout reltitle_back;
	private View parentView;
	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	private ImageView after_one, after_two, after_three;
	private ImageView del_one, del_two, del_three, del_four, del_five, del_six;
	private RelativeLayout rl_issue;
	private Uri photoUri;
	/**
	 * Decoded in onCreate from the add-picture placeholder drawable.
	 */
	public static Bitmap bimap;
	/**
	 * Local file paths of the six chosen photos, one to six matching slots
	 * before_one..before_three then after_one..after_three; null or empty means the slot is unused
	 * and uploadPhoto sends the default image for it.
	 */
	private String photo_one, photo_two, photo_three, photo_four, photo_five,
			photo_six;
	private PreferenceUitl mPreferenceUtil = null;
	private String auto_login, phonenum, pwd;
	public static Users userlogin;
	private String picPath;
	private RadioButton twoRadio, threeRadio, oneRadio;
	private int disableSelectColor, unSelectedColor, selectedColor;
	private String fileName = "";
	private final Integer flag = 3;
	/**
	 * Slot number copied from checkFlag when the album option is tapped; onActivityResult uses it
	 * to pick which photo_* field receives the path.
	 */
	private int photoFlag;
	/**
	 * Slot whose popup was opened, 1 to 3 for the before row and 4 to 6 for the after row; -1
	 * until the first slot is tapped.
	 */
	private int checkFlag = -1;
	/**
	 * Tab choice sent as the flag form field: "1", "2" or "3" for the first, second or third
	 * radio, starting at "1" to match the first tab being highlighted.
	 */
	private String uploadFlag = "1";
	private RelativeLayout rl_checkItem;//选择咨询项目

	/**
	 * Fixed query values for queryOrderList: any order type, status "4", first page of up to 50
	 * rows.
	 */
	private String ordertype = "";
	private String status = "4";
	private int pageRows = 50;
	private int currentPage = 1;
	/**
	 * Filled from the order picked in showAlertDialog and sent with the upload; they stay 0 until
	 * an item is clicked.
	 */
	private int doctorId;
	private int hospId;
	private int itemId;
	private String itemName;
	private TextView tv_item;
	private DateItemApdater adapter;
	/**
	 * Display rows for the item picker, holding only product names; position i is read back from
	 * orderList at the same index.
	 */
	private List<TimeDate> itemList = new ArrayList<TimeDate>();
	private List<OrderBean> orderList;

	/**
	 * initWidget must run before init, because init and initPhoto use the views it finds, and
	 * setContentView must come first so findViewById can see them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Registering here lets onKeyDown finish this and every other listed activity on back.
		PublicWay.activityList.add(this);
		// Kept as a field because the photo popup is shown anchored to it.
		parentView = getLayoutInflater().inflate(R.layout.activity_write_diary,
				null);
		setContentView(parentView);
		initWidget();
		init();
	}

	@Override
	public void initWidget() {
		tv_item = (TextView) findViewById(R.id.tv_info_item);
		rl_checkItem=(RelativeLayout) findViewById(R.id.rl_check_item);
		et_title = (ClearEditText) findViewById(R.id.titleEditText);
		et_content = (ClearEditText) findViewById(R.id.contextEditText);
		tv_issue = (TextView) findViewById(R.id.tv_issue);

		del_one = (ImageView) findViewById(R.id.iv_before_del_one);
		del_two = (ImageView) findViewById(R.id.iv_before_del_two);
		del_three = (ImageView) findViewById(R.id.iv_before_del_three);
		del_four = (ImageView) findViewById(R.id.iv_after_del_one);
		del_five = (ImageView) findViewById(R.id.iv_after_del_two);
		del_six = (ImageView) findViewById(R.id.iv_after_del_three);
		oneRadio = (RadioButton) findViewById(R.id.one_dayRadio);
		twoRadio = (RadioButton) findViewById(R.id.two_dayRadio);
		threeRadio = (RadioButton) findViewById(R.id.three_dayRadio);
		imageView = (ImageView) findViewById(R.id.cursor);
		sub_title = (TextView) findViewById(R.id.freeTypeTextView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		reltitle_back = (RelativeLayout) findViewById(R.id.reltitle_back);
		rl_issue = (RelativeLayout) findViewById(R.id.rl_issue);

		before_one = (ImageView) findViewById(R.id.iv_before_one);
		before_two = (ImageView) findViewById(R.id.iv_before_two);
		before_three = (ImageView) findViewById(R.id.iv_before_three);
		after_one = (ImageView) findViewById(R.id.iv_after_one);
		after_two = (ImageView) findViewById(R.id.iv_after_two);
		after_three = (ImageView) findViewById(R.id.iv_after_three);

	}

	/**
	 * The order query is sent first but answers asynchronously, so until the response arrives
	 * itemList is empty and the item row only shows a toast.
	 */
	public void init() {
		queryOrderList();

		// Puts the caret after any existing title text before giving the title focus.
		Editable etext = et_title.getText();
		Selection.setSelection(etext, etext.length());
		et_title.requestFocus();
		// Created once here, shown while publishing and dismissed by both upload callbacks.
		customDialog = new MyDialog(WriteDiaryActivity.this,
				R.layout.view_dialog_layout, R.style.DialogTheme);
		mPreferenceUtil = PreferenceUitl.getInstance(WriteDiaryActivity.this);

		sub_title.setText("写日记");
		disableSelectColor = getResources().getColor(R.color.disable_text);
		selectedColor = getResources().getColor(R.color.app_color);
		unSelectedColor = getResources().getColor(R.color.interaction_tab);
		// The first tab starts highlighted, consistent with uploadFlag starting at "1".
		oneRadio.setTextColor(selectedColor);
		twoRadio.setTextColor(unSelectedColor);
		threeRadio.setTextColor(unSelectedColor);
		oneRadio.setText(R.string.look_tooth);
		twoRadio.setText(R.string.beg_beauty);
		threeRadio.setText(R.string.pregnancyAccrue);
		oneRadio.setOnClickListener(this);
		twoRadio.setOnClickListener(this);
		threeRadio.setOnClickListener(this);
		rl_issue.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		rl_checkItem.setOnClickListener(this);
		reltitle_back.setOnClickListener(this);
		before_one.setOnClickListener(this);
		before_two.setOnClickListener(this);
		before_three.setOnClickListener(this);
		after_one.setOnClickListener(this);
		after_two.setOnClickListener(this);
		after_three.setOnClickListener(this);
		del_one.setOnClickListener(this);
		del_two.setOnClickListener(this);
		del_three.setOnClickListener(this);
		del_five.setOnClickListener(this);
		del_four.setOnClickListener(this);
		del_six.setOnClickListener(this);
		// tv_item is watched too, so the publish row reacts when a confirmed item name is written
		// into it.
		et_title.addTextChangedListener(writeDiaryWather);
		et_content.addTextChangedListener(writeDiaryWather);
		tv_item.addTextChangedListener(writeDiaryWather);
		// initImageView needs Utility.sWidth, and initPhoto reads before_two's current drawable,
		// so both run after the views are bound.
		initImageView();
		initPhoto();
	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {

		// 发布日记
		case R.id.rl_issue:
			// The progress dialog is shown before the request starts, and uploadBack dismisses it
			// on success or error.
			try {
				customDialog.show();
				uploadPhoto();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.one_dayRadio:
			// Each tab sets its own uploadFlag, highlights only its own text and moves the cursor
			// to position 0, 1 or 2.
			int index = 0;
			uploadFlag = "1";
			oneRadio.setTextColor(selectedColor);
			twoRadio.setTextColor(unSelectedColor);
			threeRadio.setTextColor(unSelectedColor);
			Common.tabLineLoaction(index, imageView, offset, currIndex, bmpW);
			break;
		case R.id.two_dayRadio:
			int index1 = 1;
			uploadFlag = "2";
			twoRadio.setTextColor(selectedColor);
			oneRadio.setTextColor(unSelectedColor);
			threeRadio.setTextColor(unSelectedColor);
			Common.tabLineLoaction(index1, imageView, offset, currIndex, bmpW);
			break;
		case R.id.three_dayRadio:
			int index2 = 2;
			uploadFlag = "3";
			threeRadio.setTextColor(selectedColor);
			oneRadio.setTextColor(unSelectedColor);
			twoRadio.setTextColor(unSelectedColor);
			Common.tabLineLoaction(index2, imageView, offset, currIndex, bmpW);
			break;
		case R.id.rl_check_item:
			// itemList stays empty until the order query returns at least one order.
			if (itemList.size()>0) {
				showAlertDialog();
			}else {
				ToastUtil.makeText(this, "亲,请先下单");
			}
			break;
		case R.id.iv_after_one:
			// The after-row slots use checkFlag 4 to 6; the popup's album button turns this into
			// photoFlag before the gallery opens.
			checkFlag = 4;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_after_del_one:
			// Clearing the path makes uploadPhoto send the default image for this slot; the slot
			// shows the placeholder again and its delete icon is hidden.
			photo_four = "";
			after_one.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_four.setVisibility(View.GONE);
			break;
		case R.id.iv_after_two:
			checkFlag = 5;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_after_del_two:
			photo_five = "";
			after_two.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_five.setVisibility(View.GONE);
			break;
		case R.id.iv_after_three:
			checkFlag = 6;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_after_del_three:
			photo_six = "";
			after_three.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_six.setVisibility(View.GONE);
			break;

		// The before-row slots use checkFlag 1 to 3.
		case R.id.iv_before_one:
			checkFlag = 1;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_before_del_one:
			photo_one = "";
			before_one.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_one.setVisibility(View.GONE);
			break;

		case R.id.iv_before_two:
			checkFlag = 2;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_before_del_two:
			photo_two = "";
			before_two.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_two.setVisibility(View.GONE);
			break;

		case R.id.iv_before_three:
			checkFlag = 3;
			ll_popup.startAnimation(AnimationUtils.loadAnimation(
					WriteDiaryActivity.this, R.anim.activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.iv_before_del_three:
			photo_three = "";
			before_three.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_addpic_unfocused));
			del_three.setVisibility(View.GONE);
			break;
		}

	}

	/**
	 * Item clicks from adapter views need no handling on this screen.
	 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 游标动画初始化
	 * */
	private void initImageView() {
		// The cursor is centred in the first third of the screen: with a 1080 px screen and a 120
		// px bitmap, offset = (360 - 120) / 2 = 120.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_selected_bg).getWidth();// 获取图片宽度
		int screenW = Utility.sWidth;// 获取分辨率宽度
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Writes the bitmap as an 80-quality JPEG under /sdcard/uk/, creating that one directory level
	 * if needed; the stream is closed in finally even if compress throws. initPhoto uses it to
	 * create default.jpg.
	 */
	public void saveFile(Bitmap bm, String fileName) throws IOException {
		String path = "/sdcard/uk/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
	}

	@SuppressWarnings("unchecked")
	public void uploadPhoto() throws IOException {

		// 未选择的图片位用默认图片代替
		String defaultPath = "/sdcard/uk/default.jpg";

		// files and paths run in parallel: index 0 to 2 are the before slots and 3 to 5 the after
		// slots, so files[i] is sent under the field name paths[i].
		File[] files = new File[6];
		String[] paths = new String[6];

		if (Utility.isStrNull(photo_one)) {
			files[0] = new File(defaultPath);
		} else {
			files[0] = new File(photo_one);
		}

		if (Utility.isStrNull(photo_two)) {
			files[1] = new File(defaultPath);
		} else {
			files[1] = new File(photo_two);
		}

		if (Utility.isStrNull(photo_three)) {
			files[2] = new File(defaultPath);
		} else {
			files[2] = new File(photo_three);
		}

		if (Utility.isStrNull(photo_four)) {
			files[3] = new File(defaultPath);
		} else {
			files[3] = new File(photo_four);
		}

		if (Utility.isStrNull(photo_five)) {
			files[4] = new File(defaultPath);
		} else {
			files[4] = new File(photo_five);
		}

		if (Utility.isStrNull(photo_six)) {
			files[5] = new File(defaultPath);
		} else {
			files[5] = new File(photo_six);
		}

		// Multipart field names: img1 to img3 for the before row, p1 to p3 for the after row.
		paths[0] = "img1";
		paths[1] = "img2";
		paths[2] = "img3";
		paths[3] = "p1";
		paths[4] = "p2";
		paths[5] = "p3";

		// A positive doctor id from the chosen order gives type 1; otherwise type 2, including
		// when no item was clicked and doctorId is still 0.
		int type;
		if (doctorId>0) {
			type = 1;
		}else {
			type = 2;
		}
		// The text fields are read at send time, and the ids and flag are whatever the picker and
		// tabs last set.
		OkHttpClientManager.postAsync("https://biz.diaryhealth.example/post/addPost", uploadBack, files,
				paths, new Param("postName", et_title.getText().toString()),
				new Param("postContent", et_content.getText().toString()),
				new Param("hospitalId", hospId + ""), new Param("postFlags",
						"1"), 
						new Param("doctorId", doctorId+""),
						new Param("productId", itemId+""),
						new Param("type", type+""),
						new Param("flag", uploadFlag));
	}

	/**
	 * Success is judged from OkHttpClientManager.code and its message, not from the response
	 * string; code 0 returns to MainActivity with fragid 3, finishes this screen and calls
	 * Const.setBoolean.
	 */
	ResultCallback<String> uploadBack = new ResultCallback<String>() {

		@Override
		public void onResponse(String response) {

			customDialog.dismiss();
			if (OkHttpClientManager.code == 0) {
				Intent intent = new Intent(WriteDiaryActivity.this,
						MainActivity.class);
				intent.putExtra("fragid", 3);
				startActivity(intent);
				WriteDiaryActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
			} else {
				Toast.makeText(WriteDiaryActivity.this,
						OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(Request request, Exception e) {

			customDialog.dismiss();
			Toast.makeText(WriteDiaryActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * onTextChanged checks all three fields rather than only the one that changed, so an edit to
	 * any of them recomputes whether publishing is allowed.
	 */
	private TextWatcher writeDiaryWather = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!et_title.getText().toString().isEmpty()
					&& !et_content.getText().toString().isEmpty()&&!tv_item.getText().toString().isEmpty()) {
				// Enabled state, focusability and label colour move together, so the label colour
				// shows whether the row can be tapped.
				rl_issue.setEnabled(true);
				rl_issue.setFocusable(true);
				tv_issue.setTextColor(selectedColor);
			} else {
				rl_issue.setEnabled(false);
				rl_issue.setFocusable(false);
				tv_issue.setTextColor(disableSelectColor);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * A new adapter and dialog are built on each open; the list shows itemList while a click reads
	 * orderList at the same position.
	 */
	private void showAlertDialog() {

		adapter = new DateItemApdater(this, itemList);
		View view = LayoutInflater.from(this).inflate(R.layout.view_consult_dialogs, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog mAlertDialog = builder.create();

		TextView title = (TextView) view.findViewById(R.id.dateTitleTextView);
		TextView unit = (TextView) view.findViewById(R.id.dateTexView);
		unit.setText("");
		title.setText("请选择");
		ListView listview = (ListView) view.findViewById(R.id.dateListView);
		TextView confrim = (TextView) view.findViewById(R.id.confrimTextView);
		TextView cancel = (TextView) view.findViewById(R.id.cancelTextView);

		// 设置onClick监听
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked order's ids are stored right away; only the name reaches tv_item,
				// and only when confirm is pressed.
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				hospId = orderList.get(position).getHospitalId();
				doctorId = orderList.get(position).getDoctorId();
				itemId = orderList.get(position).getProductId();
				itemName = orderList.get(position).getProductName();
			}

		});

		// Writing itemName into tv_item fires writeDiaryWather, which can enable publishing.
		confrim.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mAlertDialog.cancel();
				tv_item.setText(itemName);
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				mAlertDialog.cancel();
			}
		});

		mAlertDialog.show();
		// 注意此处要放在show之后 否则会报异常
		mAlertDialog.getWindow().setContentView(view);
	}

	/**
	 * Progress dialog shared by widgetClick and uploadBack; it is assigned in init.
	 */
	private MyDialog customDialog;

	/**
	 * Whatever bitmap the layout gives before_two is saved as default.jpg when FileUtils reports
	 * it missing, so empty slots upload that image; the cast requires the drawable to be a
	 * BitmapDrawable.
	 */
	@SuppressWarnings("deprecation")
	public void initPhoto() {

		Bitmap before_two_bitMap = ((BitmapDrawable) before_two.getDrawable())
				.getBitmap();
		try {
			if (FileUtils.isPhotoExist("default.jpg") == false) {
				saveFile(before_two_bitMap, "default.jpg");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// One popup is built here and reused for all six slots; widgetClick only animates and
		// shows it.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(R.layout.item_popupwindows,
				null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.FILL_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable is set along with focusable and outside-touchable, so touches
		// outside the popup can dismiss it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		TextView bt2 = (TextView) view.findViewById(R.id.item_popupwindows_Photo);
		TextView bt3 = (TextView) view
				.findViewById(R.id.item_popupwindows_cancel);

		// Tapping the popup's outer area dismisses it the same way as the cancel button.
		parent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		bt2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// If checkFlag is still -1, photoFlag keeps its previous value.
				if (checkFlag == 1) {
					photoFlag = 1;
				} else if (checkFlag == 2) {
					photoFlag = 2;
				} else if (checkFlag == 3) {
					photoFlag = 3;
				} else if (checkFlag == 4) {
					photoFlag = 4;
				} else if (checkFlag == 5) {
					photoFlag = 5;
				} else if (checkFlag == 6) {
					photoFlag = 6;
				}

				Intent intent = new Intent();
				/* 开启Pictures画面Type设定為image */
				intent.setType("image/*");
				/* 使用Intent.ACTION_GET_CONTENT这个Action */
				intent.setAction(Intent.ACTION_GET_CONTENT);
				/* 取得相片后返回本画面 */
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

	// 相册
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			Uri uri = data.getData();
			Log.e(TAG, "uri = " + uri);
			try {
				String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(uri, pojo, null, null, null);
				if (cursor != null) {
					ContentResolver cr = this.getContentResolver();
					int colunm_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					String path = cursor.getString(colunm_index);
					// Only paths ending in jpg or png are accepted: ".../a.jpg" passes, while
					// ".../a.jpeg" or ".../a.gif" shows the alert and leaves the slot unchanged.
					if (path.endsWith("jpg") || path.endsWith("png")) {
						picPath = path;
						InputStream is = cr.openInputStream(uri);
						Bitmap bitmap;
						try {
							bitmap = BitmapFactory.decodeStream(is);
						} finally {
							if (is != null) {
								is.close();
							}
						}

						// The path goes to the field chosen by photoFlag, and the bitmap and
						// delete icon go to the slot chosen by checkFlag; both were set from the
						// same tap.
						if (photoFlag == 1) {
							photo_one = path;
						} else if (photoFlag == 2) {
							photo_two = path;
						} else if (photoFlag == 3) {
							photo_three = path;
						} else if (photoFlag == 4) {
							photo_four = path;
						} else if (photoFlag == 5) {
							photo_five = path;
						} else if (photoFlag == 6) {
							photo_six = path;
						}

						if (checkFlag == 1) {
							del_one.setVisibility(View.VISIBLE);
							before_one.setImageBitmap(bitmap);
						} else if (checkFlag == 2) {
							del_two.setVisibility(View.VISIBLE);
							before_two.setImageBitmap(bitmap);
						} else if (checkFlag == 3) {
							del_three.setVisibility(View.VISIBLE);
							before_three.setImageBitmap(bitmap);
						} else if (checkFlag == 4) {
							del_four.setVisibility(View.VISIBLE);
							after_one.setImageBitmap(bitmap);
						} else if (checkFlag == 5) {
							del_five.setVisibility(View.VISIBLE);
							after_two.setImageBitmap(bitmap);
						} else if (checkFlag == 6) {
							del_six.setVisibility(View.VISIBLE);
							after_three.setImageBitmap(bitmap);
						}

					} else {
						alert();
					}

				} else {
					alert();
				}
			} catch (Exception e) {
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Tells the user the choice was not a usable image; pressing OK clears picPath.
	 */
	private void alert() {
		Dialog dialog = new AlertDialog.Builder(WriteDiaryActivity.this)
				.setTitle("提示").setMessage("您选择的不是有效的图片")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						picPath = null;

					}
				}).create();
		dialog.show();

	}

	/**
	 * Back finishes every non-null activity in PublicWay.activityList, including this one, then
	 * calls backPage and returns true so the default back handling does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			for (int i = 0; i < PublicWay.activityList.size(); i++) {
				if (null != PublicWay.activityList.get(i)) {
					PublicWay.activityList.get(i).finish();
				}
			}
			backPage();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void backPage() {
		closeActivity(true);
	}

	// 查询订单列表
	public void queryOrderList() {

		Map<String, String> parames = new HashMap<String, String>();
		parames.put("ordertype", ordertype);
		parames.put("status", status);
		parames.put("pageRows", pageRows + "");
		parames.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync("https://biz.diaryhealth.example/queryorder", orderBack, parames);
	}

	/**
	 * itemList is appended to while orderList is replaced, and the picker relies on the same index
	 * in both.
	 */
	ResultCallback<List<OrderBean>> orderBack = new ResultCallback<List<OrderBean>>() {
		@Override
		public void onResponse(List<OrderBean> response) {

			// An empty response leaves itemList empty, so tapping the item row shows the
			// order-first toast.
			for (OrderBean orderBean : response) {
				TimeDate time=new TimeDate();
				time.setDate(orderBean.getProductName());
				itemList.add(time);
			}
			orderList = response;
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(WriteDiaryActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

}
