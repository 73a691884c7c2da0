/*
 * Shows a tabbed pager of time-limited offers, with one tab and one FreeGrabFragment for each
 * date, filtered by service type and district. onCreate finds the views and calls init, which
 * shows a notice dialog and builds the type list. init then takes dates and cities from
 * FirstModel, the cache or two POST requests whose replies reach dateHandler and ctiyHandler on
 * the main looper. Once dates arrive, initDate links the radio-button strip and the pager both
 * ways. Dialog choices go into public static fields and preferences, then the pager is rebuilt,
 * while leaving clears the static filters.
 */
package com.fenmebex.kangxulaile.tabes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenmebex.adapter.AreasApdater;
import com.fenmebex.adapter.ProfessionItemApdater;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.ProfessionBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.util.ACache;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 限时抢单
 *
 */
public class FreeGrabActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Holds one RadioButton per date; each button's id equals its index, so onCheckedChanged can
     * pass the checked id straight to setCurrentItem.
     */
    private RadioGroup rgChannel = null;
    private ViewPager viewPager = null;
    public static String[] tab = null;
    private PageFragmentAdapter adapter = null;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private HorizontalScrollView hvChannel;
    /**
     * Not set in this class; toFragmentCamouflage clears it when the screen is left.
     */
    public static String currentDate = "";
    /**
     * Type filter set by the type dialog from the chosen ProfessionBean; the first entry has an
     * empty key, and the field is cleared on leaving.
     */
    public static String typeKey = "";
    private RequestQueue requestQueue;
    /**
     * Either FirstModel's list or the list parsed in ctiyHandler; each CityBean carries sub-cities
     * whose names become the district choices.
     */
    public static List<CityBean> citylist = new ArrayList<>();//得到的城市数据源
    /**
     * City used to pick districts: HomeFragment's current city, or a fixed default when that is
     * null, empty or the text "null".
     */
    public static String newCity = "";
    /**
     * Read once in init; "success" makes leaving just finish, while other values relaunch
     * MainActivity.
     */
    private String free_login_flag = "";
    private TextView butback_img;
    private TextView butback_tv;
    private List<String> list = null;
    private ACache mCache;
    private List<ProfessionBean> proList = new ArrayList<ProfessionBean>();//得到类型数据源
    /**
     * Raw city response cached by getAllCity; a non-empty value is parsed through ctiyHandler
     * instead of sending a request.
     */
    private String allCity = "";
    private Context mContext;
    private TextView itemType, free_aresTextView;
    /**
     * Row last tapped in the district dialog; it starts at 0, so confirming without a tap picks
     * the first district.
     */
    private int index;
    /**
     * Row last tapped in the type dialog, starting at 0, which is the empty-key entry.
     */
    private int typeIndex;
    private String free_perfect_flag = "";
    /**
     * Preference value; "ok" makes leaving relaunch MainActivity on fragment 1.
     */
    private String back_home = "";
    /**
     * District filter from the district dialog, cleared on leaving.
     */
    public static String area;
    /**
     * Sized to the matched city's sub-city count and filled from arealists in ctiyHandler when
     * there is more than one name.
     */
    private String[] areas = null;
    /**
     * District names shown by the district dialog; both init and ctiyHandler append to it without
     * clearing it first.
     */
    private List<String> arealists = new ArrayList<>();
    private ProfessionItemApdater adapteres;
    private AreasApdater areaAdapter;
    private PreferenceUitl mPreferenceUitl;
    /**
     * Full date strings from the server or FirstModel; tabs show characters 5 to 10, so a value
     * shaped like yyyy-MM-dd shows as MM-dd.
     */
    public static List<String> dateList = new ArrayList<>();
    public static Button toTopBtn;
    public static Users userlogin = new Users();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main_tab);
        // init sets listeners on the views found here, so the view lookup has to come first.
        initView();
    }

    private void initView() {
        mContext = this;
        butback_img = (Button) this.findViewById(R.id.title_imgback);
        butback_tv = (Button) this.findViewById(R.id.sub_back);

        itemType = (TextView) this.findViewById(R.id.freeTypeTextView);
        free_aresTextView = (TextView) this.findViewById(R.id.free_aresTextView);
        this.rgChannel = (RadioGroup) super.findViewById(R.id.rgChannel);
        this.viewPager = (ViewPager) super.findViewById(R.id.vpNewsList);
        this.hvChannel = (HorizontalScrollView) super.findViewById(R.id.hvChannel);

        // Keeps one fragment on each side of the current page alive.
        this.viewPager.setOffscreenPageLimit(1);
        this.init();
    }

    /**
     * Checks the tab, saves idx as "date_index" and scrolls the strip so the tab sits mid-screen.
     */
    private void setTab(int idx) {
        RadioButton rb = (RadioButton) rgChannel.getChildAt(idx);
        // The dialogs' confirm handlers read this value to choose which date to save as
        // "select_date".
        mPreferenceUitl.saveInt("date_index", idx);
        // Checking fires onCheckedChanged, which asks the pager for the page it is already
        // showing.
        rb.setChecked(true);
        int left = rb.getLeft();
        int width = rb.getMeasuredWidth();
        DisplayMetrics metrics = new DisplayMetrics();
        super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Scroll offset that centres the tab, e.g. left 400, width 200, screen 1080 gives 400 +
        // 100 - 540 = -40, which the scroll view clamps to 0.
        int len = left + width / 2 - screenWidth / 2;
        hvChannel.smoothScrollTo(len, 0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // A swipe moves the tab selection, just as a tab tap moves the pager.
        this.setTab(position);
    }

    private void init() {
        // The notice dialog appears every time the activity is created, before any data loads.
        showNotice();
        butback_img.setOnClickListener(this);
        butback_tv.setOnClickListener(this);

        // Fixed type choices; a row's list position is the typeIndex that the type dialog resolves
        // to a type key.
        ProfessionBean bean_one = new ProfessionBean();
        bean_one.setName("全部");
        bean_one.setTypekey("");
        proList.add(bean_one);
        ProfessionBean bean_two = new ProfessionBean();
        bean_two.setName("洁牙");
        bean_two.setTypekey("DENTAL");
        proList.add(bean_two);
        ProfessionBean bean_three = new ProfessionBean();
        bean_three.setName("医学美容");
        bean_three.setTypekey("COSMETOLOGY");
        proList.add(bean_three);
        ProfessionBean bean_four = new ProfessionBean();
        bean_four.setName("中医推拿");
        bean_four.setTypekey("PHYSIOTHERAPY");
        proList.add(bean_four);

        // The queue belongs to this activity and is stopped in onDestroy.
        requestQueue = Volleys.newRequestQueue(getApplicationContext());
        mPreferenceUitl = PreferenceUitl.getInstance(this);
        mPreferenceUitl.saveInt("order_return", -1);
        free_login_flag = mPreferenceUitl.getString("free_login_flag", "");
        mCache = ACache.get(this);
        allCity = mCache.getAsString("allCitys");

        back_home = mPreferenceUitl.getString("back_home", "");
        // Starts from FirstModel's city list; the branch below decides whether it is usable or
        // cities must be fetched.
        citylist = FirstModel.cityList;
        String city = HomeFragment.current_city;
        if (!"".equals(city) && !"null".equals(city) && city != null) {
            newCity = city;
        } else {
            newCity = "深圳";
        }
        // Without a network neither dates nor cities are loaded, so no tabs or pages are built.
        if (!Utility.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
        } else {
            // Dates already loaded by FirstModel are reused; otherwise getRobItemDate fetches them
            // and dateHandler calls initDate.
            if (FirstModel.dateList.size() > 0) {
                dateList = FirstModel.dateList;
                initDate();
            } else {
                getRobItemDate();
            }
        }
        if (!Utility.isNetworkAvailable(this)) {
            ToastUtil.makeText(this, "您现在网络不佳，请确认是否联网!");
        } else {
            // With cities in hand, districts are filled at once; otherwise the cached string or
            // the network reply is parsed later by ctiyHandler.
            if (citylist.size() >= 1 && citylist != null) {   //得到子城市
                String citys = HomeFragment.current_city;
                if (!"".equals(citys) && !"null".equals(citys) && citys != null) {
                    newCity = city;
                } else {
                    newCity = "深圳";
                }
                // Each city whose name matches newCity adds its sub-city names to arealists.
                for (CityBean cityes : citylist) {
                    if (cityes.getCityName().equals(newCity)) {
                        areas = new String[cityes.getCityList().size()];
                        for (CityBean area : cityes.getCityList()) {
                            arealists.add(area.getCityName());
                        }
                    }
                }
            } else {
                if (allCity != null && !"".equals(allCity)) {
                    // Sending through the handler means parsing runs on a later main-looper turn,
                    // after init has returned.
                    Message message = ctiyHandler.obtainMessage();
                    message.obj = allCity;
                    ctiyHandler.sendMessage(message);
                } else {
                    getAllCity();
                }
            }
        }

        itemType.setOnClickListener(this);
        free_aresTextView.setOnClickListener(this);
    }

    /**
     * 添加日期选项卡
     */
    private void initTab() {
        // Each date gets a RadioButton one fifth of the screen wide, so five tabs span the width
        // (1080 px gives 216 px each).
        for (int i = 0; i < dateList.size(); i++) {
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tab_rb, null);
            // The id equals the position, which the checked-change listener relies on.
            rb.setId(i);
            DisplayMetrics metrics = new DisplayMetrics();
            super.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels / 5;
            rb.setText(dateList.get(i).substring(5, 10));
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(screenWidth, RadioGroup.LayoutParams.WRAP_CONTENT);
            this.rgChannel.addView(rb, params);
        }

    }

    /**
     * 根据日期数生成相应的Fragment
     */
    private void initViewPager() {
        // Clearing first stops repeated rebuilds from appending duplicate pages.
        fragmentList.clear();
        for (int i = 0; i < dateList.size(); i++) {
            FreeGrabFragment frag = new FreeGrabFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets its full date string under "name".
            bundle.putString("name", dateList.get(i));
            frag.setArguments(bundle);
            fragmentList.add(frag);
        }
        // Every call rebuilds fragmentList and installs a new adapter over it.
        adapter = new PageFragmentAdapter(super.getSupportFragmentManager(), fragmentList);
        this.viewPager.setAdapter(adapter);
    }

    private void showNotice() {
        // Shows a dialog that neither back nor outside taps dismiss; only the image inside it
        // closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.view_float_dialogs, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog mAlertDialog = builder.create();

        ImageView cancel = (ImageView) view.findViewById(R.id.free_ImageView);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });
        mAlertDialog.setCancelable(false);// 响应事件之外的地方点击不消失
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.show();
        // The content view is set after show(), which replaces the dialog's default layout once
        // the dialog is built.
        mAlertDialog.getWindow().setContentView(view);
    }


    /**
     * POSTs for all cities; the reply always goes to ctiyHandler, but it is cached only when it
     * parses into at least one city.
     */
    private void getAllCity() {
        CharsetRequstString request = new CharsetRequstString(Request.Method.POST, "https://biz.service.example/queryallcitylist", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that parses into cities is cached, so later launches take the cached
                // path through ctiyHandler without a request.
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
        // Lets Volley keep the reply in its own response cache too.
        request.setShouldCache(true);
        requestQueue.add(request);
    }

    /**
     * 得到城市数组
     */
    private Handler ctiyHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String result = (String) msg.obj;
                // A reply of "error" is skipped, and any parse failure is caught and only printed.
                if (!result.equals("error")) {
                    citylist = FirstModel.getCityList(result);

                    String city = HomeFragment.current_city;
                    if (!"".equals(city) && !"null".equals(city) && city != null) {
                        newCity = city;
                    } else {
                        newCity = "深圳";
                    }
                    // This local shadows the static field, holding the value just assigned.
                    String newCity = FreeGrabActivity.newCity;
                    for (CityBean citys : citylist) {
                        if (citys.getCityName().equals(newCity)) {
                            areas = new String[citys.getCityList().size()];
                            for (CityBean area : citys.getCityList()) {
                                arealists.add(area.getCityName());
                            }
                        }
                    }
                    if (arealists.size() > 1) {
                        // toArray reuses areas when it is large enough and otherwise returns a new
                        // array.
                        areas = arealists.toArray(areas);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * POSTs for the offer dates and hands the raw reply to dateHandler; a failure shows a
     * load-failed toast.
     */
    private void getRobItemDate() {

        CharsetRequstString request = new CharsetRequstString(Request.Method.POST, "https://biz.service.example/discount/querydate", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Message message = dateHandler.obtainMessage();
                message.obj = response;
                dateHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ToastUtil.makeText(FreeGrabActivity.this, "加载失败，请稍后重试!");
            }
        }) {
        };
        requestQueue.add(request);
    }

    /**
     * Parses {"data": [...], "code": n} and replaces the contents of dateList with the entries of
     * "data".
     */
    private Handler dateHandler = new Handler() {
        public void handleMessage(Message msg) {
            String dates = (String) msg.obj;
            try {
                if (!dates.equals("error")) {
                    JSONObject obj = new JSONObject(dates);
                    JSONArray dataArray = obj.getJSONArray("data");
                    list = new ArrayList<String>();
                    if (list.size() > 0) {
                        list.clear();
                    }
                    // Clearing before filling keeps repeated replies from adding duplicate dates.
                    dateList.clear();
                    for (int i = 0; i < dataArray.length(); i++) {
                        dateList.add(dataArray.get(i).toString());
                    }

                    // The code is read after dateList is filled, so a nonzero code leaves the
                    // dates stored but builds no tabs.
                    int code = obj.getInt("code");
                    switch (code) {
                        case 0:
                            initDate();
                            break;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any JSON or cast failure shows the same load-failed toast as a network error.
                ToastUtil.makeText(FreeGrabActivity.this, "加载失败，请稍后重试!");
            }
        }
    };

    /**
     * Builds tabs and pages from dateList and then links them, so both must already match dateList
     * in size and order.
     */
    private void initDate() {
        this.initTab();
        this.initViewPager();
        this.rgChannel.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                viewPager.setCurrentItem(checkedId);
            }
        });
        this.viewPager.setOnPageChangeListener(this);
        // Both listeners are set before this check, so selecting the first tab goes through the
        // listener to the pager.
        this.rgChannel.check(0);
    }

    @Override
    public void onClick(View v) {
        // Both back views share one exit path; the two filter labels open their dialogs.
        switch (v.getId()) {
            case R.id.title_imgback:
            case R.id.sub_back:
                butback_img.setBackgroundResource(R.drawable.unback);
                toFragmentCamouflage();
                break;
            case R.id.freeTypeTextView:
                showAlertDialog();
                break;
            case R.id.free_aresTextView:
                showAreasDialogs();
                break;
        }
    }


    /**
     * 展示赠送类型数据源dialog并选择
     */
    private void showAlertDialog() {
        // "date_focus" is shared with the district dialog, so once either dialog is confirmed both
        // show their saved choice as the title.
        final String date_check = mPreferenceUitl.getString("date_focus", "");
        final String free_type = mPreferenceUitl.getString("check_type", "");

        adapteres = new ProfessionItemApdater(mContext, proList);
        View view = LayoutInflater.from(this).inflate(R.layout.view_consult_dialogs, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog mAlertDialog = builder.create();
        final TextView title = (TextView) view.findViewById(R.id.dateTitleTextView);

        title.setText("赠送类型");
        if (date_check.equals("ok")) {
            title.setText(free_type);
        } else {
            if (dateList.size() > 0) {
                title.setText(proList.get(0).getName());
            }
        }
        // Falls back to the label when the stored title is empty or the text "null".
        if (title.getText().equals("") || "null".equals(title.getText())) {
            title.setText("赠送类型");
        }
        ListView listview = (ListView) view.findViewById(R.id.dateListView);
        TextView confrim = (TextView) view.findViewById(R.id.confrimTextView);
        TextView cancel = (TextView) view.findViewById(R.id.cancelTextView);
        TextView dateTexView = (TextView) view.findViewById(R.id.dateTexView);
        dateTexView.setVisibility(View.GONE);
        listview.setAdapter(adapteres);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                title.setText(proList.get(position).getName());
                itemType.setText(proList.get(position).getName());
                adapteres.setSelectedPosition(position);
                adapteres.notifyDataSetChanged();
                // typeIndex belongs to this dialog. Confirming without tapping a row uses
                // whatever position was last tapped here.
                typeIndex = position;
            }
        });

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPreferenceUitl.saveString("date_focus", "ok");
                mPreferenceUitl.saveString("check_type", title.getText() + "");
                // Maps the last tapped row to its key; with no tap this is row 0.
                typeKey = proList.get(typeIndex).getTypekey();
                mAlertDialog.cancel();
                if ("全部".equals(proList.get(typeIndex).getTypekey())) {
                    typeKey = "";
                }
                int date_index = mPreferenceUitl.getInt("date_index", 0);
                // The back key saves -1, which is read here as the first date.
                if (date_index == -1) {
                    date_index = 0;
                }
                // Skipped if no dates were loaded.
                if (date_index < dateList.size()) {
                    String selectDate = dateList.get(date_index);
                    mPreferenceUitl.saveString("select_date", selectDate);
                }
                // Rebuilding creates new fragments after typeKey has changed, so each new page is
                // built with the current filter.
                initViewPager();//加载
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(view);
    }

    /**
     * Leaves the screen by one of three paths: relaunch MainActivity on fragment 1 when back_home
     * is "ok", just finish after a successful free login, or relaunch otherwise.
     */
    private void toFragmentCamouflage() {

        if (back_home.equals("ok")) {
            finish();
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("fragid", 1);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            Const.setBoolean();
        } else {
            if (free_login_flag.equals("success")) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // Only the two non-back_home paths clear the saved type title.
                mPreferenceUitl.saveString("check_type", "");
                typeKey = "";
                Const.setBoolean();
            } else {
                finish();
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("fragid", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                mPreferenceUitl.saveString("check_type", "");
                Const.setBoolean();
            }
        }
        // These statics outlive the activity, so they are reset to leave the next visit
        // unfiltered.
        area = "";
        typeKey = "";
        currentDate = "";
    }

    /**
     * 展示区域数据源dialog并选择
     */
    private void showAreasDialogs() {
        // Mirrors the type dialog, but lists arealists and saves its choice under
        // "check_areas_type".
        final String date_check = mPreferenceUitl.getString("date_focus", "");
        final String check_areas_type = mPreferenceUitl.getString("check_areas_type", "");

        areaAdapter = new AreasApdater(this, arealists);
        View view = LayoutInflater.from(this).inflate(R.layout.view_free_area_dialogs, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog mAlertDialog = builder.create();
        final TextView areasTitle = (TextView) view.findViewById(R.id.dateTitleTextView);

        areasTitle.setText("行政区");
        if (date_check.equals("ok")) {
            areasTitle.setText(check_areas_type);
        } else {
            // The first district is shown only when both dates and districts have loaded.
            if (dateList.size() > 0 && arealists.size() > 0) {
                areasTitle.setText(arealists.get(0));
            }
        }
        if (areasTitle.getText().equals("") || "null".equals(areasTitle.getText())) {
            areasTitle.setText("行政区");
        }

        ListView listview = (ListView) view.findViewById(R.id.dateListView);
        TextView confrim = (TextView) view.findViewById(R.id.confrimTextView);
        TextView cancel = (TextView) view.findViewById(R.id.cancelTextView);
        TextView dateTexView = (TextView) view.findViewById(R.id.dateTexView);
        dateTexView.setVisibility(View.GONE);
        listview.setAdapter(areaAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                areasTitle.setText(arealists.get(position));
                free_aresTextView.setText(arealists.get(position));
                areaAdapter.setSelectedPosition(position);
                areaAdapter.notifyDataSetChanged();
                index = position;
            }
        });

        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no districts loaded the dialog just closes, since arealists.get(index)
                // would throw on an empty list.
                if (arealists.isEmpty()) {
                    mAlertDialog.cancel();
                    return;
                }
                areasTitle.setText(arealists.get(index));
                mPreferenceUitl.saveString("date_focus", "ok");
                mPreferenceUitl.saveString("check_areas_type", areasTitle.getText() + "");
                area = arealists.get(index);
                mAlertDialog.cancel();
                // Compares the district name with the first type entry's label; a match clears the
                // filter.
                if ("全部".equals(arealists.get(index))) {
                    area = "";
                }
                int date_index = mPreferenceUitl.getInt("date_index", 0);
                if (date_index == -1) {
                    date_index = 0;
                }
                if (date_index < dateList.size()) {
                    String selectDate = dateList.get(date_index);
                    mPreferenceUitl.saveString("select_date", selectDate);
                }
                // Rebuilds the pages so new fragments are built with the updated area.
                initViewPager();//加载
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog.cancel();
            }
        });
        mAlertDialog.show();
        mAlertDialog.getWindow().setContentView(view);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so replies are not handled after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Leaves through the same path as the back buttons, then saves -1 so no tab is
            // remembered as selected.
            toFragmentCamouflage();
            mPreferenceUitl.saveInt("date_index", -1);
        }
        return super.onKeyDown(keyCode, event);
    }
}
