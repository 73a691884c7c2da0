/*
 * Shows one doctor's profile, loads that doctor's schedule from the server, and lets the user book
 * a slot, follow or unfollow the doctor, leave a comment or start a consultation. onCreate runs
 * initView, init, setViewData and setOnClick in that order. The Volley schedule response goes
 * through doctorHandler, which builds the date tabs and then calls initDate and setListener to
 * build and link the tab strip and the ViewPager. Booking and follow actions go through login(),
 * UserModel.login, userBack and loginHandler, which uses the temp field to pick the action. Static
 * fields (confirm, orderDateTextView, isOK, isComment, scheduledList, tabTitle) and preference
 * keys such as check_state and auto_login hold the state shared with other screens.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseFragmentActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Doctors;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.TimeBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.fragment.EightFragment;
import com.fenmebex.kangxulaile.fragment.ElevenFragment;
import com.fenmebex.kangxulaile.fragment.FifteenFragment;
import com.fenmebex.kangxulaile.fragment.FiveFragment;
import com.fenmebex.kangxulaile.fragment.FourFragment;
import com.fenmebex.kangxulaile.fragment.FourteenFragment;
import com.fenmebex.kangxulaile.fragment.NineFragment;
import com.fenmebex.kangxulaile.fragment.OneFragment;
import com.fenmebex.kangxulaile.fragment.SevenFragment;
import com.fenmebex.kangxulaile.fragment.SixFragment;
import com.fenmebex.kangxulaile.fragment.TenFragment;
import com.fenmebex.kangxulaile.fragment.ThirteenFragment;
import com.fenmebex.kangxulaile.fragment.ThreeFragment;
import com.fenmebex.kangxulaile.fragment.TwelveFragment;
import com.fenmebex.kangxulaile.fragment.TwoFragment;
import com.fenmebex.kangxulaile.model.DoctorModel;
import com.fenmebex.kangxulaile.model.UserModel;
import com.fenmebex.kangxulaile.my.LookCommentActivity;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.kangxulaile.service.TimerService;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.SyncHorizontalScrollView;
import com.android.volley.Request.Method;
import com.android.volley.AuthFailureError;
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
 * 医生信息页面展示
 * 医生排班信息从服务器请求数据
 */
public class DoctorInfoActivity extends BaseFragmentActivity {
    public static final String TAG = DoctorInfoActivity.class.getSimpleName();
    /**
     * Set by userBack only when the login response code is 0; loginHandler reads its profile
     * fields right after that.
     */
    public static Users userlogin;
    private PreferenceUitl mPreferenceUitl;
    /**
     * Stays -1 until a login in this class succeeds, then holds the logged-in user's id.
     */
    public static int id = -1;
    /**
     * Replaced as a whole by each parsed schedule response; being static, it is one list shared by
     * every instance of this activity.
     */
    public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
    private TabFragmentPagerAdapter mAdapter;
    private LayoutInflater mInflater;

    /**
     * Passed unchanged as the third argument of UserModel.login.
     */
    private final Integer flag = 3;

    /**
     * Collects the date of each ScheduleBean in response order; tabTitle is derived from it.
     */
    private List<String> dateList = new ArrayList<String>();
    /**
     * One entry per schedule date; getCount returns its length, so the tab strip and the pager
     * have the same number of pages.
     */
    public static String[] tabTitle;

    private TextView iv_attention; // 关注
    private Button consultDoctor; //咨询医生
    /**
     * 展开医生描述
     */
    private RelativeLayout mShowMore;
    private ImageView mImageSpread;
    private ImageView mImageShrinkUp;
    /**
     * Line limit used for the collapsed description, both by Utility.setTextViewShowHide and by
     * the show_more toggle.
     */
    private static final int VIDEO_CONTENT_DESC_MAX_LINE = 5;// 最多显示5行

    /**
     * mState starts collapsed; each show_more click swaps it between these two values.
     */
    private static final int SHRINK_UP_STATE = 1;
    private static final int SPREAD_STATE = 2;
    private int mState = SHRINK_UP_STATE;

    private RelativeLayout rl_nav;
    private SyncHorizontalScrollView mHsv;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private ImageView iv_nav_indicator;
    private ViewPager mViewPager;
    private Button lookCommentBtn;
    /**
     * Static, so code outside this instance can reach the booking button; onResume points it back
     * at this activity's view, and onDestroy clears it only if it still belongs to this activity.
     */
    public static TextView confirm;     // 确认预约
    public static TextView orderDateTextView;
    private TextView butback_img;// 返回键文字
    private TextView butback_tv;//返回键返回上级页面
    private String doctorlistback;//记录上个界面title值

