/*
 * Collects a new relative's name, age, sex and phone, checks them, and posts them with the owner
 * id to the add-family endpoint. The owner id arrives as the "id" string extra from the list
 * screen. A TextWatcher on the four inputs shows the confirm button in place of a placeholder only
 * once all of them are filled and a sex is picked. Sex comes from a popup, and age from a wheel
 * dialog limited to 8–60. On a zero result code, myhandler records add_state, reopens the list
 * screen and finishes; the back button or key instead returns to MainActivity with fragment id 4.
 */
package com.fenmebex.kangxulaile.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Relative;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.wheel.ScreenInfo;
import com.fenmebex.kangxulaile.wheel.WheelMain;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.SexSelectPicPopupWindow;

public class MyQingYouAddActivity extends BaseActivity {

	private TextView tvedit,sub_title,sub_back;
	/**
	 * btn_unAdd stands in for butdel while the form is incomplete; butback and butback_img both
	 * look up the same title_imgback view.
	 */
	private Button btn_unAdd, butback, butback_img,butback_tv,butdel, sexButton;

	private String id, sex, phone, name, age, username;
	private ClearEditText etname, etphone, ageEditText;
	private Users user;
	private Message message;
	/**
	 * Passed to WheelMain in showSelectAgeDialog and never changed in this class.
	 */
	private boolean hasTime = true;
	private PreferenceUitl	mPreferenceUitl	= null;
	SexSelectPicPopupWindow menuWindow; // 弹出框
	WheelMain wheelMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qingyou_info_add);
		init();

	}

	private void init() {
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl	= PreferenceUitl.getInstance(this);
		butback_img=(Button) findViewById(R.id.title_imgback);
		butback_tv=(Button) findViewById(R.id.sub_back);
		
		butback = (Button) findViewById(R.id.title_imgback);
		// sub_back and butback_tv are the same view; its listener is attached through butback_tv.
		sub_back=(TextView) findViewById(R.id.sub_back);

		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		
		btn_unAdd = (Button) findViewById(R.id.btn_unadd);
		etname = (ClearEditText) findViewById(R.id.etname);
		etphone = (ClearEditText) findViewById(R.id.etphone2);
		sexButton = (Button) findViewById(R.id.sexButton);
		ageEditText = (ClearEditText) findViewById(R.id.ageEditText);
		etname.setEnabled(true);
		
		tvedit = (TextView) findViewById(R.id.tvedit);
		sub_title=(TextView) findViewById(R.id.sub_title1);
		
		sub_title.setText("添加亲友");
		butback_tv.setText("我的亲友");
		tvedit.setText("");
		// butdel is the confirm button: it is labelled "确认添加" below and wired to AddQingyou.
		butdel = (Button) findViewById(R.id.but_add);// 肯定是按钮
		
		findViewById(R.id.main).setOnClickListener(this);
		butdel.setText("确认添加");
	    // getStringExtra gives null when the starter supplied no "id"; the value goes into the
	    // request unchanged.
	    id=getIntent().getStringExtra("id");
		butdel.setOnClickListener(new AddQingyou());
		sexButton.setOnClickListener(this);
		
		etphone.addTextChangedListener(addQYWatcher);
		// The sex button is watched too, because picking a sex changes its label, and that re-runs
		// the completeness check.
		sexButton.addTextChangedListener(addQYWatcher);
		etname.addTextChangedListener(addQYWatcher);
		ageEditText.addTextChangedListener(addQYWatcher);
		
		ageEditText.setOnClickListener(this);
	}

	private class AddQingyou implements OnClickListener {

		@Override
		public void onClick(View v) {

			// Inputs are trimmed into the instance fields at click time. They are checked in
			// order: name, age, sex, phone presence, phone pattern, phone length. Only the first
			// failure is reported.
			name = etname.getText().toString().trim();
			phone = etphone.getText().toString().trim();
			age = ageEditText.getText().toString().trim();
			sex = sexButton.getText().toString().trim();

			if (!Regular.isRealName(name)) {
				Toast.makeText(MyQingYouAddActivity.this, "输入的格式不正确!", Toast.LENGTH_LONG)
						.show();

				etname.requestFocus();

			} else if ("null".equals(age) || age.equals("")) {
				Toast.makeText(MyQingYouAddActivity.this, "年龄不能为空！", Toast.LENGTH_LONG)
						.show();
				ageEditText.requestFocus();
			} else if ("选择".equals(sex) || sex.equals("选择")) {
				Toast.makeText(MyQingYouAddActivity.this, "请选择性别！", Toast.LENGTH_LONG)
						.show();
			} else if ("null".equals(phone) || phone.equals("")) {
				Toast.makeText(MyQingYouAddActivity.this, "手机号码不能为空！", Toast.LENGTH_LONG)
						.show();

				etphone.requestFocus();

			} else if (!Regular.isMobileNum(phone)) {
				Toast.makeText(MyQingYouAddActivity.this, "手机号码格式不正确！",
						Toast.LENGTH_LONG).show();

				etphone.requestFocus();

			} else if (etphone.getText().toString().trim()
					.length() != 11) {
				etphone.setText("");

				ToastUtil.makeText(MyQingYouAddActivity.this, "电话号码格式不正确！");
				etphone.requestFocus();

			} else {

				// The network is checked only after every field has passed validation.
				if (!Utility.isNetworkAvailable(MyQingYouAddActivity.this)) {
					ToastUtil.makeText(MyQingYouAddActivity.this, "您现在网络不佳，请确认是否联网!");
				} else {
					getRelatives(id,name,phone,age,sex);
				}

			}

		}

	}

	public void getRelatives(String id,String name,String phone,String age,String sex) {
		// The five values go into the inherited map under the server's field names; sex is sent as
		// the button label, 男 or 女.
		map.put("id",id);		
		map.put("realname",name);
		map.put("phone",phone);
		map.put("age",age);
		map.put("sex",sex);
		OkHttpClientManager.postAsync("https://biz.healthapp.example/addFamilyUser",
				addRelativesBack,map);

	}
	OkHttpClientManager.ResultCallback<Relative> addRelativesBack = new OkHttpClientManager.ResultCallback<Relative>() {

		@Override
		public void onResponse(Relative response) {
			if (OkHttpClientManager.code == 0) {
				Message msg = myhandler.obtainMessage();
				// what carries the code, which is always 0 in this branch, so handleMessage takes
				// its success path.
				msg.what = OkHttpClientManager.code;
				myhandler.sendMessage(msg);
			} else {
				Toast.makeText(MyQingYouAddActivity.this,
						OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyQingYouAddActivity.this,
					request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Created as a field, so it runs on the thread that constructs the activity; navigation
	 * happens there.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				// add_state is written before the list screen is relaunched without extras, and
				// this screen finishes.
				mPreferenceUitl.saveString("add_state", "ok");
				Intent intent = new Intent(MyQingYouAddActivity.this, MyQingYouActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Const.setBoolean();
			} else {
				Toast.makeText(MyQingYouAddActivity.this, msg.obj.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private TextWatcher addQYWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){
			// Recomputed on every change in any of the four inputs. For example, with name, age
			// and phone filled but sex still "选择", the placeholder stays visible and butdel stays
			// hidden, disabled and unfocusable.
			if (etname.getText().toString().isEmpty()
					|| ageEditText.getText().toString()
							.isEmpty()|| etphone.getText().toString()
							.isEmpty() || sexButton
					.getText().equals("选择")) {

				btn_unAdd.setVisibility(View.VISIBLE);
				butdel.setVisibility(View.GONE);
				butdel.setEnabled(false);
				butdel.setFocusable(false);
			} else {

				btn_unAdd.setVisibility(View.GONE);
				butdel.setVisibility(View.VISIBLE);
				butdel.setEnabled(true);
				butdel.setFocusable(true);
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
	 * 弹出性别
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			// The popup is dismissed first. Any other id leaves the label unchanged, so the "选择"
			// check still applies.
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.maleTextView:
				sexButton.setText("男");
				break;
			case R.id.femaleTextView:
				sexButton.setText("女");
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void widgetClick(View view) {
		
		switch (view.getId()) {
		case R.id.main:
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Tapping the background hides the soft keyboard.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			break;
		case R.id.sexButton:
			// A new popup is built on each tap; itemsOnClick writes the choice back to sexButton.
			menuWindow = new SexSelectPicPopupWindow(
					MyQingYouAddActivity.this, itemsOnClick);
			menuWindow
					.showAtLocation(
							(View) this.findViewById(R.id.main),
							Gravity.BOTTOM
									| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.ageEditText:
			showSelectAgeDialog();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	private void showSelectAgeDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(
				R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview, hasTime);
		wheelMain.screenheight = screenInfo.getHeight();

		int	year = 0,month = 0;
		wheelMain.initDateTimePicker(year, month);
		new AlertDialog.Builder(this)
				.setTitle("选择年龄")
				.setView(
						timepickerview)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								String userAge = "";
								// A leading zero is stripped by keeping only the second character,
								// so "08" shows as "8" while "25" is kept whole.
								if (wheelMain.
										getTime().substring(0, 1).equals("0")) {
									userAge = wheelMain.
											getTime().substring(1, 2);
								} else{
									userAge = wheelMain.getTime();
								}
									int age = Integer.parseInt(
											userAge);
									// Accepts 8 through 60 inclusive: 8 or 60 fill the field,
									// while 7 or 61 show a toast and leave it unchanged.
									if(age>=8&&age<=60){
									ageEditText.setText(
											userAge);
									}else{
										ToastUtil.makeText(MyQingYouAddActivity.this, "年龄选择错误,请重新选择!");
									}

							}
						})
				.setNegativeButton(
						"取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
							}
						}).show();
		
	}
	class Imgback implements OnClickListener {

		@Override
		public void onClick(View view) {
			butback_img.setBackgroundResource(R.drawable.unback);

			toFragmentCamouflage();
		}

	}
	class Tvback implements OnClickListener {

		@Override
		public void onClick(View view) {

			// The text button also changes the image button's background, matching Imgback.
			butback_img.setBackgroundResource(R.drawable.unback);

			toFragmentCamouflage();
		}

	}
	
	//跳转到个人中心伪碎片
	private void toFragmentCamouflage(){
		// Unlike the list screen's version, this one explicitly starts MainActivity, passing
		// fragid 4 to choose the fragment shown there.
		finish();
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("fragid", 4);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key shares this exit with both back buttons; the event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void initWidget() {
		
	}
}
