/*
 * A Fragment that lists the items given away free on one day and runs the flow for claiming one.
 * `init` picks the query date, city, area, type and location. `freeItem` posts the query, and
 * `freeItemBack` puts the returned list into the adapter. Tapping an item checks stock, the login
 * cookie and the profile, then asks for a code. `checkCode` posts that code, and on success
 * `CheckCodeHandler` waits, shows a progress dialog and calls `freeSuccessItem`, whose reply
 * `freeSuccessItemHandler` turns into a success screen, a toast or a dialog. Static fields such as
 * `isOK`, `code`, `currentDate`, `typeKey`, `userlogin` and `toTopBtn` are shared with other
 * classes.
 */
package com.fenmebex.kangxulaile.tabes;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.FreeAdapter;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.CityBean;
import com.fenmebex.kangxulaile.bean.HospItem;
import com.fenmebex.kangxulaile.bean.ScheduleBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.FreeAccountPerfectActivity;
import com.fenmebex.kangxulaile.home.FreeCodeSuccessActivity;
import com.fenmebex.kangxulaile.home.HomeFragment;
import com.fenmebex.kangxulaile.map.gaode.GaoDeMapManager;
import com.fenmebex.kangxulaile.model.FirstModel;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ScrollViewListener;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.CustomDialog_two;
import com.fenmebex.view.FreeCodeDialog;
import com.fenmebex.view.FreeProgressDialog;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.MyListView;
import com.fenmebex.view.ObservableScrollView;
import com.fenmebex.view.xlistview.NLPullRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费赠送Fragment
 */
