/*
 * Shows the user's usable vouchers and lets them activate a new one by code. init starts
 * getVouchersList. Its callback stores the returned list and passes the manager's status to
 * queryAllVoucherHandler, which builds the adapter and shows either the list or the empty notice.
 * Entering a code and pressing the convert button calls activateVouchers. That callback appends
 * the first returned voucher to voucherList, and checkCodeHandler then refreshes the ListView and
 * clears the input. Other buttons open the rules or past-voucher screens, and each exit goes
 * through toFragmentCamouflage, which saves two preference values before finishing.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.VouchersAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.bean.Vouchers;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VouchersActivity extends BaseActivity implements TextWatcher {
	private Button butback_img, butback_tv;
	private TextView subject_title;
	/** 显示可用代金券的ListView */
	private ListView lv_vouchers;
	/** 获取过往代金券和查看规则按钮 */
	private TextView tv_past_vouchers, tv_use_rule, tv_conversion_vouchers, tv_no_vouchers;
	/** 创建可用代金券集合并初始化 */
	private List<Vouchers> voucherList = new ArrayList<Vouchers>();
	/** 创建可用代金券Adapter适配器 */
	private VouchersAdapter adapter;
	/** 传入的用户信息 */
	private Users user;
	/** 选择代金券数据 */
	private Vouchers vouchers;
	/**
	 * Last code submitted for activation, copied from the input when the convert button is
	 * pressed.
	 */
	private String saleCode;
	/** 保存活动数据 */
	private PreferenceUitl mPreferenceUitl = null;

	/**
	 * Color lists loaded from resources in init; they are static and public so code outside this
	 * activity can read them.
	 */
	public static ColorStateList csl_orage = null, csl_gray = null;
	/**查询代金券编码*/  
	private ClearEditText vouchersCode;
	private JSONObject obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN keeps the layout size fixed and pans the window so the focused code field
		// stays visible above the keyboard.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_vouchers);
		// initWidget must run before init, because init sets listeners and text on the views that
		// initWidget looks up.
		initWidget();
		init();
	}

	/** 初始化组件 */
	@Override
	public void initWidget() {
		lv_vouchers = (ListView) findViewById(R.id.lv_usable_vouchers);
		tv_past_vouchers = (TextView) findViewById(R.id.tv_past_vouchers);
		tv_use_rule = (TextView) findViewById(R.id.tv_use_rule);
		vouchersCode = (ClearEditText) findViewById(R.id.et_voucher_code);
		tv_conversion_vouchers = (TextView) findViewById(R.id.tv_conversion_vouchers);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		subject_title = (TextView) findViewById(R.id.sub_title1);
		tv_no_vouchers = (TextView) findViewById(R.id.tv_no_vouchers);
	}

	/** 创建初始化方法 */
	private void init() {
		subject_title.setText("代金券");
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// 获取代金券传来的参数
		if (bundle != null) {
			// user stays null when the Intent has no extras.
			user = (Users) bundle.getSerializable("user");
		}
		// 初始化控件
		tv_use_rule.setOnClickListener(this);
		// This activity is the click listener for each of these views, and widgetClick switches on
		// their ids.
		tv_past_vouchers.setOnClickListener(this);
		tv_conversion_vouchers.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		vouchersCode.setOnClickListener(this);
		// The watcher methods at the end of the class are empty, so typing in the field triggers
		// nothing.
		vouchersCode.addTextChangedListener(this);
		// 获取代金券列表数据
		getVouchersList();
		Resources resource = getBaseContext().getResources();
		csl_orage = resource.getColorStateList(R.color.voucher_color);
		csl_gray = resource.getColorStateList(R.color.qianghui);
	}

	/** 监听事件 */
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgback:
			toFragmentCamouflage();
			break;
		case R.id.sub_back:
			toFragmentCamouflage();
			break;
		// Tapping the code field makes its cursor visible.
		case R.id.et_voucher_code:
			vouchersCode.setCursorVisible(true);
			break;
		case R.id.tv_conversion_vouchers:
			ViewAnimation.toVisibleAnim(tv_conversion_vouchers);
			// Only the exactly empty string is rejected; a code made of spaces is sent as is,
			// untrimmed.
			if ("".equals(vouchersCode.getText().toString())) {
				ToastUtil.makeText(this, "请输入代金券编码！");
			} else {
				saleCode = vouchersCode.getText().toString();
				// 激活后加入到ListView中
				activateVouchers(saleCode);
			}
			break;
		case R.id.tv_use_rule:
			ViewAnimation.toVisibleAnim(tv_use_rule);
			Intent intent = new Intent(this, VouchersRuleActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			Const.setBoolean();
			break;
		case R.id.tv_past_vouchers:
			ViewAnimation.toVisibleAnim(tv_past_vouchers);
			Intent intent1 = new Intent(this, PastVouchersActivity.class);
			startActivity(intent1);
			this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			Const.setBoolean();
			break;
		default:
			break;
		}
	}

	/** 监听事件 */
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * 查询可用代金券
	 */
	public void getVouchersList() {
		// Posts with map as the body. The parsed result comes back through vouchersBack, not as a
		// return value.
		OkHttpClientManager.postAsync("https://biz.healthapp.example/grabOrderCode/findAllVouchers", vouchersBack, map);
	}

	OkHttpClientManager.ResultCallback<List<Vouchers>> vouchersBack = new OkHttpClientManager.ResultCallback<List<Vouchers>>() {
		@Override
		public void onResponse(List<Vouchers> response) {
			Message message = queryAllVoucherHandler.obtainMessage();
			// The status code and message are read from OkHttpClientManager's static fields, not
			// from the response list.
			message.what = OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			// The list is replaced before the message is sent, so the handler sees the new data.
			voucherList = response;
			queryAllVoucherHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception e) {
			// On error only the request description is toasted. The handler is not called, so no
			// adapter is built.
			Toast.makeText(VouchersActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 处理查询可用代金券消息
	 */
	Handler queryAllVoucherHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			// Status 0 means success; any other code shows the server message carried in msg.obj.
			if (code == 0) {
				// 得到响应后，创建适配器对象
				adapter = new VouchersAdapter(VouchersActivity.this, voucherList, R.layout.adapter_vouchers);
				// 判断代金券的长度
				if (voucherList.size() > 0) {
					// With vouchers, the list gets the adapter. With none, the empty notice is
					// shown instead and no adapter is set.
					lv_vouchers.setAdapter(adapter);
				} else {
					tv_no_vouchers.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.makeText(VouchersActivity.this, msg.obj.toString());
			}
		};
	};

	/**
	 * 激活代金券
	 */
	public void activateVouchers(String saleCode) {
		// A fresh map is built for each activation and holds only the entered code.
		Map<String, String> map = new HashMap<String, String>();
		map.put("code", saleCode);
		OkHttpClientManager.postAsync("https://biz.healthapp.example/grabOrderCode/activate", activateVouchersBack, map);
	}

	/**
	 * 返回激活结果
	 */
	OkHttpClientManager.ResultCallback<List<Vouchers>> activateVouchersBack = new OkHttpClientManager.ResultCallback<List<Vouchers>>() {
		@Override
		public void onResponse(List<Vouchers> response) {
			Message message = checkCodeHandler.obtainMessage();
			if (OkHttpClientManager.code == 0) {
				// Only the first element of the response is appended to the current voucherList.
				voucherList.add(response.get(0));
				message.what = 0;
			} else {
				// Any non-zero status becomes what=1, with the server message as obj for the
				// toast.
				message.what = 1;
				message.obj = OkHttpClientManager.message;
			}
			checkCodeHandler.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(VouchersActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 验证输入代金券编码
	 */
	Handler checkCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int code = msg.what;
			if (code == 0) {
				// 判断代金券的长度
				if (voucherList.size() > 0) {

					// Setting the adapter again makes the ListView rebuild its rows. adapter is
					// the one built in queryAllVoucherHandler.
					lv_vouchers.setAdapter(adapter);
					tv_no_vouchers.setVisibility(View.GONE);
					// 清空输入框
					vouchersCode.setText("");
				} else {
					tv_no_vouchers.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtil.makeText(VouchersActivity.this, msg.obj.toString());
			}
		};
	};

	/** 返回键监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void toFragmentCamouflage() {
		// Each exit path saves these two preference strings before the screen closes.
		mPreferenceUitl.saveString("one_login", "success");
		mPreferenceUitl.saveString("order_state", "two");
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	/**
	 * 监听输入框
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
