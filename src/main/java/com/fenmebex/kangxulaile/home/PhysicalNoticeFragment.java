/*
 * Loads the notice text for one exam package and shows it in a single TextView. On the first
 * onCreateView the layout is inflated and initData reads the package id from preference
 * "setMealId", then posts it with Volley. The string response goes through setMealHandler, which
 * parses the JSON and displays data.notice. Later onCreateView calls return the same cached view,
 * so the request is made only once for each fragment instance.
 */
package com.fenmebex.kangxulaile.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmebex.kangxulaile.R;
import com.fenmebex.util.PreferenceUitl;
import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenmebex.volley.toolbox.CharsetRequstString;
import com.fenmebex.volley.toolbox.Volleys;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 体检须知的界面
 */
public class PhysicalNoticeFragment extends Fragment {
	private View layoutView;
	private PreferenceUitl mPreferenceUitl;
	// 初始化volleyRequestQueue
	private RequestQueue requestQueue;
	// 套餐id
	private String setMealID;
	//体检须知
	private TextView physicalnoticeTextView;
	//体检套餐须知
	private String setMealNotice;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The cached view is reused; it is detached from its old parent first, because a View with
		// a parent cannot be added to another one.
		if (layoutView != null) {
			ViewGroup parent = (ViewGroup) layoutView.getParent();
			if (parent != null) {
				parent.removeView(layoutView);
			}
		}else{ 
			layoutView = inflater.inflate(R.layout.fragment_physical_notice, container, false);
			// initData runs only when the view is first inflated, so the network request is not
			// repeated when the fragment's view is recreated.
			initData();
		}
		return layoutView;
	}

	private void initData() {
		requestQueue = Volleys.newRequestQueue(getActivity());
		physicalnoticeTextView = (TextView) layoutView.findViewById(R.id.physicalnoticeTextView);
		mPreferenceUitl = PreferenceUitl.getInstance(getActivity());
		//获得套餐id
		setMealID = mPreferenceUitl.getString("setMealId","");
		getSetMealInfo();
	}
	private void getSetMealInfo() {
		CharsetRequstString stringRequest = new CharsetRequstString(Request.Method.POST, "https://api.example/product/packagedetal",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The response is sent to setMealHandler, which parses it and sets the
						// text.
						Message msg = setMealHandler.obtainMessage();
						msg.obj = response;
						setMealHandler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("packageid", setMealID);
				return params;
			}
		};
		requestQueue.add(stringRequest);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			// The queue is stopped when the fragment is destroyed; requestQueue is null only if
			// initData never ran.
			requestQueue.stop();
		}
	}
	private Handler setMealHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String infoContent = (String) msg.obj;
			try {
				// The literal "error" is skipped; otherwise a missing "data" object, a missing
				// "notice" key or bad JSON throws, and the exception is only printed.
				if (!infoContent.equals("error")) {
					JSONObject responseObj = new JSONObject(infoContent);
					JSONObject dataObj = responseObj.getJSONObject("data");
					//体检套餐须知
					physicalnoticeTextView.setText(dataObj.getString("notice"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
}