public class FreeGrabFragment extends Fragment implements NLPullRefreshView.RefreshListener, ScrollViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Root view cached across onCreateView calls, so the layout and its child views are looked up
     * only once per fragment instance.
     */
    private View view;
    private FreeAdapter itemAdapter;
    private MyListView itemListView;
    /**
     * Replaced wholesale by the response list in freeItemBack; onItemClick indexes it by list
     * position, so it must be the same list the adapter shows.
     */
    private List<HospItem> itemList = new ArrayList<HospItem>();
    private PreferenceUitl mPreferenceUitl;
    public static String[] tabTitle;
    private ObservableScrollView item_info_scrollView;
    private NLPullRefreshView mRefreshableView;
    /**
     * Static, so it is shared by every instance; onDestroy clears it only when it still points at
     * this fragment's own button.
     */
    public static Button toTopBtn;
    private String newCity = "";
    /**
     * Chosen during the one-time setup in init from intent extras or from another screen's static
     * user, and read by onItemClick for the profile check.
     */
    public static Users userlogin = new Users();
    private String freeNumber;
    public static List<ScheduleBean> scheduledList = new ArrayList<ScheduleBean>();
    /**
     * Cleared when an item tap starts being handled and set back to true on every path out of
     * onItemClick, and again once a claim reply is handled.
     */
    public static boolean isOK = true;
    public static String typeKey = "";
    /**
     * Date sent as dayDate by freeItem; set in init from the saved "select_date" preference or,
     * when that is empty, from dateName.
     */
    public static String currentDate = "";
    private String selectDate;
    private String cityes = "";
    private String area = "";
    private String locations = "";
    private FreeProgressDialog free_Dialog;
    private String productId;
    /**
     * Code of the last tapped item, sent with the claim request in freeSuccessItem.
     */
    public static String code = "";
    public static List<CityBean> citylist = new ArrayList<CityBean>();
    /**
     * Holds the single "no free items this day" message that Utility.initNoDataSet shows when a
     * query returns nothing or fails to parse.
     */
    private List<String> listNoData = new ArrayList<String>();
    String freeCode = "";
    private String no_item;
    private String dateName;
    private int codes;
    private MyDialog customDialog;
    private int index_flag = -1;
    private Map<String, String> map = null;
    /**
     * Counts init calls so the one-time setup runs only when it reaches 1; at 2 it wraps to 0, so
     * the setup repeats on every other init call.
     */
    private int begin_index = 0;
    private String free_perfect_flag;
    private String professionId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate only on the first call; later calls reuse the cached view and the views found in
        // it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment, container, false);
            itemListView = (MyListView) view.findViewById(R.id.all_item_listView);
            item_info_scrollView = (ObservableScrollView) view.findViewById(R.id.item_info_scrollView);
            mRefreshableView = (NLPullRefreshView) view.findViewById(R.id.refresh_root);
            toTopBtn = (Button) view.findViewById(R.id.top_btn);
        }
        // 缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every view creation; together with onResume this usually gives two init calls on
        // first display, taking begin_index from 0 to 1 (setup) and then to 2 (reset to 0).
        init();
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The "name" entry is kept as dateName, which is the default query date; the bundle
        // must not be null.
        super.setArguments(bundle);
        dateName = bundle.getString("name");
    }

    /**
     * 初始化
     */
    public void init() {
        // Example: first call gives 1 and runs the setup block; the next call gives 2 and resets
        // it to 0 without setup.
        begin_index++;
        listNoData.clear();
        listNoData.add("此日无免费赠送！");
        mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
        // A saved date takes priority over the fragment's argument; freeItemBack clears it after a
        // successful load, so it applies to one query only.
        String selectDate = mPreferenceUitl.getString("select_date", "");
        if (Utility.isStrNull(selectDate)) {
            // Falls back to the arguments when setArguments was never called on this instance,
            // since Fragment state can be restored without it.
            if (dateName == null && getArguments() != null) {
                dateName = getArguments().getString("name");
            }
            currentDate = dateName;
        } else {
            currentDate = selectDate;
        }
        no_item = mPreferenceUitl.getString("no_item", "");
        // Plain reference assignment, so both fields name the same list object.
        citylist = FirstModel.cityList;
        if (itemList.size() > 0) {
            itemList.clear();
        }
        // 获取当前城市，以此城市为基础进行查询。
        String city = HomeFragment.current_city;
        // Comparing from the literal side keeps null from throwing; an empty value, null, or the
        // text "null" all fall back to a fixed default city.
        if ("".equals(city) || "null".equals(city) || city == null) {
            newCity = "深圳";
        } else {
            newCity = city;
        }
        // The setup block overwrites this from FreeGrabActivity, so on the calls that skip setup,
        // later pull-to-refresh queries use the home screen's city instead.
        cityes = newCity;
        locations = GaoDeMapManager.location;
        mPreferenceUitl.saveString("check_type", "");
        // Picks the user in this order: a "users" intent extra, then the profile-completion
        // screen's user when "search_perfect_flag" is "search_perfect", then MeFragment's user
        // when "no_item" is "success", else HomeFragment's user.
        if (begin_index == 1) {
            Intent intent = getActivity().getIntent();
            Bundle bundle = intent.getExtras();
            // 登陆成功后自动跳转获取数据
            if (bundle != null) {
                userlogin = (Users) bundle.getSerializable("users");
            } else { // 如果前段activity没有传递过来数据，则进行获取本地存储数据进行判断
                free_perfect_flag = mPreferenceUitl.getString("search_perfect_flag", "");
                if (free_perfect_flag.equals("search_perfect")) {
                    userlogin = FreeAccountPerfectActivity.login;
                } else {
                    if ("success".equals(no_item)) {
                        userlogin = MeFragment.userlogin;
                    } else {
                        userlogin = HomeFragment.userlogin;
                    }
                }
            }
            mPreferenceUitl.saveString("tab_flag", "");
            typeKey = FreeGrabActivity.typeKey;
            cityes = FreeGrabActivity.newCity;
            area = FreeGrabActivity.area;
            // Shown before the query; freeItemBack dismisses it in its finally block and its
            // onError dismisses it too, so it closes on success, parse failure or network error.
            customDialog = new MyDialog(getActivity(), R.layout.view_dialog_layout, R.style.DialogTheme);
            customDialog.show();
            freeItem();
            toTopBtn.setOnClickListener(this);
            mRefreshableView.setRefreshListener(this);
            itemListView.setOnItemClickListener(this);
            // Scroll back to the top before registering the listener, so the back-to-top button
            // starts hidden.
            item_info_scrollView.scrollTo(0, 0);
            // 设置滑动监听
            item_info_scrollView.setScrollViewListener(this);
        }
        if (begin_index == 2) {
            begin_index = 0;
        }
    }

    private int currentPage = 1;
    private int pageRows = 50;

    /**
     * 项目查询
     */
    private void freeItem() {
        // Only dayDate, pageRows and currentPage are always sent; the filters are added only when
        // non-empty. Paging fields are never changed here, so each query asks for page 1 with 50
        // rows.
        Map<String, String> freeMap = new HashMap<String, String>();
        freeMap.put("dayDate", currentDate);
        if (!Utility.isStrNull(typeKey)) {
            freeMap.put("typekey", typeKey);
        }
        if (!Utility.isStrNull(area)) {
            freeMap.put("area", area);
        }

        if (!Utility.isStrNull(cityes)) {
            freeMap.put("city", cityes);
        }

        if (!Utility.isStrNull(locations)) {
            freeMap.put("location", locations);
        }
        freeMap.put("pageRows", pageRows + "");
        freeMap.put("currentPage", currentPage + "");
        OkHttpClientManager.postAsync("https://api.healthgrab.example/discount/queryDiscount", freeItemBack, freeMap);
    }

    /**
     * 抢购项目编号
     */
    private void freeSuccessItem() {
        // A stored index of -1 is treated as 0, the first entry of FreeGrabActivity.dateList; this
        // date, not currentDate, is sent with the claim.
        int date_index = mPreferenceUitl.getInt("date_index", 0);
        if (date_index == -1) {
            date_index = 0;
        }
        selectDate = FreeGrabActivity.dateList.get(date_index);
        Map<String, String> successMap = new HashMap<String, String>();
        // Sends the id and code captured from the tapped item in onItemClick.
        successMap.put("productId", professionId);
        successMap.put("dayDate", selectDate);
        successMap.put("code", code);
        OkHttpClientManager.postAsync("https://api.healthgrab.example/discount/opGetDiscount", successItemBack, successMap);
    }

    /**
     * 检查验证码
     */
    private void checkCode() {
        // Resolves the date the same way as freeSuccessItem so the code check and the claim refer
        // to the same day.
        int date_index = mPreferenceUitl.getInt("date_index", 0);
        if (date_index == -1) {
            date_index = 0;
        }
        selectDate = FreeGrabActivity.dateList.get(date_index);
        Map<String, String> codeMap = new HashMap<String, String>();
        codeMap.put("code", freeCode);
        // productId is left out of the request when it is empty.
        if (!Utility.isStrNull(productId)) {
            codeMap.put("productId", productId);
        }
        codeMap.put("dayDate", selectDate);
        OkHttpClientManager.postAsync("https://api.healthgrab.example/grabOrderCode/checkCode", checkCodeBack, codeMap);
    }

    /**
     * 搜索项目数据
     */
    OkHttpClientManager.ResultCallback<List<HospItem>> freeItemBack = new OkHttpClientManager.ResultCallback<List<HospItem>>() {
        @Override
        public void onResponse(List<HospItem> response) {
            try {
                // Empties the old list before the field switches to the response list.
                if (itemList.size() > 0) {
                    itemList.removeAll(itemList);
                }
                itemList = response;
                itemAdapter = new FreeAdapter(getActivity(), itemList, R.layout.fragment_free_item);
                itemListView.setAdapter(itemAdapter);
                itemAdapter.notifyDataSetChanged();
                // With an empty response the adapter shows nothing, so the no-data message is put
                // in its place.
                if (itemList.size() < 1) {
                    Utility.initNoDataSet(itemListView, getActivity(), listNoData);
                }
                mPreferenceUitl.saveString("select_date", "");
            } catch (Exception e) {
                e.printStackTrace();
                Utility.initNoDataSet(itemListView, getActivity(), listNoData);
            } finally {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
            if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    };

    /**
     * 抢购项目返回码
     */
    OkHttpClientManager.ResultCallback<String> successItemBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onResponse(String response) {
            try {
                // The reply is expected to carry "data" and "code"; if either key is missing or
                // the body is not JSON, arg1 is 2, which the handler shows as a system error.
                JSONObject obj = new JSONObject(response);
                String freecode = obj.getString("data");
                // Passing the result through a Handler makes the UI work run on the thread that
                // owns the handler.
                Message message = freeSuccessItemHandler.obtainMessage();
                message.arg1 = obj.getInt("code");
                message.obj = freecode;
                freeSuccessItemHandler.sendMessage(message);
            } catch (JSONException e) {
                e.printStackTrace();
                Message message = freeSuccessItemHandler.obtainMessage();
                message.arg1 = 2;
                freeSuccessItemHandler.sendMessage(message);
            }

        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 验证码是否正确返回码
     */
    OkHttpClientManager.ResultCallback<HospItem> checkCodeBack = new OkHttpClientManager.ResultCallback<HospItem>() {
        @Override
        public void onResponse(HospItem response) {
            Message message = CheckCodeHandler.obtainMessage();
            // The verification result is taken from the static OkHttpClientManager.code, not from
            // the parsed response; 0 means the code was accepted.
            message.what = OkHttpClientManager.code;
            CheckCodeHandler.sendMessage(message);
        }

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(getActivity(), request.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 抢购项目异步
     */
    Handler freeSuccessItemHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int code = msg.arg1;
            String freecode = (String) msg.obj;
            // Code 0 with data other than the literal "null" opens the success screen carrying the
            // returned code. Code 0 with "null" means none are left. Code 2 is the parse failure
            // above. Any other code is shown as "already claimed".
            if (code == 0) {
                if (!freecode.equals("null")) {
                    Intent intent = new Intent(getActivity(), FreeCodeSuccessActivity.class);
                    intent.putExtra("freecode", freecode);
                    intent.putExtra("login_flag", "finddoctor_login");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    ToastUtil.makeText(getActivity(), "抱歉,该项目太火暴了!");
                    isOK = true;
                }
            } else if (code == 2) {
                ToastUtil.makeText(getActivity(), "系统错误，请稍后重试!");
            } else {
                CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(getActivity());
                customBuilder.setMessage("抱歉,您已经抢过了!");
                customBuilder.setNegativeButton("确  定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                CustomDialog_three dialog = customBuilder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(true);
                isOK = true;
            }
            // Runs after every branch, so a finished claim attempt always allows the next tap.
            isOK = true;
        }
    };

    /**
     * 验证码异步
     */
    Handler CheckCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int code = msg.what;
            if (code == 0) {
                // 验证成功修改抢购状态
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The fragment may have been detached during the delay, and getActivity
                        // would then return null.
                        if (getActivity() == null) {
                            return;
                        }
                        // 进度条
                        free_Dialog = new FreeProgressDialog(getActivity(), "抢购中...", R.anim.loading);
                        free_Dialog.show();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                freeSuccessItem();
                                isOK = true;
                                free_Dialog.dismiss();
                            }
                        }, 3000);
                    }
                }, 500);
            } else {
                // Shows the server message kept in the static OkHttpClientManager.message.
                ToastUtil.makeText(getActivity(), OkHttpClientManager.message.toString());
            }
        }

    };

    /**
     * Ends the pull-to-refresh animation; onRefresh posts it 500 ms after the pull, whether or not
     * the query has finished.
     */
    Handler handleres = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mRefreshableView.finishRefresh();
        }
    };

    @Override
    public void onRefresh(NLPullRefreshView view) {
        // Scheduled before the network check, so the refresh indicator closes even when no query
        // is sent.
        handleres.sendEmptyMessageDelayed(1, 500);
        if (!Utility.isNetworkAvailable(getActivity())) {
            ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
        } else {
            freeItem();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The button is hidden only at the scroll origin; any offset shows it.
        if (y <= 0 && x <= 0) {
            toTopBtn.setVisibility(View.GONE);
        } else {
            toTopBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 项目的点击事件监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        index_flag = position;
        // Captured before the isOK check, so a tap that is ignored still replaces the stored id
        // and code.
        professionId = itemList.get(position).getId() + "";
        code = itemList.get(position).getCode();
        if (isOK) {
            isOK = false;
            // A count below 1 means nothing is left, so the user gets the "too popular" toast and
            // no request is made.
            if (itemList.get(index_flag).getNum() < 1) {
                ToastUtil.makeText(getActivity(), "抱歉,该项目太火爆了!");
                isOK = true;
            } else {
                // A null cookie handler is treated as not logged in, so the user is sent to
                // MyActivity instead of the claim flow.
                if (OkHttpClientManager.cookieHandler == null) {
                    Intent intent = new Intent(getActivity(), MyActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_in);
                    isOK = true;
                } else {
                    // The profile counts as incomplete when any of the checks on real name, age or
                    // sex fails; the user may then open the completion screen or dismiss.
                    if (Utility.isStrNull(userlogin.getRealname()) || "null".equals(userlogin.getAge()) || userlogin.getAge() == 0 || "".equals(userlogin.getAge()) || Utility.isStrNull(userlogin.getSex())) {// 不完善
                        CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(getActivity());
                        customBuilder.setMessage("个人信息不完善!").setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        customBuilder.setPositiveButton("去完善", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), FreeAccountPerfectActivity.class);
                                // Saves info_state 1 and passes the current user, then closes the
                                // host activity after starting the profile-completion screen.
                                mPreferenceUitl.saveInt("info_state", 1);
                                Bundle bu = new Bundle();
                                bu.putSerializable("userSet", userlogin);
                                intent.putExtras(bu);
                                startActivity(intent);
                                getActivity().finish();
                                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                dialog.dismiss();
                            }
                        });
                        customBuilder.setNegativeButton("不了", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Const.setBoolean();
                            }
                        });
                        CustomDialog_two dialog_two = customBuilder.create();
                        dialog_two.show();
                        dialog_two.setCanceledOnTouchOutside(false);
                        isOK = true;
                    } else { // 完善
                        FreeCodeDialog.Builder builder = new FreeCodeDialog.Builder(getActivity());
                        builder.setTitle("输入惠赠码");
                        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The typed code is read from the dialog builder's static edit
                                // field once the user confirms.
                                freeCode = FreeCodeDialog.Builder.contentEdit.getText().toString();
                                // Copies the tapped item's id so checkCode sends it along with the
                                // code.
                                productId = professionId;
                                if (Utility.isStrNull(freeCode)) {
                                    ToastUtil.makeText(getActivity(), "请输入惠赠码!");
                                } else {
                                    checkCode();
                                    Utility.hideShowKeyboard(getActivity());
                                }
                            }
                        });
                        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                        isOK = true;
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn:
                item_info_scrollView.scrollTo(0, 0);
                break;
        }
    }

    @Override
    public void onResume() {
        // The "ok" flag skips one init call and is cleared at once, so the next resume runs init
        // again.
        String home_load_flag = mPreferenceUitl.getString("home_load_flag", "");
        if ("ok".equals(home_load_flag)) {
            mPreferenceUitl.saveString("home_load_flag", "");
        } else {
            init();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Another instance may already have stored its own button in the static field, so only
        // this fragment's button is cleared.
        if (view != null && toTopBtn == view.findViewById(R.id.top_btn)) {
            toTopBtn = null;
        }
        super.onDestroy();
    }

    /**
     * Shows the same "claiming" progress dialog for 3000 ms and then dismisses it, without sending
     * any request.
     */
    public void showMyDialog() {
        free_Dialog = new FreeProgressDialog(getActivity(), "抢购中...", R.anim.loading);
        free_Dialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                free_Dialog.dismiss();
            }
        }, 3000);
    }
}
