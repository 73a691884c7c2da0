/*
 * Shows the message thread of one consultation order and lets the user post new messages to it. On
 * creation it reads a serialized Consult from the intent, wires the views and requests the first
 * page of messages. Each response in consultBack is appended to totalConsultContentList, bound to
 * the adapter, and moves currentPage forward. Stopping a scroll at the bottom requests the next
 * page, guarded by isLoading. A send goes through sendBack; on code 0 it posts to ConsultHandler,
 * which clears the list, resets the page to 1 and reloads. The back key and both back controls
 * finish with a slide-right animation and call Const.setBoolean().
 */
package com.fenmebex.kangxulaile.my;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.adapter.ConsultContentAdapter;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.kangxulaile.bean.ConsultList;
import com.fenmebex.kangxulaile.bean.List;
import com.fenmebex.kangxulaile.bean.SendConsult;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;
import com.fenmebex.view.RefreshableView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的---咨询
 */
public class ConsultActivity extends BaseActivity implements View.OnClickListener {

       /** 该咨询的订单号 */
       private String  orderId;
       /** 查询最大的id */
       private String  max_id   ="";
       /** 查询最小的id */
       private String  min_id   ="";

       /** 从上个页面传过来的值 */
       private Consult  consult;

       /** 内容的listview */
       private ListView consultContentListView;
       /** 项目名称 */
       private TextView doctorName, itemName;

       /** 咨询消息的内容 */
       private java.util.List<List>  consuContentltList  = new ArrayList<List>();
       /** 总共咨询消息的内容 */
       private java.util.List<List> totalConsultContentList = new ArrayList<List>();

       /** 发送消息窗口 */
       private EditText consultContent;

       /** 发送消息按钮 */
       private Button sendBtn;

       /** 一页显示多少条数据 */
       private int pageRows = 10;

       /** 当前第几页 */
       private int currentPage = 1;

       /** 自定义的ListView */
       private RefreshableView refreshableView;

       /** 自定义的是否可以dialog */
       private MyDialog customDialog;

       /** 咨询的adapter */
       private ConsultContentAdapter adapter;

       /** 是否分页 */
       private boolean is_divPage;
       /** 是否正在加载消息列表 */
       private boolean isLoading;
       /** 如果执行某个操作后data中没有数据，使用此提示 */
       private java.util.List<String> noDataList;

       /** 发送id */
       private String pid = "";

       /** 发送成功后重新获取消息列表 */
       private ConsultHandler handler;

       /** 返回按钮 取消,副标题 */
       private Button  butback_img,butback_tv ;
       private TextView sub_title;

       /** 具体消息列表 */
       OkHttpClientManager.ResultCallback<ConsultList> consultBack = new OkHttpClientManager.ResultCallback<ConsultList>() {
              
               // consuContentltList holds only the latest page: it is cleared, refilled from the
               // response, then appended to the running total. For example, two responses of 10
               // rows leave the total at 20 and the page list at 10. A null list leaves the page
               // list empty.
               @Override
               public void onResponse(ConsultList response) {
                       // 具体消息
                       if (consuContentltList.size() > 0) {
                              
                              consuContentltList.clear();
                       }

                       if (response.getList() != null) {
                              for (List c: response.getList()) {
                                      
                                      consuContentltList.add(c);
                              }
                       }

                       // The page list's size is what the scroll listener checks later, so an
                       // empty page here stops further paging.
                       totalConsultContentList.addAll(consuContentltList);
                       adapter.bindData(totalConsultContentList);
                       // The adapter is attached only for the first page; later pages reuse the
                       // attached adapter and only rebind and notify it.
                       if (currentPage == 1) {
                              
                              consultContentListView.setAdapter(adapter);
                       }
                       // When the total is still empty after a response, the "暂无信息" entry from
                       // noDataList is shown instead of rows.
                       if (totalConsultContentList.size() < 1) {
                              Utility.initNoDataSet(consultContentListView,
                                             ConsultActivity.this, noDataList);
                       }
                       /* 通知重新绘制一遍，包括height */
                       adapter.notifyDataSetChanged();
                       // The page number advances after every successful response, even an empty
                       // one; after the first load currentPage is 2.
                       currentPage++;
                       isLoading = false;
                       customDialog.dismiss();
              }

              @Override
              public void onError(Request request, Exception e) {
                      // Clearing isLoading lets a later scroll stop retry the same page, since
                      // currentPage is not advanced on error.
                      isLoading = false;
                      Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
              }

       };

