/*
 * Shows a balance fetched from the server and lets the user request a withdrawal of it. onCreate
 * inflates the layout and binds views in initWidget, then init wires the clicks, requests the
 * balance and builds the withdraw-type popup. The balance response enables bt_right only when the
 * balance is above zero. That button, or the rl_right row, opens the popup, whose two rows post a
 * withdraw request with flag "2" or "1". Withdraw results reach a Handler as what 0 (a success
 * dialog whose confirm refetches the balance) or 1 (a toast). Both callbacks read the outcome from
 * OkHttpClientManager's static code and message fields.
 */
package com.fenmebex.kangxulaile.my;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.util.okhttp.OkHttpClientManager.Param;
import com.fenmebex.view.CustomDialog_three;
import com.fenmebex.view.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的余额
 */
public class MyBalanceActivity extends BaseActivity {

    private Button butback_img, butback_tv, bt_right;
    private RelativeLayout rl_inivte_record;
    private TextView subTitle;
    private LinearLayout ll_popup;
    /**
     * Kept as a field because pop.showAtLocation needs an anchor view from this window.
     */
    private View parentView;
    private PopupWindow pop = null;

    private TextView tv_balance, tv_dealMoney, tv_input;

    private PreferenceUitl mPreferenceUitl;
    private MyDialog customDialog;
    /**
     * Text colours for bt_right, chosen in balanceBack by whether the balance is above zero.
     */
    private int disableColor;
    private int enableColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Inflated by hand rather than by layout id so the root view can be stored in parentView.
        parentView = getLayoutInflater().inflate(R.layout.activity_my_balance, null);
        setContentView(parentView);

