/*
 * Shows a paged list of products for one category, passed in the "zkid" extra, filtered by
 * district, by subitem and by sort order. onCreate picks a layout for the category, binds views,
 * builds the city's districts and the subitem names from ACache or a Volley POST, and requests
 * page 1 through OkHttp. Each filter popup and the horizontal strip writes shared fields (area,
 * itemId, order, locationes, currentPage), clears both row lists and calls getItemList. itemBack
 * hands each reply to Utility.onRefereshLoad, which fills totalInfoDentallist behind infoAdapter.
 * tabStateArr records which tab's popup is open, and the popups' dismiss listeners reset it.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.GroupAdapter;
import com.fenmebex.adapter.HorizontalListView;
import com.fenmebex.adapter.HorizontalListViewAdapter;
import com.fenmebex.adapter.HospItemAdapter;
import com.fenmebex.adapter.YKSortAdapter;
import com.fenmebex.adapter.YKSubjectAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.SpecialistBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.model.SubjectModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.Utils;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按科目搜索界面
 */
public class SubjectActivity extends BaseActivity implements OnRefreshListener {

	// 科目背景图片

	private LinearLayout areaLayout, wageLayout, classLayout;
	private ImageView areaImg, wageImg, classImg;
	private TextView areaText, wageText, classText;

	private Button butback_img, butback_tv;

	/**
	 * Static, so it holds the button of the most recently created instance; tapping it scrolls the
	 * result list back to position 0.
	 */
	public static Button toTopBtn;

	/**
	 * Static gate checked before a detail screen opens; it is cleared right after a screen is
	 * started, so further row taps do nothing until it is set back to true.
	 */
	public static boolean isOK = true;

	public static int id = -1;

	/**
	 * Category read from the "zkid" extra, -1 when absent; it picks the layout, the subitem group
	 * and the icon set, and is sent as professionId.
	 */
	private int categoryId;

	// 列表;
	private RefreshListView institutionListView;

	// 标题;
	private TextView sub_back, sub_title;

	// 科目名称;
	private String item_name;

	// 气泡;
	TranslateAnimation animation;

	// 存放我们的科目元素;
	private List<SpecialistBean> specialList = new ArrayList<SpecialistBean>();

	// 存放区域;
	String[] specialistArray = new String[specialList.size()];

	// 存放AreaId;
	String[] specialistArrayId = new String[specialList.size()];

	// SharePre;
	private PreferenceUitl mPreferenceUitl = null;

	// 存放item数据;
	String[] msubname = null;

	// 存放itemid;
	String[] msubnameId = null;

	// 排序;
	String[] sortName = new String[] { "默认排序", "价格升序", "按评分", "按销量", "按距离" };
	// 自定义引用
	ListView groupListView = null;
	ListView childListView = null;

	// 屏幕宽度;
	private int screen_width = 0;

	// 屏幕高度;
	private int screen_height = 0;

	// 标志位;
	private boolean[] tabStateArr = new boolean[4];

	// 数据源数据;
	private List<HospItem> listinfoDentallist = new ArrayList<HospItem>();

	/**
	 * Holds every row loaded so far across pages and backs infoAdapter; widgetItemClick indexes
	 * into it, while listinfoDentallist holds the list taken from Utility.pagingList after each
	 * reply.
	 */
	private List<HospItem> totalInfoDentallist = new ArrayList<HospItem>();

	// 适配器;
	private HospItemAdapter infoAdapter = null;

	// 区域;
	private String area = "";

	// 排序标志;
	private String order = "";

	// 科目id;
	private String itemId = "";

	// 专科id;
	private String professionId = "";

	// 分页标志;
	private int currentPage = 1;

	// 城市，当前城市,如上海市，北京;
	private String city;

	// 当前用户接收的经纬度;
	private String locations = GaoDeMapManager.location;
	
	/**
	 * Location sent with each query; it stays empty except after the distance sort is chosen, when
	 * it takes the value of locations.
	 */
	private String locationes = "";
	
	// 商圈;
	private String[] areas = null;

	// 城市参数;
	private String newCity = "";

