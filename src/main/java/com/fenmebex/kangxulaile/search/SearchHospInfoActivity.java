/*
 * Shows one hospital's details under two tabs, an introduction and a set-meal list, in a single
 * shared container. onCreate registers the activity and loads the layout and tab colours, then
 * runs three steps in order: initTab attaches or recovers the fragments, initViewes binds the
 * views, and initViews reads the hospital and wires the tab clicks. Tabs switch by hiding and
 * showing fragments rather than replacing them, and currentFragment records which one is visible.
 * Back, whether by key or by button, finishes with a right-slide animation.
 */
package com.fenmebex.kangxulaile.search;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HospIntroduceFragment;
import com.fenmebex.kangxulaile.home.HospSetMealFragment;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.Utility;

/***
 * 描述：搜索医院详情界面
 */
public class SearchHospInfoActivity extends FragmentActivity implements View.OnClickListener{
	/**导航栏控件*/
	private ImageView hosp_introduce_image,set_meal_image;
	private TextView hosp_introduceTextView,set_mealTextView;
    private RelativeLayout hosp_introduce_layout,set_meal_layout;
    
    /**整个页面控件*/
    private Hospital hosp;
    
    /**Fragment的使用*/
    private HospIntroduceFragment hospFragment;//医院介绍
    private HospSetMealFragment setMealFragment;
    private Fragment currentFragment;//当前选中的Fragment
	private ColorStateList csl,csl_two;
	
	private PreferenceUitl mPreferenceUitl = null;
	private String search_flag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//把Activity放入application中管理,以备退出时关闭Activity用
		SysApplication.getInstance().addActivity(this);
		Utility.hideHeader(this);
		setContentView(R.layout.activity_hosp_info_bottom);//加载布局文件
		csl= getBaseContext().getResources().getColorStateList(R.color.tab_text_color);
		csl_two= getBaseContext().getResources().getColorStateList(R.color.app_color);
		initTab();
		initViewes();
		initViews();
	}

	/**初始化Fragment*/
	private void initTab(){
		if(hospFragment==null){
			hospFragment = (HospIntroduceFragment)getSupportFragmentManager().findFragmentByTag("hosp_introduce");
		}
		if(setMealFragment==null){
			setMealFragment = (HospSetMealFragment)getSupportFragmentManager().findFragmentByTag("set_meal");
		}
		if(hospFragment==null){
			hospFragment = new HospIntroduceFragment();//医院介绍
		}
		if(!hospFragment.isAdded()){
			getSupportFragmentManager().beginTransaction().add(R.id.content_layout, hospFragment, "hosp_introduce").commit();
			currentFragment = hospFragment;
		}else{
			// On restore, the visible fragment becomes current: the set-meal fragment if it is
			// added and not hidden, otherwise the introduction.
			currentFragment = (setMealFragment!=null && setMealFragment.isAdded() && !setMealFragment.isHidden()) ? setMealFragment : hospFragment;
		}
	}
	
	/**操作医院*/
	public void initViews(){
		Intent intent = getIntent();
		hosp = (Hospital) intent.getExtras().getSerializable("hosp");//得到列表的医院对象
		
		//顶部导航点击事件监听
        hosp_introduce_layout.setOnClickListener(this);
        set_meal_layout.setOnClickListener(this);
	}
	/**绑定控件*/
	public void initViewes(){
		csl= getBaseContext().getResources().getColorStateList(R.color.tab_text_color);
		csl_two= getBaseContext().getResources().getColorStateList(R.color.app_color);
		hosp_introduce_image = (ImageView)findViewById(R.id.hosp_introduce_image);
		set_meal_image = (ImageView)findViewById(R.id.set_meal_image);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		
		//医院详情页面布局
		hosp_introduce_layout = (RelativeLayout)findViewById(R.id.hosp_introduce_layout);
		set_meal_layout  = (RelativeLayout)findViewById(R.id.set_meal_layout);
		hosp_introduceTextView  = (TextView)findViewById(R.id.hosp_introduce_textView);
		set_mealTextView  = (TextView)findViewById(R.id.set_meal_textView);
		
		//清空标记
		mPreferenceUitl.saveString("check_flag", "");
	}
	
	/**
	 * 返回上级碎片页面
	 */
	private void toFragmentCamouflage(){
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		search_flag = mPreferenceUitl.getString("search_flag", "");
		mPreferenceUitl.getString("back_home", "");
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		Const.setBoolean();
	}
	/**
	 * 按返回键的操作
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;// 默认没有消费
		// Back returns true so the framework does not also run its own back handling; every other
		// key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);// 其他按键交给父类处理
		}
		return consumed;
	}

	@Override
	public void onClick(View v) {//控件监听事件
        switch (v.getId()) {
            case R.id.hosp_introduce_layout://医院介绍布局导航点击事件
				if(hospFragment==null){
					hospFragment = new HospIntroduceFragment();//医院介绍
				}
				addOrShowFragment(getSupportFragmentManager().beginTransaction(),hospFragment);
				// Selected tab text gets app_color and the other tab gets tab_text_color; the
				// icons below swap between check and nocheck drawables the same way.
				if(csl_two!=null){
               	 	hosp_introduceTextView.setTextColor(csl_two);
               	 	set_mealTextView.setTextColor(csl);
                }
               	hosp_introduce_image.setImageResource(R.drawable.hosp_check);//check
               	set_meal_image.setImageResource(R.drawable.setmeal_nocheck);
				
				break;
            case R.id.set_meal_layout://优惠套餐布局导航点击事件
				if(setMealFragment==null){
					setMealFragment = new HospSetMealFragment();//套餐
				}
				addOrShowFragment(getSupportFragmentManager().beginTransaction(),setMealFragment);
				if(csl_two!=null){
               	 	hosp_introduceTextView.setTextColor(csl);
               	 	set_mealTextView.setTextColor(csl_two);
                }
               	set_meal_image.setImageResource(R.drawable.setmeal_check);
               	hosp_introduce_image.setImageResource(R.drawable.hosp_nocheck);
                break;
            default:
                break;
        }
	}
	
	/**
	 * Tapping the tab that is already showing returns at once with no transaction. Otherwise the
	 * current fragment is hidden, and the target is either added with the tag initTab searches for
	 * or simply shown, so each fragment keeps its state.
	 */
	private void addOrShowFragment(FragmentTransaction transaction,Fragment fragment){
		if (currentFragment == fragment)
            return;
        // 如果当前fragment未被添加，则添加到Fragment管理器中
        if (!fragment.isAdded()){
            transaction.hide(currentFragment)
			   .add(R.id.content_layout, fragment, fragment == hospFragment ? "hosp_introduce" : "set_meal")
			   .commit();
        }else{
            transaction.hide(currentFragment)
               .show(fragment)
			   .commit();
        }
        // Set only after the commit is queued, so the next call hides this fragment.
        currentFragment = fragment;
	}
}
