/*
 * Base for fragments that send view clicks to widgetClick and item clicks to widgetItemClick,
 * which does nothing unless overridden. openActivity builds its intent from getActivity, so it
 * must be called while the fragment is attached.
 */
package com.fenmebex.kangxulaile;

import java.util.HashMap;
import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

/**
 * 互动页Fragment基类：子类在onCreateView中调用initWidget(View)和init()
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	protected Map<String, String> map = new HashMap<String, String>();

	public abstract void initWidget(View view);

	public abstract void init();

	public abstract void widgetClick(View v);

	public void widgetItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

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
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}
}
