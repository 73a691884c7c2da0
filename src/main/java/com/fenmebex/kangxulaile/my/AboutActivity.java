/*
 * Shows an about page: it sets the title, passes the first text block through TextSetType.ToDBC
 * and shows the installed version name read from PackageManager. There are three ways out: the
 * title back views, the hardware back key, and a finished slide on the SildingFinishLinearLayout.
 * Each one finishes the activity and calls Const.setBoolean(), and the button and key paths also
 * play the push-right transition. init() runs after setContentView so that every findViewById
 * lookup can resolve against the inflated layout.
 */
package com.fenmebex.kangxulaile.my;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.TextSetType;
import com.fenmebex.view.SildingFinishLinearLayout;

/*****************************************************************
 * class_name：关于我们
 * func：创建关于我们页面 			
 * 1.返回设置页面
 * 2.展示当前应用版本    
 ****************************************************************/
public class AboutActivity extends BaseActivity {
	private Button butback_img;
	private Button butback_tv;
	private TextView tvabout1,tvabout2,tvabout3,tvabout4,tvabout5,tvabout6;
	private TextView sub_title;
	private TextView version;//版本号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();	
	}

	public void init(){
		// Registers this activity with the SysApplication singleton through addActivity before any
		// view work.
		SysApplication.getInstance().addActivity(this);
		sub_title = (TextView)findViewById(R.id.sub_title1);
		butback_img = (Button)findViewById(R.id.title_imgback);
		butback_tv = (Button)findViewById(R.id.sub_back);
		tvabout1 = (TextView) findViewById(R.id.about_1);
		tvabout2 = (TextView) findViewById(R.id.about_2);
		tvabout3 = (TextView) findViewById(R.id.about_3);
		tvabout4 = (TextView) findViewById(R.id.about_4);
		tvabout5 = (TextView) findViewById(R.id.about_5);
		tvabout6 = (TextView) findViewById(R.id.about_6);
		version = (TextView) findViewById(R.id.versionTextView);
		
		sub_title.setText("关于我们");
		// The whole title bar row and the image button get separate Imgback instances with the
		// same behaviour, so tapping either one closes the page.
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());//返回按钮
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		butback_tv.setText("设置");
		
		// Only the first about block is rewritten: its layout text is read back, passed through
		// ToDBC and set again.
		String ab1 = TextSetType.ToDBC(tvabout1.getText().toString());
		tvabout1.setText(ab1);
		
		//显示当前应用version
		version.setText("示例医疗v"+getVersionName());//显示版本号
		
		//右滑执行返回父页面操作
		ScrollView mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		// The slide listener finishes without the push-right transition that the button and
		// back-key paths use, then calls Const.setBoolean().
		SildingFinishLinearLayout mSildingFinishLayout = (SildingFinishLinearLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLinearLayout.OnSildingFinishLinearLayoutListener() {
			@Override
			public void onSildingFinish() {
				finish();
				Const.setBoolean(); //右滑执行的功能
			}
		});
		// Hands the ScrollView to the sliding layout through setTouchView; the finish listener set
		// above fires only when the layout reports a completed slide.
		mSildingFinishLayout.setTouchView(mScrollView);
	}
	
	/**
	 * Looks up this app's own package with flag 0 and returns its versionName. If the lookup
	 * throws, the stack trace is printed and the empty string is returned, so the label then ends
	 * right after the "v".
	 */
	private String getVersionName() {  
        // 获取packagemanager的实例  
		String version = "";
        try {  
        	PackageManager packageManager = getPackageManager();
        	PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);  
        	version = packInfo.versionName;  
		} catch (Exception e) {  
			e.printStackTrace();  
		}  
        return version;
	}
	
	/**
	 * Imgback and Tvback have identical bodies. Each swaps the back button background to unback,
	 * finishes, plays the push-right animation and calls Const.setBoolean().
	 */
	class Imgback implements View.OnClickListener{         
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}    
	}

	class Tvback implements View.OnClickListener{         
		public void onClick(View arg0) {
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}    
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted here. After finishing, the event is still passed to
		// super.onKeyDown, and that result is what gets returned.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These BaseActivity hooks are left empty; the widgets are wired in init() instead.
	 */
	@Override
	public void initWidget() {
		
	}

	@Override
	public void widgetClick(View v) {
		
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
	
	

}
