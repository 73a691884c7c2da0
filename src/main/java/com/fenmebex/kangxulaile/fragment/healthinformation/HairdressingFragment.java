/*
 * Lists health articles of one fixed category in a pull-to-refresh list, five per page, and opens
 * ToothSpecInfoActivity for a tapped row. onCreateView records this fragment's name in
 * Const.TOP_FlAG and calls init, which posts the first-page request. Pull-down and load-more post
 * again with a map rebuilt from currentPage. Replies go from callbackData to mHandler as Messages;
 * there the page is parsed, merged into totalHealthList and the refresh indicators are hidden.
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

public class HairdressingFragment extends Fragment implements OnRefreshListener,View.OnClickListener {

    private RefreshListView listView;
    /**
     * Only the page from the latest reply; load-more and refreshHide judge by its size.
     */
    private List<HealthBean> healthList = new ArrayList<HealthBean>();
    /**
     * Rows from all loaded pages; the adapter and item clicks both use it.
     */
    private List<HealthBean> totalHealthList = new ArrayList<HealthBean>();
    private List<String> noDataList;
    private HealthAdapter healthAdapter;
    private int currentPage = 1;
    private int pageRows = 5;
    private Context context;
    private String type = "美容";
    /**
     * Shared by every instance; once a detail screen opens it stays false, and further opens are
     * blocked until something outside this class sets it true.
     */
    public static boolean isOK = true;

    private Map<String, String> map = new HashMap<String, String>();
    private String loadFlag = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_gynaecologyspec_list,
                container, false);
        listView = (RefreshListView) rootView.findViewById(R.id.gynaecologyspecListView);
        // Overwritten each time this view is created, so the shared field names the fragment whose
        // view was created most recently.
        Const.TOP_FlAG = HairdressingFragment.class.getSimpleName();
        listView.setOnRefreshListener(this);
        init();
        listviewItem();
        return rootView;
	}

	private void listviewItem() {
		listView.setOnItemClickListener(new ListviewItemLinener());
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	private void init() {
		context = getActivity();
		noDataList = new ArrayList<String>();
		healthAdapter = new HealthAdapter(getActivity(),
				totalHealthList, R.layout.adapter_health);
		noDataList.add("数据添加中！");
		totalHealthList.clear();
		// With loadFlag cleared, the first reply neither empties the list nor counts as load-more;
		// the list was already emptied above.
		loadFlag = "";
		currentPage = 1;
		sendRequest();
		AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype", callbackData,
				-256, map, false, true);
	}
	
	private void sendRequest() {
		// Must run before each post, because the map takes currentPage as it is at the time of the
		// call.
		map = HttpRequestParams.getHealthItemMap(type, pageRows, currentPage);
	}

	/**
	 * 刷新数据
	 */
	@Override
	public void onDownPullRefresh() {
		loadFlag = "down";
		// Asks for page 1 again; because loadFlag is "down", the handler drops the old rows before
		// it adds the reply.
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
		// Five equals pageRows: only a full previous page suggests that another page exists, e.g.
		// 5 rows loads page 2 but 4 rows stops.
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
				// Position 0 is skipped and the rest shift down by one into totalHealthList.
				if (position != 0 && position <= totalHealthList.size()) {
					if (isOK) {
						String itemid = totalHealthList.get(position - 1).getId() + "";
						Intent intent = new Intent(getActivity(), ToothSpecInfoActivity.class);
						intent.putExtra("itemid", itemid);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);  
						// Later taps do nothing while isOK stays false.
						isOK = false;
					}
				}
			}
		}
	}
	
	private ObserverCallBack callbackData = new ObserverCallBack() {
		@Override
		public void back(String data, int url) {
			switch (url) {
			// Only a non-null body for request -256 reaches the handler, as message 1.
			case -256: 
				if (data != null) {
					try {
						Message msg = new Message();
						msg.what = 1;
						msg.obj=data;
						mHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			// Other codes pass through unchanged: 2 is ignored and any other code shows a failure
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
	 * Created with the fragment, so it handles messages on that thread's looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			switch (msg.what) {
			case 1:
				try {
					// A pull-down reply replaces the list instead of adding to it.
					if ("down".equals(loadFlag)) {
						totalHealthList.removeAll(totalHealthList);
					}
					JSONObject jsonObj = new JSONObject(result);
					JSONArray dataArr = jsonObj.getJSONArray("data");
					if (healthList.size() > 0) {
						healthList.clear();
					}
					healthList = FastJsonTools.jsonToBeanList(dataArr.toString(), HealthBean.class);
					totalHealthList.addAll(healthList);
					healthAdapter.bindData(totalHealthList);
					// True only for a first-page reply, since the increment comes after this
					// check.
					if (currentPage == 1) {
						listView.setAdapter(healthAdapter);
					}
					if (totalHealthList.size() < 1) {
						Utility.initNoDataSet(listView,context, noDataList);
					}
					healthAdapter.notifyDataSetChanged();
					// On success, the next request asks for the following page, e.g. after page 1
					// loads, currentPage becomes 2.
					currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
					Utility.initNoDataSet(listView,context, noDataList);
				}finally {
                    // Called whether or not parsing succeeded, so the indicator is handled each
                    // time.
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
