/*
 * Shows the category's health articles in a pull-to-refresh list, five per request, and opens
 * ToothSpecInfoActivity for a tapped row, passing its id and a fixed url. init empties the list,
 * resets to page 1 and posts the first request; pull-down restarts at page 1 and load-more asks
 * for the next page. callbackData turns replies into Messages for mHandler, which appends the
 * parsed page to totalHealthList, updates the adapter and hides the refresh indicators.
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

public class SynthesizeFragment extends Fragment implements OnRefreshListener,View.OnClickListener {
	
	private RefreshListView listView;
	private List<HealthBean> healthList = new ArrayList<HealthBean>();
	/**
	 * Accumulates every loaded page; the adapter shows it and item clicks index into it.
	 */
	private List<HealthBean> totalHealthList = new ArrayList<HealthBean>();
	private List<String> noDataList;
	private HealthAdapter healthAdapter;
	private Context context;
	private int currentPage = 1;
	private int pageRows = 5;
	private String type = "综合";
	private Map<String, String> map = new HashMap<String, String>();
	private String loadFlag = "";
	/**
	 * Static and shared; it is set false when a detail screen opens and is never reset inside this
	 * class.
	 */
	public static boolean isOK=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gynaecologyspec_list, container, false);
		listView = (RefreshListView) rootView.findViewById(R.id.gynaecologyspecListView);
		// Each view creation writes this class's simple name into the shared Const.TOP_FlAG field.
		Const.TOP_FlAG = SynthesizeFragment.class.getSimpleName();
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
		totalHealthList.clear();
		// The adapter is built before the request is posted, because the handler binds data to it.
		healthAdapter = new HealthAdapter(getActivity(), totalHealthList, R.layout.adapter_health);
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData,
				-256, map, false, true);
	}

	private void sendRequest() {
		// Reads currentPage at call time, so callers set the page before calling it.
		map = HttpRequestParams.getHealthItemMap(type, pageRows, currentPage);
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		// Page 1 with "down" makes the handler discard the old rows before adding the reply.
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData,
				-256, map, false, false);
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadingMore() {
		loadFlag = "load";
		// A previous page with fewer than five rows ends paging; with no reply yet, healthList is
		// empty and nothing is posted.
		if (healthList.size() >= 5) {
			sendRequest();
			AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData,
					-256, map, false, false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_btn: 
			setListViewPos(0);
			break;
		}
	}
	private void setListViewPos(int pos) {
		if (Build.VERSION.SDK_INT >= 5) {
			listView.smoothScrollToPosition(pos);
		} else {
			listView.setSelection(pos);
		}
	}
	
	private class ListviewItemLinener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (RefreshListView.isClick) {
				// Position 0 is not a data row, so position 3 maps to totalHealthList[2].
				if (position != 0 && position <= totalHealthList.size()) {
					if(isOK){
						String itemid = totalHealthList.get(position - 1).getId()+ "";
						Intent intent = new Intent(getActivity(),ToothSpecInfoActivity.class);
						intent.putExtra("itemid", itemid);
						// Unlike the other category lists, this one also passes a fixed url extra
						// to the detail screen.
						intent.putExtra("url","http://www.hospital.example");
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);  
						isOK=false;
					}
				}
			}
		}
	}

	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, int url) {
			switch (url) {
			// A null body for request -256 is dropped, so no message reaches the handler.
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
			// Other codes become the message code: 2 is ignored and any other code shows a failure
			// toast.
			default:
				Message msg = new Message();
				msg.what = url;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
	/**
	 * Bound to the creating thread's looper, so list updates happen there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					// Only a pull-down reply empties the list; load-more and the first load
					// append.
					if ("down".equals(loadFlag)) {
						totalHealthList.removeAll(totalHealthList);
					}
					JSONObject jsonObj = new JSONObject(result);
					JSONArray dataArr = jsonObj.getJSONArray("data");

					if (healthList.size() > 0) {
						healthList.clear();
					}
					// healthList now holds only this page, which onLoadingMore and refreshHide
					// measure.
					healthList = FastJsonTools.jsonToBeanList(dataArr.toString(), HealthBean.class);
					// 所有数据
					totalHealthList.addAll(healthList);
					healthAdapter.bindData(totalHealthList);

					// Attaches the adapter only for a page-1 reply; later pages use
					// notifyDataSetChanged.
					if (currentPage == 1) {
						listView.setAdapter(healthAdapter);
					}
					if (totalHealthList.size() < 1) {
						Utility.initNoDataSet(listView,context, noDataList);
					}
					healthAdapter.notifyDataSetChanged();
					// Moves to the next page only after a successful parse, e.g. page 2 loaded
					// leaves currentPage 3.
					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure shows the no-data row, and currentPage stays unchanged.
					Utility.initNoDataSet(listView,context, noDataList);
				}finally {
					// Always runs, so the indicator is handled after every message 1.
					Common.refreshHide(healthList, listView, loadFlag,pageRows);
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
}
