/*
 * Shows a paged list of posts fetched from the server, where each response is appended to the
 * shared totalInteractionList that backs the adapter. init resets paging, shows a loading dialog,
 * starts an automatic login from stored preferences and requests the first page. The itemBack
 * callback appends the page, attaches the adapter on page 1, advances currentPage and always
 * dismisses the dialog. Lifting a finger at the bottom of the scroll view requests the next page,
 * but only if the previous page was full. The scroll callbacks show or hide the back-to-top
 * button.
 */
package com.fenmebex.kangxulaile.interaction;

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
import com.fenmebex.adapter.InteractionAdapter;
import com.fenmebex.kangxulaile.BaseFragment;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.InteractionBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScreenUtil;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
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
 * 围观说说
 */
public class LookToothFragment extends BaseFragment implements ScrollViewListener, View.OnTouchListener, AbsListView.OnScrollListener {
    private View view;
    /**
     * Static, so the list view, page number, both lists and the adapter are shared by every
     * instance of this fragment. onDestroy lets go of the list view and the adapter, which hold
     * the Activity; the rest outlive it.
     */
    public static MyListView lookToothListView;
    /**
     * Sent as the "flag" request parameter; it is fixed at 1 in this class.
     */
    private int flag = 1;
    public static int currentPage = 1;//当前页
    public static List<InteractionBean> interactionList=new ArrayList<InteractionBean>();
    public static List<InteractionBean> totalInteractionList=new ArrayList<InteractionBean>();
    public static InteractionAdapter adapter;
    /**
     * Used both as the page size sent to the server and as the fullness threshold in onTouch.
     */
    public static int pageRows = 3;
    private Button toTopBtn;
    private ObservableScrollView item_info_scrollView;
    private MyDialog customDialog;
    private PreferenceUitl mPreferenceUtil=null;
    private String auto_login;
    private String pwd;
    private String phonenum;
    /**
     * Holds the single message that Utility.initNoDataSet shows when no items are loaded.
     */
    private List<String> noDataList;
    /**
     * True only during SCROLL_STATE_TOUCH_SCROLL, so onScroll moves the button only while the user
     * is dragging the list.
     */
    private boolean scrollFlag = false;// 标记是否滑动
    /**
     * Counts ACTION_MOVE events since the last ACTION_UP, so a tap without movement never triggers
     * a load.
     */
    private int scrollIndex = 0;// 标记是否滑动
    private int lastVisibleItemPosition = 0;// 标记上次滑动位置
    /**
     * Set by onScroll when the last row of the list is visible, and read by onScrollStateChanged.
     */
    private boolean is_divPage;
    /**
     * Filled by userBack after a successful login; id stays -1 until then, and login() skips
     * auto-login once it is positive.
     */
    public static Users userlogin;
    public static int id = -1;
    private int loginFlag=3;
    /**
     * This class never assigns it, so the "down" check in itemBack is false and every page is
     * appended.
     */
    private String loadFlag;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lookToothListView = null;
        adapter = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused: on a later call it is detached from its old
        // parent, because a view can have only one parent, and init is not run again, so no new
        // request is made.
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_look_tooth, container, false);
            initWidget(view);
            init();
        }
        return view;
    }
    @Override
    public void initWidget(View view) {
        lookToothListView = (MyListView)view.findViewById(R.id.lookToothListView);
        toTopBtn=(Button) view.findViewById(R.id.top_btn);
        item_info_scrollView=(ObservableScrollView)view.findViewById(R.id.item_info_scrollView);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                item_info_scrollView.scrollTo(0, 0);

                break;
            default:
                break;
        }
    }
    @Override
    public void init() {
        adapter = new InteractionAdapter(getActivity(), totalInteractionList,R.layout.adapter_look_tooth);
        // Reset because the static page counter and list may still hold an earlier instance's pages.
        currentPage = 1;
        totalInteractionList.clear();
        mPreferenceUtil = PreferenceUitl.getInstance(getActivity());
        noDataList=new ArrayList<String>();
        noDataList.add("数据添加中！");
        customDialog=new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
        // The dialog stays up until itemBack succeeds or fails.
        customDialog.show();
        lookToothListView.setOnItemClickListener(this);
        // Both the login and the list request are asynchronous, so their callbacks can arrive in
        // either order.
        login();//登录
        getInteractionList();//获取围观列表
        toTopBtn.setOnClickListener(this);

        item_info_scrollView.scrollTo(0, 0);
        // 滑动监听
        item_info_scrollView.setScrollViewListener(this);
        item_info_scrollView.setOnTouchListener(this);//监听滑动
    }

    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        // Ignores taps at positions past the loaded items, so get(position) cannot throw.
        if (position >= totalInteractionList.size()) {
            return;
        }
        mPreferenceUtil.remove("interaction_flag_id");//删除固定名称值
        Bundle bundle = new Bundle();//数据传递利用bundle
        bundle.putInt("interaction_id", totalInteractionList.get(position).getId());
        openActivity(InteractionInfoActivity.class, bundle);
    }

    /**
     * 根据标识获取围观列表
     */
    private void getInteractionList(){
        // The first call sends flag=1, pageRows=3 and currentPage=1; every later call uses
        // whatever currentPage the last success left.
        Map<String, String> params=new HashMap<String, String>();
        params.put("flag",flag+"");//标识
        params.put("pageRows",pageRows+"");//行数
        params.put("currentPage",currentPage+"");//哪一页
        OkHttpClientManager.postAsync("https://api.example/post/postList",itemBack,params);//获取围观list
    }
    OkHttpClientManager.ResultCallback<List<InteractionBean>> itemBack=new OkHttpClientManager.ResultCallback<List<InteractionBean>>() {
        @Override
        public void onResponse(List<InteractionBean> response) {
            System.out.println(response);
            // getActivity() returns null once the fragment is detached, and the views below would
            // no longer be usable.
            if (getActivity() == null) {
                return;// the screen was left before the answer came
            }
            try{
                if("down".equals(loadFlag)){
                    // Removing a list from itself empties it, so the new page would replace the
                    // old ones.
                    totalInteractionList.removeAll(totalInteractionList);
                }
                // Clearing the previous page does not affect the total list, because addAll
                // already copied its elements into that ArrayList.
                if(interactionList.size()>0){
                    interactionList.clear();
                }
                interactionList=response;
                // A null response is treated as an empty page.
                if(interactionList==null){
                    interactionList=new ArrayList<InteractionBean>();
                }
                totalInteractionList.addAll(interactionList);
                adapter.bindData(totalInteractionList);//解析数据
                // The adapter is set only for the first page; later pages just call
                // notifyDataSetChanged. Page 1 sets it, then currentPage becomes 2.
                if(currentPage==1){
                    lookToothListView.setAdapter(adapter);
                }if(totalInteractionList.size()<1){
                    Utility.initNoDataSet(lookToothListView,getActivity(),noDataList);
                }
                adapter.notifyDataSetChanged();
                currentPage++;
            }catch (Exception e){
                e.printStackTrace();
                Utility.initNoDataSet(lookToothListView,getActivity(),noDataList);
            }finally {
                if(customDialog.isShowing()){
                    customDialog.dismiss();
                }
            }


        }

        @Override
        public void onError(Request request, Exception e) {
            if(customDialog.isShowing()){
                customDialog.dismiss();
            }
            Toast.makeText(getActivity(),request.toString(),Toast.LENGTH_SHORT).show();
        }
    };

    /** 滚动或手指一接触屏幕就会触发这个方法 */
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
                // For example, content height 2000, scrollY 1200 and view height 800 give 0, which
                // counts as the bottom.
                int diff = view.getMeasuredHeight()
                        - (scrollView.getScrollY() + scrollView.getHeight());
                // 滑到底部且上一页已满时加载下一页
                if (diff <= 0) {
                    // True when the last page had at least pageRows items. With pageRows 3, only
                    // a full page of 3 items loads the next one.
                    if(interactionList.size() >= pageRows){
                        customDialog.show();
                        getInteractionList();
                    }else if(interactionList.size()<1){
                        currentPage=1;
                    }
                }
            }
        }
        // Returning false lets the scroll view still handle the touch and scroll normally.
        return false;
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads when the list is idle, its last row is visible and the previous page was not
        // empty.
        if (is_divPage && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&interactionList.size()>0) {
            getInteractionList();
        }else if(interactionList.size()<1){
            currentPage=1;
        }
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollFlag = false;
                // The button appears when the last row is visible and is hidden when the first row
                // is visible; if a short list shows both, the second check wins and it stays
                // hidden.
                if (lookToothListView.getLastVisiblePosition() == (lookToothListView.getCount() - 1)) {
                    toTopBtn.setVisibility(View.VISIBLE);
                }
                if(lookToothListView.getFirstVisiblePosition() == 0)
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
        if (scrollFlag) {
            if (ScreenUtil.getScreenViewBottomHeight(lookToothListView) < ScreenUtil
                    .getScreenHeight(getActivity())) // 可视区域到达底部，显示或隐藏按钮
                return;
            // Shows the button when the first visible row moves down and hides it when it moves
            // up. If the row is unchanged it returns early without updating
            // lastVisibleItemPosition.
            if (firstVisibleItem > lastVisibleItemPosition) {// 向下滚动时显示回到顶部按钮
                toTopBtn.setVisibility(View.VISIBLE);
            } else if (firstVisibleItem < lastVisibleItemPosition){
                toTopBtn.setVisibility(View.GONE);
            } else
                return;
            lastVisibleItemPosition = firstVisibleItem;
        }
    }
    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int ys,int oldx, int oldy) {
        // Any vertical offset above 800 shows the button.
        if(ys>800){
            toTopBtn.setVisibility(View.VISIBLE);
        }else{
            toTopBtn.setVisibility(View.GONE);
        }
    }
    /**
     * The user and id are stored only when OkHttpClientManager.code is 0.
     */
    OkHttpClientManager.ResultCallback<Users> userBack=new OkHttpClientManager.ResultCallback<Users>() {
        @Override
        public void onResponse(Users users) {
            if(OkHttpClientManager.code==0){
                userlogin=users;
                id=users.getId();
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(getActivity(),request.toString(),Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Auto-login runs only when the stored "auto_login" value matches and none of the checked ids
     * is positive, so it is skipped if a login already succeeded. A missing network only shows a
     * warning, and the login request is still sent.
     */
    private void login(){
        auto_login = mPreferenceUtil.getString("auto_login", "");//获取自动登录的内容
        pwd=mPreferenceUtil.getString("userpwd","");
        phonenum=mPreferenceUtil.getString("username","");//用户名
        if (auto_login.equals("auto_login") && MeFragment.id<=0&&MyActivity.id<=0&&BegBeautyFragment.id<=0&&BegBeautyFragment.id<=0&&id<=0) {
            if(!Utility.isNetworkAvailable(getActivity())){
                ToastUtil.makeText(getActivity(),"您现在网络不佳，请确认是否联网!");
            }
            UserModel.login(phonenum, pwd, loginFlag, userBack);//自动登录
        }
    }

}
