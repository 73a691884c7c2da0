/*
 * Drives the order-confirmation screen for a booking, from collecting the visitor, date and phone
 * to posting the order and opening OrderPayActivity. onCreate reads the order context from
 * PreferenceUitl, picks one of two layouts by order type and, for "physical" orders, gets schedule
 * dates from SetMealInfoFragment or a request. init resolves the logged-in user, then sends the
 * voucher-amount and relatives requests. Each OkHttpClientManager callback posts to a Handler that
 * updates views: vouchersHandler fills the price labels, userHandler arms the visitor picker, and
 * handler reacts to the submit result. State is shared through preference keys and the static
 * isOK, isCheckOK and qingyoulist.
 */
package com.fenmebex.kangxulaile.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.DateItemApdater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.DateItem;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.bean.TimeDate;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.DoctorItemActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.Regular;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.ClearEditText;
import com.fenmebex.view.CustomDialog_two;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderAffirmActivity extends BaseActivity implements View.OnClickListener {
	private PreferenceUitl mPreferenceUitl = null;
	private String TAG;
	private MyDialog customDialog;// 自定的提示框
	/**
	 * Message codes for handler: submitBack sends SUBMIT_SUCCESS when OkHttpClientManager.code is
	 * 0 and SUBMIT_ERROR otherwise, and its onError sends SYSTEM_ERROR.
	 */
	private final int SUBMIT_SUCCESS = 1;
	private final int SUBMIT_ERROR = 2;
	private final int SYSTEM_ERROR = 3;
	private String hospId;// 医院Id
	/**
	 * Stays -1 until onActivityResult reads a chosen visitor; submission first requires realname,
	 * which is set in that same place.
	 */
	private int vistorId = -1;// 患者ID

	private String realname;// 就医人姓名
	private String phone;// 就医人电话
	private int schedId;// 排班ID
	private String loginname;// 登录账号
	/**
	 * Index 0 holds the logged-in user and the rest hold relatives, rebuilt by relativesBack;
	 * userHandler checks index 0 for a complete profile. Being public static, the list outlives
	 * this activity.
	 */
	public static List<Users> qingyoulist = new ArrayList<Users>();
	private Users login;// 登录信息
	/**
	 * Starts as an empty Users; init may swap in a static field of another activity, which can be
	 * null, hence the null check in relativesBack.
	 */
	private Users loginer = new Users();
	/**
	 * These four are filled only in sumbitOrder, from moneyList indexes 3, 2, 0 and 1 in
	 * declaration order, and stay null if moneyList has fewer than four entries.
	 */
	private String gifMoney;// 最多抵扣金额
	private String realMoney;// 实际支付金额
	private String dealMoney;// 总实际金额
	private String payMoney;// 优惠金额
	private TextView item;// 项目名称
	private TextView organization;// 机构名称
	private String itemName;// 项目名称
	private String projectId;// 项目ID
	private String hosptialName;// 医院名称
	private String newPrice;// 价格
	private String message;// 错误信息
	/**
	 * Read from the "discountId" key; when non-empty, submission forces isFlag to 11 and the
	 * voucher label shows vouchers as unusable.
	 */
	private String discountid = "";// 优惠券编号

	private String hosptialAddress;// 医院地址
	private TextView address;// 地址
	private String professioId;
	private String doctorName;// 主刀名称
	private TextView doctor;// 主刀医生
	private TextView gotodoctorTime;// 就医日期
	/**
	 * Static, so it is shared by every instance. Both the relatives request and order submission
	 * clear it before sending. In this class the submit error branches of handler and the offline
	 * check before submission set it back to true.
	 */
	public static boolean isOK = true;// 是否允许提交
	private String orderType;// 套餐,就诊
	private String orderDate;// 就诊日期
	private String usertype;// 用户类型
	private Button gotoTimeBtn;// 就诊日期
	private Button gotodoctorPerson;// 就诊人
	private int orderSource = 1;// 订单来源
	private ClearEditText phoneEditText;// 就诊电话
	/**
	 * Gate for the visitor picker: userHandler closes it after a click that finds a non-empty
	 * list, and the "不了" dialog button reopens it.
	 */
	public static boolean isCheckOK = true;
	private TextView price;// 金额
	private TextView sub_title;// 标题
	private TextView butback_img;// 后退
	private TextView butback_tv;// 后退
	/**
	 * Sent as "flag": 0 with the voucher toggle off, 1 with it on, and 11 at submission whenever
	 * discountid is non-empty.
	 */
	private int isFlag = 0;
	private TextView confirm_unorder;
	private TextView sumbit_order;
	private DateItem dateItem;
	private DateItemApdater adapter;// 日期适配器
	/**
	 * Either the list already loaded by SetMealInfoFragment or the list returned to
	 * physicalDateBack; showAlertDialog builds its rows from it.
	 */
	private List<TimeDate> dateList = new ArrayList<TimeDate>();// 放日期集合
	private List<TimeBean> timeBeanList = null;
	private String code;

	private TextView tv_vouchers;
	private String voucherStr;
	private TextView tv_favorable;
	private TextView tv_hosp_pay;
	/**
	 * Value "perfect" makes init take AccountPerfectActivity.loginUser when no login_flag extra is
	 * present.
	 */
	private String perfectState = "";
	private ToggleButton tb_vouchers;
	private int state;
	private int states;
	/**
	 * showAlertDialog sets it to "ok" so that the next confirmWatcher call skips the phone-format
	 * check; the watcher then clears it. onActivityResult also overwrites it from the result
	 * bundle.
	 */
	private String flages;
	private Double totalMoney;// 总价格
	private Double newTotalMoney;// 总价格
	private Double finalMoney;// 实际支付金额
	/**
	 * Raw entries of the voucher response's data array, appended in order. Index 0 to 4 feed the
	 * labels and the order request; init calls checkVouchers once per instance, so the indexes
	 * refer to that single response.
	 */
	private List<Map<String, Integer>> vouchersList = new ArrayList<Map<String, Integer>>();

	private List moneyList = new ArrayList();
	private String oldPrice;
	private TextView tv_practical_moeny;
	private List<Map<String, Object>> mapList = new ArrayList<Map<String, Object>>();
	private OrderBean order = new OrderBean();
	/**
	 * Replaces dateList with the parsed schedule; only used when SetMealInfoFragment had no dates.
	 * On failure the request text is toasted and dateList stays empty.
	 */
	OkHttpClientManager.ResultCallback<List<TimeDate>> physicalDateBack = new OkHttpClientManager.ResultCallback<List<TimeDate>>() {

		@Override
		public void onResponse(List<TimeDate> response) {

			dateList = response;
		}

		@Override
		public void onError(Request request, Exception e) {

			ToastUtil.makeText(OrderAffirmActivity.this, request.toString());

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		TAG = OrderAffirmActivity.class.getSimpleName();
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		// "physical" selects the package layout with a date button; any other value selects the
		// visit layout whose date is fixed text from "order_date".
		orderType = mPreferenceUitl.getString("order_type", "");
		hospId = mPreferenceUitl.getString("hospitalId", "");
		// Clearing date_focus makes showAlertDialog title itself with the first date rather than a
		// date confirmed on an earlier screen.
		mPreferenceUitl.saveString("date_focus", "");
		code = mPreferenceUitl.getString("saleCode", "");
		perfectState = mPreferenceUitl.getString("perfect_flag", "");
		if (orderType.equals("physical")) {

			setContentView(R.layout.activity_order_affirm);
			// The fetch in physicalDate is asynchronous, so a date dialog opened before it answers
			// shows an empty list.
			if (SetMealInfoFragment.dateList.size() > 0) {
				dateList = SetMealInfoFragment.dateList;
			} else {
				physicalDate();
			}
		} else {
			setContentView(R.layout.activity_order_affirm_two);
		}
		// init looks up views, so it must run after setContentView.
		init();
	}

	private void init() {
		Intent intent = getIntent();
		String login_flag = intent.getStringExtra("login_flag");
		Bundle bundle = intent.getExtras();
		Users login_user = null;
		// The intent may carry no extras, leaving login_user null.
		if (bundle != null) {
			login_user = (Users) bundle.getSerializable("users");
		}
		orderDate = mPreferenceUitl.getString("order_date", "");
		// Source order for the user: the serialized "users" extra, then a static field picked by
		// login_flag, then AccountPerfectActivity when perfectState is "perfect". With an unknown
		// login_flag, or none and no "perfect", loginer keeps the empty Users from its
		// initializer.
		if (login_user != null) {
			loginer = login_user;
		} else {
			if (login_flag == null) {
				if (perfectState.equals("perfect")) {
					loginer = AccountPerfectActivity.loginUser;

				}
			} else {
				if (login_flag.equals("doctorInfo_login")) {
					loginer = DoctorInfoActivity.userlogin;
				} else if (login_flag.equals("finddoctor_login")) {

					loginer = DoctorItemActivity.userlogin;

				} else if (login_flag.equals("myActivity_login")) {

					loginer = MyActivity.userlogin;

				} else if (login_flag.equals("physical_login")) {

					loginer = SetMealInfoFragment.userlogin;

				}
			}

		}

		tv_favorable = (TextView) this.findViewById(R.id.tv_favorable);
		tv_hosp_pay = (TextView) this.findViewById(R.id.tv_hosp_pay);
		confirm_unorder = (TextView) this.findViewById(R.id.sumbit_unorder);
		item = (TextView) this.findViewById(R.id.itemText);
		tv_practical_moeny = (TextView) findViewById(R.id.tv_practical_moeny);
		organization = (TextView) this.findViewById(R.id.organizationText);
		newPrice = mPreferenceUitl.getString("item_price", "");
		tb_vouchers = (ToggleButton) findViewById(R.id.tb_vouchers);
		tv_vouchers = (TextView) findViewById(R.id.tv_vouchers);
		tb_vouchers.setOnClickListener(this);
		tb_vouchers.setOnClickListener(this);
		doctor = (TextView) this.findViewById(R.id.doctorText);
		// On the package layout the date button also feeds confirmWatcher, so confirming a date
		// re-evaluates whether submit is allowed.
		if (orderType.equals("physical")) {
			gotoTimeBtn = (Button) this.findViewById(R.id.gotodcotrotimeBtn);
			gotoTimeBtn.setOnClickListener(this);
			gotoTimeBtn.addTextChangedListener(confirmWatcher);
		} else {
			gotodoctorTime = (TextView) this
					.findViewById(R.id.godoctortimeText);

		}
		// A non-empty sale code shows the no-voucher text at once; vouchersHandler and the toggle
		// branch then keep tb_vouchers unclickable for this case.
		if (!Utility.isStrNull(code)) {
			tv_vouchers.setText("不可使用代金券");
		}

		address = (TextView) this.findViewById(R.id.addressText);
		price = (TextView) this.findViewById(R.id.priceText);
		gotodoctorPerson = (Button) this
				.findViewById(R.id.gotodcotropersonBtn);
		phoneEditText = (ClearEditText) this.findViewById(R.id.phoneEditText);// 电话
		sub_title = (TextView) this.findViewById(R.id.sub_title1);
		sumbit_order = (TextView) this.findViewById(R.id.sumbit_order);

		butback_img = (Button) this.findViewById(R.id.title_imgback);
		butback_tv = (Button) this.findViewById(R.id.sub_back);

		sub_title.setText("订单确认");
		loginname = mPreferenceUitl.getString("username", "");
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);

		butback_tv.setOnClickListener(this);

		itemName = mPreferenceUitl.getString("item_name", "");

		hosptialName = mPreferenceUitl.getString("hosptial_name", "");

		hosptialAddress = mPreferenceUitl.getString("hosptial_address", "");

		professioId = mPreferenceUitl.getString("zkid", "");

		projectId = mPreferenceUitl.getString("projectId", "");

		discountid = mPreferenceUitl.getString("discountId", "");

		// 计算价格
		if (!Utility.isNetworkAvailable(OrderAffirmActivity.this)) {
			ToastUtil
					.makeText(OrderAffirmActivity.this, "您现在网络不佳，请确认是否联网!");
		} else {
			checkVouchers();

		}

		item.setText(itemName);// 设置项目名称
		organization.setText(hosptialName);// 设置机构名称
		address.setText(hosptialAddress);// 设置机构地址
		if (!orderType.equals("physical")) {

			doctorName = mPreferenceUitl.getString("doctor_name", "");
			if (doctorName == null || "".equals(doctorName)) {
				doctor.setText("无");// 设置主刀医生姓名
			} else {
				doctor.setText(doctorName);
			}

			gotodoctorTime.setText(orderDate);// 设置就诊日期
		}
		price.setText("¥" + newPrice + "元");// 设置实际价格
		sumbit_order.setOnClickListener(this);
		gotodoctorPerson.addTextChangedListener(confirmWatcher);
		phoneEditText.addTextChangedListener(confirmWatcher);
		// The relatives request is sent only while the shared isOK gate is open, and the gate is
		// closed first; when it is skipped, userHandler never attaches the visitor button's click
		// listener.
		if (!Utility.isNetworkAvailable(OrderAffirmActivity.this)) {
			ToastUtil
					.makeText(OrderAffirmActivity.this, "您现在网络不佳，请确认是否联网!");
		} else if (isOK) {
			isOK = false;

			getRelatives();// 请求亲友信息
		}

	}

	/**
	 * Posts hospitalId; physicalDateBack stores the resulting dates.
	 */
	private void physicalDate() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("hospitalId", hospId);

		OkHttpClientManager
				.postAsync(
						"https://api.booking-service.example/schedule/querybyhospitalid",
						physicalDateBack, map);
	}

	/**
	 * Copies each entry of "data" into moneyList and forwards the response "code" as msg.what, so
	 * view updates happen in vouchersHandler. A response without "data" or "code" throws inside
	 * the try, no message is sent and the labels keep their defaults.
	 */
	OkHttpClientManager.ResultCallback<String> checkVouchersBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			try {
				JSONObject obj = new JSONObject(response);
				JSONArray dataArr = obj.getJSONArray("data");
				for (int i = 0; i < dataArr.length(); i++) {
					moneyList.add(dataArr.get(i));
				}
				Message message = vouchersHandler.obtainMessage();
				message.what = obj.getInt("code");
				vouchersHandler.sendMessage(message);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			ToastUtil.makeText(OrderAffirmActivity.this, request.toString());

		}
	};

	/**
	 * Runs on the main thread after checkVouchersBack has filled moneyList. It reads indexes 1 and
	 * 3 for any code, and index 4 when the code is 0, and returns early when those are missing.
	 */
	private Handler vouchersHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (moneyList.size() < 4 || (msg.what == 0 && moneyList.size() < 5)) {
				return;
			}
			StringBuffer sb = new StringBuffer();

			// With no sale code, totalMoney is index 1 plus index 3 when index 1 is nonzero, else
			// index 1 alone; for example "80.0" and "20.0" give 100.0. With a sale code only index
			// 1 is used. Either way the value passes through Utility.formatDecimal into
			// newTotalMoney.
			if (Utility.isStrNull(code)) {
				if (Double.parseDouble(moneyList.get(1).toString()) != 0
						&& Double.parseDouble(moneyList.get(1).toString()) != 0) {
					totalMoney = Double.parseDouble(moneyList.get(1).toString())
							+ Double.parseDouble(moneyList.get(3).toString());
				} else {
					totalMoney = Double.parseDouble(moneyList.get(1).toString());
				}
				newTotalMoney = Utility.formatDecimal(totalMoney);
			} else {
				newTotalMoney = Utility.formatDecimal(Double
						.parseDouble(moneyList.get(1).toString()));
			}

			// Only response code 0 updates the labels; any other code leaves them as laid out.
			if (msg.what == 0) {
				if (mapList.size() > 0) {
					for (Map<String, Object> map : mapList) {
						for (String m : map.keySet()) {
							sb.append(m).append(",").append(map.get(m))
									.append(",");
						}
					}
					voucherStr = sb.toString();
				}

				// The string at index 4 becomes voucherStr, which sumbitOrder sends as "balance".
				voucherStr = moneyList.get(4).toString();
				/**
				 * 判断有无代金券
				 */
				if (Utility.isStrNull(code)) {
					// The test is on the string form, so only the exact text "0.0" at index 3
					// counts as having no voucher; then a discountid changes the shown price from
					// newPrice to index 0.
					if ("0.0".equals(moneyList.get(3).toString())) {
						if (Utility.isStrNull(discountid)) {
							tv_favorable.setText("¥" + newPrice + "元");
							tv_vouchers.setText("无代金券可用");
						} else {
							tv_favorable.setText("¥"
									+ moneyList.get(0) + "元");

							tv_vouchers.setText("不可使用代金券");
						}
						tb_vouchers.setClickable(false);

					} else {// 存在代金券
						tv_vouchers.setText("本订单可使用代金券¥" + moneyList.get(3));
						tv_favorable.setText("¥" + newPrice + "元");

					}
				} else {
					tb_vouchers.setClickable(false);
					tv_favorable.setText("¥" + moneyList.get(2)
							+ "元");

					tv_vouchers.setText("不可使用代金券");
				}

				if (moneyList.size() > 2) {
					// When index 1 is nonzero the practical amount is index 0; otherwise it is
					// index 0 plus index 3, e.g. 50.0 and 20.0 show ¥70.0.
					if (Double.parseDouble(moneyList.get(1).toString()) != 0
							&& Double.parseDouble(moneyList.get(1).toString()) != 0) {

						tv_practical_moeny.setText("¥" + moneyList.get(0));

					} else {
						finalMoney = Double.parseDouble(moneyList.get(0)
								.toString())
								+ Double.parseDouble(moneyList.get(3)
										.toString());
						tv_practical_moeny.setText("¥" + finalMoney);
					}

					tv_hosp_pay.setText("¥" + newTotalMoney);// 总实付

				}
				// Runs after the branches above and overrides their voucher text whenever the
				// formatted index 1 is zero.
				if (Utility.formatDecimal(
						Double.parseDouble(moneyList.get(1).toString()))
						.doubleValue() == 0.0
						|| Utility.formatDecimal(
								Double.parseDouble(moneyList.get(1).toString()))
								.doubleValue() == 0.0) {
					tb_vouchers.setClickable(false);
					tv_vouchers.setText("不可使用代金券");
				}
			}

		}
	};

	/**
	 * 验证代金券
	 */
	public void checkVouchers() {
		Map<String, String> map = new HashMap<String, String>();

		map.put("productId", projectId);
		map.put("code", code);
		map.put("discountid", discountid);

		OkHttpClientManager.postAsync("https://api.booking-service.example/grabOrderCode/checkCodeMoney",
				checkVouchersBack, map);
	}

	/**
	 * Looks up relatives by the "username" preference.
	 */
	public void getRelatives() {// 请求亲友信息
		Map<String, String> map = new HashMap<String, String>();
		map.put("loginname", loginname);

		OkHttpClientManager.postAsync("https://api.booking-service.example/getFamilyUsersByLoginName",
				relativesBack, map);

	}

	/**
	 * Reads the outcome from OkHttpClientManager's static code and message. The literal response
	 * "error" clears the list and sends no message. A JSONException partway leaves the entries
	 * added so far, and userHandler is still signalled.
	 */
	OkHttpClientManager.ResultCallback<String> relativesBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {

			if (OkHttpClientManager.code == 0) {
				if (qingyoulist.size() > 0) {
					qingyoulist.clear();
				}
				if (!response.equals("error")) {
					try {
						JSONObject obj = new JSONObject(response);
						JSONArray dataArray = obj.getJSONArray("data");
						if (qingyoulist.size() > 0) {
							qingyoulist.clear();
						}
						if (loginer != null) {
							qingyoulist.add(loginer);// 添加登陆者
						}
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject dataobj = dataArray.getJSONObject(i);
							login = new Users();

							int id = dataobj.getInt("id");
							String phone = dataobj.getString("phone");
							String sex = dataobj.getString("sex");
							int age = dataobj.getInt("age");
							String realname = dataobj.getString("realname");

							login.setId(id);
							login.setSex(sex);
							login.setRealname(realname);
							login.setPhone(phone);
							login.setAge(age);
							qingyoulist.add(login);// 添加亲友
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					userHandler.sendMessage(new Message());
				}
			} else {

				Toast.makeText(MyApplication.getAppContext(),
						OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyApplication.getAppContext(), request.toString(),
					Toast.LENGTH_SHORT).show();

		}
	};

	/**
	 * Its only job is to attach the visitor button's listener, so visitors cannot be picked until
	 * the relatives response arrives.
	 */
	private Handler userHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gotodoctorPerson.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isCheckOK) {
						// Without a cookieHandler the click opens MyActivity instead of any
						// visitor choice.
						if (null == OkHttpClientManager.cookieHandler) {
							Intent intent = new Intent(OrderAffirmActivity.this,
									MyActivity.class);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_in);
						} else {

							if (qingyoulist.size() > 0) {

								// The profile check looks only at index 0, the logged-in user; a
								// blank name, zero age or blank sex counts as incomplete and shows
								// the dialog instead of the picker.
								if (Utility.isStrNull(qingyoulist.get(0)
										.getRealname())
										|| "null".equals(qingyoulist.get(0)
												.getAge())
										|| qingyoulist.get(0).getAge() == 0
										|| "".equals(qingyoulist.get(0)
												.getAge())
										|| Utility.isStrNull(qingyoulist.get(0)
												.getSex())) {// 用户信息不完善
									CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(
											OrderAffirmActivity.this);
									customBuilder
											.setMessage("个人信息不完善!")
											// 取消
											.setPositiveButton(
													"取消",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();

														}
													});

									customBuilder
											.setPositiveButton(
													"去完善",
													new android.content.DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

															Intent intent = new Intent(
																	OrderAffirmActivity.this,
																	AccountPerfectActivity.class);
															// info_state 1 and the index-0 user as "userSet" go
															// to AccountPerfectActivity, and this screen
															// finishes, so the order must be reopened
															// afterwards.
															mPreferenceUitl
																	.saveInt(
																			"info_state",
																			1);
															Bundle bu = new Bundle();
															bu.putSerializable(
																	"userSet",
																	qingyoulist
																			.get(0));
															intent.putExtras(bu);
															startActivity(intent);
															finish();
															overridePendingTransition(
																	R.anim.push_left_in,
																	R.anim.push_left_out);

															dialog.dismiss();
														}
													});

									customBuilder
											.setNegativeButton(
													"不了",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															isCheckOK = true;
															Const.setBoolean();


														}
													});
									CustomDialog_two customDialog = customBuilder
											.create();
									customDialog.show();
									customDialog.setCanceledOnTouchOutside(false);
								} else {
									Intent intent = new Intent(
											OrderAffirmActivity.this,
											MyRAndFriendsActivity.class);

									overridePendingTransition(
											R.anim.push_left_in,
											R.anim.push_left_out);
									// Request code 1; onActivityResult fills the visitor from
									// whatever comes back.
									startActivityForResult(intent, 1);// 请求返回值
									ViewAnimation
											.toVisibleAnim(gotodoctorPerson);
								}
								// Closed after either branch; in this class only the "不了" button
								// opens it again, so a later click after the picker does nothing.
								isCheckOK = false;

							}

						}
					}

				}
			});
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		Bundle bl = data.getExtras();
		if (bl != null) {
			flages = bl.getString("flages");
			realname = bl.getString("realname");
			gotodoctorPerson.setText(realname);
			phone = bl.getString("phone");
			vistorId = bl.getInt("vistorId");
			phoneEditText.setText(phone);

			String loginname = bl.getString("loginname");
			// A missing, empty or "null" loginname gives usertype "6", any other value "4"; the
			// local name hides the field of the same name.
			if (loginname == null || "".equals(loginname)
					|| "null".equals(loginname)) {
				usertype = "6";
			} else {
				usertype = "4";
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.title_imgback:// 返回
		case R.id.sub_back:
		case R.id.reltitle_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			backPage();

			break;
		case R.id.gotodcotrotimeBtn:// 就诊日期

			showAlertDialog();
			break;
		case R.id.tb_vouchers:// 切换代金券
			// The toggle acts only without a sale code and with at least four amounts; otherwise
			// it becomes unclickable and shows the plain price.
			if (Utility.isStrNull(code)) {
				if (moneyList.size() > 3) {
					tv_favorable.setText("¥" + moneyList.get(2));
					// Checked: practical amount index 0, hospital pay the formatted index 1, flag
					// 1. Unchecked: price newPrice, hospital pay newTotalMoney, and when index 1
					// is zero the practical amount becomes index 0 plus index 3, flag 0.
					if (tb_vouchers.isChecked() == true) {
						if (moneyList.size() > 1) {
							tv_practical_moeny
									.setText("¥" + moneyList.get(0));
						}
						if ("0.0".equals(moneyList.get(3).toString())) {
							tv_favorable.setText("¥" + newPrice + "元");
						} else {
							tv_favorable.setText("¥" + moneyList.get(2));
						}

						Double dou = Utility.formatDecimal(Double
								.parseDouble(moneyList.get(1).toString()));
						tv_hosp_pay.setText("¥" + dou);// 总实付
						isFlag = 1;
						tv_practical_moeny.setText("¥" + moneyList.get(0));

					} else {

						if ("0.0".equals(moneyList.get(3).toString())) {
							tv_favorable.setText("¥" + newPrice + "元");
						} else {
							tv_favorable.setText("¥" + newPrice + "元");
						}
						// newTotalMoney is set only by vouchersHandler, so if that never ran this
						// shows "¥null".
						tv_hosp_pay.setText("¥" + newTotalMoney);

						if (Double.parseDouble(moneyList.get(1).toString()) == 0.0
								|| Double.parseDouble(moneyList.get(1)
										.toString()) == 0.0) {
							finalMoney = Double.parseDouble(moneyList.get(0)
									.toString())
									+ Double.parseDouble(moneyList.get(3)
											.toString());
							tv_practical_moeny.setText("¥" + finalMoney);
						}
						isFlag = 0;

					}

				} else {
					tb_vouchers.setClickable(false);
					tv_favorable.setText("¥" + newPrice + "元");

				}
			} else {
				tb_vouchers.setClickable(false);
				tv_favorable.setText("¥" + newPrice + "元");

			}

			break;
		case R.id.sumbit_order:// 提交订单
			// Checks run in this order: date, visitor name, phone presence, phone format, then the
			// isOK gate.
			ViewAnimation.toVisibleAnim(sumbit_order);
			if (orderType.equals("physical")) {// 套餐类型

				// "预约" is the button's placeholder until a date is confirmed in the dialog.
				if (gotoTimeBtn.getText().toString().equals("预约")) {

					ToastUtil.makeText(OrderAffirmActivity.this,
							"对不起,体检时间不能为空，请重新选择！");
					return;
				}

			} else {// 就诊类型

				// On the visit layout an empty date ends the activity rather than letting the user
				// retry.
				if (gotodoctorTime.getText().toString().trim().length() < 1) {
					ToastUtil.makeText(OrderAffirmActivity.this,
							"对不起,就医时间不能为空，请重新选择！");
					finish();
					return;

				}
			}

			if ("null".equals(realname) || realname == null || "".equals(realname)) {

				ToastUtil.makeText(OrderAffirmActivity.this, "对不起,就医人不能为空！");
				return;

			}

			if (phoneEditText.getText().toString().trim().equals("")
					|| phoneEditText.getText().toString().trim() == null
					|| "null".equals(phoneEditText.getText().toString())) {

				ToastUtil.makeText(OrderAffirmActivity.this, "对不起,手机号不能为空！");
				return;

			} else if (!Regular.isMobileNum(phoneEditText.getText().toString())) {
				ToastUtil.makeText(OrderAffirmActivity.this, "输入的格式不正确!");
				phoneEditText.requestFocus();
				return;
			}

			// The static gate stops a second submission while a request is in flight. Together
			// with the setClickable(false) below, it is undone by the SUBMIT_ERROR and
			// SYSTEM_ERROR branches; the gate alone is reopened when the network check fails.
			if (isOK) {
				isOK = false;
				// "schId" is written by the date dialog; without a pick it falls back to 0.
				schedId = mPreferenceUitl.getInt("schId",
						0);
				// A discount id overrides the toggle's flag with 11.
				if (!Utility.isStrNull(discountid)) {
					isFlag = 11;
				}
				if (!Utility.isNetworkAvailable(OrderAffirmActivity.this)) {

					ToastUtil.makeText(OrderAffirmActivity.this,
							"您现在网络不佳，请确认是否联网!");
					isOK = true;
					return;

				}
				// The button stays unclickable until SUBMIT_ERROR or SYSTEM_ERROR; handler
				// dismisses the loading dialog on every message.
				v.setClickable(false);
				ViewAnimation.toVisibleAnim(sumbit_order);
				customDialog = new MyDialog(this, R.layout.view_dialog_layout,
						R.style.DialogTheme);
				customDialog.show();
				sumbitOrder();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Builds the order form. The fixed fields are always sent; each money, balance and code field
	 * is omitted when Utility.isStrNull reports it empty, so without voucher data the order
	 * carries none of them.
	 */
	private void sumbitOrder() {

		Map<String, String> orderMap = new HashMap<String, String>();

		orderMap.put("usertype", usertype);
		orderMap.put("vistorId", vistorId + "");
		orderMap.put("scheduleId", schedId + "");
		orderMap.put("patientTelephone", phoneEditText.getText().toString().trim());
		orderMap.put("productId", projectId);
		orderMap.put("orderSource", orderSource + "");
		orderMap.put("flag", isFlag + "");
		if (moneyList.size() > 3) {
			dealMoney = moneyList.get(0).toString();
			payMoney = moneyList.get(1).toString();
			realMoney = moneyList.get(2).toString();
			gifMoney = moneyList.get(3).toString();
		}
		if (!Utility.isStrNull(dealMoney)) {// 实际金额
			orderMap.put("dealMoney", dealMoney);
		}
		if (!Utility.isStrNull(payMoney)) {// 当前应付总金额
			orderMap.put("payMoney", payMoney);
		}
		if (!Utility.isStrNull(realMoney)) {// 优惠金额
			orderMap.put("realMoney", realMoney);
		}
		if (!Utility.isStrNull(gifMoney)) {// 使用代金券最大优惠(最多抵扣金额)
			orderMap.put("giftMoney", gifMoney);
		}
		if (!Utility.isStrNull(voucherStr)) {// 用作存储代金券
			orderMap.put("balance", voucherStr);
		}
		if (!Utility.isStrNull(code)) {// 销售码
			orderMap.put("code", code + "");
		}

		OkHttpClientManager.postAsync("https://api.booking-service.example/makeOrder", submitBack,
				orderMap);

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 就诊日期弹出框
	 */
	private void showAlertDialog() {
		// Marks the date button's coming setText so confirmWatcher skips the phone check; if the
		// dialog is cancelled the mark stays for the next text change.
		flages = "ok";
		String date_check = mPreferenceUitl.getString("date_focus", "");
		String check_date = mPreferenceUitl.getString("check_date", "");
		adapter = new DateItemApdater(this, dateList);
		// 创建一个布局对象
		View view = LayoutInflater.from(this).inflate(
				R.layout.view_consult_dialogs, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		final AlertDialog mAlertDialog = builder.create();// 创建一个AlertDialog对象。
		final TextView title = (TextView) view
				.findViewById(R.id.dateTitleTextView);
		// date_focus is "ok" only after a confirm since onCreate cleared it; then the last
		// confirmed date is the title.
		if (date_check.equals("ok"))
			title.setText(check_date);
		else if (dateList.size() > 0) {
			title.setText(dateList.get(0).getDate());
		}
		ListView listview = (ListView) view.findViewById(R.id.dateListView);
		final TextView confrim = (TextView) view
				.findViewById(R.id.confrimTextView);
		final TextView cancel = (TextView) view
				.findViewById(R.id.cancelTextView);
		listview.setAdapter(adapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				title.setText(dateList.get(position).getDate());
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();

				// A tap already saves the date and the first time slot's schedule id; cancelling
				// does not undo it. Each date must have at least one slot or get(0) throws.
				mPreferenceUitl.saveString("order_date", dateList
						.get(position).getDate());
				mPreferenceUitl.saveInt("schId", dateList.get(position)
						.getTimeList().get(0).getScheduleid());

			}

		});
		confrim.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				gotoTimeBtn.setText(title.getText());
				// Confirm saves the first slot of the date matching the title, so a title restored
				// from check_date also sets schId.
				for (TimeDate date : dateList) {
					if (date.getDate().equals(title.getText().toString())) {
						mPreferenceUitl.saveString("order_date", date.getDate());
						mPreferenceUitl.saveInt("schId", date.getTimeList().get(0).getScheduleid());
					}
				}
				mPreferenceUitl.saveString("date_focus", "ok");
				mPreferenceUitl.saveString("check_date", title.getText() + "");
				mAlertDialog.cancel();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mAlertDialog.cancel();
			}
		});

		mAlertDialog.show();
		// Set after show(), so it replaces the content the dialog installs when first shown.
		mAlertDialog.getWindow().setContentView(view);

	}

	/**
	 * 监听电话和真实姓名输入框
	 */
	private TextWatcher confirmWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// An invalid phone hides the submit view, shows the disabled label and returns before
			// the completeness check.
			if (!"ok".equals(flages)) {
				if (!Regular.isMobileNum(phoneEditText.getText().toString())) {
					ToastUtil.makeText(OrderAffirmActivity.this, "手机号码格式不正确！");

					sumbit_order.setVisibility(View.GONE);
					confirm_unorder.setVisibility(View.VISIBLE);
					sumbit_order.setEnabled(false);
					sumbit_order.setFocusable(false);

					return;

				} else {
					sumbit_order.setVisibility(View.VISIBLE);
					confirm_unorder.setVisibility(View.GONE);
					sumbit_order.setEnabled(true);
					sumbit_order.setFocusable(true);
				}
			}

			// Submit is shown only when every label is filled and the date and visitor buttons
			// have left their placeholders "预约" and "选择"; the visit layout checks its date text
			// instead.
			if (orderType.equals("physical")) {// 套餐类型
				if (!item.getText().toString().isEmpty()
						&& !organization.getText().toString().isEmpty()
						&& !address.getText().toString().isEmpty()
						&& !gotoTimeBtn.getText().toString().equals("预约")
						&& !price.getText().toString().isEmpty()
						&& !gotodoctorPerson.getText().toString().equals("选择")
						&& !phoneEditText.getText().toString().isEmpty()) {
					sumbit_order.setVisibility(View.VISIBLE);
					confirm_unorder.setVisibility(View.GONE);
					sumbit_order.setEnabled(true);
					sumbit_order.setFocusable(true);
				} else {
					sumbit_order.setVisibility(View.GONE);
					confirm_unorder.setVisibility(View.VISIBLE);
					sumbit_order.setEnabled(false);
					sumbit_order.setFocusable(false);
				}

			} else {// 就诊类型
				if (!item.getText().toString().isEmpty()
						&& !organization.getText().toString().isEmpty()
						&& !address.getText().toString().isEmpty()
						&& !gotodoctorTime.getText().toString().isEmpty()
						&& !price.getText().toString().isEmpty()
						&& !gotodoctorPerson.getText().toString().equals("选择")
						&& !phoneEditText.getText().toString().isEmpty()) {
					sumbit_order.setVisibility(View.VISIBLE);
					confirm_unorder.setVisibility(View.GONE);
					sumbit_order.setEnabled(true);
					sumbit_order.setFocusable(true);
				} else {
					sumbit_order.setVisibility(View.GONE);
					confirm_unorder.setVisibility(View.VISIBLE);
					sumbit_order.setEnabled(false);
					sumbit_order.setFocusable(false);
				}

			}

			// Clearing here confines the skip to a single text change.
			flages = "";

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	OkHttpClientManager.ResultCallback<OrderBean> submitBack = new OkHttpClientManager.ResultCallback<OrderBean>() {
		@Override
		public void onResponse(OrderBean response) {

			// On success arg1 is always 0, so handler's non-zero branch under SUBMIT_SUCCESS is
			// not reached from this callback.
			if (OkHttpClientManager.code == 0) {

				order = response;
				Message msg = handler.obtainMessage();
				msg.what = SUBMIT_SUCCESS;
				msg.arg1 = OkHttpClientManager.code;
				handler.sendMessage(msg);

			} else {

				Message msg = handler.obtainMessage();
				msg.what = SUBMIT_ERROR;
				msg.arg1 = OkHttpClientManager.code;
				handler.sendMessage(msg);
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyApplication.getAppContext(), request.toString(),
					Toast.LENGTH_SHORT).show();
			Message msg = handler.obtainMessage();
			msg.what = SYSTEM_ERROR;
			handler.sendMessage(msg);
		}
	};

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// The loading dialog exists only after a submission, hence the null check.
			if (customDialog != null) {
				customDialog.dismiss();
			}

			switch (msg.what) {

			case SUBMIT_SUCCESS:// 提交成功

				try {
					int result = msg.arg1;

					if (result == 0) {

						// Clearing discountId stops the next order from reusing this discount.
						mPreferenceUitl.saveString("discountId", "");

						Intent intent = new Intent(OrderAffirmActivity.this,
								OrderPayActivity.class);

						Bundle bundle = new Bundle();

						// The order goes both to preferences and to the intent bundle; this screen
						// stays open and keeps submit unclickable.
						PreferenceUitl.saveObject(OrderAffirmActivity.this,
								"order", order);

						bundle.putSerializable("order", order);

						intent.putExtras(bundle);

						mPreferenceUitl.saveInt("order_flag", 1);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

					} else {
						ToastUtil.makeText(OrderAffirmActivity.this, message);
						sumbit_order.setClickable(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case SUBMIT_ERROR:// 提交失败
				ToastUtil.makeText(OrderAffirmActivity.this, "系统繁忙,提交失败");
				sumbit_order.setClickable(true);
				// Both failure paths reopen the gate and the button so the user can resubmit.
				isOK = true;
				break;

			case SYSTEM_ERROR:// 系统故障
				ToastUtil.makeText(OrderAffirmActivity.this, "系统繁忙,提交失败");
				sumbit_order.setClickable(true);
				isOK = true;
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onResume() {

		super.onResume();
		// An "ok" value is consumed once and swaps submit for the disabled label; backPage writes
		// it, and confirmWatcher can re-enable submit on the next text change.
		String flages_order = mPreferenceUitl.getString("orderPay", "");

		if ("ok".equals(flages_order)) {
			mPreferenceUitl.saveString("orderPay", "");

			sumbit_order.setVisibility(View.GONE);
			confirm_unorder.setVisibility(View.VISIBLE);
			sumbit_order.setEnabled(false);
			sumbit_order.setFocusable(false);

		}

	}

	/**
	 * Finishes with the backward animation, calls Const.setBoolean, and resets "order_type",
	 * "state" to -1 and "orderPay" to "ok" for the next screen.
	 */
	private void backPage() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
		mPreferenceUitl.saveString("order_type", "");
		mPreferenceUitl.saveInt("state", -1);
		mPreferenceUitl.saveString("orderPay", "ok");

	}
}