        // Must run before init, which sets listeners on the views found here and would otherwise
        // hit null fields.
        initWidget();
        init();
    }

    private void init() {
        mPreferenceUitl = PreferenceUitl.getInstance(MyBalanceActivity.this);
        customDialog = new MyDialog(this, R.layout.view_dialog_layout, R.style.DialogTheme);

        bt_right.setText("提现");
        subTitle.setText("我的余额");

        // The activity itself is the listener for all four views; widgetClick below switches on
        // their ids.
        butback_img.setOnClickListener(this);
        butback_tv.setOnClickListener(this);
        rl_inivte_record.setOnClickListener(this);
        bt_right.setOnClickListener(this);

        disableColor = getResources().getColor(R.color.gray_3);
        enableColor = getResources().getColor(R.color.app_color);

        getBalacne();
        initPhoto();

    }

    @Override
    public void initWidget() {
        rl_inivte_record = (RelativeLayout) findViewById(R.id.rl_right);
        tv_input = (TextView) findViewById(R.id.tv_input);

        bt_right = (Button) findViewById(R.id.bt_attention);
        subTitle = (TextView) findViewById(R.id.sub_title1);
        butback_img = (Button) findViewById(R.id.title_imgback);
        butback_tv = (Button) findViewById(R.id.sub_back);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_dealMoney = (TextView) findViewById(R.id.tv_dealMoney);
    }

    @SuppressLint("InflateParams")
    public void initPhoto() {
        // The popup is built once here and reused on every open.
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.popup_withdraw_type, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        RelativeLayout bt1 = (RelativeLayout) view.findViewById(R.id.rl_wechat_pay);
        RelativeLayout bt2 = (RelativeLayout) view.findViewById(R.id.rl_alipay);
        // Tapping the popup's parent area only closes it and sends no request.
        parent.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // The rl_wechat_pay row sends flag "2"; the rl_alipay row below sends flag "1".
        bt1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                withdrawBalance("2");
            }
        });
        bt2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
                withdrawBalance("1");
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_imgback:
            case R.id.sub_back:
                backPage();
                break;
            case R.id.rl_right:
            case R.id.bt_attention:
                // bt_right is disabled when the balance is zero or below. The check also guards
                // the rl_right row, which is never disabled itself, so that row opens nothing in
                // that case either.
                if (!bt_right.isEnabled())
                    break;
                // The slide-in animation is started on ll_popup; every dismiss path clears it
                // again.
                ll_popup.startAnimation(AnimationUtils.loadAnimation(MyBalanceActivity.this,
                        R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void backPage() {
        // Both preference keys are written before the activity closes, on the title back buttons
        // and on the hardware back key alike.
        mPreferenceUitl.saveString("one_login", "success");
        mPreferenceUitl.saveString("order_state", "two");
        closeActivity(true);
    }

    /**
     * 获取余额
     */
    private void getBalacne() {
        // Sent with one empty Param; the reply is handled in balanceBack.
        OkHttpClientManager.postAsync("https://api.example/withdraw/myMoney",
                balanceBack, new Param("", ""));
    }

    OkHttpClientManager.ResultCallback<String> balanceBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // On failure only the loading dialog is closed; the views keep whatever values they
            // last showed.
            if (customDialog.isShowing())
                customDialog.dismiss();
        }

        @Override
        public void onResponse(String response) {
            // Only code 0 updates the views. Any other code leaves the screen as it was and only
            // dismisses the loading dialog.
            if (OkHttpClientManager.code == 0) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONObject jobj_data = jobj.getJSONObject("data");

                    // Both amounts are read as ints and shown with a fixed ".00" suffix, so a
                    // balance of 25 displays as "25.00". A missing key throws JSONException, which
                    // is caught below and leaves the views unchanged.
                    int dealMoney = jobj_data.getInt("dealMoney");
                    int balance = jobj_data.getInt("balance");
                    tv_balance.setText(balance + ".00");

                    // For example, a balance of 0 greys out bt_right and makes it unclickable,
                    // while a balance of 1 enables it.
                    if (balance > 0) {
                        bt_right.setTextColor(enableColor);
                        bt_right.setFocusable(true);
                        bt_right.setEnabled(true);
                    } else {
                        bt_right.setTextColor(disableColor);
                        bt_right.setFocusable(false);
                        bt_right.setEnabled(false);
                    }

                    // The pending-deal notice and tv_input are always shown or hidden together.
                    if (dealMoney > 0) {
                        tv_dealMoney.setVisibility(View.VISIBLE);
                        tv_input.setVisibility(View.VISIBLE);
                        tv_dealMoney.setText("您有一笔" + dealMoney + "元的交易已成功受理，系统会在3个工作日返还到您的帐户中，请注意查收！");
                    } else {
                        tv_dealMoney.setVisibility(View.GONE);
                        tv_input.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not parsing succeeded, so the loading dialog never stays up
                    // after a code-0 reply.
                    if (customDialog.isShowing())
                        customDialog.dismiss();
                }

            } else if (customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    };


    /**
     * Calls backPage first, then lets the default handling run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void withdrawBalance(String type) {
        // The chosen withdraw type is sent as the "flag" field.
        Param mParam = new Param("flag", type);
        OkHttpClientManager.postAsync("https://api.example/withdraw/apply", withdrawBack, mParam);
    }

    OkHttpClientManager.ResultCallback<String> withdrawBack = new OkHttpClientManager.ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
            // A network failure reuses the what = 1 path, so it is shown as a toast with a fixed
            // text.
            Message message = handler.obtainMessage();
            message.obj = "提现请求失败，请检查网络后重试";
            message.what = 1;
            handler.sendMessage(message);
        }

        @Override
        public void onResponse(String response) {
            // Code 0 becomes what = 0 and opens the success dialog. Any other code is passed on
            // with the server's message as a toast.
            if (OkHttpClientManager.code == 0) {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.obj = OkHttpClientManager.message;
                message.what = 1;
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity. The
     * toast and dialog work is therefore done on that thread rather than inside the network
     * callbacks.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.makeText(MyBalanceActivity.this, msg.obj.toString());
            }
            if (msg.what == 0) {
                CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(MyBalanceActivity.this);
                customBuilder.setTitle("温馨提示");
                customBuilder.setMessage("您的提现请求已成功受理！");
                customBuilder.setNegativeButton("确  定",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The loading dialog is shown before the refetch; balanceBack
                                // dismisses it on success, error or a non-zero code.
                                customDialog.show();
                                getBalacne();
                            }
                        });

                CustomDialog_three dialog = customBuilder.create();
                dialog.show();
                // Set after show(); lets a tap outside close the dialog without triggering the
                // balance refresh.
                dialog.setCanceledOnTouchOutside(true);// 点击dialog其他地方可以取消dialog
            }
        }
    };
}