	// 城市列表;
	private List<CityBean> citylist = new ArrayList<CityBean>();

	// 返回标识;
	private String finish_flag = "";

	// 无数据提示;
	private List<String> noDataList;

	// 科目缓存;
	private String allItem = "";

	// 拨打电话;
	private RelativeLayout rv_callPhone;

	private Button bt_call;

	// 城市缓存;
	private String allCity = "";

	// 加载标识;
	private String loadFlag = "";

	// 加载对话框;
	private MyDialog customDialog;

	// 缓存
	private ACache mCache;

	// 排序Popupwindow;
	private PopupWindow mYKSortWindow = null;

	// 排序页面;
	private View showSortWindow = null;

	// 定义排序ListView;
	private ListView ykSortListView = null;

	// 定位地区Popupwindow;
	private PopupWindow mPopupWindow = null;

	// 数据适配器;
	private GroupAdapter groupAdapter = null;

	// 地区显示布局;
	private View showPupWindow = null;

	// 学科Popupwindow;
	private PopupWindow mYKWindow = null;

	// 学科数据适配器;
	private YKSubjectAdapter subjectAdapter = null;

	// 排序适配器;
	private YKSortAdapter adapter;

	// 学科显示布局;
	private View showSubjectWindow = null;

	// 定义学科;
	private ListView ykItemListView = null;

	/**
	 * Horizontal subitem strip, set up by initUI only for categories other than the two that use
	 * the second layout.
	 */
	HorizontalListView hListView;

	HorizontalListViewAdapter hListViewAdapter;

	// 请求队列;
	private RequestQueue requestQueue;

	// 二级分类;
	String[][] specialistChildren;

	// 二级Id;
	int[][] specialistChildrenId;

	View olderSelectView = null;

	// 图标;
	private int[] ids = null;

