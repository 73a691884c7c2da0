/*
 * Lists a user's expired vouchers. onCreate binds views and starts an async POST; its callback
 * saves the returned list and posts a Handler message, what 0 on success or 1 carrying the server
 * message. The Handler then fills the ListView with a VouchersAdapter, shows a "no vouchers" text
 * when the list is empty, or toasts the message. The back buttons and the back key finish with a
 * slide-out animation.
 */
package com.fenmebex.kangxulaile.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.VouchersAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Vouchers;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.util.ArrayList;
import java.util.List;

public class PastVouchersActivity extends BaseActivity {

    private ListView pastVoucherListView;
    private TextView tv_no_vouchers;

    private Vouchers vouchers;
    private VouchersAdapter adapter;

    private Button butback_img, butback_tv;
    private TextView subject_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(PastVouchersActivity.this);
        setContentView(R.layout.activity_past_vouchers);

        // Views must be bound before init, which sets texts and listeners on them.
        initWidget();
        init();
    }

    @Override
    public void initWidget() {
        pastVoucherListView = (ListView) findViewById(R.id.lv_disable_vouchers);
        tv_no_vouchers = (TextView) findViewById(R.id.tv_no_vouchers);

        butback_img = (Button) findViewById(R.id.title_imgback);
        butback_tv = (Button) findViewById(R.id.sub_back);
        subject_title = (TextView) findViewById(R.id.sub_title1);
        tv_no_vouchers = (TextView) findViewById(R.id.tv_no_vouchers);
    }

    private void init() {
        // Only starts the request; the list fills in later through the callback and the Handler.
        getPastVouchers();
        subject_title.setText("代金券");
        butback_img.setOnClickListener(PastVouchersActivity.this);
        butback_tv.setOnClickListener(PastVouchersActivity.this);

    }

    /**
     * Both title-bar back buttons take the same exit path.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.title_imgback:
                toFragmentCamouflage();
                break;
            case R.id.sub_back:
                toFragmentCamouflage();
                break;
        }
    }

    private void toFragmentCamouflage() {
        this.finish();
        this.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_right_out);
        Const.setBoolean();
    }

    @Override
    public void widgetItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes through the same path as the buttons, then still hands the key to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toFragmentCamouflage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts empty and is replaced by the server response on success.
     */
    private List<Vouchers> voucherList = new ArrayList<Vouchers>();


    public void getPastVouchers() {

        OkHttpClientManager.postAsync("https://api.clinic.example/grabOrderCode/overdue", pastVouchersBack, map);
    }

    /**
     * onError toasts the request's description; only onResponse goes through the Handler.
     */
    OkHttpClientManager.ResultCallback<List<Vouchers>> pastVouchersBack = new OkHttpClientManager.ResultCallback<List<Vouchers>>() {

        @Override
        public void onError(Request request, Exception e) {
            Toast.makeText(PastVouchersActivity.this, request.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(List<Vouchers> response) {
            Message message = queryPastVoucherHandler.obtainMessage();
            // Success is judged by the shared code field on OkHttpClientManager, with 0 meaning
            // success; otherwise its shared message field is forwarded.
            if (OkHttpClientManager.code == 0) {
                // Assigned before the message is sent, so the Handler sees the new list.
                voucherList = response;
                message.what = 0;
            } else {
                message.what = 1;
                message.obj = OkHttpClientManager.message;
            }
            queryPastVoucherHandler.sendMessage(message);
        }

    };

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there,
     * where the views can be changed.
     */
    Handler queryPastVoucherHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A non-empty list gets an adapter with the past-voucher row layout; an empty
                    // list only reveals the empty-state text.
                    if (voucherList.size() > 0) {
                        adapter = new VouchersAdapter(PastVouchersActivity.this, voucherList, R.layout.adapter_past_vouchers);
                        pastVoucherListView.setAdapter(adapter);
                    } else {
                        tv_no_vouchers.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    // Reached for what 1, whose obj holds the server message set in onResponse.
                    ToastUtil.makeText(PastVouchersActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

}
