/*
 * Base for fragment-hosting activities: it sends every view click to the subclass's widgetClick
 * and can start another activity without extras. Nothing in this class calls the declared initView
 * and init hooks.
 */
package com.fenmebex.kangxulaile;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * 带Fragment页面的基类：点击交给子类的widgetClick
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	public abstract void initView();

	public abstract void init();

	public abstract void widgetClick(View v);

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}
}
