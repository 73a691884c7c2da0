/*
 * Lets the user view and change a relative passed in the intent extra "user", and either delete
 * that relative or save a new phone number through asynchronous POST requests. Both requests
 * follow one path: the OkHttp callback copies the static OkHttpClientManager.code and message into
 * a Message, and a Handler turns code 0 into a return to MyQingYouActivity and any other code into
 * a failure toast. The modify request carries just id and phone, so the sex picked in the popup
 * changes only the button label. Every way out of the screen (back key, title arrow, title text)
 * finishes it with the right-slide animation and calls Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Relative;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.SexSelectPicPopupWindow;

import java.util.HashMap;
import java.util.Map;

public class MyQingYouEditActivity extends BaseActivity {

	private Button butdel;
	private Button sexButton;
	private PreferenceUitl mPreferenceUitl = null;
	private ClearEditText etname;
	private ClearEditText etphone;
	private ClearEditText ageEditText;
	private TextView editImgBtn;
	private String pwd;
	private String phonenum;
	private String phone;
	private Button  butback_img;
	private Button butback_tv;
	private Button  butback;
	private TextView sub_back;
	private TextView   sub_title;
	private Relative user;
	private int id;
	private final Integer flag = 3;
	/**
	 * Shared by both callbacks; each response overwrites it with a fresh Message from the matching
	 * handler before sending.
	 */
	private Message message;
	private Button unDel;
	/**
	 * Built anew on each sexButton click in widgetClick; itemsOnClick dismisses it.
	 */
	SexSelectPicPopupWindow menuWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qingyou_info_edit);
		init();
		
	}
	/**
	 * The intent must carry a Relative under "user"; its id is kept in the id field and reused by
	 * both the delete and the modify request.
	 */
	private void init() {
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		
		etname = (ClearEditText) findViewById(R.id.etname);
		sexButton=(Button) findViewById(R.id.sexButton);
		etphone = (ClearEditText) findViewById(R.id.etphone2);
		ageEditText=(ClearEditText) findViewById(R.id.ageEditText);
		editImgBtn = (TextView) findViewById(R.id.tvedit);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		sub_title.setText("信息编辑");
		butback_tv.setText("亲友信息");
		
		butdel = (Button) findViewById(R.id.butdel);
		Intent i = getIntent();
		user = (Relative) i.getExtras().getSerializable("user");
		id = user.getId();
		etname.setText(user.getRealname());
		// widgetClick handles the ids of this button and of R.id.main, which are the two views
		// given this activity as listener.
		sexButton.setOnClickListener(this);
		ClearEditText et = (ClearEditText) findViewById(R.id.ageEditText);
		// The age is turned into text as is, so an age of 0 shows as "0", unlike the info screen,
		// which leaves it blank.
		et.setText(user.getAge() + "");
		etphone.requestFocus();
		etphone.setText(user.getPhone());
		// A null sex and the literal text "null" are both treated as unset and show the
		// placeholder "选择".
		if (user.getSex()==null || user.getSex().equals("null")) {
			sexButton.setText("选择");
		}else {
			sexButton.setText(user.getSex() + "");
		}
		editImgBtn.setOnClickListener(new EditFinish());
		butdel.setOnClickListener(new DelQingyou());	
		findViewById(R.id.main).setOnClickListener(this);
	}
	/**
	 * Sends the id as a form field; the result arrives in delBack, not as a return value.
	 */
	public void delRelatives(int id) {
		Map<String, String> paramsm = new HashMap<String, String>();
		paramsm.put("id", id+"");
		OkHttpClientManager.postAsync("https://api.example/user/deleteuser",delBack,paramsm);	
	}
	/**
	 * The result arrives in modifyBack; only id and phone are posted, so name, age and sex edits
	 * stay local.
	 */
	public void modifyRelatives(int id,String phone) {
		Map<String, String> paramsm = new HashMap<String, String>();
		paramsm.put("id", id+"");
		paramsm.put("phone", phone);
		OkHttpClientManager.postAsync("https://api.example/changefamilyinfo",modifyBack,paramsm);
	}
	
	/**
	 * The response body is not read; the outcome comes from the static OkHttpClientManager.code
	 * and message set by the manager. It is handed to delHandler, which was created with this
	 * activity, so the screen changes run on the main thread.
	 */
	OkHttpClientManager.ResultCallback<Users> delBack = new OkHttpClientManager.ResultCallback<Users>() {



		@Override
		public void onResponse(Users response) {
			message = delHandler.obtainMessage();
			// Both branches store the code in what, and the handler treats 0 as success and
			// anything else as failure.
			if (OkHttpClientManager.code == 0) {
				message.what = OkHttpClientManager.code;
			}else{
				message.what = OkHttpClientManager.code;
			}
			message.obj = OkHttpClientManager.message;
			delHandler.sendMessage(message);
		}
	
		@Override
		public void onError(Request request, Exception e) {
			// On a request error no Message is sent, so the screen stays open and only the request
			// text is toasted.
			Toast.makeText(MyApplication.getAppContext(),request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	OkHttpClientManager.ResultCallback<Users> modifyBack = new OkHttpClientManager.ResultCallback<Users>() {



		@Override
		public void onResponse(Users response) {
			message = myhandler.obtainMessage();
			if (OkHttpClientManager.code == 0) {
				message.what = OkHttpClientManager.code;
			}else{
				message.what = OkHttpClientManager.code;
			}
			message.obj = OkHttpClientManager.message;
			myhandler.sendMessage(message);
		}
	
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyApplication.getAppContext(),request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * On code 0 it starts MyQingYouActivity with the right-slide animation without finishing this
	 * activity; msg.obj is not read.
	 */
	private Handler delHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent i = new Intent(MyQingYouEditActivity.this,MyQingYouActivity.class);
				startActivity(i);
				MyQingYouEditActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				Const.setBoolean();
			}else {
				Toast.makeText(MyQingYouEditActivity.this, "删除失败", Toast.LENGTH_LONG).show();
			}
		};
	};
	/**
	 * Same handling as delHandler, for the modify request, with "修改失败" as the failure toast.
	 */
	private Handler myhandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				Intent i = new Intent(MyQingYouEditActivity.this,MyQingYouActivity.class);
				startActivity(i);
				MyQingYouEditActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
				Const.setBoolean();
			}else {
				Toast.makeText(MyQingYouEditActivity.this, "修改失败", Toast.LENGTH_LONG).show();
			}
		};
	};
	
	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes with the same animation and Const.setBoolean() call as the title buttons; the
		// event is still passed to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}
	private class DelQingyou implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The delete request is sent only when Utility.isNetworkAvailable reports a
			// connection; otherwise a toast asks the user to check the network.
			if (!Utility.isNetworkAvailable(MyQingYouEditActivity.this)){
				ToastUtil.makeText(MyQingYouEditActivity.this, "您现在网络不佳，请确认是否联网!");
			}else{
				delRelatives(id);
			}	
		}
	}
	class EditFinish implements View.OnClickListener {
		public void onClick(View v) {
			phone = etphone.getText().toString();
			// Empty input is rejected first, then the format is checked by Regular.isMobileNum; on
			// either failure focus goes back to the phone field and no request is sent.
			if (phone.equals("") || phone==null) {
				Toast.makeText(MyQingYouEditActivity.this, "输入不能为空!", Toast.LENGTH_LONG).show();	
				etphone.requestFocus();
			}else if (!Regular.isMobileNum(phone)) {
				ToastUtil.makeText(MyQingYouEditActivity.this, "手机号码格式不正确！");
				etphone.requestFocus();
			}else {
				modifyRelatives(id,phone);
			}
		}
	}
	/**
	 * Also attached to R.id.reltitle_back, so tapping the whole title area behaves like the arrow.
	 */
	class Imgback implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Swaps in the unpressed arrow drawable before finishing.
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			MyQingYouEditActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	class Tvback implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			MyQingYouEditActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	

	/**
	 * The popup is dismissed first on every click; only the male and female views change the
	 * label, to "男" or "女".
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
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
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.sexButton:
			menuWindow = new SexSelectPicPopupWindow(this, itemsOnClick);
			// Anchored to the root view at the bottom centre of the screen.
			menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0); 
			break;
		case R.id.main:
			// Tapping empty space on the root view hides the soft keyboard.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}
	@Override
	public void initWidget() {
		
	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
}
