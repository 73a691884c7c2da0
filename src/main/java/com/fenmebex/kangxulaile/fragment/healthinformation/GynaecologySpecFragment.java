/*
 * Shows a paged, pull-to-refresh list of health articles for one fixed category, and opens a
 * detail screen when a row is tapped. Creating the view builds the adapter and posts the
 * first-page request. Pull-down and load-more post the same request again with a rebuilt parameter
 * map. Replies pass from callbackData to mHandler as Messages, where the page is parsed, merged
 * into totalHealthList and the refresh indicators are hidden. currentPage, loadFlag and healthList
 * are shared between the request paths and the handler, so each path sets them before it posts.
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

public class GynaecologySpecFragment extends Fragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Static, so newInstance can hand back one shared fragment for the life of the process.
     */
    private static GynaecologySpecFragment gynaecologyspecFramgment;

    private RefreshListView listView;
    /**
     * Holds only the most recent page; onLoadingMore reads its size to decide whether another page
     * can exist.
     */
    private List<HealthBean> healthList = new ArrayList<HealthBean>();
    /**
     * Every row shown so far, in page order; the adapter renders this list and item clicks index
     * into it.
     */
    private List<HealthBean> totalHealthList = new ArrayList<HealthBean>();
    private List<String> noDataList;
    private HealthAdapter healthAdapter;
    /**
     * One-based number of the page the next request asks for; the handler increments it after each
     * parsed response.
     */
    private int currentPage = 1;
    private int pageRows = 5;
    private Context context;
    private String type = "妇产科";
    /**
     * Public and static, so every instance shares it; it is set false after a detail screen opens,
     * and this class never sets it back to true.
     */
    public static boolean isOK = true;

    /**
     * Rebuilt by sendRequest, which must run before each post so the request carries the current
     * page.
     */
    private Map<String, String> map = new HashMap<String, String>();
    /**
     * "down" makes the next response replace the list, while "load" or an empty value appends; it
     * is also passed to Common.refreshHide.
     */
    private String loadFlag = "";

    /**
     * Creates the instance on the first call and returns that same object afterwards, so fields
     * such as currentPage carry over between calls.
     */
    public static GynaecologySpecFragment newInstance() {
        if (gynaecologyspecFramgment == null) {
            gynaecologyspecFramgment = new GynaecologySpecFragment();
        }
        return gynaecologyspecFramgment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(
                R.layout.fragment_gynaecologyspec_list, container, false);
        listView = (RefreshListView) rootView
                .findViewById(R.id.gynaecologyspecListView);
        listView.setOnRefreshListener(this);
        context = getActivity();
        // init posts the first request, so the list view and its refresh listener must already be
        // set before it runs.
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
        noDataList.add("数据添加中！");
        currentPage = 1;
        // Starts from an empty list and page 1, so a recreated view does not append to rows from
        // an earlier one.
        totalHealthList.clear();

        healthAdapter = new HealthAdapter(getActivity(), totalHealthList,
                R.layout.adapter_health);
        sendRequest();
        AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype",
                callbackData, -256, map, false, true);
    }

    private void sendRequest() {
        // Encodes the category, the page size and the current page; callers set currentPage first,
        // e.g. pull-down sets it to 1 so the map asks for the first page.
        map = HttpRequestParams.getHealthItemMap(type, pageRows, currentPage);
    }

    /**
     * 刷新数据
     */
    @Override
    public void onDownPullRefresh() {
        loadFlag = "down";
        // Page 1 together with loadFlag "down" makes the handler empty totalHealthList before it
        // adds the fresh first page.
        currentPage = 1;
        sendRequest();
        AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype",
                callbackData, -256, map, false, false);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {
        loadFlag = "load";
        // A page shorter than pageRows (5) means nothing further exists, e.g. a last page of 3
        // rows posts no request; before any reply healthList is empty, so nothing loads.
        if (healthList.size() >= 5) {
            sendRequest();
            AnsynHttpRequest.requestByPost(context, "https://api.example/information/querybytype",
                    callbackData, -256, map, false, false);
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
        // API level 5 and above scrolls smoothly to the row; lower levels jump straight there with
        // setSelection.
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
                // Position 0 is not treated as a data row, so the bean index is position - 1, e.g.
                // tapping position 1 opens totalHealthList[0]; positions past the data are
                // dropped.
                if (position != 0 && position <= totalHealthList.size()) {
                    if (isOK) {
                        String itemid = totalHealthList.get(position - 1)
                                .getId()
                                + "";
                        Intent intent = new Intent(getActivity(),
                                ToothSpecInfoActivity.class);
                        intent.putExtra("itemid", itemid);
                        startActivity(intent);
                        getActivity().overridePendingTransition(
                                R.anim.push_left_in, R.anim.push_left_out);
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
                // -256 is the request code every post here uses; a non-null body becomes message
                // 1, while a null body sends nothing, so the handler never runs for it.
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
                // Any other code is forwarded as the message code itself; the handler ignores 2
                // and shows a failure toast for every other code.
                default:
                    Message msg = new Message();
                    msg.what = url;
                    mHandler.sendMessage(msg);
                    break;
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so list
     * and adapter updates run there rather than on the thread that calls back().
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    try {
                        if ("down".equals(loadFlag)) {
                            // Removing every element of the list from the list itself empties it,
                            // so a pull-down replaces the rows instead of appending.
                            totalHealthList.removeAll(totalHealthList);
                        }
                        JSONObject jsonObj = new JSONObject(result);
                        JSONArray dataArr = jsonObj.getJSONArray("data");
                        if (healthList.size() > 0) {
                            healthList.clear();
                        }
                        healthList = FastJsonTools.jsonToBeanList(
                                dataArr.toString(), HealthBean.class);
                        totalHealthList.addAll(healthList);
                        healthAdapter.bindData(totalHealthList);
                        // currentPage is still the page just loaded, so the adapter is attached
                        // only for a first-page result; later pages rely on notifyDataSetChanged.
                        if (currentPage == 1) {
                            listView.setAdapter(healthAdapter);
                        }
                        if (totalHealthList.size() < 1) {
                            Utility.initNoDataSet(listView, context, noDataList);
                        }
                        healthAdapter.notifyDataSetChanged();
                        // Advances only after a successful parse, e.g. two full pages leave 10
                        // rows and currentPage 3; after a failed parse the next request asks for
                        // the same page.
                        currentPage++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Malformed JSON or a missing "data" array lands here and shows the
                        // no-data row.
                        Utility.initNoDataSet(listView, context, noDataList);
                    } finally {
                        // Runs after both success and failure, so the indicator is handled for
                        // every message 1, based on the size of the last page.
                        Common.refreshHide(healthList, listView, loadFlag,
                                pageRows);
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
