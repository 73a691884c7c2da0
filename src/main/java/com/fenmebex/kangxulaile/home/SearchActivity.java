/*
 * Builds a three-tab search screen in which each tab hosts its own activity: items, then doctors,
 * then hospitals, each labelled by a separately inflated tab_item_view. Every exit (title image,
 * the rv_back area, the back key) goes through toFragmentCamouflage. That method starts
 * MainActivity with extra fragid 1, finishes this activity, queues a slide-right transition in
 * AnimationUtil and writes three preference keys. onPause later applies the queued transition and
 * clears it. The search field and delete icon are exposed as public statics, which onDestroy
 * releases.
 */
package com.fenmebex.kangxulaile.home;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.AnimationUtil;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;

/**
 * 搜索TabActivity
 *
 */
public class SearchActivity extends TabActivity {
    
    /**
     * Set in onCreate after setContentView; the AddTabPage methods use it, so they must run after
     * that assignment.
     */
    private TabHost _tabHost;
    /**
     * Static, so these refer to the views of the most recently created instance until it is destroyed.
     */
    public static ImageView ivDeleteText;
    public static EditText searchEt;
    private View itemTab, hospTab, doctorTab;
    private TextView tvItem, tvHosp, tvDoctor;
    private PreferenceUitl mPreferenceUitl = null; //缓存K/V
    private ImageView title_imgback;
    private RelativeLayout rv_back;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        // 键盘默认隐藏
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must come before any findViewById call and before getTabHost, which looks up the TabHost
        // inside this layout.
        setContentView(R.layout.activity_search);
        // 初始化
        searchEt = (EditText)findViewById(R.id.searchEt);
        ivDeleteText = (ImageView)findViewById(R.id.ivDeleteText);
        rv_back = (RelativeLayout) findViewById(R.id.rv_back);
        _tabHost = getTabHost();
        /*** item页tab ***/
        itemTab = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        // Each indicator comes from its own inflation of the same layout, so tab_label is looked
        // up in that inflated view, not in the activity.
        tvItem = (TextView)itemTab.findViewById(R.id.tab_label);
        tvItem.setText("项目");
        /*** hosp页tab ***/
        hospTab = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        tvHosp = (TextView)hospTab.findViewById(R.id.tab_label);
        tvHosp.setText("机构");
        /*** doctor页tab ***/
        doctorTab = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
        tvDoctor = (TextView)doctorTab.findViewById(R.id.tab_label);
        tvDoctor.setText("医生");
        // 增加tab的第一页
        AddTabPage1();
        // 增加tab的第二页
        AddTabPage2();
        // 增加tab的第三页
        AddTabPage3();
        // The title image and the wider rv_back area run the same exit path.
        findViewById(R.id.title_imgback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toFragmentCamouflage();
			}
		});
        rv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toFragmentCamouflage();
			}
		});
    }

    /**
     * Tabs appear in the order they are added, so this one (tag act1, SearchItemActivity) is first
     * and is the tab shown when the screen opens.
     */
    private void AddTabPage1() {
        Intent internt1 = new Intent();
        internt1.setClass(this, SearchItemActivity.class);
        TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act1");
        // 为TabSpec设置一个Activity
        tabSpec.setIndicator(itemTab);
        tabSpec.setContent(internt1);
        _tabHost.addTab(tabSpec);
    }
    
    /**
     * The second tab, tag act2, pairs the doctor indicator with SearchDoctorActivity.
     */
    private void AddTabPage2() {
        Intent internt1 = new Intent();
        internt1.setClass(this, SearchDoctorActivity.class);
        TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act2");
        tabSpec.setIndicator(doctorTab);
        tabSpec.setContent(internt1);
        _tabHost.addTab(tabSpec);
    }

    /**
     * The third tab, tag act3, pairs the hospital indicator with SearchHospActivity.
     */
    private void AddTabPage3() {
        Intent internt1 = new Intent();
        internt1.setClass(this, SearchHospActivity.class);
        TabHost.TabSpec tabSpec = _tabHost.newTabSpec("act3");
        tabSpec.setIndicator(hospTab);
        tabSpec.setContent(internt1);
        _tabHost.addTab(tabSpec);
    }
    
    private void toFragmentCamouflage(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("fragid", 1);
        startActivity(intent);
        finish();
        // The animation ids are only stored here; they take effect when onPause passes them to
        // overridePendingTransition as this finished activity pauses.
        AnimationUtil.setLayout(R.anim.push_right_in,
                R.anim.push_right_out);
        Const.setBoolean();
        mPreferenceUitl.saveString("back_home", "ok");
        mPreferenceUitl.saveString("search_flag", "");
        mPreferenceUitl.saveString("search_doctor", "search_doctor");
    }
    
    /**
     * The back key runs the same exit path, then still hands the event to the superclass and
     * returns its result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键回到首页
        if(keyCode == KeyEvent.KEYCODE_BACK){
            toFragmentCamouflage();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    protected void onPause() {
        // A zero id means nothing is queued, so the default transition stays. Clearing after use
        // stops the same pair from being applied on a later pause.
        if (AnimationUtil.ANIM_IN != 0 && AnimationUtil.ANIM_OUT != 0) {
            super.overridePendingTransition(AnimationUtil.ANIM_IN,
                    AnimationUtil.ANIM_OUT);
            AnimationUtil.clear();
        }
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Only drop the static references that still point to this instance's views.
        if (searchEt == findViewById(R.id.searchEt)) {
            searchEt = null;
        }
        if (ivDeleteText == findViewById(R.id.ivDeleteText)) {
            ivDeleteText = null;
        }
    }
}
