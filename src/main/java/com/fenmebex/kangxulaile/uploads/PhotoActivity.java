/*
 * Lets the user pick medical-report photos from an album passed in the launching intent, enter the
 * bill's total amount, and upload both for the order id stored in preferences. On creation it logs
 * in again with the stored username and password, so the session cookie lands in MyCookieStore for
 * the upload request to reuse. Tapping the top grid toggles a photo and mirrors the choice into
 * paths, ids and gl_arr, after which inite resizes the bottom strip of chosen photos. The confirm
 * button checks input and network, then uploadFile posts the form and passes the server's code and
 * message to the handler.
 */
package com.fenmebex.kangxulaile.uploads;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;
import com.fenmebex.kangxulaile.uploads.adapter.PhotoAdappter;
import com.fenmebex.kangxulaile.uploads.entity.PhotoAibum;
import com.fenmebex.kangxulaile.uploads.entity.PhotoItem;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.SysApplication;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.MyCookieStore;
import com.fenmebex.view.ClearEditText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 *  图片选择
 *
 */
public class PhotoActivity extends BaseActivity {
	private TextView sub_title,  butback_tv, butback_img;
	
	private Button btn_sure;
    private GridView gv,gl_bottom;
    private PhotoAdappter adapter;
    private PhotoAibum aibum;
    private LayoutInflater inflater;
    private ClearEditText totalMoney;
    /**
     * chooseNum counts selected photos and is seeded in onCreate from album items already marked
     * selected; LIEWIDTH is the column width of the bottom strip, the screen width divided by NUM.
     */
    private int chooseNum = 0,LIEWIDTH;
    private PreferenceUitl mPreferenceUitl = null;
    /**
     * Photos chosen on this screen, in tap order; this list backs gl_adapter for the bottom strip,
     * and its size gates the confirm button.
     */
    private ArrayList<PhotoItem> gl_arr = new ArrayList<PhotoItem>();
    private String pwd,phonenum;
    private String path = "";
    /**
     * User type sent with the login request.
     */
    private final Integer flag = 3;
    private DefaultHttpClient client;
    private int NUM = 4,connectTimeout;
    private ProgressDialog pd;
    PhotoAdappter gl_adapter = new PhotoAdappter(PhotoActivity.this, aibum,gl_arr);
    private String orderId;
    /**
     * Runs on the main thread with results from uploadFile: what holds the server code (-1 when
     * the reply could not be read) and obj holds the message. Code 0 opens the order list and
     * closes this screen; any other code shows obj as a toast.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int code = msg.what;
			String msgs = (String) msg.obj;
			if(code == 0){
				Intent intent = new Intent(PhotoActivity.this, OrderListFragmentActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}else{
				ToastUtil.makeText(PhotoActivity.this, msgs);
			}
		};
	};
	 
    
	private TextView tv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Panning instead of resizing keeps the layout fixed when the keyboard opens for the
		// amount field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_photoalbum_gridview);
		SysApplication.getInstance().addActivity(this);
		mPreferenceUitl = PreferenceUitl.getInstance(this);
		pwd = mPreferenceUitl.getString("userpwd", "");
		phonenum = mPreferenceUitl.getString("username", "");
		// Runs asynchronously; the upload later depends on the cookie store this call saves when
		// it succeeds.
		login(pwd,phonenum);
		
		sub_title = (TextView) findViewById(R.id.sub_title1);
		totalMoney = (ClearEditText) findViewById(R.id.totalPriceTextView);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		orderId = mPreferenceUitl.getString("orderId", "");
		sub_title.setText("图片选择");
		btn_sure = (Button) findViewById(R.id.btn_sure);
		// The launching intent must carry a PhotoAibum under the "aibum" key, because the loop
		// below reads its list straight away.
		aibum = (PhotoAibum) getIntent().getExtras().get("aibum");
		// Counts photos that arrive already selected, so chooseNum starts from that number rather
		// than 0.
		for (int i = 0; i < aibum.getBitList().size(); i++) {
			if (aibum.getBitList().get(i).isSelect()) {
				chooseNum++;
			}
		}
		gv = (GridView) findViewById(R.id.photo_gridview);
		gl_bottom = (GridView) findViewById(R.id.gl_bottom);
		// The main grid shows the whole album and gets no selection list of its own.
		adapter = new PhotoAdappter(PhotoActivity.this, aibum, null);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(gvItemClickListener);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Rejects an empty amount or the literal text "null"; otherwise the amount is sent
				// as typed, after trimming.
				if("".equals(totalMoney.getText().toString().trim()) || totalMoney.getText().toString().trim() == null || "null".equals(totalMoney.getText().toString().trim())){
					ToastUtil.makeText(PhotoActivity.this, "请输入费用单总金额!");
				}else if(gl_arr.size() == 0){
					ToastUtil.makeText(PhotoActivity.this, "请选择就医报告!");
				}else {
					if(!Utility.isNetworkAvailable(PhotoActivity.this)){
						ToastUtil.makeText(PhotoActivity.this, "您现在网络不佳，请确认是否联网!");
					}else {
						uploadFile(paths);
					}
				}
				
			}
		});
		
		butback_img.setOnClickListener(new Imgback());
		butback_tv.setOnClickListener(new Tvback());
		
		gl_bottom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes gl_adapter, whose items are the chosen photos, so this opens
				// the full-size view of the tapped thumbnail.
				path = gl_adapter.getItem(position).getPath();
				Intent intent = new Intent(PhotoActivity.this, ShowBigPic.class);
				intent.putExtra("path", path);
				startActivity(intent);
			}
		});
	}
    
    /**
     * Called after each toggle, once gl_arr already reflects it; updates the count on the button
     * and lays the bottom strip out as a single row with one column per chosen photo.
     */
    private void inite(PhotoItem p,boolean isSeclect){
        int size = 0 ;
        if(isSeclect == true){
            btn_sure.setText("确定(" + gl_arr.size() +")");
        }else {
            btn_sure.setText("确定(" + gl_arr.size() +")");
        }
        
        inflater = (LayoutInflater) PhotoActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        gl_bottom.setAdapter(gl_adapter);
        size = gl_arr.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidht = (int) (110 * size * density);
        int allHeight = (int) (75 * density);
        // Example: with Utility.sWidth 1080 and NUM 4, each column is 270 px, so three chosen
        // photos give a strip 810 px wide with three columns.
        LIEWIDTH = Utility.sWidth / NUM;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LIEWIDTH*gl_adapter.getCount(),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        gl_bottom.setLayoutParams(params);
        gl_bottom.setColumnWidth(Utility.sWidth / NUM);
        gl_bottom.setStretchMode(GridView.NO_STRETCH);
        int count = gl_adapter.getCount();
        gl_bottom.setNumColumns(count);
    }
    
