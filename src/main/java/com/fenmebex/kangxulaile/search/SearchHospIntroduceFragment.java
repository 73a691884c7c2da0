/*
 * Fills a hospital introduction page with name, address, description and logo taken from the
 * Hospital passed in the host activity's Intent. When the network is up, a Runnable on the shared
 * executor fetches the hospital's image list, and a Handler then shows the first image in the
 * second ImageView. hospUrl collects the logo URL at index 0 and that first image URL at index 1,
 * and both images open the zoom screen with this array. Back buttons finish the activity, choosing
 * a path from preference flags read once in init.
 */
package com.fenmebex.kangxulaile.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.Hospital;
import com.fenmebex.kangxulaile.constants.Common;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.util.HttpsRequestMethod;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 描述：搜索界面医院介绍
 */
public class SearchHospIntroduceFragment extends Fragment implements View.OnClickListener{
	private View layoutView ;
	/**页面中的组件变量*/
	private ImageView hospImageView,hospImageViewTwo;
	private TextView hospName,hospAddress;
	private TextView hospDesc;
	private TextView sub_title;//页面顶部导航栏标题
	private TextView butback_img,butback_tv;
	
	//私有变量
	private String physical_state = "";
	private Hospital hosp;
	private PreferenceUitl mPreferenceUitl = null;
	private String search_flag;
	private String finish_flag;
	
