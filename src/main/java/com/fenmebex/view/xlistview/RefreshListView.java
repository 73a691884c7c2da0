/*
 * Extends ListView with a pull-down refresh header and a load-more footer, each hidden by a
 * negative top padding equal to its measured height. Touch events drive a three-state machine
 * (pull, release, refreshing): the header's padding follows the drag, and releasing past full
 * reveal calls the listener's onDownPullRefresh. Scroll callbacks call onLoadingMore when the list
 * comes to rest on its last row. The host ends each operation with hideHeaderView or
 * hideFooterView, which reset the state that blocks repeat callbacks. Scroll callbacks also show
 * or hide a static toTopBtn on whichever screen Const.TOP_FlAG names, and write static fields
 * shared by every instance.
 */
package com.fenmebex.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.finddoctor.FindDoctorFragment;
import com.fenmebex.kangxulaile.findhosp.FindHospFragment;
import com.fenmebex.kangxulaile.fragment.hospfragment.HospFragment;
import com.fenmebex.kangxulaile.home.DoctorListActivity;
import com.fenmebex.kangxulaile.home.SalesZoneFragment;
import com.fenmebex.kangxulaile.home.SearchDoctorActivity;
import com.fenmebex.kangxulaile.home.SearchHospActivity;
import com.fenmebex.kangxulaile.home.SearchItemActivity;
import com.fenmebex.kangxulaile.home.SetMealFragment;
import com.fenmebex.kangxulaile.home.SubjectActivity;

import java.text.SimpleDateFormat;

/**
 * @className：RefreshListView
 * @describe：自定义下拉刷新的ListView
 */
