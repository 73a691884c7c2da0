/*
 * Supplies banner pages as full-size ImageViews loaded through Universal Image Loader, and turns a
 * tap on any banner into a navigation that depends on login. With auto-login stored, a tap logs in
 * again with the saved phone and password. loginHandler then saves the profile and opens
 * FreeCodesActivity, or, when the account does not exist, clears auto-login and sends the user to
 * MyActivity. Without auto-login, a tap opens MyActivity when there is no session cookie, and
 * otherwise opens FreeCodesActivity after recording whether the profile is complete. In
 * infinite-loop mode the adapter reports Integer.MAX_VALUE pages and maps each position back onto
 * the list by modulo.
 */
package com.fenmebex.kangxulaile.banner;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.ResultBean;
import com.fenmebex.kangxulaile.bean.Users;
import com.fenmebex.kangxulaile.home.FreeCodesActivity;
import com.fenmebex.kangxulaile.home.SalesZoneFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.https.SHAUtil;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_three;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Banner适配类
 */
public class ImagePagerAdapter extends BaseAdapter {
	/**
	 * Static and shared: it holds the last user who logged in here, or a user copied from other
	 * screens.
	 */
	public static Users userlogin = new Users();
	private Context context;
	private List<String> imageIdList;
	private int size;
	private String auto_login;// 是否自动登录
	private PreferenceUitl mPreferenceUitl = null;
	private boolean isInfiniteLoop;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Static id of the user from the last login that returned code 0. It stays -1 until then.
	 */
	public static int id = -1;
	private String pwd, phonenum;
	/**
	 * Sent as the "usertype" field of the login request.
	 */
	private final Integer flag =3;//用户登录
	private ResultBean result;//返回基本信息实体

	@SuppressWarnings("static-access")
	public ImagePagerAdapter(Context context, List<String> imageIdList,List<String> urllist, List<String> urlTitlesList) {
		this.context = context;
		this.imageIdList = imageIdList;
		// Fixed at construction and used only by the modulo in getPosition, so a later change to
		// the list does not update it.
		this.size = imageIdList == null ? 0 : imageIdList.size();
		MyApplication.initImageLoader(context);// ImageLoader初始
		mPreferenceUitl = PreferenceUitl.getInstance(context);
		// Read once here. Every tap uses this stored value, even if the preference changes later.
		auto_login = mPreferenceUitl.getString("auto_login", "");// 获取是否自动登录
		isInfiniteLoop = false;
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		// banner_default is shown while loading, for an empty URI and on failure. RGB_565 uses two
		// bytes per pixel, and images are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.banner_default)
		.showImageForEmptyUri(R.drawable.banner_default)
		.showImageOnFail(R.drawable.banner_default)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}

	/**
	 * Integer.MAX_VALUE pages make looped scrolling practically endless. Without looping, the
	 * count is the list size.
	 */
	@Override
	public int getCount() {
		// Infinite loop
		return isInfiniteLoop ? Integer.MAX_VALUE : imageIdList.size();
	}

