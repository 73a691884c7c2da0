/*
 * Shows the logged-in user's relatives and routes taps to viewing one, adding one, or leaving. On
 * create, init reads the login name and user id from preferences and posts the login name to the
 * family-users endpoint. The callback keeps a non-empty result in qingyoulist and then signals
 * myhandler, which binds a FriendAdapter or shows a single no-data row. Tapping an item opens the
 * detail screen with that Relative, and the add control opens the add screen with the user id and
 * closes this one. Every back path writes preference flags and finishes.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.FriendAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Relative;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.RefreshableView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyQingYouActivity extends BaseActivity {

	private MyListView listview;
	/**
	 * Replaced wholesale by the server response rather than appended to; it stays the initial
	 * empty list when the server returns no relatives.
	 */
	private List<Relative> qingyoulist = new ArrayList<Relative>();
	private Button butback_img,butback_tv;
	Users login;
	private FriendAdapter adapter;
	private String loginname;
	private Message	message;
	private int index;
	private TextView sub_title,ivimg;
	private PreferenceUitl	mPreferenceUitl	= null;
	
	/**
	 * Holds the single message that Utility.initNoDataSet shows in place of the list when there
	 * are no relatives.
	 */
	private List<String> noDataList = new ArrayList<String>();
	private RefreshableView refreshableView;
	int id;
	private int qyId;
	private List<NameValuePair> nameViewPairs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qingyou);
		init();
	}

	private void init() {
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl	= PreferenceUitl.getInstance(this);
		
		butback_img=(Button) findViewById(R.id.title_imgback);
		butback_tv=(Button) findViewById(R.id.sub_back);
		noDataList.add("请添加亲友信息！");
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The add screen's success path starts this activity without extras, so that arrival takes
		// this branch and sets order_state to "two".
		if(bundle==null){
			mPreferenceUitl.saveString("order_state", "two");
		}
		sub_title=(TextView) findViewById(R.id.sub_title1);
		listview = (MyListView) findViewById(R.id.mListView);
		ivimg=(TextView) findViewById(R.id.imgadd);
		
		sub_title.setText("我的亲友");
		butback_tv.setText("我的");
		loginname=mPreferenceUitl.getString("username", "");
		// Defaults to 0 when no userId was stored; the value is later forwarded to the add screen
		// as text.
		id=mPreferenceUitl.getInt("userId", 0);
		

		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		ivimg.setOnClickListener(new AddQingyou());

		// Only the empty field list can be here, so the request branch runs. Without a network the
		// list stays unbound and only a toast appears.
		if(qingyoulist.size()>0){
			adapter = new FriendAdapter(MyQingYouActivity.this, qingyoulist, R.layout.adapter_my_qingyou_title);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			if (!Utility.isNetworkAvailable(this)) {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			}else{
				getRelatives();
			}
			
		}
		
		
		listview.setOnItemClickListener(this);
	}
	class AddQingyou implements OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(MyQingYouActivity.this, MyQingYouAddActivity.class);
			// Sent as a string because the add screen reads it with getStringExtra; for example,
			// id 42 travels as "42".
			intent.putExtra("id", new StringBuilder(String.valueOf(id)).toString());
			startActivity(intent);
			// Closing the list here means the add screen's success path starts a fresh instance,
			// which reloads the relatives from the server.
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}
	public void getRelatives() {
		// The inherited map carries the login name as the request parameter for this call.
		map.put("loginname",loginname);
		OkHttpClientManager.postAsync("https://biz.healthapp.example/getFamilyUsersByLoginName",
				relativesBack,map);

	}

	OkHttpClientManager.ResultCallback<List<Relative>> relativesBack = new OkHttpClientManager.ResultCallback<List<Relative>>() {

		@Override
		public void onResponse(List<Relative> response) {
			// Success is judged by the shared static OkHttpClientManager.code, not by the response
			// object; any nonzero code shows the shared message text instead.
			if (OkHttpClientManager.code == 0) {
				if(response.size()>0){
					qingyoulist = response;
				}
				// An empty response still sends the message, so the handler can show the no-data
				// row.
				myhandler.sendMessage(new Message());

			} else {
				Toast.makeText(MyApplication.getAppContext(),
						OkHttpClientManager.message.toString(),
						Toast.LENGTH_SHORT).show();

			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(MyApplication.getAppContext(),
					request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * Created as a field, so it runs on the thread that constructs the activity; the adapter and
	 * list view are changed there.
	 */
	private Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (qingyoulist.size() > 0) {
				mPreferenceUitl.saveString("qy_state", "qyinfo");
				listview.setOnItemClickListener(MyQingYouActivity.this);
				adapter = new FriendAdapter(MyQingYouActivity.this, qingyoulist, R.layout.adapter_my_qingyou_title);
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				Utility.initNoDataSet(listview, MyQingYouActivity.this, noDataList);
			}
		}

	};
	
	/**
	 * item监听事件
	 */
public static boolean isOK=true;
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Once this static flag is cleared by a launch, later taps do nothing until it is set true
		// again. When the no-data row is shown the list is empty, so a tap at position 0 fails the
		// bound check.
		if(isOK && position < qingyoulist.size()){
			Intent intent;
			intent = new Intent(this, MyQingYouInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", qingyoulist.get(position));
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			isOK=false;
		}
	
	}

	@Override
	public void widgetClick(View v) {

	}

	//跳转到个人中心伪碎片
		private void toFragmentCamouflage(){
			finish();
			// finish comes first, but the method still runs to the end: it writes the one_login,
			// order_state and back_home flags, then calls Const.setBoolean.
			mPreferenceUitl.saveString("one_login", "success");
			mPreferenceUitl.saveString("order_state", "two");
			mPreferenceUitl.saveString("back_home", "ok");
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key shares toFragmentCamouflage with both back buttons; the event is still
			// passed to super afterwards.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				toFragmentCamouflage();
			}
			return super.onKeyDown(keyCode, event);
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

				// Even the text button changes the image button's background, so both back
				// controls give the same look before leaving.
				butback_img.setBackgroundResource(R.drawable.unback);

				toFragmentCamouflage();
			}

		}
		@Override
		public void initWidget() {
			
		}


	
}
