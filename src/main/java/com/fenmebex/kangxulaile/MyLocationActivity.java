/*
 * Shows a city picker. It fills a grid with the server's city names, each with 市 appended, and
 * shows the city picked last time and the city found by the map module. A tap on a grid cell saves
 * that city in preferences and opens MainActivity with it as the "city" extra. initWidget must run
 * before init, because init uses the list, the views and the preference helper that initWidget
 * sets up. The title back controls and the back key all go through toFragmentCamouflage, which
 * either just finishes or reopens the home page, depending on a stored flag.
 */
package com.fenmebex.kangxulaile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenmebex.adapter.AllCityAdapter;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;

import java.util.ArrayList;
import java.util.List;

/***
 * 切换城市
 */
public class MyLocationActivity extends BaseActivity  {
	private TextView visitTextView;// 当前城市按钮
	private TextView current_cityTextView;//当前所处的城市
	private GridView allCity;// 全部城市列表
	private TextView sub_title;// 全部城市value
	private TextView butback_img;//返回
	private TextView butback_tv;//文字点击
	private List<String> allCityList = new ArrayList<String>();// 全部城市
	/**
	 * cityName is copied from HomeFragment's static value once, when the activity object is built,
	 * and init may replace it with the located city. visitCity stays empty unless a usable stored
	 * city or home city is found.
	 */
	private String cityName = HomeFragment.newcityName,visitCity = "";//当前城市
	private AllCityAdapter allcityadpater = null;//全部城市适配器
	private PreferenceUitl mPreferenceUitl;
	/**
	 * Read once in initWidget. Only the exact value "ok" makes back navigation reopen MainActivity
	 * on fragment 1.
	 */
	private String back_home="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_location);
		initWidget();
		
		init();
	}
	/*
	 * 初始化weight
	 */
	@Override
	public void initWidget(){
		SysApplication.getInstance().addActivity(this);//加入activity集合
		mPreferenceUitl = PreferenceUitl.getInstance(MyLocationActivity.this);//偏好设置初始化
		back_home=mPreferenceUitl.getString("back_home","");
		// The stored "net_state" flag decides whether the list is rebuilt. An empty value or
		// "home_net_state" rebuilds it, and any other value leaves the grid with no cities.
		String flags = mPreferenceUitl.getString("net_state", "");
		if("".equals(flags)){
			allCityList.clear();
			//获取服务端所有城市
			if (FirstModel.listCtiy != null) {
				for (String citys : FirstModel.listCtiy) {
					// Entries equal to 缺省 are dropped and every other name gets 市 appended, so "X"
					// becomes "X市". This is the same suffix that cutCityName keeps.
					if(!citys.equals("缺省")){
						allCityList.add(citys +"市");
					}
				}
			}
		}else if("home_net_state".equals(flags)){
			allCityList.clear();
			for (String citys : FirstModel.listCtiy) {
				if(!citys.equals("缺省")){
					allCityList.add(citys +"市");
				}
			}
		}
		current_cityTextView = (TextView) findViewById(R.id.current_cityTextView);
		allCity = (GridView) findViewById(R.id.all_cityGridView);
		visitTextView = (TextView) findViewById(R.id.visit_cityTextView);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		butback_img=(Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
	}
	/*
	 * 初始化
	 */
	private void init(){
		butback_tv.setTextSize(14);
		butback_tv.setText("首页");
		// The adapter gets this same list object, so later changes to allCityList show after
		// notifyDataSetChanged.
		allcityadpater=new AllCityAdapter(MyLocationActivity.this, allCityList);
		allCity.setAdapter(allcityadpater);
		allcityadpater.notifyDataSetChanged();
		// A city picked earlier and saved under "city" takes priority over the home city. An empty
		// value and the literal text "null" both count as missing.
		String newcity=mPreferenceUitl.getString("city","");
		if(!"".equals(newcity)&&newcity!=null&&!"null".equals(newcity)){
			visitCity=newcity;
		}else{
	       if(!"null".equals(cityName) && cityName != null && !"".equals(cityName)){
				// Trims the home city after its last 市, so "A市B区" becomes "A市".
				visitCity = cutCityName(cityName);
			}
		}
		visitTextView.setText(visitCity);//游历的城市
		// The map module's city replaces cityName only when it is usable. Otherwise the label
		// shows 定位失败, and the heading reads the same in both cases.
		if(GaoDeMapManager.newcityName!=null&&!"".equals(GaoDeMapManager.newcityName)&&!"null".equals(GaoDeMapManager.newcityName)){
			cityName = cutCityName(GaoDeMapManager.newcityName);
			current_cityTextView.setText(cityName);
			sub_title.setText("全部城市");
		}else{
			current_cityTextView.setText("定位失败");
			sub_title.setText("全部城市");
		}
		// The three back controls are handled together in widgetClick, where each one ends in
		// toFragmentCamouflage.
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		allCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped cell as selected in the adapter before the activity leaves.
				allcityadpater.clearSelection(position);
				allcityadpater.notifyDataSetChanged();
				Intent intent = new Intent(MyLocationActivity.this, MainActivity.class);
				// The picked name is saved under both "location_city" and "city". init reads
				// "city" next time, so this choice reappears as the visited city.
				mPreferenceUitl.saveString("location_city", allCityList.get(position));
				Bundle b = new Bundle();
				b.putString("city", allCityList.get(position));
				mPreferenceUitl.saveString("city", allCityList.get(position));
				intent.putExtras(b);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// The "main_loading" flag is stored after MainActivity has been started.
				// Const.setBoolean is called on every path that leaves this screen.
				mPreferenceUitl.saveString("main_loading", "ok");
				Const.setBoolean();
			}
		});

		visitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyLocationActivity.this, MainActivity.class);
				Bundle b = new Bundle();
				// Reopens MainActivity with the shown visited city and saves nothing, so the extra
				// can be empty when no city was found.
				b.putString("city", visitCity);//传递值
				intent.putExtras(b);
				startActivity(intent);
				Const.setBoolean();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	@Override
	public void widgetClick(View v) {
		switch(v.getId()){
		case R.id.reltitle_back:
			// All three ids do the same thing: switch the back icon to its released image, then
			// navigate back.
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.title_imgback:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		}
	}
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	/*****************************************************
	 * 
	 * 跳转到对应的fragement
	 * 
	 ******************************************************/
	private void toFragmentCamouflage() {
		// Both branches finish this activity. Only the "ok" branch also starts MainActivity with
		// "fragid" 1 to show the home page.
		if(back_home.equals("ok")){
			finish();
			Intent intent = new Intent(MyLocationActivity.this, MainActivity.class); //点击回到首页
			intent.putExtra("fragid", 1); 
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}else{
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	/**
	 * Keeps the text up to and including the last 市, and returns the name unchanged when it has no
	 * 市. For example, "A市B区" gives "A市", "A市B市C" gives "A市B市" and "A" gives "A".
	 */
	private static String cutCityName(String name) {
		int end = name.lastIndexOf("市");
		return end < 0 ? name : name.substring(0, end + 1);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toFragmentCamouflage();
			break;
		}
		// toFragmentCamouflage has already run, and the key event is still passed on to the
		// default handling.
		return super.onKeyDown(keyCode, event);
	}	
}