	/**
	 * get really position
	 * 
	 * @param position
	 * @return
	 */
	private int getPosition(int position) {
		// Folds a looped position back onto the list. With size 3, position 7 maps to 7 % 3 = 1.
		return isInfiniteLoop ? position % size : position;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		ViewHolder holder;
		// Recycled views keep their ImageView in the tag, so only new views build the ImageView
		// and its layout.
		if (view == null) {
			holder = new ViewHolder();
			ImageView imageView = new ImageView(context);
			view = imageView;
			holder.imageView = imageView;
			holder.imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
			holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		imageLoader.displayImage(imageIdList.get(getPosition(position)), holder.imageView, options);
		// The listener is set again on every bind because views are reused. It reads the adapter's
		// fields at the moment of the tap, not at bind time.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (auto_login.equals("auto_login")) {
					pwd = mPreferenceUitl.getString("userpwd", "");
					phonenum = mPreferenceUitl.getString("username", "");
					// context is cast to Activity here and for the transitions, so the adapter
					// must be built with an Activity.
					if (Utility.isNetworkAvailable((Activity) context)) {
						login();
					} else {
						ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
					}
				} else {
					if (!Utility.isNetworkAvailable((Activity) context)) {
						ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
					} else {
						
						Intent intent = null;
						// No session cookie and no auto-login value: state 5 is stored and the
						// user goes to MyActivity.
						if (OkHttpClientManager.cookieHandler == null && "".equals(auto_login)) {
							mPreferenceUitl.saveInt("state", 5);// 活动
							intent = new Intent(context, MyActivity.class);
						} else {
							// The user is copied from SalesZoneFragment and then from MyActivity,
							// so MyActivity's value wins when both are non-null.
							if(SalesZoneFragment.userlogin != null){
								userlogin = SalesZoneFragment.userlogin;
							}
							if(MyActivity.userlogin !=null){
								userlogin = MyActivity.userlogin;
							}
							// The profile counts as incomplete when the phone or sex is empty or
							// the age is 0. This is stored as "error", and "success" otherwise.
							if ( Utility.isStrNull(userlogin.getPhone()) || "null".equals(userlogin.getAge()) || userlogin.getAge() == 0 || "".equals(userlogin.getAge()) || Utility.isStrNull(userlogin.getSex())) {
								mPreferenceUitl.saveString("free_login_flag","error");
							} else {
								mPreferenceUitl.saveString("free_login_flag", "success");
							}
							mPreferenceUitl.saveString("number_flag", "");
							intent = new Intent(context, FreeCodesActivity.class);
						}
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);// transition
					}
				}
			}
		});
		return view;
	}
	// 登录事件
	private void login(){
		// The password and phone are combined as pwd{phone}, so "p" and "123" give "p{123}", and
		// the result is hashed by SHAUtil.shaEncode before it is sent.
		String loginUser=pwd+"{"+phonenum+"}";
      	//加密
		String newPwd=SHAUtil.shaEncode(loginUser);
        Map<String, String> map = new HashMap<String, String>();
        map.put("password", newPwd);
        map.put("username", phonenum);
        map.put("usertype", String.valueOf(flag));//用户类型
        OkHttpClientManager.postAsync("https://biz.health.example/appLogin", userBack, map);
   	}
	
	/*登录回调接口*/
	OkHttpClientManager.ResultCallback<Users> userBack = new OkHttpClientManager.ResultCallback<Users>()
	{
		@Override
		public void onResponse(Users response)
		{
			// The user and id are stored only on code 0. The handler receives
			// OkHttpClientManager's static code and message as they are at this point.
			if (OkHttpClientManager.code == 0) {
				userlogin=response;
				id = response.getId();
			}
			Message message = loginHandler.obtainMessage();
			message.what = OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			loginHandler.sendMessage(message);
		}
		
		@Override
		public void onError(Request request, Exception e)
		{
			Toast.makeText(MyApplication.getAppContext(), request.toString(), Toast.LENGTH_SHORT).show();
		}
	};
	@SuppressWarnings("static-access")
	private Handler loginHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			int code=msg.what;
			String message=String.valueOf(msg.obj);
			// Code 0 saves the credentials and profile fields. The profile is complete only with a
			// real name, a non-zero age and a sex, which decides the free_login_flag value before
			// FreeCodesActivity opens.
			if (code== 0) {
				mPreferenceUitl.saveString("userpwd", pwd);
				mPreferenceUitl.saveString("userface", userlogin.getFace());
				mPreferenceUitl.saveString("nickname", userlogin.getNickname());
				mPreferenceUitl.saveString("login_name", userlogin.getLoginname());
				mPreferenceUitl.saveInt("userId", userlogin.getId());
				if (!"null".equals(userlogin.getRealname()) && userlogin.getRealname() != null && !"".equals(userlogin.getRealname())&& !"null".equals(userlogin.getAge()) && userlogin.getAge() != 0 && !"".equals(userlogin.getAge())&& !"null".equals(userlogin.getSex()) && userlogin.getSex() != null && !"".equals(userlogin.getSex())) {
					mPreferenceUitl.saveString("free_login_flag","success");
				} else {
					mPreferenceUitl.saveString("free_login_flag", "error");
				}
				mPreferenceUitl.saveString("number_flag", "");
				Intent intent = new Intent(context, FreeCodesActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);// transition
			} else if (code==1) {
				// For code 1 with 不存在 in the message, a dialog is shown and auto-login is cleared.
				// Its button clears the username and opens MyActivity with "free_Grab" set to
				// "sale_zone". Any other code-1 message is shown as a toast.
				if (message.contains("不存在")) {
					CustomDialog_three.Builder customBuilder = new CustomDialog_three.Builder(context);
					customBuilder.setMessage(message);
					customBuilder.setNegativeButton("确  定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							mPreferenceUitl.saveString("username", "");
							Intent intent = new Intent(context,MyActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("free_Grab", "sale_zone");
							intent.putExtras(bundle);
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					});
					CustomDialog_three dialog = customBuilder .create();
					dialog.show();
					dialog.setCanceledOnTouchOutside(true);
					mPreferenceUitl.saveString("auto_login", "");
				} else {
					ToastUtil.makeText(context, message);
				}
			}
		};
	};
	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}
	/**
	 * Returns this so the call can be chained right after the constructor.
	 */
	public ImagePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}
	/**
	 * Tag for each recycled banner view, holding its ImageView.
	 */
	private static class ViewHolder {
		ImageView imageView;
	}
}
