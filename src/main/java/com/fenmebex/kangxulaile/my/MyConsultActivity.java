/*
 * Lists consultations fetched page by page from the server, filtered by state and by profession.
 * myConsult posts the current filter and page through OkHttpClientManager. On success, cosultBack
 * appends the page to totalConsultList, rebinds the adapter and advances currentPage. Scrolling to
 * the end and letting the list settle requests the next page. The two radio buttons and the
 * profession popup reset currentPage to 1, clear the list and request again. Leaving the screen by
 * the back key or either back button goes through toFragmentCamouflage, which finishes the
 * activity and saves preference flags.
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.ConsultApdater;
import com.fenmebex.adapter.ConsultItemApdater;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.model.impl.FirstModelImpl;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class MyConsultActivity extends BaseActivity implements  View.OnClickListener,AdapterView.OnItemClickListener {
	private RadioButton allConsultBtn,underwayconsultBtn;//全部咨询，进行中咨询
	private TextView sub_title;
	private Button butback_img;
	private Button butback_tv;
	private MyDialog customDialog;
	private ListView consultListView;
	private ConsultApdater adapter;
	/**
	 * True while the last row is on screen; set in onScroll and read when scrolling stops.
	 */
	private boolean is_divPage;
	/**
	 * Set when a request is sent and cleared in both callbacks, so an idle scroll cannot fire a
	 * second request while one is pending.
	 */
	private boolean isLoading;
	/**
	 * Page to request next, starting at 1; with pageRows 10, page 2 asks for rows 11 to 20.
	 */
	private int currentPage = 1;
	private String professionId = "";//专业ID
	private String ongoing = "";//状态
	private int pageRows = 10;
	/**
	 * Holds only the most recent page and is replaced on each success; an empty last page stops
	 * further paging.
	 */
	private List<Consult> consultList = new ArrayList<Consult>(); // 记录每次加载的数据
	/**
	 * Every row loaded under the current filter, in arrival order; this is the list the adapter
	 * and item clicks read.
	 */
	private List<Consult> totalConsultList = new ArrayList<Consult>();
	private List<String> noDataList; // 无数据显示集合
	/*排序*/
	private LinearLayout typeLayout;// 专业分类
	private ImageView typeImg;
	private TextView typeText;
	private ListView ykSortListView;
	PopupWindow mYKSortWindow = null;
	View showSortWindow = null;
	List<NameValuePair> nameViewPairs;
	TranslateAnimation animation;
	public static boolean isOK = true; 
	public static int screen_width = 0, screen_height = 0;
	private boolean tabStateArr[] = new boolean[4];
	/**
	 * Refers to the same list object as FirstModelImpl.proList, so it holds whatever that list
	 * holds when the popup is opened.
	 */
	private List<ProfessionBean> proList = FirstModelImpl.proList;//专业分类
	private ConsultItemApdater typeAdapter;//专业分类排序适配器
	private PreferenceUitl mPreferenceUitl = null;
	private Users user = new Users(); 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_consult);
		initWidget();
		initView();
	}
	 

	@SuppressWarnings("deprecation")
	private void initView(){
		 // The list is emptied so this screen starts from nothing before the first page arrives.
		 if (totalConsultList.size() >0) {
			 totalConsultList.clear();
		    }
		context = this;
		if (proList.size() == 0) {
			new FirstModelImpl(this);
		}
		noDataList = new ArrayList<String>();
		noDataList.add("没有咨询信息！");
		SysApplication.getInstance().addActivity(this);
		 mPreferenceUitl = PreferenceUitl.getInstance(this);
		 	Intent intent=getIntent();
		     Bundle bundle = intent.getExtras();
		     if (bundle != null) {
		    	 // The user comes from the "user" extra; without extras, order_state is saved as
		    	 // "two" instead.
		    	 user = (Users) bundle.getSerializable("user"); 
			} else {
				mPreferenceUitl.saveString("order_state", "two");
			}
		    // The loading dialog stays up until a callback or the offline branch dismisses it.
		    customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);
			customDialog.show();
		adapter = new ConsultApdater(this, totalConsultList, R.layout.adapter_consult);
		
		findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		sub_title.setText("我的咨询");
		butback_tv.setText("我的");
		// Screen size is kept so the profession popup can be sized to it.
		screen_width = Utility.sWidth;
		screen_height = Utility.height;
		consultListView.setOnItemClickListener(this);
		allConsultBtn.setOnClickListener(this);
		underwayconsultBtn.setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		int[] location = new int[2]; 
		if (Utility.isNetworkAvailable(this)) {
			 myConsult(); 
		} else {
			ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			customDialog.dismiss();
		} 
		consultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetches the next page only when the last row is visible, the list has stopped,
				// the previous page returned rows and no request is pending.
				if (is_divPage && scrollState == SCROLL_STATE_IDLE && consultList.size()>0 && !isLoading) {
						myConsult(); 
				} else if(consultList.size()<1){
					currentPage = 1;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, rows 0 to 9 visible out of 10 gives 0 + 10 == 10, so paging is
				// allowed.
				is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount);
			}
		});

		// Slide used by Common.startAnimation when the profession popup opens, starting 700 pixels
		// above its end point and lasting 100 ms.
		animation = new TranslateAnimation(0, 0, -700, location[1]);
		animation.setDuration(100);
	}

	/*我的咨询全部咨询列表*/
	public void myConsult() {
		/* 专业ID */
		map.put("professionId", professionId + "");
		/* 进行中 */
		map.put("ongoing", ongoing + "");
		/* 每页行数 */
		map.put("pageRows", pageRows + "");
		/* 当前页数 */
		map.put("currentPage", currentPage + "");
		isLoading = true;
		OkHttpClientManager.postAsync("https://biz.app-service.example/consult/queryuserlist", cosultBack, map);
	}

	/*网络请求回调*/ 
	OkHttpClientManager.ResultCallback<List<Consult>> cosultBack = new OkHttpClientManager.ResultCallback<List<Consult>>() {
		@Override
		public void onResponse(List<Consult> response) {
			isLoading = false;
			// Code 0 is the success branch; any other code shows the server message.
			if (OkHttpClientManager.code == 0) {
				 if (consultList.size()>0) {
					 consultList.removeAll(consultList);
				}
				 // Keeps this page so the scroll listener can tell whether more data may follow.
				 consultList = response; 
				 totalConsultList.addAll(consultList); 
				 adapter.bindData(totalConsultList);
				// The adapter is attached only for page 1; later pages are shown by
				// notifyDataSetChanged, so the list is not re-attached while scrolling.
				if(currentPage  == 1){
					consultListView.setAdapter(adapter); 
				}
				if (totalConsultList.size() < 1) {
				// With no rows at all, the list view is given the noDataList message instead.
				Utility.initNoDataSet(consultListView, MyConsultActivity.this.context, noDataList);
			}
					 adapter.notifyDataSetChanged(); 
					 // Advanced only after a successful response, so a failed request is retried
					 // with the same page. The loading dialog is dismissed on every path.
					 currentPage ++;
					 if (customDialog.isShowing()) {
							customDialog.dismiss();
		              }
			} else {
				Toast.makeText(MyApplication.getAppContext(), OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
				customDialog.dismiss();
			}
			 
		}

		@Override
		public void onError(Request request, Exception e) {
			isLoading = false;
			// Shows the failed request's text and closes the dialog, leaving currentPage
			// unchanged.
			Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
			customDialog.dismiss();
		}
	};

	/*点击事件*/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_consultRad:/*全部咨询RatioButton*/
			if (totalConsultList.size() >0) {
				 totalConsultList.clear();
			    }
			// "All" sends a single space as ongoing and "in progress" sends "1"; both restart at
			// page 1 on an emptied list.
			ongoing = " ";
			currentPage = 1;
			if (Utility.isNetworkAvailable(this)) {
				myConsult();
			} else {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} 
			isOK = true;
			break;
		case R.id.underway_consultRad:/*进行中咨询RatioButton*/
			if (totalConsultList.size() >0) {
				 totalConsultList.clear();
			    }
			ongoing = "1";
			currentPage = 1;
			if (Utility.isNetworkAvailable(this)) {
				myConsult();
			} else {
				ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
			} 
			isOK = true;
			break;
		case R.id.type_class_layout: //专业分类
			if (proList.size() > 0) {

					tabStateArr[0] = true;
				// The tab is marked active and the popup opened; it goes back to inactive when the
				// popup is dismissed or an item is picked.
				if (tabStateArr[0]) {
					Const.setTabState(context, typeImg,typeText, tabStateArr[0]);
					showSortPupupWindow();
				} else {
					mYKSortWindow.dismiss();
				}
			} 
			isOK = true;
			break;
	
		default:
			break;
		}
	}
	/**
	 * Shared exit path: finishes, stores the one_login, order_state and back_home flags, plays the
	 * slide-out animation, then calls Const.setBoolean.
	 */
	private void toFragmentCamouflage() {
		this.finish();
		mPreferenceUitl.saveString("one_login", "success");
		mPreferenceUitl.saveString("order_state", "two");
		mPreferenceUitl.saveString("back_home", "ok");
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		Const.setBoolean();
	}

	/**
	 * 按返回键时关闭当前页面
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is still called, so the default back handling also
		// runs after finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		         toFragmentCamouflage();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initWidget() {
		allConsultBtn=(RadioButton) findViewById(R.id.all_consultRad);
		underwayconsultBtn=(RadioButton) findViewById(R.id.underway_consultRad);
		typeLayout=(LinearLayout) findViewById(R.id.type_class_layout);
		typeImg=(ImageView) findViewById(R.id.type_class_img);
		typeText=(TextView) findViewById(R.id.type_class_textView);
		consultListView=(ListView) findViewById(R.id.all_consult_listView);
		sub_title=(TextView) findViewById(R.id.sub_title1); 
		butback_img=(Button)findViewById(R.id.title_imgback);
		butback_tv=(Button)findViewById(R.id.sub_back);
	}

	@Override
	public void widgetClick(View v) {

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions not backed by a loaded consultation are ignored, so get never goes out of
		// range.
		if (position >= totalConsultList.size()) {
			return;
		}
		Intent intent = new Intent(this, ConsultActivity.class);
		Bundle bundle = new Bundle();
		Consult consult=totalConsultList.get(position);
		bundle.putSerializable("consult", consult);
		intent.putExtras(bundle);
		startActivity(intent);
		// Cleared after opening a consultation.
		isOK = false;
	}
	
	/*医康排序下拉框*/
	private void showSortPupupWindow() {
		// The popup and its list are built on the first open and reused on every later open.
		if (mYKSortWindow == null) {
			showSortWindow = LayoutInflater.from(this).inflate( R.layout.menu_yk_sort_buttom, null);
			// Full-screen and focusable, so touches outside the menu list land on the popup's own
			// content view.
			mYKSortWindow = new PopupWindow(showSortWindow, screen_width, screen_height, true);
			Const.initViewPopuWindow(this, showSortWindow, mYKSortWindow);
			// 要为popuWindow设置一个背景才有效
			mYKSortWindow.setBackgroundDrawable(new BitmapDrawable());
		    ykSortListView = (ListView) showSortWindow.findViewById(R.id.yk_sort_bottom_ListView);
			// The menu list takes a third of the screen width, for example 360 pixels on a
			// 1080-pixel-wide screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screen_width / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
			ykSortListView.setLayoutParams(params);
			typeAdapter = new ConsultItemApdater(this, proList);
			ykSortListView.setAdapter(typeAdapter);
			mYKSortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					// Every dismissal, by tap or by selection, resets the tab look.
					tabStateArr[0] = false;
					Const.setTabState(context, typeImg,typeText, tabStateArr[0]);

				}
			});
			mYKSortWindow.setFocusable(true);
			ColorDrawable dw = new ColorDrawable(0x0BF57C57);
			mYKSortWindow.setBackgroundDrawable(dw);
			mYKSortWindow.setOutsideTouchable(true);
			// 触摸popupwindow外部，popupwindow消失。这个要求你的popupwindow要有背景图片才可以成功，如上
			showSortWindow.setOnTouchListener(new View.OnTouchListener() { 
				// Any touch on the popup background closes it; returning false does not consume
				// the event.
				public boolean onTouch(View v, MotionEvent event) { 
					if (mYKSortWindow.isShowing()) {
						mYKSortWindow.dismiss();
					}
					return false;
				}
			});
		}
		// 设置item的click事件
		ykSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a profession stores its id as the filter, shows its name on the tab,
				// highlights the row and reloads from page 1.
				professionId = proList.get(position).getId()+"";
				typeText.setText(proList.get(position).getName()); 
				typeAdapter.setSelectedPosition(position);
				tabStateArr[0] = false;
				Const.setTabState(context, typeImg,typeText, tabStateArr[0]);
				adapter.notifyDataSetInvalidated();
				mYKSortWindow.dismiss();
				currentPage = 1;
				if (Utility.isNetworkAvailable(MyConsultActivity.this)) {
					myConsult();
				} else {
					ToastUtil.makeText(MyConsultActivity.this, "您现在网络不佳，请确认是否联网!");
				}   
			    if (totalConsultList.size() >0) {
				 totalConsultList.clear();
			    }
			}
		});
		isOK = true;
		Common.startAnimation(animation, mYKSortWindow, showSortWindow,typeLayout);
	}
	class Imgback implements View.OnClickListener{
		@Override
		public void onClick(View v) {
				butback_img.setBackgroundResource(R.drawable.unback);
				toFragmentCamouflage();
			}
	}
	class Tvback implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
				butback_img.setBackgroundResource(R.drawable.unback);
				toFragmentCamouflage(); 
		}
		
	}
}