	/**
	 * setContentView must run before initWidget, and initWidget before initView, because initView
	 * attaches listeners to the views that initWidget looks up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		context = this;
		requestQueue = Volleys.newRequestQueue(getApplicationContext());
		// Intent传值;
		Intent intent = getIntent();
		// A missing extra gives -1, which matches none of the category constants compared below.
		categoryId = intent.getIntExtra("zkid", -1);
		finish_flag = intent.getStringExtra("fininsh_flag");
		// Only these two categories get the layout with the subject tab, so areaLayout, areaImg
		// and areaText are looked up only here and stay null otherwise.
		if (categoryId == Const.HIGH_MATERNITY_FLAG || categoryId == Const.TCM_PHYSIOTHERAPY_FLAG) {
			// 加载布局;
			setContentView(R.layout.activity_yk_subject_two);
			areaLayout = (LinearLayout) findViewById(R.id.yk_area_layout);
			areaImg = (ImageView) findViewById(R.id.yk_area_img);
			areaText = (TextView) findViewById(R.id.yk_area_textView);
			areaLayout.setOnClickListener(this);
		} else {
			// 加载布局;
			setContentView(R.layout.activity_yk_subject);
		}

		mCache = ACache.get(this);
		Const.TOP_FlAG = SubjectActivity.class.getSimpleName();
		citylist = FirstModel.cityList;
		screen_width = Utility.sWidth;
		screen_height = Utility.height;
		city = HomeFragment.current_city;
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");

		// 加载控件;
		initWidget();

		// 初始化数据;
		initView();
		allCity = mCache.getAsString("allCitys");

		// Without a network only a toast is shown, and the districts come only from whatever
		// FirstModel.cityList already held when initArea ran.
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");

		} else {

			// 如果缓存没有数据，从服务器获取;
			if (citylist.size() < 1 || citylist == null) {
				// A cached city string is fed through the same handler as a network reply, so
				// parsing and the initArea rebuild happen in one place on the main thread.
				if (allCity != null && !"".equals(allCity)) {
					Message message = ctiyHandler.obtainMessage();
					message.obj = allCity;
					ctiyHandler.sendMessage(message);
				} else {
					getAllCity();
				}
			}
		}

	}

	// 初始化数据绑定;
	private void initView() {
		// initArea must run before initList: it sets the city field that initList shows in
		// wageText and that getItemList sends.
		bt_call.setOnClickListener(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		initArea();
		initList();
	}

	// 当前城市的区域;
	private void initArea() {
		// 定义一个临时的数组;
		List<String> arealist = new ArrayList<String>();
		// This local shadows the field city. The fallback below updates both the label shown in
		// wageText and the field that getItemList sends.
		String city = HomeFragment.current_city;
		// Empty, the literal text "null" and null all fall back to 深圳; for example, a current_city
		// of "null" gives a newCity of 深圳.
		if (!"".equals(city) && !"null".equals(city) && city != null) {
			newCity = city;
		} else {
			newCity = "深圳";
		}
		this.city = city = newCity;
		// Cities are matched by exact name, and the district names of every matching entry are
		// collected into arealist.
		for (CityBean citys : citylist) {
			if (citys.getCityName().equals(newCity)) {
				// areas is only filled from arealist when the matched city has at least one
				// district. Otherwise it keeps whatever this loop left, or null when no city name
				// matched. A non-null areas is what enables the area tab.
				areas = new String[citys.getCityList().size()];
				for (CityBean area : citys.getCityList()) {
					arealist.add(area.getCityName());
				}
			}
		}
		if (arealist.size() > 0) {
			// toArray fills areas in place when it is large enough; for example, one match with 5
			// districts sizes areas at 5, and the 5 names are copied into it.
			areas = arealist.toArray(areas);
		}
	}

	private void initList() {
		// Both routes end in allItemHandler, whose message is handled only after initList returns;
		// that handler uses customDialog, which is created further down in this method.
		allItem = mCache.getAsString("allItems");

		if (allItem != null && !"".equals(allItem)) {
			Message message = allItemHandler.obtainMessage();
			message.obj = allItem;
			allItemHandler.sendMessage(message);
		} else {
			getAllItem();
		}

		sub_back.setText("首页");
		// This overwrites the value that onCreate read from the intent.
		finish_flag = mPreferenceUitl.getString("finish_flag", "");
		// For example, categoryId 3 gives professionId "3".
		professionId = categoryId + "";
		item_name = mPreferenceUitl.getString("item_names", "");
		sub_title.setText(item_name);
		// 共用;
		mPreferenceUitl.saveString("subject_back", item_name);
		// 定义dialog窗体;
		customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);

		// 初始化数据适配器;
		infoAdapter = new HospItemAdapter(this, totalInfoDentallist, R.layout.adapter_item_list_two);
		findViewById(R.id.reltitle_back).setOnClickListener(this);

		wageText.setText(city);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);

		wageLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		toTopBtn.setOnClickListener(this);
		rv_callPhone.setOnClickListener(this);
		// Both calls write into the same array, so only classLayout's x survives and becomes the
		// end offset of the animation that all three popups share: it slides from 700 pixels above
		// over 100 ms.
		int[] location = new int[2];
		wageLayout.getLocationOnScreen(location);
		classLayout.getLocationOnScreen(location);
		animation = new TranslateAnimation(0, 0, -700, (location[0]));
		animation.setDuration(100);

		// 初始化适配器内容;
		if (!Utility.isNetworkAvailable(this)) {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
		} else {

			// The dialog is dismissed either by allItemHandler or by itemBack's error path; on
			// success it is passed to Utility.onRefereshLoad.
			customDialog.show();
			getItemList();
		}
		institutionListView.setOnItemClickListener(this);
		institutionListView.setOnRefreshListener(this);
	}

	/**
	 * Posts every current filter field, and itemBack receives the reply. Rows per page are fixed
	 * at 10, and onLoadingMore and onError assume the same number. After the sort 按销量 is picked on
	 * page 1, for example, the body has order "sales desc", location "" and currentPage "1".
	 */
	private void getItemList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("city", city);
		map.put("area", area);
		map.put("professionId", professionId);
		map.put("itemId", itemId);
		map.put("order", order);
		map.put("pageRows", "10");
		map.put("location", locationes);
		map.put("currentPage", currentPage + "");
		OkHttpClientManager.postAsync("https://api.healthapp.example/product/query", itemBack, map);
	}

	/**
	 * An error reply is ignored, so msubname stays null, the subject tab click does nothing and
	 * initUI never runs.
	 */
	private void getAllItem() {
		// 1: POST
		CharsetRequstString stringRequest = new CharsetRequstString(Method.POST, "https://api.healthapp.example/profession/queryallprofession",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The raw response is cached only when it holds the expected data, so the
						// next launch can skip this request when "allItems" is present.
						if (SpecialistBean.hasChildlist(response)) {
							mCache.put("allItems", response);
						}
						Message message = allItemHandler.obtainMessage();
						message.obj = response;
						allItemHandler.sendMessage(message);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {

		};
		requestQueue.add(stringRequest);
	}

	/**
	 * The reply is kept in ACache only when it parses to at least one city; setShouldCache
	 * additionally lets Volley cache the HTTP response. An error leaves areas as initArea last set
	 * them.
	 */
	private void getAllCity() {
		// 1: POST
		CharsetRequstString stringRequest = new CharsetRequstString(Method.POST, "https://api.healthapp.example/queryallcitylist",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (CityBean.getCityArea(response).size() > 0) {
							mCache.put("allCitys", response);
						}
						Message message = ctiyHandler.obtainMessage();
						message.obj = response;
						ctiyHandler.sendMessage(message);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
		};
		stringRequest.setShouldCache(true);
		requestQueue.add(stringRequest);
	}

	// 返回键;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(0, R.anim.base_slide_right_out);
	}

	// 退出按钮;
	private void toFragmentCamouflage() {
		// Goes back to MainActivity with fragid 1 when the preference back_home is "ok" or
		// order_return is 1; otherwise it only finishes. Both branches end with Const.setBoolean.
		finish_flag = mPreferenceUitl.getString("back_home", "");
		int order_return = mPreferenceUitl.getInt("order_return", -1);
		if ("ok".equals(finish_flag) || order_return == 1) {
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		} else {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	// 点击返回键;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key runs toFragmentCamouflage here and is then passed on to super, so the
		// default back handling still follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 加载控件;
	@Override
	public void initWidget() {
		// butback_tv and sub_back both come from R.id.sub_back, so they are the same view, cast
		// once to Button and once to TextView.
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);

		wageLayout = (LinearLayout) findViewById(R.id.yk_wage_layout);
		classLayout = (LinearLayout) findViewById(R.id.yk_class_layout);

		wageImg = (ImageView) findViewById(R.id.yk_wage_img);
		classImg = (ImageView) findViewById(R.id.yk_class_img);
		wageText = (TextView) findViewById(R.id.yk_wage_textView);
		classText = (TextView) findViewById(R.id.yk_class_textView);
		toTopBtn = (Button) findViewById(R.id.top_btn);
		sub_back = (TextView) findViewById(R.id.sub_back);
		sub_title = (TextView) findViewById(R.id.sub_title1);
		rv_callPhone = (RelativeLayout) findViewById(R.id.relzhuce);
		bt_call = (Button) findViewById(R.id.bt_call);
		institutionListView = (RefreshListView) findViewById(R.id.yk_subject_listView);
	}

	// 点击事件;
	@Override
	public void widgetClick(View v) {
		// The three back ids share one path and the two call ids share another. Each tab opens its
		// popup only once its data exists: msubname for subjects and areas for districts, while
		// sortName is always set. Closing and resetting the tab look are done by each popup's
		// dismiss listener.
		switch (v.getId()) {
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			toFragmentCamouflage();
			break;
		case R.id.relzhuce:
		case R.id.bt_call:
			Common.createPhoneDialog(this);
			break;
		case R.id.top_btn:
			Utils.setListViewPos(0, institutionListView);
			break;

		case R.id.yk_area_layout:
			tabStateArr[0] = !tabStateArr[0];
			if (msubname != null) {
				tabStateArr[0] = true;
				if (tabStateArr[0]) {
					Const.setItemTabState(this, areaImg, areaText, tabStateArr[0]);
					showSubjectPupupWindow();
				}

				else {
					mYKWindow.dismiss();
				}
			}
			break;

		case R.id.yk_wage_layout:
			tabStateArr[1] = !tabStateArr[1] ? true : false;
			if (areas != null) {
				tabStateArr[1] = true;
				if (tabStateArr[1]) {
					Const.setItemTabState(this, wageImg, wageText, tabStateArr[1]);
					showPupupWindow();
				}

				else {
					SubjectModel.mPopupWindow.dismiss();
				}
			}
			break;

		case R.id.yk_class_layout:
			tabStateArr[2] = !tabStateArr[2] ? true : false;
			if (sortName != null) {
				tabStateArr[2] = true;
				if (tabStateArr[2]) {
					Const.setItemTabState(this, classImg, classText, tabStateArr[2]);
					showSortPupupWindow();
				}

				else {
					mYKSortWindow.dismiss();
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * ids is set only for the dentist and cosmetology categories; for any other category it keeps
	 * its previous value, which is null on the first call. A new adapter is built every time
	 * allItemHandler runs.
	 */
	public void initUI() {
		// 获取Gridapper;
		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		if (categoryId == Const.DENTIST_FLAG) {
			ids = new int[] { R.drawable.all_tooth, R.drawable.implant_tooth, R.drawable.wash_tooth, R.drawable.ceramic_tooth,
					R.drawable.fill_tooth, R.drawable.extraction_tooth, R.drawable.hairdressing_tooth, R.drawable.orthodontics,
					R.drawable.false_tooth, R.drawable.cure_tooth, R.drawable.other_tooth

			};
		}
		if (categoryId == Const.MEDICAL_COSMETOLOGY_FLAG) {
			ids = new int[] { R.drawable.all_hairdressing, R.drawable.brow_hairdressing, R.drawable.face_hairdressing,
					R.drawable.nose_haridressing, R.drawable.chest_haridressing, R.drawable.liposucation_haridressing,
					R.drawable.privacy_haridressing, R.drawable.injection_haridressing, R.drawable.laser_hariderssing,
					R.drawable.lips_haridressing, R.drawable.other_hairdressing };
		}

		hListViewAdapter = new HorizontalListViewAdapter(getApplicationContext(), msubname, ids);
		hListView.setAdapter(hListViewAdapter);
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				// Position 0 is 全部, whose id is "1": the preference item_id saves "1", but the
				// query sends an itemId of "".
				hListViewAdapter.setSelectIndex(position);
				hListViewAdapter.notifyDataSetChanged();
				itemId = msubnameId[position];
				mPreferenceUitl.saveString("item_id", itemId);
				currentPage = 1;
				// 集合不为空,清空数据;
				if (totalInfoDentallist.size() > 0) {
					totalInfoDentallist.clear();
				}

				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				professionId = categoryId + "";
				if (msubname[position].equals("全部")) {
					itemId = "";
				}
				currentPage = 1;
				// 科目查询;
				getItemList();
			}

		});
	}

	// 排序;
	private void showSortPupupWindow() {

		// The window, its adapter and its listeners are built once and then reused; only the row
		// click listener is attached again on each opening.
		if (mYKSortWindow == null) {

			showSortWindow = LayoutInflater.from(this).inflate(R.layout.menu_yk_sort_buttom, null);
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width, screen_height, true);

			Const.initViewPopuWindow(context, showSortWindow, mYKSortWindow);

			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
			ykSortListView = (ListView) showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
			adapter = new YKSortAdapter(this, sortName);
			ykSortListView.setAdapter(adapter);
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// The dismiss listener clears the class tab flag so the next tab click reopens
					// the window.
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					tabStateArr[2] = false;
					Const.setItemTabState(context, classImg, classText, tabStateArr[2]);
				}
			});

			mYKSortWindow.setFocusable(true);
			// This replaces the BitmapDrawable set above; with a background, outside touches
			// dismiss the window.
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true);
			// Touches that reach the root view instead of the list close the window; returning
			// false leaves the event unconsumed.
			showSortWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});
		}

		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each label maps to a server order string, and only the distance sort sends a
				// location; for example, 按距离 sends an empty order with locationes copied from
				// locations.
				if ("默认排序".equals(sortName[position])) {
					order = "";
					locationes = "";
				} else if ("价格升序".equals(sortName[position])) {
					order = "prefer_price asc";
					locationes = "";
				} else if ("按评分".equals(sortName[position])) {
					order = "hospital_score desc";
					locationes = "";
				} else if ("按销量".equals(sortName[position])) {
					order = "sales desc";
					locationes = "";
				} else if ("按距离".equals(sortName[position])) {
					locationes = locations;
					order = "";
				}
				professionId = categoryId + "";
				classText.setText(sortName[position]);
				adapter.setSelectedPosition(position);
				tabStateArr[2] = false;
				Const.setItemTabState(SubjectActivity.this, classImg, classText, tabStateArr[2]);
				adapter.notifyDataSetInvalidated();
				mYKSortWindow.dismiss();
				currentPage = 1;
				if (totalInfoDentallist.size() > 0) {
					totalInfoDentallist.clear();
				}
				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				currentPage = 1;
				getItemList();
				// The query is sent first, and the list footer is hidden afterwards.
				institutionListView.hideFooterDataViews();
			}
		});
		Common.startAnimation(animation, mYKSortWindow, showSortWindow, classLayout);
	}

	// 地区;
	private void showPupupWindow() {

		if (mPopupWindow == null) {

			showPupWindow = LayoutInflater.from(this).inflate(R.layout.menu_area_buttom, null);

			mPopupWindow = new PopupWindow(showPupWindow, screen_width, screen_height, true);

			Const.initViewPopuWindow(context, showPupWindow, mPopupWindow);

			// 设置背景
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			groupListView = (ListView) showPupWindow.findViewById(R.id.area_bottom_ListView);
			// The adapter gets the areas array as it is at the first opening, because the window
			// is not rebuilt later.
			groupAdapter = new GroupAdapter(this, areas);
			groupListView.setAdapter(groupAdapter);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

					if (mPopupWindow.isShowing())
						mPopupWindow.dismiss();
					tabStateArr[1] = false;
					Const.setItemTabState(context, wageImg, wageText, tabStateArr[1]);
				}

			});

			mPopupWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setOutsideTouchable(true);
			showPupWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					return false;
				}
			});
		}

		groupListView.setOnItemClickListener(new MyItemClick());
		Common.startAnimation(animation, mPopupWindow, showPupWindow, wageLayout);

	}

	// 地区模式;
	class MyItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The chosen name is shown, but it is sent as "" when it equals the city itself or 全部;
			// for example, picking 深圳 while in 深圳 shows 深圳 and queries the whole city.
			area = areas[position];
			wageText.setText(area);
			groupAdapter.setSelectedPosition(position);
			groupAdapter.notifyDataSetInvalidated();

			tabStateArr[1] = false;
			Const.setItemTabState(SubjectActivity.this, wageImg, wageText, tabStateArr[1]);
			mPopupWindow.dismiss();
			// 集合不为空,清空数据;
			if (totalInfoDentallist.size() > 0) {
				totalInfoDentallist.clear();
			}
			if (listinfoDentallist.size() > 0) {
				listinfoDentallist.clear();
			}
			currentPage = 1;

			if (areas[position].equals(newCity)) {
				area = "";
			}

			if ("全部".equals(areas[position])) {
				area = "";
			}

			professionId = categoryId + "";
			currentPage = 1;
			getItemList();
			institutionListView.hideFooterDataViews();
		}
	}

	
	// 获取Item点击事件;
	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are shifted down by one, so the first row (0 becomes -1) is ignored and
		// position 1 maps to totalInfoDentallist[0].
		position -= 1;
		if (position != -1 && position < totalInfoDentallist.size()) {
			HospItem beanList = totalInfoDentallist.get(position);
			// professionId becomes the product id here; the refresh, paging, sort, district and
			// strip handlers set it back to categoryId before they query.
			professionId = beanList.getId() + "";
			mPreferenceUitl.saveString("discountId", "");
			if (RefreshListView.isClick && isOK) {
				// Products with flags 1, 2 or 3 mark the sale source as "subject" for the next
				// screen.
				if (beanList.getProductFlags() == 1 || beanList.getProductFlags() == 2 || beanList.getProductFlags() == 3) {
					mPreferenceUitl.saveString("saleCode", "subject");
				}
				// Rows of the physical type open PhysicalInfoActivity, with most fields passed
				// through preferences; all other rows open ItemInfoActivity with the whole bean
				// serialized into the intent.
				if (totalInfoDentallist.get(position).getType() == Const.PHYSICAL_FLAG) {
					Intent intent = new Intent(this, PhysicalInfoActivity.class);
					mPreferenceUitl.saveString("setMealOldPrice", totalInfoDentallist.get(position).getStandPrice() + "");
					mPreferenceUitl.saveString("setMealNewPrice", totalInfoDentallist.get(position).getPreferPrice() + "");
					mPreferenceUitl.saveString("setMealId", totalInfoDentallist.get(position).getId() + "");
					mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
					mPreferenceUitl.saveString("setMealIntroduction", totalInfoDentallist.get(position).getIntroduction());
					intent.putExtra("setMealName", totalInfoDentallist.get(position).getTitle());
					intent.putExtra("specialty", totalInfoDentallist.get(position).getSpecialty());
					mPreferenceUitl.saveString("projectId", totalInfoDentallist.get(position).getId() + "");
					mPreferenceUitl.saveString("hosptial_name", totalInfoDentallist.get(position).getHospitalname());
					mPreferenceUitl.saveString("item_price", totalInfoDentallist.get(position).getPreferPrice() + "");
					mPreferenceUitl.saveString("item_name", totalInfoDentallist.get(position).getTitle());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(this, ItemInfoActivity.class);
					intent.putExtra("itemId_flag", 1);
					Bundle bundle = new Bundle();
					bundle.putSerializable("itemBeans", totalInfoDentallist.get(position));
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				isOK = false;
			}
		}
	}

	@Override
	public void onDownPullRefresh() {
		// loadFlag tells Utility.onRefereshLoad which kind of load the next reply belongs to, and
		// page 1 restarts the list.
		loadFlag = "down";
		currentPage = 1;
		professionId = categoryId + "";
		getItemList();

	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		professionId = categoryId + "";
		// currentPage advances even when no request is sent. A request follows only if
		// listinfoDentallist holds at least 10 rows; for example, 7 rows on page 1 send nothing,
		// yet currentPage becomes 2.
		currentPage++;
		// 加载更多;
		if (listinfoDentallist.size() >= 10) {
			institutionListView.hideFooterDataViews();
			getItemList();
		}
	}

	// 定义科目;
	private void showSubjectPupupWindow() {
		// Built once and reused like the other popups; subjectAdapter keeps the msubname array
		// that existed at the first opening.
		if (mYKWindow == null) {
			showSubjectWindow = LayoutInflater.from(this).inflate(R.layout.menu_yk_subject_buttom, null);
			mYKWindow = new PopupWindow(showSubjectWindow, screen_width, screen_height, true);
			Const.initViewPopuWindow(context, showSubjectWindow, mYKWindow);
			mYKWindow.setBackgroundDrawable(new BitmapDrawable());
			ykItemListView = (ListView) showSubjectWindow.findViewById(R.id.yk_subject_bottom_ListView);
			subjectAdapter = new YKSubjectAdapter(this, msubname);
			ykItemListView.setAdapter(subjectAdapter);
			showSubjectWindow.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					return false;
				}
			});
			mYKWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mYKWindow.isShowing()) {
						mYKWindow.dismiss();
					}
					tabStateArr[0] = false;
					Const.setItemTabState(context, areaImg, areaText, tabStateArr[0]);

				}
			});
			mYKWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0xB0000000);
			mYKWindow.setBackgroundDrawable(dw);
			mYKWindow.setOutsideTouchable(true);
		}
		ykItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// msubname and msubnameId run in parallel, so one position indexes both; for 全部
				// the saved id is "1" but the query sends "".
				itemId = msubnameId[position];
				mPreferenceUitl.saveString("item_id", itemId);
				areaText.setText(msubname[position]);
				subjectAdapter.setSelectedPosition(position);
				subjectAdapter.notifyDataSetInvalidated();

				tabStateArr[0] = false;
				Const.setItemTabState(SubjectActivity.this, areaImg, areaText, tabStateArr[0]);
				mYKWindow.dismiss();
				currentPage = 1;
				// 集合不为空,清空数据;
				if (totalInfoDentallist.size() > 0) {
					totalInfoDentallist.clear();
				}

				if (listinfoDentallist.size() > 0) {
					listinfoDentallist.clear();
				}
				if (msubname[position].equals("全部")) {
					itemId = "";
				}
				currentPage = 1;
				getItemList();
				institutionListView.hideFooterDataViews();
			}
		});
		Common.startAnimation(animation, mYKWindow, showSubjectWindow, areaLayout);
	}

	/**
	 * onResponse delegates merging, footer handling and dismissing the dialog to
	 * Utility.onRefereshLoad, then takes its page list back from the shared static
	 * Utility.pagingList. onError shows the request text, hides the refresh views on the
	 * assumption of 10 rows per page, and closes the dialog.
	 */
	OkHttpClientManager.ResultCallback<List<HospItem>> itemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {

		@Override
		public void onResponse(List<HospItem> list) {
			Utility.onRefereshLoad(SubjectActivity.this, currentPage, loadFlag, totalInfoDentallist, listinfoDentallist, infoAdapter,
					institutionListView, list, "数据添加中!", customDialog, RefreshListView.firstVisibleItemPosition);
			listinfoDentallist = Utility.pagingList;
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(SubjectActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
			Common.refreshHide(listinfoDentallist, institutionListView, loadFlag, 10);
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}
	};

	/**
	 * A reply of "error" only calls Const.setBoolean; a parse exception is caught and the old
	 * specialList is kept. The names always start with 全部 (id "1"), followed by the children of
	 * every entry whose id equals categoryId; for example, 3 children give 4 names, and no match
	 * leaves only 全部. The two popup-based categories skip initUI.
	 */
	private Handler allItemHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String allCity = (String) msg.obj;
				if (allCity.equals("error")) {
					Const.setBoolean();
				} else {
					// 清空数据;
					if (specialList.size() > 0) {
						specialList.clear();
					}
					specialList = SpecialistBean.getListSpecialist(allCity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<String> listName = new ArrayList<String>();
			List<String> listNameId = new ArrayList<String>();
			listName.add("全部");
			listNameId.add("1");
			for (SpecialistBean spec : specialList) {
				if (spec.getId() == categoryId) {
					msubname = new String[spec.getSpecList().size()];
					msubnameId = new String[spec.getSpecList().size()];
					for (SpecialistBean bean : spec.getSpecList()) {
						listName.add(bean.getName());
						listNameId.add(bean.getId() + "");
					}
				}
			}
			msubname = listName.toArray(new String[listName.size()]);
			msubnameId = listNameId.toArray(new String[listNameId.size()]);
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}

			// 科目不为4和6时,初始化横向列表;
			if (categoryId != Const.HIGH_MATERNITY_FLAG && categoryId != Const.TCM_PHYSIOTHERAPY_FLAG) {
				initUI();
			}

		}

	};

	/**
	 * Runs on the main thread for both the cached city string from onCreate and the getAllCity
	 * reply.
	 */
	private Handler ctiyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String result = (String) msg.obj;
				// On "error" or a parse failure the old citylist is kept, and the areas are still
				// rebuilt from it.
				if (!result.equals("error")) {
					citylist = CityBean.getCityArea(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the areas are rebuilt from the freshly parsed city list; the item list that
			// initView requested is not sent again.
			initArea();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		Const.setBoolean();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the Volley queue created in onCreate; the OkHttp item query is not part of this
		// queue.
		requestQueue.stop();
	}
}
