/*
 * Lets the user edit one account field (nickname, real name, email, phone, Alipay or WeChat
 * account) on a single input screen and sends it to the server. The intent's title picks the
 * subtitle, and the subtitle text picks which checks and which request run on confirm. Profile
 * fields go through modifyAccount to the change-user-info endpoint. Its callback passes success to
 * the handler, which opens a next screen chosen by the saved "modify" preference. Payment accounts
 * go through boundAccount, which closes the activity on success; both callbacks read the result
 * code and message from static fields of OkHttpClientManager.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.home.AccountPerfectActivity;
import com.fenmebex.kangxulaile.home.DoctorInfoActivity;
import com.fenmebex.kangxulaile.home.FreeAccountPerfectActivity;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.home.SetMealInfoFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:修改帐户信息：昵称，邮箱，手机号
 */
public class ModifyAccountActivity extends BaseActivity
{
	/**
	 * Assigned in init; modifyAccount and the handler read preferences through it, so init must
	 * run before either.
	 */
	private PreferenceUitl mPreferenceUitl = null;
	private ClearEditText inputEditText;
	private Button but_confirm;
	private TextView hint;

	/**
	 * Read from the "modify" preference in init; the handler compares it by calling equals on it,
	 * so it must be non-null there.
	 */
	private String modifyType;
	private String title;
	/**
	 * Copied from the "user_age" extra, which makes it null if that extra is absent, and sent
	 * unchanged with every profile update.
	 */
	private String age = "";
	private String nickname;
	private String email;
	private String realname;
	private String phone;
	private String sex;
	private String userId;
	private TextView butback_tv;
	private TextView butback_img;
	private TextView sub_title;
	/**
	 * Filled by modifyUserBack on success and handed by the handler to the next screen.
	 */
	private Users loginUser;
	private String alipayAccount;
	private String wxPayAccount;
	/**
	 * Set on confirm just before boundAccount, which sends it as the "state" parameter.
	 */
	private String operType;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_modify_account);
		// Widgets must be looked up before init attaches listeners and text to them.
		initWidget();
		init();
	}

	private void init()
	{
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		Intent intent = getIntent();
		age = intent.getStringExtra("user_age");
		nickname = intent.getStringExtra("nickname");
		email = intent.getStringExtra("email");
		phone = intent.getStringExtra("phonenum");
		realname = intent.getStringExtra("realname");
		title = intent.getStringExtra("title");
		sex = intent.getStringExtra("sex");
		wxPayAccount=intent.getStringExtra("wxPayAccount");
		alipayAccount = intent.getStringExtra("alipay_account");
		String hit = intent.getStringExtra("hit");
		String input = intent.getStringExtra("input");
		modifyType = mPreferenceUitl.getString("modify", "");
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		sub_title.setText(title);
		inputEditText.setHint(input);
		hint.setText(hit);
		but_confirm.setOnClickListener(this);

		// Each extra that is non-null and not the literal text "null" overwrites the input, so
		// when several are passed the last one in this order wins; nickname and phone both set
		// leave the phone shown. Real name and sex also skip empty strings.
		if (!"null".equals(nickname) && nickname != null)
			inputEditText.setText(nickname);
		if (!"null".equals(email) && email != null)
			inputEditText.setText(email);
		if (!"null".equals(realname) && realname != null && !"".equals(realname))
			inputEditText.setText(realname);
		if (!"null".equals(sex) && sex != null && !"".equals(sex))
			inputEditText.setText(sex);
		if (!"null".equals(phone) && phone != null)
			inputEditText.setText(phone);
		if(!"null".equals(alipayAccount) && alipayAccount !=null)
			inputEditText.setText(alipayAccount);
		if(!"null".equals(wxPayAccount) && wxPayAccount!=null)
			inputEditText.setText(wxPayAccount);
		Editable etext = inputEditText.getText();
		// Moves the cursor after the prefilled text so typing appends to it.
		Selection.setSelection(etext, etext.length());
		inputEditText.requestFocus();

		// Tapping the root layout reaches widgetClick, which hides the keyboard.
		findViewById(R.id.main).setOnClickListener(this);
	}

	@Override
	public void initWidget()
	{
		inputEditText = (ClearEditText) findViewById(R.id.input_contentTextView);
		but_confirm = (Button) findViewById(R.id.but_confirm);
		hint = (TextView) findViewById(R.id.input_TextView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
	}

	private void backPage()
	{
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// The handler makes the same Const.setBoolean call after a profile result.
		Const.setBoolean();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		// backPage has already finished the activity; the key event is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void widgetClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main:
			Utility.hideShowKeyboard(getApplicationContext());
			break;

		case R.id.but_confirm:
			// Blank or whitespace-only input is rejected for every field before any field-specific
			// check.
			if("".equals(inputEditText.getText().toString().trim()))
			{
					ToastUtil.makeText(this, "输入不能为空!");
					inputEditText.requestFocus();
					return;
			}
			// The branch is chosen by the subtitle text, which init set from the "title" extra; a
			// title matching none of these does nothing.
			if (sub_title.getText().equals("昵称"))
			{
				if (!Utility.isNetworkAvailable(this))
				{
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
					return;
				}
				modifyAccount();
			} else if (sub_title.getText().equals("真实姓名"))
			{
				if (!Regular.isRealName(inputEditText
						.getText().toString().trim()))
				{
					ToastUtil.makeText(this, "输入的格式不正确!");
					inputEditText.requestFocus();
					return;
				}
				if (!Utility.isNetworkAvailable(this))
				{
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
					return;
				}
				modifyAccount();
			} else if (sub_title.getText().equals("电子邮箱"))
			{
				if (!Regular.isEmail(inputEditText
						.getText().toString().trim()))
				{
					ToastUtil.makeText(this, "输入的格式不正确!");
					inputEditText.requestFocus();
					return;
				}
				if (!Utility.isNetworkAvailable(this))
				{
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
					return;
				}
				modifyAccount();
			} else if (sub_title.getText().equals("手机号码"))
			{
				if (!Regular.isMobileNum(inputEditText
						.getText().toString().trim()))
				{
					ToastUtil.makeText(this, "输入的格式不正确!");
					inputEditText.requestFocus();
					return;
				}
				if (!Utility.isNetworkAvailable(this))
				{
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
					return;
				}
				modifyAccount();
			} else if (sub_title.getText().equals("支付宝帐号")) {
				if(inputEditText.getText().toString().isEmpty())
				{
					ToastUtil.makeText(this, "请输入支付宝帐号!");
					inputEditText.requestFocus();
					return;
				}
				if (!Utility.isNetworkAvailable(this))
				{
					ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
					return;
				}
				// If Utility.isStrNull judges the passed-in Alipay account null, state becomes
				// "2"; an existing account gives "1". Flag "1" sends the request for Alipay.
				if(Utility.isStrNull(alipayAccount)){
					operType="2";}else{operType="1";}
			boundAccount("1");
		}else if (sub_title.getText().equals("微信帐号")) {
			if(inputEditText.getText().toString().isEmpty())
			{
				ToastUtil.makeText(this, "请输入微信帐号!");
				inputEditText.requestFocus();
				return;
			}
			if (!Utility.isNetworkAvailable(this))
			{
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
				return;
			}
			// Same state rule for the WeChat account, sent with flag "2".
			if(Utility.isStrNull(wxPayAccount)){
				operType="2";}else{operType="1";}
			boundAccount("2");
		}
		
			break;
		default:
			break;
		}
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{

	}

	/**
	 * Receives the result of boundAccount. Success is judged by the static
	 * OkHttpClientManager.code, not the response body, and closes this activity through
	 * closeActivity(true); any other code shows the server's message.
	 */
	OkHttpClientManager.ResultCallback<String> boundBack = new OkHttpClientManager.ResultCallback<String>()
	{

		@Override
		public void onError(Request request, Exception e)
		{
			ToastUtil.makeText(ModifyAccountActivity.this, "绑定失败，请稍后重试!");
		}

		@Override
		public void onResponse(String response)
		{
			if(OkHttpClientManager.code == 0){
				ModifyAccountActivity.this.closeActivity(true);
			}else{
				ToastUtil.makeText(ModifyAccountActivity.this,OkHttpClientManager.message.toString());
			}
		}
	};
	/**
	 * 支付宝帐号、微信帐号信息绑定
	 * @param type
	 */
	private void boundAccount(String type)
	{
		// Posts flag, state and the trimmed account as parameters; boundBack handles the reply.
		OkHttpClientManager.postAsync("https://api.example/withdraw/bound", boundBack,
	        new OkHttpClientManager.Param(
	                "flag", type),
	        new OkHttpClientManager.Param(
	                "state", operType),
	        new OkHttpClientManager.Param(
	                "account", inputEditText.getText().toString().trim()));
	}
	
	public void modifyAccount()
	{
		Map<String,String> userMap=new HashMap<String,String>();
		
		// Each later source whose id is not -1 overrides the earlier ones, so the last in this
		// order wins; MeFragment.id 5 and HomeFragment.id 9 give "9". If all are -1, userId keeps
		// its previous value, which is null on the first call.
		if (MeFragment.id != -1)
			userId = MeFragment.id + "";
		if (MyActivity.id != -1)
			userId = MyActivity.id + "";
		if(HomeFragment.id !=-1)
			userId = HomeFragment.id+"";
		if(DoctorItemActivity.id !=-1)
			userId = DoctorItemActivity.id+"";
		if(SetMealInfoFragment.id !=-1)
			userId = SetMealInfoFragment.id+"";
		if(DoctorInfoActivity.id !=-1)
			userId = DoctorInfoActivity.id+"";
		
		String reg_success = mPreferenceUitl.getString("reg_success", "");
		// A saved "reg_success" of "ok" overrides every source above with MyActivity.id.
		if ("ok".equals(reg_success))
			userId = MyActivity.id + "";
		userMap.put("id", userId);
		// Only the field named by title is added, so each request changes one field; title must be
		// non-null here or equals throws.
		if (title.equals("昵称"))
		{
			userMap.put("nickname", inputEditText
					.getText().toString().trim());
		}
		if (title.equals("电子邮箱"))
		{
			userMap.put("email", inputEditText.getText()
					.toString().trim());
		}
		if (title.equals("真实姓名"))
		{
			userMap.put("realname", inputEditText.getText().toString().trim());
		}
		if (title.equals("手机号码"))
		{
			userMap.put("phone", inputEditText.getText().toString().trim());
		}
		// Age is sent with every update, whichever field changed.
		userMap.put("age", age);
		OkHttpClientManager.postAsync("https://api.example/changeuserinfo", modifyUserBack, userMap);
		
	}
	/**
	 * Description:
	 * 修改用户信息
	 */
	OkHttpClientManager.ResultCallback<Users> modifyUserBack = new OkHttpClientManager.ResultCallback<Users>()
	{

		// On code 0 this stores the parsed user and forwards code and message to the handler,
		// which then navigates. Other codes are shown directly as a toast.
		@Override
		public void onResponse(Users response)
		{
			if (OkHttpClientManager.code == 0)
			{
				loginUser = response;
				Message message = handler.obtainMessage();
				message.what = OkHttpClientManager.code;
				message.obj = OkHttpClientManager.message;
				handler.sendMessage(message);
			} else
			{
				Toast.makeText(ModifyAccountActivity.this,
						OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT)
						.show();
			}

		}

		@Override
		public void onError(Request request, Exception e)
		{
			// On a transport error the toast shows the request's own string form.
			Toast.makeText(ModifyAccountActivity.this,
					request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * The image and text back buttons behave alike: each resets the back image, then leaves
	 * through backPage.
	 */
	class Imgback implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{

			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();
		}

	}

	class Tvback implements View.OnClickListener
	{

		@Override
		public void onClick(View v)
		{

			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();
		}

	}
	
	/**
	 * The no-argument Handler uses the looper of the thread that creates it, here the one
	 * constructing the activity.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// msg.obj must be non-null; modifyUserBack fills it from OkHttpClientManager.message.
			String msgs = msg.obj.toString();
			int code = msg.what;
			if (code == 0) 
			{
					Intent intent = null;
					// "order" leads to AccountPerfectActivity, "freecodes" to
					// FreeAccountPerfectActivity, and any other value to MySetActivity. The
					// updated user goes along as the "userSet" extra.
					if (modifyType.equals("order"))
						intent = new Intent(ModifyAccountActivity.this,
								AccountPerfectActivity.class);
					else if (modifyType.equals("freecodes"))
						intent = new Intent(ModifyAccountActivity.this,
								FreeAccountPerfectActivity.class);
					else
						intent = new Intent(ModifyAccountActivity.this,
								MySetActivity.class);

				Bundle bd = new Bundle();
				bd.putSerializable("userSet", loginUser);
				intent.putExtras(bd);
				startActivity(intent);
				// Saves "modify" under "login_user_flag", recording that the user was edited here,
				// before this activity finishes.
				mPreferenceUitl.saveString("login_user_flag", "modify");
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
				Const.setBoolean();
				finish();
				
			} else if (code == 5)
			{
				// Code 5 and any other non-zero code are handled alike: toast the message and call
				// Const.setBoolean.
				ToastUtil.makeText(ModifyAccountActivity.this, msgs);
				Const.setBoolean();
			} else
			{
				ToastUtil.makeText(ModifyAccountActivity.this, msgs);
				Const.setBoolean();
			}
		}
		

	};

}
