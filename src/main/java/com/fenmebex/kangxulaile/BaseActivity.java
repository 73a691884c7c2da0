/*
 * Base for activities that send every view click and list item click to the subclass hooks
 * widgetClick and widgetItemClick, so subclasses register the activity itself as the listener. It
 * also offers helpers that start another activity with optional extras, plus shared fields for a
 * string map and xUtils request parameters.
 */
package com.fenmebex.kangxulaile;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.http.RequestParams;

/**
 * 页面基类：点击与列表点击交给子类的widgetClick/widgetItemClick
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Logging tag taken from the runtime subclass name.
	 */
	protected String TAG = getClass().getSimpleName();
	protected Context context;
	protected Map<String, String> map = new HashMap<String, String>();
	protected RequestParams requsetParams = new RequestParams();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, so it is null until the activity has been created.
		context = this;
	}

	public abstract void initWidget();

	public abstract void widgetClick(View v);

	public abstract void widgetItemClick(AdapterView<?> parent, View view, int position, long id);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		widgetItemClick(parent, view, position, id);
	}

	public void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	public void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/**
	 * Finishes only when the flag is true; false does nothing.
	 */
	public void closeActivity(boolean finish) {
		if (finish) {
			finish();
		}
	}
}
