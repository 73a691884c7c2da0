/*
 * Lets the user pick the person receiving treatment for an order from a list of relatives and
 * returns that choice to the caller as a result. If the list shared with OrderAffirmActivity
 * already has entries it is shown as is; otherwise the list is fetched with the login name read
 * from preferences. The parsed list is then shown through a Handler. If the first entry has no
 * real name, the user is sent to MySetActivity to fill it in. Tapping a row returns its details
 * with RESULT_OK. The back icon, back text, hardware back key and slide gesture all return
 * RESULT_OK with no extras, then call Const.setBoolean().
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.My_qingyouAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.MyAndFriendsModel;
import com.fenmebex.kangxulaile.my.MySetActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.SildingFinishLinearLayout;

import java.io.Serializable;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyRAndFriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private final String TAG ="MyRAndFriendsActivity";
	private TextView sub_title, butback_img, butback_tv;// 标题、返回按钮
	/**
	 * Starts as the same list object as OrderAffirmActivity.qingyoulist; a network response later
	 * reassigns only this field, so the static list keeps its own contents.
	 */
	private List<Users> qingyoulist = OrderAffirmActivity.qingyoulist;// 亲友列表
	private ListView listview;
	private List<NameValuePair> nameViewPairs;
	private PreferenceUitl mPreferenceUitl = null;
	private Users login;
	private String loginname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_relatives_and_friends);
		init();
	}

	private void init() {
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);// 返回
		butback_tv = (Button) findViewById(R.id.sub_back);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		loginname = mPreferenceUitl.getString("username", "");
		mPreferenceUitl.saveString("qy_state", "order");
		listview = (ListView) findViewById(R.id.rf_listView);
		sub_title.setText("选择就医人");
		butback_tv.setText("订单确认");
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		// A non-empty shared list is shown without any request, and an empty one is fetched only
		// when the network is available.
		if (qingyoulist.size() > 0) {
			My_qingyouAdapter adapter = new My_qingyouAdapter(this,
					qingyoulist, R.layout.adapter_my_qingyou_title);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			if (Utility.isNetworkAvailable(this)) {
				getRelatives();
			} else {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}
		}
		listview.setOnItemClickListener(this);
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		// Sliding the layout closed ends the screen the same way as the back buttons.
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {

					@Override
					public void onSildingFinish() {
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
						Const.setBoolean();
					}
				});
		// Registers the list view as the touch view for the slide gesture.
		mSildingFinishLayout.setTouchView(listview);
	}

	@Override
	public void initWidget() {

	}

	// 亲友列表返回
	OkHttpClientManager.ResultCallback<String> relativesBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyApplication.getAppContext(),
					"获取亲友列表失败，请稍后重试!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// Parsing happens only when the manager's shared code is 0; a body equal to the
			// literal "error" is ignored with no message to the user.
			if (OkHttpClientManager.code == 0) {
				try {
					if (!response.equals("error")) {
						// Replaces the shown list with the parsed one; a parse exception is caught
						// below and shown as a data-error toast.
						qingyoulist = MyAndFriendsModel.getUsersList(response);
						// An empty message is enough because the handler reads the list straight
						// from the field.
						myhandler.sendMessage(new Message());
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MyApplication.getAppContext(),
							"亲友列表数据异常，请稍后重试!", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyApplication.getAppContext(),
						OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 获取亲友信息
	public void getRelatives() {
		// The login name saved under "username" in preferences is posted as "loginname".
		map.put("loginname", loginname);
		OkHttpClientManager.postAsync("https://biz.health-app.example/getFamilyUsersByLoginName",
				relativesBack, map);
	}

	/**
	 * Rebuilds the adapter from the list the response just replaced.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			My_qingyouAdapter adapter = new My_qingyouAdapter(
					MyRAndFriendsActivity.this, qingyoulist,
					R.layout.adapter_my_qingyou_title);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Compares with the four-character text "null", not a null reference; for example, a
			// first entry parsed with realname "null" opens MySetActivity with that entry under
			// "userSet" and info_state set to 1.
			if (qingyoulist.get(0).getRealname().equals("null")) {
				Toast.makeText(MyRAndFriendsActivity.this,
						"对不起,请填写真实姓名和身份证号！", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(MyRAndFriendsActivity.this,
						MySetActivity.class);
				mPreferenceUitl.saveInt("info_state", 1);
				Bundle bu = new Bundle();
				bu.putSerializable("userSet", (Serializable) qingyoulist.get(0));
				intent.putExtras(bu);
				startActivity(intent);
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	// 返回图标点击
	class Imgback implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			// Returns an intent with no extras, unlike a row tap, which adds "flages" = "ok".
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	// 返回文字点击
	class Tvback implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	// 物理返回键
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key finishes the screen; super.onKeyDown still runs afterwards for every
		// key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void widgetClick(View v) {
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns the tapped entry's id, real name and phone, with the phone value sent under both
		// "loginname" and "phone".
		Intent intent = new Intent();
		intent.putExtra("vistorId", qingyoulist.get(position).getId());
		intent.putExtra("realname", qingyoulist.get(position).getRealname());
		intent.putExtra("loginname", qingyoulist.get(position).getPhone());
		intent.putExtra("phone", qingyoulist.get(position).getPhone());
		intent.putExtra("flages", "ok");
		setResult(RESULT_OK, intent);
		finish();
		Const.setBoolean();
	}
}