    private void login(String pwd, String phonenum) {
		HttpUtils hu = new HttpUtils();
		// The password is hashed together with the username: pwd "abc" and phone "138" hash the
		// string "abc{138}".
		String loginUser = pwd + "{" + phonenum + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		RequestParams requsetParams = new RequestParams();
		requsetParams.addBodyParameter("password", newPwd);
		requsetParams.addBodyParameter("username", phonenum);
		requsetParams.addBodyParameter("usertype", "" + flag);
		hu.send(HttpRequest.HttpMethod.POST,
				"https://biz.clinic-app.example/appLogin", requsetParams,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Keeps this client's cookie store in a static field so that later
						// requests, such as the one in uploadFile, send the same session.
						DefaultHttpClient dh = (DefaultHttpClient) hu
								.getHttpClient();
						MyCookieStore.cookieStore = dh.getCookieStore();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}
    
    /**
     * 上传就医报告
     * @param paths
     */
    public void uploadFile(List<String> paths){
    	// Sends orderId, the trimmed total and one file part per path in a single POST; the result
    	// reaches the user through the handler or a toast.
    	HttpUtils hu = new HttpUtils();
		RequestParams requsetParams = new RequestParams();
		requsetParams.addBodyParameter("orderId", orderId);
		requsetParams.addBodyParameter("totalCost", totalMoney.getText().toString().trim());
		// The cookies come from the login started in onCreate; this call does not wait for that
		// login to finish.
		hu.configCookieStore(MyCookieStore.cookieStore);
		for (String path : paths) {
			// The same "reportfile" key is added once per file, in the order the photos were
			// chosen.
			requsetParams.addBodyParameter("reportfile", new File(path));
		}
		hu.send(HttpRequest.HttpMethod.POST,
				"https://biz.clinic-app.example/order/uploadmedicalreport", requsetParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						// A new dialog is made for each upload and the user can cancel it;
						// onSuccess and onFailure dismiss it.
						pd = new ProgressDialog(PhotoActivity.this);
						pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						pd.setMessage("文件上传中……");
						pd.setCancelable(true);
						pd.show();
					}
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// Percent of bytes sent: 500 of 2000 gives 25, and a total of 0 shows 0 so
						// the division never runs with a zero divisor.
						pd.setProgress(total > 0 ? (int)(current * 100 / total) : 0);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						if (pd.isShowing()) {
							pd.dismiss();
						}
						try {
							// If the reply is not JSON or lacks "code" or "message", the handler
							// receives an error message, so the user still sees a result.
							JSONObject obj = new JSONObject(result);
							
							Message message = handler.obtainMessage();
							int code = obj.getInt("code");
							String msg = obj.getString("message");
							message.what = code;
							message.obj = msg;
	
							handler.sendMessage(message);
						} catch (Exception e) {
							e.printStackTrace();
							// -1 never equals 0, so the handler shows this text and the screen
							// stays open for another try.
							handler.sendMessage(handler.obtainMessage(-1, "上传失败，请重试!"));
						}finally{
							// Dismisses only if the dialog is still showing, since it was normally
							// closed before the try block.
							if(pd == null || !pd.isShowing()){
							}else {//隐藏进度框
								pd.dismiss();
							}
						}						
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// Closes the dialog if it is open and shows the library's failure message.
						if (pd != null && pd.isShowing()) {
							pd.dismiss();
						}
						Toast.makeText(PhotoActivity.this,msg,Toast.LENGTH_SHORT).show();
					}
				});
    }
    
    /**
     * Paths and ids of photos chosen on this screen, kept in the same order as gl_arr; only paths
     * is uploaded.
     */
    private ArrayList<String> paths = new ArrayList<String>();
    private ArrayList<String> ids = new ArrayList<String>();
    private AdapterView.OnItemClickListener gvItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Toggles the tapped album photo and keeps paths, ids, gl_arr and chooseNum in step;
			// remove by object drops the first equal entry.
			PhotoItem p = aibum.getBitList().get(position);
			if (aibum.getBitList().get(position).isSelect() == true) {
				//如果已经是选中状态,则取消选中
				aibum.getBitList().get(position).setSelect(false);
				paths.remove(aibum.getBitList().get(position).getPath());
				ids.remove(aibum.getBitList().get(position).getPhotoID()+"");
				gl_arr.remove(aibum.getBitList().get(position));
				chooseNum--;
				inite(aibum.getBitList().get(position),
						aibum.getBitList().get(position).isSelect());
			} else {
				//如果未被选中,则设置成选中状态
				aibum.getBitList().get(position).setSelect(true);
				ids.add(aibum.getBitList().get(position).getPhotoID()+"");
				paths.add(aibum.getBitList().get(position).getPath());
				gl_arr.add(aibum.getBitList().get(position));
				chooseNum++;
				inite(aibum.getBitList().get(position),
						aibum.getBitList().get(position).isSelect());
			}
			// Redraws the main grid so the tapped cell shows its new state.
			adapter.notifyDataSetChanged();
		}
    };
	
	/**
	 * BaseActivity hooks, left empty; views are wired in onCreate.
	 */
	@Override
	public void initWidget() {
	}

	@Override
	public void widgetClick(View v) {
		
	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
	}
	
	
	/***
	 * 返回
	 * 
	 */
	class Imgback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both back buttons and the back key close this screen with the same slide animation
			// and then call Const.setBoolean.
			PhotoActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}

	class Tvback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			PhotoActivity.this.finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key gets extra handling here; every key, back included, still goes on to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)  {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			Const.setBoolean();
        } 
		return super.onKeyDown(keyCode, event);
	}
}
