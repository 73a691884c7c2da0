/*
 * Shows a paged list of followed users, ten items per page, and adds each response to
 * totalInteractionList, which backs the adapter. isLoading is set while a request is pending, and
 * both callbacks clear it, so scroll and touch events cannot start a second request for the same
 * page. The next page loads in two cases: a finger lifts at the bottom of the scroll view, which
 * shows myDialog, or the list goes idle with its last row visible. The first page shows
 * customDialog instead. Scroll callbacks toggle the back-to-top button, which smooth-scrolls the
 * list to row 0.
 */
package com.fenmebex.kangxulaile.interaction;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.AttentionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.AttentionBean;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *我的关注说说
 */
public class MyAttentionFragment extends BaseFragment implements ScrollViewListener, View.OnTouchListener, AbsListView.OnScrollListener {
    private View view;
    /**
     * Starts at 1 and goes up only after a successful response. It resets to 1 when a page comes
     * back empty.
     */
    private int currentPage = 1;
    private int flag = 1;
    /**
     * These three are static, so each new instance overwrites what the previous one stored.
     */
    public static  AttentionAdapter adapter;
    public static  MyListView lv_attention;
    private List<AttentionBean> interactionList=new ArrayList<AttentionBean>();
    private List<AttentionBean> totalInteractionList=new ArrayList<AttentionBean>();
    /**
     * Threshold for whether a next page exists. The request itself sends the literal "10", so
     * change both together.
     */
    private int pageRows = 10;
    public static  Button toTopBtn;
    private ObservableScrollView item_info_scrollView;
    private MyDialog customDialog;
    private PreferenceUitl mPreferenceUtil=null;
    private int scrollIndex = 0;// 标记是否滑动
    private boolean scrollFlag = false;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    private boolean is_divPage;
    private List<String> noDataList;
    /**
     * Shown only for next-page loads started in onTouch; customDialog covers the first load.
     */
    private MyDialog myDialog;
    private String loadFlag;
    /**
     * Set before each request and cleared in both callbacks.
     */
    private boolean isLoading;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is reused across calls and detached from its old parent first. init runs only
        // once per instance.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_my_attention, container, false);
            initWidget(view);
            init();
        }
        return view;
    }

    @Override
    public void initWidget(View view) {
        lv_attention = (MyListView)view.findViewById(R.id.lv_attention);
        toTopBtn=(Button) view.findViewById(R.id.top_btn);
        item_info_scrollView=(ObservableScrollView)view.findViewById(R.id.item_info_scrollView);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

            case R.id.top_btn://回到顶部
                setListViewPos(0);

                break;
            default:
                break;
        }
    }
    @Override
    public void init() {
        myDialog=new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
        adapter = new AttentionAdapter(getActivity(), totalInteractionList, R.layout.adapter_my_attention);
        mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
        Const.TOP_FlAG = DoctorListActivity.class.getSimpleName();
        noDataList=new ArrayList<String>();
        noDataList.add("暂无信息！");
        customDialog=new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
        customDialog.show();
        // 回到顶部
        toTopBtn.setOnClickListener(this);
        lv_attention.setOnItemClickListener(this);
        // Without this listener, is_divPage would never be set and onScrollStateChanged would
        // never load pages.
        lv_attention.setOnScrollListener(this);
        // 滑动监听
        item_info_scrollView.setScrollViewListener(this);
        item_info_scrollView.setOnTouchListener(this);// 监听滑动
        getAttentionList();
    }
    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position,long id) {

    }
    /**
     * 获取关注列表
     */
    private void getAttentionList(){
        Map<String, String> params=new HashMap<String, String>();
        params.put("flag",flag+"");
        params.put("pageRows","10");
        params.put("currentPage",currentPage+"");
        // Set before posting, so a scroll event during the request cannot send a duplicate.
        isLoading=true;
        OkHttpClientManager.postAsync("https://api.example/focus/focusUserMan",attentionBack,params);
    }
    OkHttpClientManager.ResultCallback<List<AttentionBean>> attentionBack=new OkHttpClientManager.ResultCallback<List<AttentionBean>>() {
        @Override
        public void onResponse(List<AttentionBean> response) {
            System.out.println(response);
            try{
                // Clearing the old page does not affect the total list, because addAll already
                // copied its elements.
                if(interactionList.size()>0){
                    interactionList.clear();
                }
                // A null response makes addAll throw, and the catch below turns that into the
                // no-data view.
                totalInteractionList.addAll(response);
                interactionList=response;
                adapter.bindData(totalInteractionList);//解析数据
                // The adapter is attached only for the first page; later pages rely on
                // notifyDataSetChanged.
                if(currentPage==1){
                    lv_attention.setAdapter(adapter);
                }if(totalInteractionList.size()<1){
                    Utility.initNoDataSet(lv_attention,getActivity(),noDataList);
                }

                adapter.notifyDataSetChanged();
                // After the first page, currentPage is 2, so the next request asks for page 2.
                currentPage++;
            }catch (Exception e){
                e.printStackTrace();
                Utility.initNoDataSet(lv_attention,getActivity(),noDataList);

            }finally {
                if(customDialog.isShowing()){
                    customDialog.dismiss();
                }
                if(myDialog.isShowing()){
                    myDialog.dismiss();
                }
                isLoading=false;
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            // currentPage stays the same, so the next attempt requests the same page.
            isLoading=false;
            if(customDialog.isShowing()){
                customDialog.dismiss();
            }
            if(myDialog.isShowing()){
                myDialog.dismiss();
            }
            Toast.makeText(getActivity(),request.toString(),Toast.LENGTH_SHORT).show();
        }
    };
    private void setListViewPos(int pos) {
        // Scrolls with an animation when the SDK check passes, and jumps straight to the row
        // otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            lv_attention.smoothScrollToPosition(pos);

        } else {
            lv_attention.setSelection(pos);

        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int ys,int oldx, int oldy) {
        // Any offset other than zero shows the button.
        if(ys>0){
            toTopBtn.setVisibility(View.VISIBLE);
        }else{
            toTopBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollIndex = scrollIndex + 1;
                break;
        }
        // 当手指松开时才触发
        if (event.getAction() == MotionEvent.ACTION_UP) {// 只有松开手指的时候

            if (scrollIndex > 0) {
                scrollIndex = 0;
                final ScrollView scrollView = ((ScrollView) v);
                View view = scrollView.getChildAt(0);
                int diff = view.getMeasuredHeight()
                        - (scrollView.getScrollY() + scrollView.getHeight());
                // 滑到底部且上一页已满时加载下一页
                if (diff <= 0) {
                    // Loads only if the list's last row is visible, the previous page was full and
                    // nothing is loading. A page of 10 items loads the next one, 7 items load
                    // nothing more, and 0 items reset currentPage to 1.
                    if(is_divPage&&interactionList.size()>pageRows-1&&!isLoading){
                        myDialog.show();
                        getAttentionList();
                    }else if(interactionList.size()<1){
                        currentPage=1;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // An idle list showing its last row loads the next page, provided the previous page was
        // full and no request is pending.
        if (is_divPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&interactionList.size()>pageRows-1&&!isLoading) {
            getAttentionList();
        }else if(interactionList.size()<1){
            currentPage=1;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollFlag = false;
                // When the list is idle, the button appears if the last row is visible; a visible
                // first row hides it, and that check wins on short lists.
                if (lv_attention.getLastVisiblePosition() == (lv_attention.getCount() - 1)) {
                    toTopBtn.setVisibility(View.VISIBLE);
                }
                if(lv_attention.getFirstVisiblePosition() == 0)
                    toTopBtn.setVisibility(View.GONE);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollFlag = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrollFlag = false;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // 当滚动到最底部时
        is_divPage = (firstVisibleItem + visibleItemCount == totalItemCount)
                ? true : false;
        // Unlike a drag-only check, this updates the button on every scroll event, including
        // flings.
        if (firstVisibleItem > lastVisibleItemPosition) {// 向下滚动时显示回到顶部按钮
            toTopBtn.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem < lastVisibleItemPosition){
            toTopBtn.setVisibility(View.GONE);
        } else
            return;
        lastVisibleItemPosition = firstVisibleItem;
    }


}
