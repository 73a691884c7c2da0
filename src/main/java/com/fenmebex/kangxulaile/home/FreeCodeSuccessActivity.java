/*
 * Shows a code passed in the intent extra "freecode" and lets the user leave the screen. Tapping
 * the return area animates it, opens `MainActivity` on `fragid` 1 and finishes. The back key
 * instead saves "code_state" = "ok" to preferences and finishes without starting `MainActivity`.
 */
package com.fenmebex.kangxulaile.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmebex.kangxulaile.BaseActivity;
import com.fenmebex.kangxulaile.MainActivity;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.constants.Const;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ViewAnimation;

/**
 * @category 领取成功
 */
public class FreeCodeSuccessActivity extends BaseActivity {

	private PreferenceUitl mPreferenceUitl = null;
	private RelativeLayout freeReturnLayout;
	private TextView freecodeTextView;
	private String freeCode;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_free_code_success);
		// `context` must be set before `PreferenceUitl.getInstance(context)` on the next call.
		context = this;

		mPreferenceUitl = PreferenceUitl.getInstance(context);
		freeCode = getIntent().getStringExtra("freecode");
		initWidget();
		init();
	}

	@Override
	public void initWidget() {
		freeReturnLayout = (RelativeLayout) findViewById(R.id.rl_return);
		freecodeTextView  = (TextView) findViewById(R.id.freecodeTextView);

	}

	public void init() {

		freecodeTextView.setText(freeCode);
		freeReturnLayout.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.rl_return:
			ViewAnimation.toVisibleAnim(freeReturnLayout);
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("fragid", 1);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
			break;
		default:
			break;
		}

	}

	@Override
	public void widgetItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only the back key records "code_state"; the return tap in `widgetClick` leaves it
			// unchanged.
			mPreferenceUitl.saveString("code_state", "ok");
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			Const.setBoolean();
		}
		return super.onKeyDown(keyCode, event);
	}

}