public class RefreshListView extends ListView implements
        AbsListView.OnScrollListener {
    /**
     * Log tag for the state transitions and load-more events below.
     */
    private static final String TAG = "RefreshListView";

    // 下拉刷新
    private final int DOWN_PULL_REFRESH = 0;
    // 松开刷新
    private final int RELEASE_REFRESH = 1;
    // 正在刷新
    private final int REFRESHING = 2;
    // 当前状态
    private int currentState = DOWN_PULL_REFRESH;

    /**
     * Inflated from listview_header; its top padding runs from -headerViewHeight (hidden) upward
     * as the user drags.
     */
    private View headerView;
    private View footerView;
    private View footerViewes;
    /**
     * Static, so every RefreshListView instance overwrites it; it holds the first visible position
     * from the most recent onScroll of any of them.
     */
    public static int firstVisibleItemPosition;
    /**
     * Static flag, set false at the start of every touch event and true on every scroll callback
     * and in hideFooterView and hideFooterViews.
     */
    public static boolean isClick = false;

    /**
     * First visible position seen by the previous onScroll, compared with the new one to tell the
     * scroll direction.
     */
    private int lastVisibleItemPosition = 0;
    /**
     * Natural heights measured at construction, used as the negative padding that collapses each
     * view.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    /**
     * Y of the latest ACTION_DOWN, the origin from which ACTION_MOVE measures the drag.
     */
    private int downY;
    private Animation upAnimation;
    private Animation downAnimation;
    private LinearLayout footerLayout;

    // 是否滑动到底部
    private boolean isScrollToBottom;
    // 是否正在加载更多
    private boolean isLoadingMore = false;
    // 是否隐藏header
    public static boolean isHideHeader = true;
    private boolean scrollFlag = false;

    // 记录上一次刷新时间
    private String oldRefreshTime = "";
    public ImageView ivArrow;
    public ProgressBar mProgressBar;
    public TextView tvState;
    private LinearLayout footerLayoutes;
    /**
     * Receives onDownPullRefresh and onLoadingMore; when null, both gestures still change the
     * views and flags but notify no one.
     */
    private OnRefreshListener mOnRefershListener;
    private ImageView footerProgressBar;
    private TextView footerTextView;

    /**
     * The header is added before the footer. Registering this as its own scroll listener is what
     * drives load-more and the button toggling, so a later outside call to setOnScrollListener
     * would replace it and stop both.
     */
    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
        initFooterView();
        setOnScrollListener(this);
    }

    /**
     * 初始化底部布局
     */
    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.footerLayout);
        // measure(0, 0) passes an UNSPECIFIED spec, giving the layout's natural height before it
        // is attached to any parent.
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();
        // Collapsing by padding instead of visibility keeps the footer as a row, so getCount() and
        // getLastVisiblePosition() still include it.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        this.addFooterView(footerView);
    }

    /**
     * 初始化头部布局
     */
    private void initHeaderView() {
        headerView = View
                .inflate(getContext(), R.layout.listview_header, null);
        // 初始化view
        ivArrow = (ImageView) headerView
                .findViewById(R.id.iv_listview_header_arrow);
        mProgressBar = (ProgressBar) headerView
                .findViewById(R.id.pb_listview_header);
        tvState = (TextView) headerView
                .findViewById(R.id.tv_listview_header_state);
        //为了获取内容隐藏的布局的高
        headerView.measure(0, 0);
        // Read after measure(0, 0); the same value is the hidden padding and the threshold for the
        // pull states.
        headerViewHeight = headerView.getMeasuredHeight();
        //默认隐藏头布局
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        // As the first header, this view sits at position 0, so getFirstVisiblePosition() == 0
        // means the list is scrolled to the top.
        this.addHeaderView(headerView);
        // 初始化动画
        initAnimation();
    }

    /**
     * 获取最后更新时间
     *
     * @return 时间
     */
    private String getLastUpdateTime() {
        // Builds a new formatter on each call and formats the current time in the default locale
        // and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Turns the arrow from 0 to -180 degrees about its center in 500 ms; fillAfter keeps it
        // turned once the animation ends.
        upAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);

        // Continues from -180 to -360, turning the arrow back to its original heading, so up and
        // down alternate cleanly.
        downAnimation = new RotateAnimation(-180, -360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reset on every touch event, including each ACTION_MOVE.
        isClick = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的Y坐标
                downY = (int) ev.getY();
                break;
            // In REFRESHING neither branch applies, so the header stays pinned open until
            // hideHeaderView.
            case MotionEvent.ACTION_UP:
                // 松开刷新状态下松手则进入正在刷新状态，下拉刷新状态下松手则隐藏header
                if (currentState == RELEASE_REFRESH) {
                    Log.i(TAG, "刷新数据.");
                    // Padding 0 shows the header at exactly its full height while the refresh
                    // runs.
                    headerView.setPadding(0, 0, 0, 0);
                    // 将状态处于正在刷新
                    currentState = REFRESHING;

                    // 刷新头布局
                    refreshHeaderView();
                    // 回调到fragment/activity刷新数据
                    if (mOnRefershListener != null) {
                        // 执行刷新操作
                        mOnRefershListener.onDownPullRefresh();
                    }

                } else if (currentState == DOWN_PULL_REFRESH) {
                    // 不刷新，隐藏
                    headerView.setPadding(0, -headerViewHeight, 0, 0);
                }
                break;
            // The move handler only acts while the list is at the top and the header is pulled
            // below its hidden position.
            case MotionEvent.ACTION_MOVE:
                // The finger distance is halved for resistance. With headerViewHeight 120, a 300
                // px drag gives diffY 150 and paddingTop 30, which enters RELEASE_REFRESH; a 200
                // px drag gives diffY 100 and paddingTop -20, which stays in or returns to
                // DOWN_PULL_REFRESH.
                int moveY = (int) ev.getY();

                // 移动的距离
                int diffY = (moveY - downY) / 2;

                // paddingTop的值的结果是-headerViewHeight到0变化
                int paddingTop = -headerViewHeight + diffY;

                // 列表显示在最顶部且向下拉动时，才改变头布局
                if (getFirstVisiblePosition() == 0 && -headerViewHeight < paddingTop) {
                    // At paddingTop == 0 neither branch fires and the state stays unchanged.
                    // During REFRESHING the padding still follows the finger, but the state does
                    // not move.
                    if (paddingTop > 0 && currentState == DOWN_PULL_REFRESH) {
                        // 头布局完全显示，状态变为松开刷新
                        Log.i(TAG, "松开刷新");
                        currentState = RELEASE_REFRESH;
                        // 修改头布局的状态
                        refreshHeaderView();
                    } else if (paddingTop < 0 && currentState == RELEASE_REFRESH) {
                        // 高度小于0，状态处于RELEASE_REFRESH
                        Log.i(TAG, "下拉刷新");
                        currentState = DOWN_PULL_REFRESH;
                        // 修改头布局的状态
                        refreshHeaderView();
                    }
                    // 设置paddintTop的值
                    headerView.setPadding(0, paddingTop, 0, 0);
                    // Consuming the move keeps the list from scrolling while the header is pulled.
                    // Upward drags, or drags when not at the top, fall through to super for normal
                    // scrolling.
                    return true;
                }

            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // ACTION_DOWN is only noted, so buttons inside rows still get their clicks; the list
        // takes the gesture once it becomes a drag.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Recorded here too, because when a child row takes ACTION_DOWN the list's
            // onTouchEvent never sees it, and a stale downY would distort the first drag.
            downY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Runs only on state transitions, so each arrow animation starts once per change rather than
     * on every move.
     */
    private void refreshHeaderView() {
        switch (currentState) {
            case RELEASE_REFRESH:
                tvState.setText("松开刷新");
                ivArrow.startAnimation(upAnimation);
                break;
            case DOWN_PULL_REFRESH:
                tvState.setText("下拉刷新");
                ivArrow.startAnimation(downAnimation);
                break;
            case REFRESHING:
                // Clearing the animation drops the filled-after rotation, so the arrow is
                // unrotated when hideHeaderView shows it again.
                ivArrow.clearAnimation();
                ivArrow.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                tvState.setText("正在刷新中...");
                break;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Marks that scrolling happened, undoing the reset done at the start of each touch event.
        isClick = true;
        // SCROLL_STATE_FLING：手指离开屏幕后的惯性滚动
        // SCROLL_STATE_IDLE：停止滚动
        // SCROLL_STATE_TOUCH_SCROLL：手指按着屏幕滚动

        if (isScrollToBottom && !isLoadingMore && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Load-more fires only when onScroll saw the last row, scrolling has stopped, and no
            // load is running. isLoadingMore stays true until hideFooterView, so later idle events
            // do not fire again.
            Log.i(TAG, "加载更多数据");
            isLoadingMore = true;
            // Padding 0 reveals the footer, and setSelection(getCount()) scrolls to the end so it
            // is in view.
            footerView.setPadding(0, 0, 0, 0);
            setSelection(getCount());// 去到底部

            if (mOnRefershListener != null) {
                mOnRefershListener.onLoadingMore();
            }
        }

        // scrollFlag is true only while the finger is dragging the list.
        switch (scrollState) {

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                scrollFlag = true;
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                scrollFlag = false;
                // At rest on the last row (footer included), every listed screen's button is
                // hidden except SubjectActivity's, which is shown.
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (Const.TOP_FlAG.equals(SubjectActivity.class.getSimpleName()))
                        SubjectActivity.toTopBtn.setVisibility(View.VISIBLE);
                    if (Const.TOP_FlAG.equals(DoctorListActivity.class.getSimpleName()))
                        DoctorListActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SalesZoneFragment.class.getSimpleName()))
                        SalesZoneFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchItemActivity.class.getSimpleName()))
                        SearchItemActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchDoctorActivity.class.getSimpleName()))
                        SearchDoctorActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchHospActivity.class.getSimpleName()))
                        SearchHospActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SetMealFragment.class.getSimpleName()))
                        SetMealFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(HospFragment.class.getSimpleName()))
                        HospFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(FindDoctorFragment.class.getSimpleName()))
                        FindDoctorFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(FindHospFragment.class.getSimpleName()))
                        FindHospFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(FindHospFragment.class.getSimpleName()))
                        FindHospFragment.toTopBtn.setVisibility(View.GONE);
                }
                // At rest at the top, the button of whichever screen is named is hidden.
                if (getFirstVisiblePosition() == 0) {
                    if (Const.TOP_FlAG.equals(SubjectActivity.class.getSimpleName()))
                        SubjectActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(DoctorListActivity.class.getSimpleName()))
                        DoctorListActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SalesZoneFragment.class.getSimpleName()))
                        SalesZoneFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchItemActivity.class.getSimpleName()))
                        SearchItemActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchDoctorActivity.class.getSimpleName()))
                        SearchDoctorActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SearchHospActivity.class.getSimpleName()))
                        SearchHospActivity.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(SetMealFragment.class.getSimpleName()))
                        SetMealFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(HospFragment.class.getSimpleName()))
                        HospFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(FindDoctorFragment.class.getSimpleName()))
                        FindDoctorFragment.toTopBtn.setVisibility(View.GONE);
                    if (Const.TOP_FlAG.equals(FindHospFragment.class.getSimpleName()))
                        FindHospFragment.toTopBtn.setVisibility(View.GONE);
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                scrollFlag = false;
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        isClick = true;
        // Published statically on every scroll so other classes can read the current top position.
        firstVisibleItemPosition = firstVisibleItem;
        // 如果滚动到最后一行
        isScrollToBottom = firstVisibleItem + visibleItemCount == totalItemCount;

        // getCount() includes the header and footer, so "bottom" means the collapsed footer row
        // has come into view.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            isScrollToBottom = true;
        } else {
            isScrollToBottom = false;
        }
        // Example: the previous first item was 3; moving to 5 shows the button, moving to 2 hides
        // it, and staying at 3 leaves it as it is.
        if (firstVisibleItem > lastVisibleItemPosition) {
            // 向上滑动时显示返回顶部按钮
            if (Const.TOP_FlAG.equals(SubjectActivity.class.getSimpleName()))
                SubjectActivity.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(DoctorListActivity.class.getSimpleName()))
                DoctorListActivity.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(SalesZoneFragment.class.getSimpleName()))
                SalesZoneFragment.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(SearchItemActivity.class.getSimpleName()))
                SearchItemActivity.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(SearchDoctorActivity.class.getSimpleName()))
                SearchDoctorActivity.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(SearchHospActivity.class.getSimpleName()))
                SearchHospActivity.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(SetMealFragment.class.getSimpleName()))
                SetMealFragment.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(HospFragment.class.getSimpleName()))
                HospFragment.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(FindDoctorFragment.class.getSimpleName()))
                FindDoctorFragment.toTopBtn.setVisibility(View.VISIBLE);
            if (Const.TOP_FlAG.equals(FindHospFragment.class.getSimpleName()))
                FindHospFragment.toTopBtn.setVisibility(View.VISIBLE);
        } else if (firstVisibleItem < lastVisibleItemPosition) {
            // 向下滑动时隐藏返回顶部按钮
            if (Const.TOP_FlAG.equals(SubjectActivity.class.getSimpleName()))
                SubjectActivity.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(DoctorListActivity.class.getSimpleName()))
                DoctorListActivity.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(SalesZoneFragment.class.getSimpleName()))
                SalesZoneFragment.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(SearchItemActivity.class.getSimpleName()))
                SearchItemActivity.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(SearchDoctorActivity.class.getSimpleName()))
                SearchDoctorActivity.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(SearchHospActivity.class.getSimpleName()))
                SearchHospActivity.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(SetMealFragment.class.getSimpleName()))
                SetMealFragment.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(HospFragment.class.getSimpleName()))
                HospFragment.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(FindDoctorFragment.class.getSimpleName()))
                FindDoctorFragment.toTopBtn.setVisibility(View.GONE);
            if (Const.TOP_FlAG.equals(FindHospFragment.class.getSimpleName()))
                FindHospFragment.toTopBtn.setVisibility(View.GONE);
        }

        // Saved for the direction check on the next onScroll.
        lastVisibleItemPosition = firstVisibleItem;

    }

    /**
     * set the listener
     *
     * @param listener OnRefreshListener
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Replaces any earlier listener; passing null stops both callbacks.
        mOnRefershListener = listener;
    }


    /**
     * Hide header view. Call this when refresh action complete
     */
    public void hideHeaderView() {
        // Must be called after onDownPullRefresh finishes. Until then currentState stays
        // REFRESHING, and new pulls cannot start another refresh.
        headerView.setPadding(0, -headerViewHeight, 0, 0);
        ivArrow.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        tvState.setText("下拉刷新");

        currentState = DOWN_PULL_REFRESH;

        isHideHeader = false;

    }

    /**
     * Hide footer view. Call this when refresh action complete
     */
    public void hideFooterView() {
        // Clearing isLoadingMore is what lets the next idle-at-bottom trigger onLoadingMore again.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        isLoadingMore = false;
        isClick = true;
    }
    /**
     * Hide footer view. Call this when refresh action complete
     */
    public void hideFooterViews() {
        // Also hides the footer's inner layout and sets isScrollToBottom; it leaves isLoadingMore
        // as it was.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        footerLayout.setVisibility(View.GONE);
        isScrollToBottom = true;
        isClick = true;
    }
    /**
     * Hide footer view. Call this when refresh action complete
     */
    public void hideFooterDataViews() {
        // Makes the footer's inner layout visible again, but the footer stays collapsed by padding
        // until a load-more reveals it.
        footerView.setPadding(0, -footerViewHeight, 0, 0);
        footerLayout.setVisibility(View.VISIBLE);
        isScrollToBottom = true;
    }

}