    private String auto_login, pwd, phonenum;//自动登录

    private TextView doctorText;
    private TextView hosptialText;
    private TextView positionText;
    private TextView gradText;
    private TextView skilledText;
    private TextView salesTextView;
    private TextView descText;
    private LinearLayout divideLayout;
    private ImageView faceImageView;
    /**
     * Comes from the launching Intent or from DoctorListActivity.doctors; init and setViewData
     * dereference it right away, so it must not be null when this activity starts.
     */
    private Doctors doctor;
    private TextView sub_title;
    private RequestQueue requestQueue;

    /**
     * Gate for the booking button: the confirm branch runs only while true and sets it false once
     * a booking attempt is made; the follow and unfollow callbacks set it true again on success.
     */
    public static boolean isOK = true;
    /**
     * Allows one launch of the comment screen; nothing in this class sets it back to true after
     * the click sets it false.
     */
    public static boolean isComment = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before init, because init attaches a listener to consultDoctor and
        // reads mShowMore. init must run before setViewData, because setViewData reads the doctor
        // that init loads.
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_doctor_info);
        // Created per activity and stopped in onDestroy, so a schedule request still in flight is
        // dropped when the screen closes.
        requestQueue = Volleys.newRequestQueue(getApplicationContext());
        initView();
        init();
        setViewData();
        setOnClick();
    }

    /**
     * 设置点击事件
     */
    private void setOnClick() {
        // The activity is the listener for each of these views; the clicks arrive in widgetClick,
        // keyed by view id.
        descText.setOnClickListener(this); //医生描述
        findViewById(R.id.reltitle_back).setOnClickListener(this);
        butback_img.setOnClickListener(this);  //返回键按钮
        butback_tv.setOnClickListener(this); //顶部文字按钮
        lookCommentBtn.setOnClickListener(this);  //我已就诊，去评论
        confirm.setOnClickListener(this);
        mShowMore.setOnClickListener(this);  // 点击展开描述
        iv_attention.setOnClickListener(this); // 关注
    }

    /**
     * 设置页面数据
     */
    private void setViewData() {
        /**返回键按钮文本*/
        butback_tv.setText(doctorlistback);
        /**设置医生名单*/
        doctorText.setText(doctor.getDoctorname());
        /**设置医院名称*/
        hosptialText.setText(doctor.getHospitalname());
        /**设置医生职位信息*/
        if (doctor.getProfessionTitle() != null && !"null".equals(doctor.getProfessionTitle())
                && !"".equals(doctor.getProfessionTitle())) {
            positionText.setText(doctor.getProfessionTitle());

        } else {
            positionText.setText("暂无");
        }
        /**设置医生分数描述*/
        if (doctor.getScore() != null && !"null".equals(doctor.getScore())) {
            gradText.setText(doctor.getScore() + "分");

        } else {
            gradText.setText("暂无评分");
        }
        /**设置医生擅长描述*/
        if (doctor.getHobby() != null && !"null".equals(doctor.getHobby()) && !"".equals(doctor.getHobby())) {
            skilledText.setText(doctor.getHobby());
        } else {
            skilledText.setText("暂无信息");
        }
        // A sales count of 0 leaves the label empty rather than showing "0人下单".
        if (doctor.getSales() == 0) {
            salesTextView.setText("");
        } else {
            /**设置医生下单数量*/
            salesTextView.setText(doctor.getSales() + "人下单");
        }

        /**是否关注*/
        if(doctor.getFocusState()==1){
            // A focus state of 1 means the user already follows this doctor, so the button offers
            // to cancel. widgetClick later reads this label to decide between follow and unfollow.
            iv_attention.setText(R.string.cancel_attention);
        }else {
            iv_attention.setText(R.string.attentions);
        }

        /**
         * 医生描述
         */
        if (!"null".equals(doctor.getWorkexperience()) && doctor.getWorkexperience() != null
                && !"".equals(doctor.getWorkexperience())) {
            descText.setText(doctor.getWorkexperience());
        } else {
            descText.setText("暂无信息");
        }
        /**
         * 设置标题
         */
        StringBuffer result = new StringBuffer();
        /**
         * 名字过长时只保留字母和点
         */
        if (doctor.getDoctorname().getBytes().length >= 12) {
            // Uses the byte length in the platform charset (UTF-8 on Android), so four CJK
            // characters (3 bytes each, 12 in total) already count as long. For example, "AB.CD"
            // followed by three CJK characters is 5 + 9 = 14 bytes. Only the ASCII letters and
            // dots survive, giving "AB.CD". Spaces are dropped too.
            for (int i = 0; i < doctor.getDoctorname().length(); i++) {
                char a = doctor.getDoctorname().charAt(i);
                if ((a >= 'A' && a <= 'Z') || (a >= 'a' && a <= 'z') || a == '.') {
                    result.append(a);
                }
            }
            sub_title.setTextSize(14);
            // A name with no Latin letters or dots filters to an empty string, so the full name is
            // kept, though still at the smaller size of 14.
            sub_title.setText(result.length() > 0 ? result.toString() : doctor.getDoctorname());
        } else {
            sub_title.setText(doctor.getDoctorname());
        }
        /**
         * 设置头像
         */
        if (doctor.getFace() != null && !doctor.getFace().equals("null")) {
            // Absolute http or https paths are loaded as given; any other value is treated as
            // relative and prefixed with the API host.
            if (doctor.getFace().startsWith("http://") || doctor.getFace().startsWith("https://")) {
                ImageLoader.getInstance().displayImage(doctor.getFace(), faceImageView, MyApplication
                        .options);
            } else {
                ImageLoader.getInstance().displayImage("http://api.clinic.example/" + doctor.getFace(), faceImageView, MyApplication
                        .options);
            }
            // displayImage loads asynchronously, so the view may still be empty at this point; the
            // default image fills the gap until the download, if any, replaces it.
            if (faceImageView.getDrawable() == null) {
                faceImageView.setImageResource(R.drawable.default_img);
            }
        } else {  // 设置默认头像
            faceImageView.setImageResource(R.drawable.default_img);
        }
        // Called after descText gets its final text, because it works on the text currently in the
        // view.
        Utility.setTextViewShowHide(descText, mShowMore, VIDEO_CONTENT_DESC_MAX_LINE);
    }

    /**
     * 获取排班信息
     */
    private void getSchedulingDate() {
        // 1 为 POST 请求
        CharsetRequstString stringRequest = new CharsetRequstString(Method.POST, "https://api.clinic.example/schedule/querybydoctorid",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The raw response body goes to doctorHandler, where all parsing and view
                        // setup happen.
                        Message message = doctorHandler.obtainMessage();
                        message.obj = response;
                        doctorHandler.sendMessage(message);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure gives the same connectivity toast; doctorHandler is never
                // called, so the date tabs and the pager are not built.
                ToastUtil.makeText(DoctorInfoActivity.this, "您现在网络不佳，请确认是否联网!");
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The schedule is looked up by the doctor's id only, sent as a form parameter of
                // the POST.
                map.put("doctorId", doctor.getId().toString());
                return map;
            }
        };
        // Queued asynchronously; the result comes back through the listeners above.
        requestQueue.add(stringRequest);
    }

    /**
     * 登录获取用户id
     */
    private void login() {
        // Reloads the stored credentials on each call, so the values from the latest successful
        // login are used.
        auto_login = mPreferenceUitl.getString("auto_login", "");
        pwd = mPreferenceUitl.getString("userpwd", "");
        phonenum = mPreferenceUitl.getString("username", "");

        // With auto-login enabled and a network available, the stored phone number and password
        // are sent to UserModel.login. The answer goes to userBack and then to loginHandler, which
        // performs the action chosen by temp.
        if (auto_login.equals("auto_login")) {
            if (!Utility.isNetworkAvailable(this)) {
                ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
            } else {
                //请求用户登录
                UserModel.login(phonenum, pwd, flag, userBack);
            }
        } else {
            if (!Utility.isNetworkAvailable(this)) {
                ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
            } else if (OkHttpClientManager.cookieHandler == null || "".equals(auto_login)) {
                // Reached when auto-login is off and either there is no cookie handler or
                // auto_login is empty. It stores a state value of 25 and opens MyActivity. If
                // auto_login is some other non-empty value and a cookie handler exists, nothing
                // happens.
                mPreferenceUitl.saveInt("state", 25);
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }


    /**
     * Width of one tab and of the sliding indicator, in pixels; set by initDate.
     */
    private int indicatorWidth;

    /**
     * 初始化数据
     */
    private void initDate() {
        // Must run after tabTitle is filled, because initNavigationHSV makes one tab per title and
        // the adapter's page count comes from tabTitle.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取手机屏幕分辨率
        //指示器宽度为屏幕宽度的1/4
        indicatorWidth = dm.widthPixels / 4;
        // One quarter of the screen per tab. For example, a 1080-pixel-wide screen gives 270-pixel
        // tabs, so four dates show at once and the rest scroll.
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始图标宽度
        iv_nav_indicator.setLayoutParams(cursor_Params);
        //初始化左右两边索引
        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, DoctorInfoActivity.this, dm.widthPixels);
        // The inflater has to exist before initNavigationHSV, which inflates every tab and
        // divider.
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();//初始化头部TabHost
        // The adapter is set only after the tabs are built, so the pager pages and the radio
        // buttons line up index for index.
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 初始化头部tabhost
     */
    private void initNavigationHSV() {
        // Clears any tabs from an earlier build, so building again does not duplicate them.
        rg_nav_content.removeAllViews();
        for (int i = 0; i < tabTitle.length; i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.adapter_nav_radiogroup_item, null);
            View view = mInflater.inflate(R.layout.adapter_nav_divide_item, null);
            // Each radio button's id is its index. onCheckedChanged relies on this to use
            // checkedId both as a child index and as a pager position.
            view.setId(i);
            rb.setId(i);
            if (i == 0) {
                //默认是第一个item被选中
                rb.setChecked(true);
            }
            // Both branches set the same text, so every tab shows its own "MM-dd" title.
            if (i + 1 == tabTitle.length) {
                rb.setText(tabTitle[i]);
            } else {
                rb.setText(tabTitle[i]);
            }
            // Each tab gets the indicator width, so tab i starts near i × indicatorWidth.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rg_nav_content.addView(rb);
            divideLayout.addView(view);
        }
    }


    /**
     * 获取当前导航图标左边距
     */
    private int currentIndicatorLeft = 0;


    /**
     * 设置各种监听器
     */
    private void setListener() {
        // Keeps the tabs in step with swipes: selecting a page clicks the matching radio button,
        // which fires onCheckedChanged below.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Guards against a page index that has no tab yet.
                if (null != rg_nav_content && rg_nav_content.getChildCount() > position) {
                    ((RadioButton) rg_nav_content.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        /**
         * 头部TabHost按钮监听器
         */
        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId doubles as the child index because initNavigationHSV gave each button
                // its position as its id.
                if (rg_nav_content.getChildAt(checkedId) != null) {
                    // Slides the indicator from the last recorded offset to the selected tab's
                    // left edge; with fill-after set, it stays where the animation ends.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    iv_nav_indicator.startAnimation(animation);
                    // Moves the pager when a tab is tapped. When this listener was reached from
                    // onPageSelected, the pager is already on this page.
                    mViewPager.setCurrentItem(checkedId);
                    // 记录当前 下标的距最左侧的 距离
                    currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
                    // Scrolls the strip so the selected tab sits at its left edge, measured from
                    // the first tab. For example, with 270-pixel tabs and the first tab at 0,
                    // selecting tab 3 scrolls to 810; selecting tab 0 scrolls to minus the first
                    // tab's left, which is 0 in that case.
                    mHsv.smoothScrollTo((checkedId > 0 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0)
                            - ((RadioButton) rg_nav_content.getChildAt(0)).getLeft(), 0);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On back, the activity closes with the right-slide animation, sets check_flag to "true"
        // and calls Const.setBoolean(); the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            this.overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
            mPreferenceUitl.saveString("check_flag", "true");
            Const.setBoolean();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Points the static booking views at this activity's views again, since another instance
        // may have overwritten them while this one was in the background.
        confirm = (TextView) findViewById(R.id.confrim_submits);
        orderDateTextView = (TextView) findViewById(R.id.order_dateTextView);
        // A stored "ok" under orderPay is reset to empty each time the screen comes back.
        if ("ok".equals(mPreferenceUitl.getString("orderPay", ""))) {
            mPreferenceUitl.saveString("orderPay", "");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the request queue so pending schedule responses no longer reach doctorHandler.
        super.onDestroy();
        requestQueue.stop();
        // Clears the static view only when it belongs to this activity, so a newer instance's
        // views are not cut off when an older one is destroyed.
        if (confirm != null && confirm.getContext() == this) {
            confirm = null;
        }
        if (orderDateTextView != null && orderDateTextView.getContext() == this) {
            orderDateTextView = null;
        }
    }

    @Override
    public void widgetClick(View v) {
        // Receives the clicks registered in setOnClick and init, and branches on the clicked
        // view's id.
        switch (v.getId()) {
            case R.id.reltitle_back:
            case R.id.title_imgback:
            case R.id.sub_back:
                // All three back controls share this path. It swaps the back icon before finishing
                // and calls Const.setBoolean(), as the hardware back key does.
                butback_img.setBackgroundResource(R.drawable.unback);
                finish();
                this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                Const.setBoolean();
                break;
            case R.id.iv_attention:
                // The current button label decides the action: the follow label sets temp to 1,
                // anything else sets it to 2. The follow or unfollow request is sent only after
                // login() succeeds.
                if("关注".equals(iv_attention.getText().toString())){
                    temp = 1;
                }else{
                    temp = 2;
                }
                login();
                break;
            case R.id.lookCommentBtn:
                // 已就诊，去评论按钮
                if (isComment) {
                    // Works once: it saves "doctorcomment" under comment, passes the doctor id as
                    // a string extra "Id" to LookCommentActivity, and then sets isComment false.
                    ViewAnimation.toVisibleAnim(lookCommentBtn);
                    mPreferenceUitl.saveString("comment", "doctorcomment");
                    Intent intent = new Intent(this, LookCommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("Id", doctor.getId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    isComment = false;
                }
                break;
            case R.id.dInfo_descText: //医生描述
                // Shows the full work experience in a dialog. Once doctorHandler sets its own
                // listener on descText, that listener replaces this one.
                CustomDialog.Builder customBuilder = new CustomDialog.Builder(this);
                customBuilder.setMessage(doctor.getWorkexperience());
                customBuilder.setTitle(doctor.getDoctorname());
                CustomDialog dialog = customBuilder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                break;
            case R.id.show_more:
                // Collapsing goes back to five lines; the arrow icons are swapped so that only the
                // one matching the next action is shown.
                if (mState == SPREAD_STATE) {
                    descText.setMaxLines(5);
                    descText.requestLayout();
                    mImageShrinkUp.setVisibility(View.GONE);
                    mImageSpread.setVisibility(View.VISIBLE);
                    mState = SHRINK_UP_STATE;
                } else if (mState == SHRINK_UP_STATE) {
                    // Integer.MAX_VALUE lifts the line limit so the whole description shows;
                    // requestLayout makes the change visible at once.
                    descText.setMaxLines(Integer.MAX_VALUE);
                    descText.requestLayout();
                    mImageShrinkUp.setVisibility(View.VISIBLE);
                    mImageSpread.setVisibility(View.GONE);
                    mState = SPREAD_STATE;
                }
                break;
            case R.id.confrim_submits: //确定按钮
                // temp is set to 0 so a successful login goes on to booking confirmation. The text
                // currently in orderDateTextView is saved as order_date before any checks run.
                if (isOK) {
                    temp = 0;
                    auto_login = mPreferenceUitl.getString("auto_login", "");
                    phonenum = mPreferenceUitl.getString("username", "");
                    mPreferenceUitl.saveString("order_date", orderDateTextView.getText().toString()); //预约时间
                    String check_state = mPreferenceUitl.getString("check_state", "");
                    // init sets check_state to "false". With "true", the user is sent either
                    // through auto-login or, when a cookie handler and a stored phone number both
                    // exist, straight to OrderAffirmActivity. Otherwise the state is set to 2 and
                    // MyActivity opens.
                    if (check_state.equals("true")) {
                        if (auto_login.equals("auto_login")) {
                            if (!Utility.isNetworkAvailable(this)) {
                                ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
                            } else {
                                login();
                            }
                        } else {
                            if (OkHttpClientManager.cookieHandler != null && !Utility.isStrNull(phonenum)) {
                                if (OkHttpClientManager.cookieHandler != null && !Utility.isStrNull(phonenum)) {
                                    Intent intent = new Intent(this, OrderAffirmActivity.class);
                                    intent.putExtra("login_flag", "doctorInfo_login");
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
                                }
                            } else {
                                mPreferenceUitl.saveInt("state", 2);
                                Intent intent = new Intent(this, MyActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
                            }
                        }
                    } else if (check_state.equals("false")) {
                        // No time chosen: the toast appears and the break leaves isOK true, so the
                        // button stays usable.
                        ToastUtil.makeText(this, "请选择就医时间!");
                        isOK = true;
                        break;
                    }
                    // Reached after a booking path is taken; isOK goes false to block repeated
                    // taps, and OrderAffirmActivity.isCheckOK is set true.
                    ViewAnimation.toVisibleAnim(confirm);
                    isOK = false;
                    OrderAffirmActivity.isCheckOK = true;
                }
                break;
            case R.id.btn_consult_doctor: // 咨询医生
                // Clears any saved consult text and stores this doctor's id before opening
                // ConsultDoctorActivity.
                ViewAnimation.toVisibleAnim(consultDoctor);
                mPreferenceUitl.remove("consult_content");
                mPreferenceUitl.saveString("consult_doctorId",doctor.getId()+"");
                openActivity(ConsultDoctorActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        //获取控件
        iv_attention = (TextView) findViewById(R.id.iv_attention);
        // Only looks up views; the data and listeners are set by init, setViewData and setOnClick,
        // which run after it.
        consultDoctor = (Button) findViewById(R.id.btn_consult_doctor);
        mShowMore = (RelativeLayout) findViewById(R.id.show_more);
        mImageSpread = (ImageView) findViewById(R.id.spread);
        mImageShrinkUp = (ImageView) findViewById(R.id.shrink_up);
        rl_nav = (RelativeLayout) findViewById(R.id.rl_navs);
        mHsv = (SyncHorizontalScrollView) findViewById(R.id.mHsvs);
        rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_contents);
        iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicators);
        iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
        iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
        mViewPager = (ViewPager) findViewById(R.id.mViewPagers);
        butback_img = (Button) findViewById(R.id.title_imgback);
        butback_tv = (Button) findViewById(R.id.sub_back);
        lookCommentBtn = (Button) findViewById(R.id.lookCommentBtn);
        // The same lookups are repeated in onResume, because these two fields are static.
        confirm = (TextView) findViewById(R.id.confrim_submits);

        orderDateTextView = (TextView) findViewById(R.id.order_dateTextView);

        doctorText = (TextView) findViewById(R.id.dInfo_nameText);
        positionText = (TextView) findViewById(R.id.dInfo_postionText);
        hosptialText = (TextView) findViewById(R.id.dInfo_hospitalText);
        gradText = (TextView) findViewById(R.id.dInfo_gradeText);
        salesTextView = (TextView) findViewById(R.id.salesTextView);
        skilledText = (TextView) findViewById(R.id.dInfo_skilledText);
        descText = (TextView) findViewById(R.id.dInfo_descText);
        divideLayout = (LinearLayout) findViewById(R.id.divideLayout);
        faceImageView = (ImageView) findViewById(R.id.dInfo_pictureImageView);
        sub_title = (TextView) findViewById(R.id.sub_title1);

    }

    @Override
    public void init() {
        // The doctor comes from the "doctor" Serializable extra when the Intent has extras, and
        // from DoctorListActivity.doctors when it has none.
        consultDoctor.setOnClickListener(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            doctor = (Doctors) bundle.getSerializable("doctor");
        } else {
            doctor = DoctorListActivity.doctors;
        }
        mShowMore.setOnClickListener(this);
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        // Stores data_state as "2" and check_state as "false", so the booking button refuses to
        // proceed until a time is chosen.
        mPreferenceUitl.saveString("data_state", "2");
        doctorlistback = mPreferenceUitl.getString("doctorlistBack", "");//获取返回键
        mPreferenceUitl.saveString("check_state", "false");//尚未选择就诊时间
        mPreferenceUitl.saveString("hosptial_name", doctor.getHospitalname());//保存医院名称
        mPreferenceUitl.saveString("hosptial_address", doctor.getHospitaladdress());//保存医院地址
        mPreferenceUitl.saveString("doctor_name", doctor.getDoctorname());//保存医生姓名

        // Without a network, only the toast is shown: no schedule request is made, so the date
        // tabs and the pager stay empty.
        if (!Utility.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
        } else {
            getSchedulingDate();// 获取医生排班信息
        }
    }

    /**
     * 获取排班信息Handler
     */
    private Handler doctorHandler = new Handler() {

        // Every step runs inside one try block. If parsing fails, or a date shorter than ten
        // characters makes substring throw, the exception is printed and the tabs and pager are
        // never built.
        public void handleMessage(Message msg) {
            try {
                String scheduling = (String) msg.obj;
                // Only a body equal to "error" is skipped; any other body goes to
                // DoctorModel.getDoctorTimeList.
                if (!(scheduling.equals("error"))) {
                    scheduledList = DoctorModel.getDoctorTimeList(scheduling);  //解析json
                    //日期记录
                    for (ScheduleBean sch : scheduledList) {
                        dateList.add(sch.getDate());
                        AppLog.state("排班日期", sch.getDate());
                        for (TimeBean bean : sch.getTimeList()) {
                            AppLog.state("排班时间", bean.getStarttime());
                        }
                    }
                   /* 设置排班列表日期*/
                    String[] tab = new String[dateList.size()];
                    // The first array made here is only used for its length and is then replaced
                    // by the one from toArray.
                    tabTitle = new String[tab.length];
                    tab = dateList.toArray(new String[dateList.size()]);
                    /**排班日期只保留月-日*/
                    for (int i = 0; i < tab.length; i++) {
                        // Keeps characters 5 through 9. For a date in "yyyy-MM-dd" form, that
                        // leaves "MM-dd" as the tab label.
                        tabTitle[i] = tab[i].substring(5, 10);
                    }
                    /**
                     * 医生描述内容
                     */
                    if (doctor.getWorkexperience() != null && !"".equals(doctor.getWorkexperience()) &&
                            !"null".equals(doctor.getWorkexperience())) {
                        // Sets a new click listener on descText that replaces the activity's own.
                        // Its dialog prefixes the text with two tabs.
                        descText.setText(doctor.getWorkexperience());
                        //点击展开全部文字
                        descText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CustomDialog.Builder customBuilder = new CustomDialog.Builder(DoctorInfoActivity.this);
                                customBuilder.setMessage("\t\t" + doctor.getWorkexperience());   //获取内容
                               customBuilder.setTitle(doctor.getDoctorname());  //获取标题
                                CustomDialog dialog = customBuilder.create();
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(true);
                            }
                        });
                    } else {
                        descText.setText("暂无信息");
                    }

                    /**
                     *  擅长内容
                     */
                    if (doctor.getHobby() != null && !"".equals(doctor.getHobby()) && !"null".equals(doctor.getHobby())) {
                        skilledText.setText(doctor.getHobby());
                    } else {
                        skilledText.setText("暂无信息");
                    }

                    /**预约时间*/
                    if (!scheduledList.isEmpty() && !scheduledList.get(0).getTimeList().isEmpty()) {
                        // Fills in the first slot of the first day as the default booking time:
                        // the date, two spaces, then the start time.
                        orderDateTextView.setText(scheduledList.get(0).getDate() + "  " + scheduledList.get(0).getTimeList().get(0)
                                .getStarttime());
                    }
                    // The tab strip and pager are built only now, because both depend on tabTitle.
                    initDate();
                    setListener();
                }

            } catch (Exception e) {
                // The failure is only printed; the screen keeps whatever text it already shows.
                e.printStackTrace();
            }
        }
    };

    /**
     * 关注接口监听器开始
     */
    OkHttpClientManager.ResultCallback<String> attentionBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onResponse(String response) {
            // Success is read from the static OkHttpClientManager.code rather than from the
            // response body; only code 0 updates the label and sets isOK back to true.
            if(OkHttpClientManager.code==0){
                iv_attention.setText(R.string.cancel_attention);
                isOK = true;
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // The toast shows the request's text rather than the exception message.
            Toast.makeText(DoctorInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 取消关注接口监听
     */
    OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onResponse(String response) {
            if(OkHttpClientManager.code==0){
                iv_attention.setText(R.string.attentions);
                isOK = true;
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(DoctorInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 关注接口开始
     */
    private void attentionPost(String doctorId) {
        Map<String, String> postMap = new HashMap<String, String>();
        // The doctor's id is sent under the key "userId", together with flag "2". cancelAttention
        // sends the same two fields to a different endpoint.
        postMap.put("userId", doctorId);  //医生ID
        postMap.put("flag", "2");         //标记名字flag= 2;
        OkHttpClientManager.postAsync("https://api.clinic.example/post/focus", attentionBack, postMap);

    }

    /**
     * 取消关注接口
     */
    public void cancelAttention(String doctorId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", doctorId);
        map.put("flag", "2");
        OkHttpClientManager.postAsync("https://api.clinic.example/post/cacelFocus", cancelAttentionBack, map);
    }

    /**
     * 登录用户接口监听器
     */
    OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>() {
        @Override
        public void onResponse(Users response) {
            // userlogin and id are stored only on code 0, but the code and the server message are
            // always passed on, so loginHandler can show failures too.
            if (OkHttpClientManager.code == 0) {
                userlogin = response;
                id = response.getId();
            }
            Message message = loginHandler.obtainMessage();
            message.what = OkHttpClientManager.code;//code 错误码
            message.obj = OkHttpClientManager.message;//message 返回信息
            loginHandler.sendMessage(message);
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(DoctorInfoActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Set just before login() is reached: 0 from the booking button, 1 to follow and 2 to
     * unfollow. loginHandler reads it only after a successful login.
     */
    private int temp = 0; //登录成功后的操作：0 预约，1 关注，2 取消关注

    private Handler loginHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Code 0 means the login succeeded and userlogin has just been set by userBack. It
            // starts TimerService and saves the password and profile fields to preferences before
            // acting on temp.
            int code = msg.what;
            String message = msg.obj.toString();
            if (code == 0) {
                Intent i = new Intent(DoctorInfoActivity.this, TimerService.class);
                startService(i);
                mPreferenceUitl.saveString("userpwd", pwd);  //保存用户明文密码
                mPreferenceUitl.saveString("userface", userlogin.getFace());
                mPreferenceUitl.saveString("nickname", userlogin.getNickname());   //保存个人属性
                mPreferenceUitl.saveInt("userId", userlogin.getId());      //用户id
                mPreferenceUitl.saveString("login_name", userlogin.getLoginname());
                mPreferenceUitl.saveString("login_real_name", userlogin.getRealname());
                /**
                 * 判断数值
                 */
                if (temp == 0) {
                    // temp 0 continues the booking in OrderAffirmActivity, passing
                    // "doctorInfo_login" as login_flag; 1 follows and any other value unfollows.
                    Intent intent = new Intent(DoctorInfoActivity.this, OrderAffirmActivity.class);
                    intent.putExtra("login_flag", "doctorInfo_login");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if (temp == 1){ //关注
                    attentionPost(doctor.getId() + "");
                } else{
                    cancelAttention(doctor.getId()+"");
                }
            } else {
                // A failed login shows the server message and clears auto_login, so the next
                // attempt does not log in automatically.
                createDialog(message);
                mPreferenceUitl.saveString("auto_login", ""); // 登录失败清空
            }
        }

        /**
         * 创建Dialog
         * @param text
         */
        private void createDialog(String text) {
            // Shows the login error message. Its only button clears the stored username and opens
            // MyActivity, so the user can log in again by hand.
            CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(
                    DoctorInfoActivity.this);
            customBuilder.setMessage(text);
            customBuilder.setNegativeButton("确  定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            mPreferenceUitl.saveString("username", "");
                            Intent intent = new Intent(DoctorInfoActivity.this,
                                    MyActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            Const.setBoolean();
                        }
                    });
            CustomDialog_three dialog = customBuilder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
        }
    };

    /**
     * 滑动图标适配器
     */
    public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg) {
            // FragmentPagerAdapter calls this only for positions that have no fragment yet.
            // Positions 0 through 14 each map to their own fragment class.
            Fragment ft = null;
            switch (arg) {
                case 0:
                    // The first page is the only one given the activity in its constructor.
                    ft = new OneFragment(DoctorInfoActivity.this);
                    break;
                case 1:
                    ft = new TwoFragment();
                    break;
                case 2:
                    ft = new ThreeFragment();
                    break;
                case 3:
                    ft = new FourFragment();
                    break;
                case 4:
                    ft = new FiveFragment();
                    break;
                case 5:
                    ft = new SixFragment();
                    break;
                case 6:
                    ft = new SevenFragment();
                    break;
                case 7:
                    ft = new EightFragment();
                    break;
                case 8:
                    ft = new NineFragment();
                    break;
                case 9:
                    ft = new TenFragment();
                    break;
                case 10:
                    ft = new ElevenFragment();
                    break;
                case 11:
                    ft = new TwelveFragment();
                    break;
                case 12:
                    ft = new ThirteenFragment();
                    break;
                case 13:
                    ft = new FourteenFragment();
                    break;
                case 14:
                    ft = new FifteenFragment();
                    break;

            }
            return ft;
        }

        @Override
        public int getCount() {
            // The page count follows the number of schedule dates, so it must agree with the tabs
            // built from the same array.
            return tabTitle.length;
        }

    }


}
