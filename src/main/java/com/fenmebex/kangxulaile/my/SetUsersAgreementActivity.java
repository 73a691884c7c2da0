/*
 * Shows the user agreement from the settings screen as a scrolling page of headed sections.
 * onCreate registers the activity with SysApplication, inflates the layout and calls init, which
 * sets the title bar text, draws each section heading in fake bold and wires every exit route.
 * Every exit route (the title bar row, its back button, the back label, the hardware back key and
 * a swipe on the sliding layout) finishes the activity and calls Const.setBoolean(). The click and
 * key routes also play a slide-right transition.
 */
package com.fenmebex.kangxulaile.my;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.view.SildingFinishLinearLayout;
import com.fenmebex.view.SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener;

/**
 * 我的--设置---用户协议
 */
public class SetUsersAgreementActivity extends BaseActivity{
	/**
	 * butback and butback_img both refer to the title_imgback view; only butback_img is used by
	 * the listeners.
	 */
	private Button butback,butback_img,butback_tv;
	private TextView sub_back,sub_title,tvbigtitle;
	/**
	 * Heading TextViews, one per agreement section, in the order of the numbered ids they are
	 * bound to in init.
	 */
	private TextView tvuserserver_jiben,tvuserserver_commitment2,tvuserserver_userinfo3,tvuserserver_duty4,tvuserserver_serveritems5,tv6,tv7,tv8,tv9,tv10,tv11,tv12,tv13;
	
	private TextView tv14,tv15,tv16,tv17,tv18;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set_useragreement);
		init();
	}
	private void init() {
		butback = (Button) findViewById(R.id.title_imgback);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img = (Button) findViewById(R.id.title_imgback);
		// sub_back is fetched again here as a Button, so that view must be a Button for this cast
		// to succeed.
		butback_tv = (Button) findViewById(R.id.sub_back);
		sub_title.setText("用户协议");
		sub_back.setText("设置");
		// The whole title row and the image button share Imgback, so a tap anywhere on the row
		// leaves the screen.
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		tvuserserver_jiben = (TextView) findViewById(R.id.userserver_jiben);//基本协议
		tvuserserver_commitment2 = (TextView) findViewById(R.id.userserver_commitment2);//承诺
		tvuserserver_userinfo3 = (TextView) findViewById(R.id.userserver_userinfo3);//用户信息
		tvuserserver_duty4 = (TextView) findViewById(R.id.userserver_duty4);
		tvuserserver_serveritems5 = (TextView) findViewById(R.id.userserver_serveritems5);
		tv6 = (TextView) findViewById(R.id.userserver_order6);
		tv7 = (TextView) findViewById(R.id.userserver_orderset7);
		tv8 = (TextView) findViewById(R.id.userserver_money8);
		tv9 = (TextView) findViewById(R.id.userserver_integral9);
		tv10 = (TextView) findViewById(R.id.userserver_pj10);
		tv11 = (TextView) findViewById(R.id.userserver_zqfh11);
		tv12 = (TextView) findViewById(R.id.userserver_jkgl12);
		tv13 = (TextView) findViewById(R.id.userserver_zscq13);
		tv14 = (TextView) findViewById(R.id.userserver_14);
		tv15 = (TextView) findViewById(R.id.userserver_15);
		tv16 = (TextView) findViewById(R.id.userserver_16);
		tv17 = (TextView) findViewById(R.id.userserver_17);
		tv18 = (TextView) findViewById(R.id.userserver_18);
		// getPaint returns the paint this TextView draws with, so setting fake bold on it thickens
		// the heading without changing its text or typeface; all eighteen headings get the same
		// treatment.
		TextPaint tjibe=tvuserserver_jiben.getPaint();
		tjibe.setFakeBoldText(true);
		TextPaint commitment=tvuserserver_commitment2.getPaint();
		commitment.setFakeBoldText(true);
		TextPaint userinfo=tvuserserver_userinfo3.getPaint();
		userinfo.setFakeBoldText(true);
		TextPaint duty=tvuserserver_duty4.getPaint();
		duty.setFakeBoldText(true);
		TextPaint serveritems5=tvuserserver_serveritems5.getPaint();
		serveritems5.setFakeBoldText(true);
		TextPaint tp6=tv6.getPaint();
		tp6.setFakeBoldText(true);
		TextPaint tp7=tv7.getPaint();
		tp7.setFakeBoldText(true);
		TextPaint tp8=tv8.getPaint();
		tp8.setFakeBoldText(true);
		TextPaint tp9=tv9.getPaint();
		tp9.setFakeBoldText(true);
		TextPaint tp10=tv10.getPaint();
		tp10.setFakeBoldText(true);
		TextPaint tp11=tv11.getPaint();
		tp11.setFakeBoldText(true);
		TextPaint tp12=tv12.getPaint();
		tp12.setFakeBoldText(true);
		TextPaint tp13=tv13.getPaint();
		tp13.setFakeBoldText(true);
		
		TextPaint tp14=tv14.getPaint();
		tp14.setFakeBoldText(true);
		TextPaint tp15=tv15.getPaint();
		tp15.setFakeBoldText(true);
		TextPaint tp16=tv16.getPaint();
		tp16.setFakeBoldText(true);
		TextPaint tp17=tv17.getPaint();
		tp17.setFakeBoldText(true);
		TextPaint tp18=tv18.getPaint();
		tp18.setFakeBoldText(true);
		
		ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		// A swipe closes the activity without the slide animation the buttons use, but still calls
		// Const.setBoolean().
		mSildingFinishLayout.setOnSildingFinishListener(new OnSildingFinishLinearLayoutListener() {
			@Override
			public void onSildingFinish() {
				SetUsersAgreementActivity.this.finish();
				Const.setBoolean();
			}
		});
		// The scroll view is handed to the sliding layout as its touch view.
		mSildingFinishLayout.setTouchView(mScrollView);
	}
	class Imgback implements OnClickListener {
		public void onClick(View arg0) {
			// Swaps the back icon to the unback drawable before the activity closes.
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			// Called right after finish so the slide-right pair replaces the default exit
			// animation.
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	/**
	 * Does the same steps as Imgback; it changes butback_img's background, not the background of
	 * the tapped label.
	 */
	class Tvback implements OnClickListener {
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	/**
	 * Left empty, like the two hooks below; this screen wires its clicks in init instead.
	 */
	@Override
	public void initWidget() {
	}
	@Override
	public void widgetClick(View v) {}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,long id) {}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Other keys skip this block. The back key still reaches super.onKeyDown afterwards, and
		// its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

}