       /** 发送消息 */
       OkHttpClientManager.ResultCallback<SendConsult> sendBack = new OkHttpClientManager.ResultCallback<SendConsult>() {
              
               // Success is read from the static OkHttpClientManager.code rather than from the
               // response. Code 0 hands off to the handler with what set to 0; any other code
               // toasts the server message and leaves the typed text in the input box.
               @Override
               public void onResponse(SendConsult response) {
                       // 发送成功调用获取具体消息的接口
                       if (OkHttpClientManager.code == 0) {
                              // ConsultHandler is created in init with no looper argument, so it
                              // binds to the looper of init's thread, the UI thread. The reload
                              // and the clearing of the input box therefore run there.
                              Message msg = handler.obtainMessage();
                              msg.what = OkHttpClientManager.code;
                              handler.sendMessage(msg);
                       } else {
                              Toast.makeText(MyApplication.getAppContext(), OkHttpClientManager.message.toString(), Toast.LENGTH_SHORT).show();
                       }
              }

              @Override
              public void onError(Request request, Exception e) {
                      // On a failed send the input box is not cleared, so the same text can be
                      // sent again.
                      Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
              }

       };

       @Override
       protected void onCreate(Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
             
              // The layout must be set before init, because init looks up every view with
              // findViewById.
              setContentView(R.layout.activity_consult);
              init();
       }

