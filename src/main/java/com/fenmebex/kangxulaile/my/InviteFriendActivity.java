/*
 * Lets the user see their referral code and share an invitation link. At start it requests the
 * code; a successful reply shows the code on a button and keeps the returned user. Tapping share
 * fetches share content and, only once that user is known, builds a link carrying the code and the
 * URL-encoded real name, then hands it to Common.showShare. The record button and the right-side
 * area open the invite record screen. Back actions save two preference values before closing.
 */
package com.fenmebex.kangxulaile.my;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Share;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.okhttp.OkHttpClientManager;

/**
 * 
 * @function 邀请好友
 */
public class InviteFriendActivity extends BaseActivity {

	private Button butback_img, butback_tv, bt_invite_code, bt_invite_share,
			bt_right;
	private TextView subTitle;
	private PreferenceUitl mPreferenceUitl;
	private RelativeLayout rl_inivte_record;
	/**
	 * Set only by the referral-code callback; until that request succeeds, tapping share fetches
	 * content but shows nothing.
	 */
	private Users user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_invite_friend);
		initWidget();
		init();
	}

	/**
	 * Every back path, including the back key, stores these two preference strings before closing,
	 * so other screens reading them see the same values.
	 */
	private void backPage() {
		mPreferenceUitl.saveString("one_login", "success");
		mPreferenceUitl.saveString("order_state", "two");
		closeActivity(true);
	}

	OkHttpClientManager.ResultCallback<Users> sharCodeBack = new OkHttpClientManager.ResultCallback<Users>() {

		@Override
		public void onResponse(Users users) {
			// Only a result code of 0 from OkHttpClientManager updates the button and the stored
			// user.
			if (OkHttpClientManager.code == 0) {
				bt_invite_code.setText(users.getReferralCode());
				user = users;
			}
		}

		@Override
		public void onError(Request request, Exception e) {
		}
	};
	
	OkHttpClientManager.ResultCallback<Share> shareBack = new OkHttpClientManager.ResultCallback<Share>() {

		@Override
		public void onResponse(Share share) {
			if (OkHttpClientManager.code == 0 && user != null) {
				// The code and name are appended as query parameters; Uri.encode escapes the name,
				// so a realname of "a b" with code "X1" gives url?code=X1&name=a%20b.
				String urlShare = share.getUrl() + "?code=" + user.getReferralCode() + "&name=" + Uri.encode(user.getRealname());
				Common.showShare(InviteFriendActivity.this,share.getTitle(),urlShare,share.getContent(),share.getImage(),share.getComment());
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(InviteFriendActivity.this, request.toString(),
					Toast.LENGTH_SHORT).show();
		}
	};

	private void getShareCode() {
		// The code request is posted with a single Param whose name and value are both empty.
		OkHttpClientManager.postAsync("https://api.example/createReferralCode",
				sharCodeBack,new OkHttpClientManager.Param("", ""));
	}
	
	private void getShareContent() {
		// The share content is fetched again on every tap of the share button.
		OkHttpClientManager.postAsync("https://api.example/share/queryById",
				shareBack,new OkHttpClientManager.Param("id", "98"));
	}

	/**
	 * The code request is started first, before the click listeners are attached, so it can often
	 * finish before share is tapped.
	 */
	private void init() {
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		getShareCode();
		subTitle.setText("邀请好友");
		bt_right.setText("邀请记录");
		bt_invite_share.setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		rl_inivte_record.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	public void initWidget() {
		rl_inivte_record = (RelativeLayout) findViewById(R.id.rl_right);
		bt_right = (Button) findViewById(R.id.bt_attention);
		subTitle = (TextView) findViewById(R.id.sub_title1);
		bt_invite_code = (Button) findViewById(R.id.bt_share_code);
		bt_invite_share = (Button) findViewById(R.id.bt_share_friend);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs backPage and then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backPage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void widgetClick(View view) {
		// The record button and the right-side area both open the same invite record screen.
		switch (view.getId()) {
		case R.id.title_imgback:
			backPage();
			break;
		case R.id.sub_back:
			backPage();
			break;
		case R.id.bt_share_friend:
			getShareContent();
			break;
		case R.id.rl_right:
			openActivity(InviteFriendRecordActivity.class);
			break;
		case R.id.bt_attention:
			openActivity(InviteFriendRecordActivity.class);
			break;
		default:
			break;

		}
	}

}