	private List<String> hospImageList = new ArrayList<String>();
	private String[] hospUrl = new String[2];
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		layoutView = inflater.inflate(R.layout.fragment_hosp_info, container, false);
		return layoutView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Views are looked up here from the view inflated in onCreateView, and init runs last
		// because it writes to them.
		super.onActivityCreated(savedInstanceState);
		hospImageView = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView);
        hospName = (TextView) layoutView.findViewById(R.id.hosp_titleTextView);
        hospAddress = (TextView) layoutView.findViewById(R.id.hosp_info_addressTextView);//地址
        hospDesc = (TextView) layoutView.findViewById(R.id.hosp_info_descTextView);//介绍信息
        
        sub_title = (TextView) layoutView.findViewById(R.id.sub_title1);
        // Buttons are stored in TextView fields, which works because Button extends TextView.
        butback_img = (Button) layoutView.findViewById(R.id.title_imgback);//返回键
        butback_tv = (Button) layoutView.findViewById(R.id.sub_back);//返回键
        
        //医院二级图片
        hospImageViewTwo = (ImageView) layoutView.findViewById(R.id.hosp_infoImageView_two);
        
        //监听事件
        layoutView.findViewById(R.id.reltitle_back).setOnClickListener(this);
        layoutView.findViewById(R.id.bt_call).setOnClickListener(this);
        layoutView.findViewById(R.id.relzhuce).setOnClickListener(this);
		init();
	}
	
	private void init(){
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		// These flags are read once here and used later by onClick; a value saved afterwards is
		// not seen until the fragment is rebuilt.
		search_flag = mPreferenceUitl.getString("search_flag", "");
		physical_state = mPreferenceUitl.getString("physical_state", "");
		finish_flag = mPreferenceUitl.getString("back_home", "");
		butback_tv.setText("体检机构");
		sub_title.setText("机构详情");
		Intent intent = getActivity().getIntent();
		hosp = (Hospital) intent.getExtras().getSerializable("hosp");//得到列表的医院对象
        hospName.setText(hosp.getName());
        hospAddress.setText(hosp.getAddress());
        // Description counts as missing when it is null, empty or the literal text "null". For
        // example, "null" shows the no-information text, while "Good" shows as four tabs followed
        // by "Good".
        if(!("null".equals(hosp.getDescription())) && hosp.getDescription()!=null && !("".equals(hosp.getDescription()))){
        	hospDesc.setText("\t\t\t\t"+hosp.getDescription());
        }else {
        	hospDesc.setText("\t\t\t\t暂无信息！");
		}
        
        // Logos starting with "http" are used unchanged and anything else gets the host prefix.
        // With no usable logo, hospUrl[0] stays null.
        if(hosp.getLogo()!=null && !"null".equals(hosp.getLogo())){
        	if(hosp.getLogo().startsWith("http://images.example/") || hosp.getLogo().startsWith("http")){
    			hospUrl[0] = hosp.getLogo();
        		ImageLoader.getInstance().displayImage(hosp.getLogo(), hospImageView, MyApplication.options);
    		}else {
    			ImageLoader.getInstance().displayImage("http://images.example/"+hosp.getLogo(), hospImageView, MyApplication.options);
    			hospUrl[0] = "http://images.example/"+hosp.getLogo();
    			
    		}
        }
        
        // Offline, only a toast is shown and no fetch starts, so hospUrl[1] stays null and the
        // second image is never set here.
        boolean flag = Utility.isNetworkAvailable(getActivity());
		//请求网络数据
		if(!flag){
    		ToastUtil.makeText(getActivity(), "您现在网络不佳，请确认是否联网!");
    	}else{
    		HospImageViewThread mHospImageViewThread = new HospImageViewThread();
    		Const.sExecutorService.execute(mHospImageViewThread);//放入线程池
    	}
        
        butback_tv.setOnClickListener(this);
        butback_img.setOnClickListener(this);
        hospImageView.setOnClickListener(this);
        hospImageViewTwo.setOnClickListener(this);
	}
	
	/**
	 * 请求医院图片列表
	 *
	 */
	class HospImageViewThread implements Runnable {
		@Override
		public void run() {
			String urlResponse = "";
			urlResponse = HttpsRequestMethod.getHosptialImageView(hosp.getId()+"");
			try {
				// An "error" response sends no message at all, so the handler never runs for this
				// request.
				if (!(urlResponse.equals("error"))) {// 验证通过
					JSONObject dataJson = new JSONObject(urlResponse);
					// "data" is read before "code", so a response without a data array throws and
					// goes to the catch even if code is non-zero.
					JSONArray jsonArry = dataJson.getJSONArray("data");
					int code = dataJson.getInt("code");// 错误码
					Message message = hospImageViewHandler.obtainMessage();
					if (code == 0) {// 请求数据成功
						// The list is cleared and refilled with each entry's "path" only on code
						// 0; the main thread reads it after sendMessage delivers.
						if(hospImageList.size()>0){
							hospImageList.clear();
						}
						for (int j = 0; j < jsonArry.length(); j++) {
							JSONObject hosp = jsonArry.getJSONObject(j);
							hospImageList.add(hosp.getString("path"));
						}
					}
					// The server code becomes message.what, and the handler acts only on 0.
					message.what = code;
					hospImageViewHandler.sendMessage(message);// 发送一个消息通知刷新界面
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Message message = hospImageViewHandler.obtainMessage();
				// A parse failure posts 1, which the handler ignores, leaving the second image
				// unchanged.
				message.what = 1;
				hospImageViewHandler.sendMessage(message);
			}
		}
	}
	// 处理图片请求结果并刷新界面
		private Handler hospImageViewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int code = msg.what;
				if (code == 0) {// 成功的情况下
					if(hospImageList.size()>0){
						// Only the first path is used; a null, empty or "null" first entry, or an
						// empty list, shows default_img instead.
						if(hospImageList.get(0)!=null && !"null".equals(hospImageList.get(0)) && !"".equals(hospImageList.get(0))){
							// Absolute URLs (http or https) are kept. Anything else gets the
							// http host prefix.
							if(hospImageList.get(0).startsWith("https://") || hospImageList.get(0).startsWith("http://")){
								hospUrl[1] = hospImageList.get(0);
								ImageLoader.getInstance().displayImage(hospImageList.get(0), hospImageViewTwo, MyApplication.options);
								
							}else {
								ImageLoader.getInstance().displayImage("http://images.example/"+hospImageList.get(0), hospImageViewTwo, MyApplication.options);
								hospUrl[1] = "http://images.example/"+hospImageList.get(0);
							}
						}else {
							hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
						}
						
						
					}else {
						hospImageViewTwo.setBackgroundResource(R.drawable.default_img);
					}
				}
			}
		};
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			    case R.id.reltitle_back:
			    	butback_img.setBackgroundResource(R.drawable.unback);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					Const.setBoolean();
			    	break;
				case R.id.title_imgback:
					butback_img.setBackgroundResource(R.drawable.unback);
					// "ok" in back_home finishes this screen and starts MainActivity with fragid
					// 2.
					if(finish_flag.equals("ok")){
						getActivity().finish();
						Intent intent = new Intent(getActivity(),MainActivity.class);
						intent.putExtra("fragid", 2);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
						Const.setBoolean();
					}else {
						// Otherwise the screen always finishes, either directly or through
						// toFragmentCamouflage, and a "search" search_flag also triggers the
						// finish sequence.
						if(physical_state.equals("home_state")){
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
							Const.setBoolean();
						}else {
							toFragmentCamouflage();
						}
						if ("search".equals(search_flag)) {
							getActivity().finish();
							getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
							Const.setBoolean();
						}
					}
					break;
				case R.id.sub_back:
					butback_img.setBackgroundResource(R.drawable.unback);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
					Const.setBoolean();
					break;
				case R.id.relzhuce:
				case R.id.bt_call:
					Common.createPhoneDialog(getActivity());
					break;
				case R.id.hosp_infoImageView://查看图片
					// Both images open ZoomImageActivity with the same two-entry array, whose
					// entries may still be null if a load did not happen.
					Intent intent = new Intent(getActivity(),ZoomImageActivity.class);
					Bundle  hospBundle = new Bundle();
					hospBundle.putStringArray("hospUrl", hospUrl);
					intent.putExtras(hospBundle);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case R.id.hosp_infoImageView_two://查看图片
					Intent intent1 = new Intent(getActivity(),ZoomImageActivity.class);
					Bundle  hospBundle1 = new Bundle();
					hospBundle1.putStringArray("hospUrl", hospUrl);
					intent1.putExtras(hospBundle1);
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				default:
					break;
			}
		}
		
		/**
		 * Finishes with the right-slide animation and calls Const.setBoolean, the same steps as
		 * the other back paths.
		 */
		private void toFragmentCamouflage(){
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			Const.setBoolean();
		}
}