       /** 初始化 */
       private void init() {
             
              SysApplication.getInstance().addActivity(this);
              Intent intent = getIntent();
              // The activity must be started with a Serializable Consult under the key "consult";
              // init reads it without a check.
              consult = (Consult) intent.getExtras().getSerializable("consult");
              orderId = consult.getOrderId() + "";
              handler = new ConsultHandler();
              noDataList = new ArrayList<String>();
              noDataList.add("暂无信息");

              Display display = getWindowManager().getDefaultDisplay();
              @SuppressWarnings(value = { "deprecation", "unused" })
              Point size = new Point();
              display.getSize(size);
              customDialog = new MyDialog(this,R.layout.view_dialog_layout,R.style.DialogTheme);
              consultContentListView = (ListView) findViewById(R.id.consult_contentListView);
              itemName = (TextView) findViewById(R.id.consult_itemName_textView);
              doctorName = (TextView) findViewById(R.id.consult_doctorName_textView);

              consultContent = (EditText) findViewById(R.id.consult_contextEditText);
              // 属于listview
              consultContentListView = (ListView) findViewById(R.id.consult_contentListView);
              
              // The adapter wraps totalConsultContentList, the same list consultBack appends to
              // and ConsultHandler clears.
              adapter = new ConsultContentAdapter(this,totalConsultContentList,R.layout.adapter_consult_content);
              sendBtn = (Button) findViewById(R.id.sendBtn);
              //副标题
              sub_title = (TextView ) findViewById(R.id.sub_title1);
              //返回按钮
              butback_img = (Button)findViewById(R.id.title_imgback);
              butback_tv = (Button)findViewById(R.id.sub_back);

              itemName.setText(consult.getProductname());
              // The doctor name is set only when Utility.isStrNull reports it non-empty; otherwise
              // the layout's text stays.
              if (!Utility.isStrNull(consult.getDoctorname())) {
                     
                      doctorName.setText(consult.getDoctorname());
              }
              sub_title.setText("咨询");
              // With no network at creation no page is requested. The scroll listener pages only
              // after a non-empty page, so the list stays empty until a successful send reloads
              // it.
              if (!Utility.isNetworkAvailable(this)) {
                     
                      ToastUtil.makeText(this,"您现在网络不佳，请确认是否联网!");
              } else {
                     
                      // 获取具体消息列表
                      getConsultList(orderId, max_id, min_id, pageRows + "",
                                     currentPage + "");
              }
              
              findViewById(R.id.reltitle_back).setOnClickListener(new Imgback());
              butback_img.setOnClickListener(new Imgback());
              butback_tv.setOnClickListener(new Tvback()); 

              // Send clicks go to this activity's onClick; the back controls have their own
              // listeners.
              sendBtn.setOnClickListener(this);
              // 监听滚动
              consultContentListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                      // A new page is requested only when the last onScroll saw the bottom, no
                      // request is pending, scrolling has stopped and the last page had rows. For
                      // example, with pages 1 and 2 loaded currentPage is 3, and stopping at the
                      // bottom requests page 3. An empty last page means the end was reached, and
                      // currentPage is reset to 1.
                      @Override
                      public void onScrollStateChanged(AbsListView arg0,int scrollState) {
                             
                              // 停止滚动的监听,避免加载数据时多次刷新
                              if (is_divPage && !isLoading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                                             && consuContentltList.size() > 0) {
                                     
                                      getConsultList(orderId, max_id, min_id, pageRows + "",
                                                     currentPage + "");
                              } else if (consuContentltList.size() < 1) {
                                     
                                      currentPage = 1;
                              }
                      }

                      @Override
                      public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                             
                              // 看是不是数据底部
                              is_divPage = (firstVisibleItem + visibleItemCount) == totalItemCount;
                      }
              });
       }
      
       /** 发送消息 */
       public void snedConsult(String orderId, String content, String pid) {

              // The form carries orderId, the trimmed text and pid; pid is the field's value, ""
              // unless it is set elsewhere.
              Map<String, String> contentMap = new HashMap<String, String>();
              contentMap.put("orderId", orderId);
              contentMap.put("content", content);
              contentMap.put("pid", pid);

              // The post runs asynchronously; its result arrives in sendBack.
              OkHttpClientManager.postAsync(
                              "https://api.example/userconsult/add",sendBack,contentMap);
       }

       /**
        * After a successful send, the accumulated messages are dropped and the list is requested
        * again from the first page. This keeps rows from being shown twice.
        */
       class ConsultHandler extends Handler {

              @Override
              public void handleMessage(Message msg) {
                      super.handleMessage(msg);
                      if (totalConsultContentList.size() > 0) {
                     
                              totalConsultContentList.clear();
                      }
                      currentPage = 1;
                      // 发送成功后清空输入框
                      consultContent.setText("");
                      // The reload sends max_id and min_id as they are held, both "" as
                      // initialised, with page 1.
                      getConsultList(orderId, max_id, min_id, pageRows + "",
                                     currentPage + "");
              }

       }

       /** 发送消息 */
       @Override
       public void onClick(View view) {
             
              // The text is trimmed before the check, so input of only spaces shows "内容不能为空!" and
              // sends nothing; the trimmed text is what is sent.
              if (consultContent.getText().toString().trim() != null
                             && !"".equals(consultContent.getText().toString().trim())) {
                     
                      snedConsult(orderId, consultContent.getText().toString().trim(),
                                     pid);
              } else {
                     
                      ToastUtil.makeText(this,"内容不能为空!");
              }

       }

       /** 具体消息列表 */
       public void getConsultList(String orderId, String max_id, String min_id,
                      String pageRows, String currentPag) {

              // 具体消息
              
              map.put("orderId", orderId);
              
              map.put("max_id", max_id);
              
              map.put("min_id", min_id);
              
              // The page number sent is read from the currentPage field at call time.
              map.put("pageRows", pageRows + "");
              
              map.put("currentPage", currentPage + "");
              // isLoading is set before the post, so stopping a scroll during the request does not
              // issue a duplicate; both consultBack callbacks clear it.
              isLoading = true;
              OkHttpClientManager.postAsync(
                              "https://api.example/userconsult/querydetaillist",consultBack,map);
       }
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
             
              // The back key leaves the screen just as the two back controls do, then still
              // returns the superclass result.
              if (keyCode == KeyEvent.KEYCODE_BACK) {
                     
                      finish();
                      overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                      Const.setBoolean();
              }
              return super.onKeyDown(keyCode, event);
       }
       
       /**
        * Imgback and Tvback do the same thing: set the image back button's background, finish,
        * play the slide-right animation and call Const.setBoolean().
        */
       class Imgback implements View.OnClickListener
       {
              public void onClick(View view)
              {
                      butback_img.setBackgroundResource(R.drawable.unback);
                      finish();
                      overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                      Const.setBoolean();
              }
       }
       class Tvback implements View.OnClickListener
       {
              public void onClick(View view)
              {
                      butback_img.setBackgroundResource(R.drawable.unback);
                      finish();
                      overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                      Const.setBoolean();
              }
       }

       /**
        * Left empty; this activity handles clicks through onClick and the Imgback/Tvback
        * listeners.
        */
       @Override
       public void initWidget() {
       }

       @Override
       public void widgetClick(View v) {
       }

       @Override
       public void widgetItemClick(AdapterView<?> arg0, View arg1, int arg2,
                      long arg3) {
       }

}
