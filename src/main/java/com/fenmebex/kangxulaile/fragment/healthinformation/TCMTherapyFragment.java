/*
 * Shows a paged, pull-to-refresh list of health articles in one category, fetched from a remote
 * endpoint. init builds the request map and posts page 1; onDownPullRefresh starts again at page
 * 1, and onLoadingMore asks for the next page. Each reply goes through callbackData, which
 * forwards it as a Message to mHandler. There the JSON "data" array is parsed, appended to
 * totalHealthList and shown through healthAdapter. currentPage and loadFlag are shared by the
 * request methods and the handler, so each request sets them before its reply arrives.
 */
package com.fenmebex.kangxulaile.fragment.healthinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenmebex.adapter.HealthAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.HealthBean;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ToothSpecInfoActivity;
import com.fenmebex.util.FastJsonTools;
import com.fenmebex.util.HttpRequestParams;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.AnsynHttpRequest;
import com.fenmebex.util.https.ObserverCallBack;
import com.fenmebex.view.xlistview.OnRefreshListener;
import com.fenmebex.view.xlistview.RefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TCMTherapyFragment extends Fragment implements OnRefreshListener, View.OnClickListener {

	/**
	 * Static, so every instance shares it; a row click opens a detail screen only while it is
	 * true, then sets it to false, and nothing in this class sets it back.
	 */
	public static boolean isOK = true;

	private RefreshListView listView;

	private HealthAdapter healthAdapter;
	/**
	 * Holds only the last page parsed; its size decides whether onLoadingMore asks for another
	 * page.
	 */
	private List<HealthBean> healthList = new ArrayList<HealthBean>();
	/**
	 * Every row shown so far; the adapter is built on it and row clicks index into it.
	 */
	private List<HealthBean> totalHealthList = new ArrayList<HealthBean>();
	/**
	 * Page number for the next request: reset to 1 on create and on pull-down, and advanced by one
	 * after each parsed reply.
	 */
	private int currentPage = 1;
	/**
	 * Page size sent to the server and also handed to Common.refreshHide.
	 */
	private int pageRows = 5;
	private String type = "中医理疗";
	private Map<String, String> map = new HashMap<String, String>();
	/**
	 * "down" makes the next reply replace the rows and "load" appends to them; it is empty on
	 * first load, which starts from a cleared list anyway.
	 */
	private String loadFlag = "";
	private Context context;
	private List<String> noDataList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gynaecologyspec_list, container, false);
		listView = (RefreshListView) rootView.findViewById(R.id.gynaecologyspecListView);
		// Drops rows left from an earlier view of this instance, so page 1 is not appended to
		// them.
		if (totalHealthList.size() > 0) {
			totalHealthList.clear();
		}
		Const.TOP_FlAG = TCMTherapyFragment.class.getSimpleName();
		listView.setOnRefreshListener(this);
		init();

		listviewItem();

		return rootView;
	}

	private void listviewItem() {
		listView.setOnItemClickListener(new ListviewItemLinener());
	}

	private void init() {
		context = getActivity();
		noDataList = new ArrayList<String>();
		noDataList.add("数据添加中！");

		healthAdapter = new HealthAdapter(getActivity(), totalHealthList, R.layout.adapter_health);
		currentPage = 1;
		sendRequest();
		// Sent right after sendRequest so map already carries page 1; the code -256 is what
		// callbackData routes to the parsing branch.
		AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData, -256, map, false, true);
	}

	private void sendRequest() {
		// Rebuilds the parameters from type, pageRows and the current currentPage, so it must run
		// after any change to the page.
		map = HttpRequestParams.getHealthItemMap(type, pageRows, currentPage);
	}

	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData, -256, map, false, false);
	}

	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// Asks for more only when the last page was full. With pageRows 5, a reply of 5 items
		// leads to a page-2 request, while a reply of 3 means the end was reached and further
		// pulls send nothing.
		if (healthList.size() >= 5) {
			sendRequest();
			AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData, -256, map, false, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn:
			setListViewPos(0);
			break;
		default:
			break;
		}
	}

	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 5) {
			// API 5以上版本使用smoothScrollToPosition方法
			listView.smoothScrollToPosition(pos);
		} else {
			// Jumps to the row without animation on older platforms.
			listView.setSelection(pos);
		}
	}

	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, int url) {
			// Only code -256 with non-null data reaches the parser, as message 1. Any other code
			// is forwarded as the message type itself; mHandler ignores 2 and shows a load-failure
			// toast for the rest.
			switch (url) {
			case -256:
				if (data != null) {
					try {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = data;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				Message msg = new Message();
				msg.what = url;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				JSONObject object;
				try {
					if ("down".equals(loadFlag)) {
						// On pull-down the fresh page 1 replaces the rows instead of being added
						// after them.
						totalHealthList.removeAll(totalHealthList);
					}
					object = new JSONObject(result);
					JSONArray dataArr = object.getJSONArray("data");
					if (healthList.size() > 0) {
						healthList.clear();
					}
					healthList = FastJsonTools.jsonToBeanList(dataArr.toString(), HealthBean.class);

					totalHealthList.addAll(healthList);
					healthAdapter.bindData(totalHealthList);
					// The adapter is attached only for page 1 (first load or after pull-down);
					// later pages just notify it of the added rows.
					if (currentPage == 1) {
						listView.setAdapter(healthAdapter);
					}
					if (totalHealthList.size() < 1) {
						Utility.initNoDataSet(listView, context, noDataList);
					}
					healthAdapter.notifyDataSetChanged();
					// Advances only after a successful parse, so a failed page is requested again
					// on the next load.
					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					// A malformed reply or a missing "data" array shows the no-data placeholder.
					Utility.initNoDataSet(listView, context, noDataList);
				} finally {
					Common.refreshHide(healthList, listView, loadFlag, pageRows);
				}
				break;
			case 2:
				break;
			default:
				Toast.makeText(context, "加载失败，请稍后重试!", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private class ListviewItemLinener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Position 0 is skipped and position n maps to index n-1, so rows are offset by one;
			// positions past the data are ignored.
			if (RefreshListView.isClick && arg2 != 0 && arg2 <= totalHealthList.size() && isOK) {
				String itemid = "" + totalHealthList.get(arg2 - 1).getId();
				Intent intent = new Intent(getActivity(), ToothSpecInfoActivity.class);
				intent.putExtra("itemid", itemid);
				intent.putExtra("url", "http://hospital.example");
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				isOK = false;
			}
		}
	}

}
