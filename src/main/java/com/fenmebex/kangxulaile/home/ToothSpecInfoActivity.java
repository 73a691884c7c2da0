/*
 * Shows the detail of one information item whose id arrives in the "itemid" intent extra. Mythread
 * runs on the shared executor, posts the id and parses the JSON "data" object. It packs the fields
 * into a Bundle for myhandler, which fills the views on the main thread and works out linkURL. The
 * share button opens a one-key share panel with fixed text and links; its callbacks send codes to
 * handler, which shows a toast. The back buttons and the hardware back key finish with a
 * slide-right animation and call Const.setBoolean.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.AppLog;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.HttpsPost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ToothSpecInfoActivity extends BaseActivity {
	private TextView sub_title;
	private Button butshare;
	private Button butback_img; // 返回按钮
	private Button butback_tv; // 返回按钮
	private TextView healthTitle, healthDate, healthContentTextView, healthfrom;
	private ImageView health_ImageView;
	private WebView wv;
	private long mExitTime;
	private String url;
	private List<NameValuePair> nameViewPairs;
	private String itemid;
	private String link;
	/**
	 * Stays empty until myhandler has processed a detail response.
	 */
	private String linkURL = "";
	private String img;
	private String title;
	private String content;
	private Message message;
	private Message shareMessage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_toothspecinfo);
		initWidget();
		initview();
	}

	private void initview() {
		butback_tv.setText("资讯列表");
		sub_title.setText("资讯详情");
		findViewById(R.id.reltitle_back).setOnClickListener(this);
		butback_img.setOnClickListener(this);
		butback_tv.setOnClickListener(this);
		// The id is read once here and used by Mythread as the "id" request parameter.
		itemid = getIntent().getStringExtra("itemid");
		Mythread t = new Mythread();
		// Runs the network request off the main thread; its result comes back only through
		// myhandler.
		Const.sExecutorService.execute(t);
		butshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});

	}
	
	private void showShare() {
		// The share SDK is initialised before the panel is built on each tap.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle("安禾医生");
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("https://www.clinic-app.example/new/htmls/grab.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText("安禾医生就是信息就医平台");
		// imageUrl网络图片的url
		oks.setImageUrl("http://www.clinic-app.example/fileserver/file/public/112.png");
		// url在微信、微博，Facebook等平台中使用
		oks.setUrl("https://www.clinic-app.example/new/htmls/grab.html");
		// comment是我对这条分享的评论
		oks.setComment("抢购中");
		// site是分享此内容的网站名称
		oks.setSite("安禾医生");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("https://www.clinic-app.example/new/htmls/grab.html");
		// The callbacks do not show toasts themselves; they pass a code to handler: 0 complete, 1
		// error, 2 cancel.
		oks.setCallback(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				AppLog.state("dev", "失败");
				System.out.println("失败");
				shareMessage = handler.obtainMessage();
				shareMessage.what = 1;
				handler.sendMessage(shareMessage);
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> result) {
				AppLog.state("dev", "成功");
				System.out.println("成功");
				shareMessage = handler.obtainMessage();
				shareMessage.what = 0;
				handler.sendMessage(shareMessage);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				AppLog.state("dev", "取消");
				System.out.println("取消");
				shareMessage = handler.obtainMessage();
				shareMessage.what = 2;
				handler.sendMessage(shareMessage);
			}
		});

		// 啟動分享
		oks.show(this);
	}
	/**
	 * Overrides dispatchMessage, so messages never reach handleMessage; codes other than 0, 1 and
	 * 2 do nothing.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtil.makeText(ToothSpecInfoActivity.this, "回调成功！");
			} else if (msg.what == 1) {
				ToastUtil.makeText(ToothSpecInfoActivity.this, "回调失败！");
			} else if (msg.what == 2) {
				ToastUtil.makeText(ToothSpecInfoActivity.this, "回调取消！");
			}
		}
	};
	@Override
	public void initWidget() {
		sub_title = ((TextView) this.findViewById(R.id.sub_title1));
		butshare = (Button) findViewById(R.id.butshare);
		butback_img = (Button) findViewById(R.id.title_imgback);
		butback_tv = (Button) findViewById(R.id.sub_back);
		healthContentTextView = (TextView) this
				.findViewById(R.id.health_contentTextView);
		healthTitle = (TextView) this.findViewById(R.id.health_titleTextView);
		healthfrom = (TextView) this.findViewById(R.id.health_fromTextView);
		healthDate = (TextView) this.findViewById(R.id.health_dateTextView);
		health_ImageView = (ImageView) this.findViewById(R.id.health_ImageView);
	}

	@Override
	public void widgetClick(View v) {

		switch (v.getId()) {
		// All three back controls share one close path: swap the back icon, finish, animate and
		// call Const.setBoolean.
		case R.id.reltitle_back:
		case R.id.title_imgback:
		case R.id.sub_back:
			butback_img.setBackgroundResource(R.drawable.unback);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * A response equal to "error" sends nothing, so the views keep their layout defaults; JSON or
	 * network exceptions are only printed.
	 */
	private class Mythread implements Runnable {
		@Override
		public void run() {
			try {
				String url = HttpsRequestMethod.baseUrl + "information/querydetail";
				nameViewPairs = new ArrayList<NameValuePair>();
				nameViewPairs.add(new BasicNameValuePair("id", itemid));
				String jsoncontent = HttpsPost.doHttpsPost(url, nameViewPairs);
				if (!jsoncontent.equals("error")) {
					JSONObject obj = new JSONObject(jsoncontent)
							.getJSONObject("data");
					link = obj.getString("link");
					Bundle bu = new Bundle();
					bu.putString("title", obj.getString("title"));
					bu.putString("type", obj.getString("type"));
					bu.putString("content", obj.getString("content"));
					bu.putString("picture", obj.getString("picture"));
					// createtime is read as a long and turned into display text by
					// Utility.getTimeByDate before it goes into the bundle.
					bu.putString("issue_date",
							Utility.getTimeByDate(obj.getLong("createtime")));
					// Only the bundle is used; the message's what stays at its default and
					// myhandler does not read it.
					message = new Message();
					message.setData(bu);
					myhandler.sendMessage(message);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Created on the activity's thread, so handleMessage runs on the main thread and may touch the
	 * views.
	 */
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bu = msg.getData();
			// 设置标题
			healthTitle.setText(bu.getString("title").toString());
			// 设置子标题
			sub_title.setText(bu.getString("type"));
			healthDate.setText(bu.getString("issue_date"));
			// The body text is indented by two tab characters.
			healthContentTextView.setText("\t\t" + bu.getString("content"));
			String picture = bu.getString("picture");
			if (picture.equals("") || picture == null) {
				health_ImageView.setImageResource(R.drawable.default_img);
			} else if (picture.startsWith("http://") || picture.startsWith("https://")) {
				ImageLoader.getInstance().displayImage(picture, health_ImageView, MyApplication.options);
			} else {
				ImageLoader.getInstance().displayImage(
						"http://biz.clinic-app.example/" + picture, health_ImageView, MyApplication.options);
			}
			// Link rule: an empty link falls back to the site root, a link starting with "http" is
			// used unchanged, and anything else is joined to the service host. Example: "a/b.html"
			// becomes the host address followed by "a/b.html".
			if (Utility.isStrNull(link)) {
				linkURL = "https://www.clinic-app.example";
			} else {
				if (link.startsWith("http") || link.startsWith("https")) {
					linkURL = link;
				} else {
					linkURL = "https://biz.clinic-app.example/" + link;
				}
			}
		}
	};

	/**
	 * 键盘监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity with the same animation as the title buttons; the key event
		// still goes on to the superclass afterwards.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
