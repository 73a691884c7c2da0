/*
 * Shows the photo folders in a grid through FolderAdapter, and the "upload_photo" extra decides
 * which screen the cancel button and the back key lead to. The activity registers itself in the
 * shared PublicWay.activityList when created. Both handlers map the same values to the same
 * targets: "doctor" goes to ConsultDoctorActivity, the two diary values go to WriteDiaryActivity
 * with the value passed on, and "cusual_chat" goes to CasualChatActivity. For any other value the
 * cancel button finishes this activity, while the back key does nothing.
 */
package com.fenmebex.kangxulaile.home.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fenmebex.kangxulaile.home.ConsultDoctorActivity;
import com.fenmebex.kangxulaile.interaction.CasualChatActivity;
import com.fenmebex.kangxulaile.interaction.WriteDiaryActivity;

public class ImageFileActivity extends Activity {
	private Context mContext;
	private FolderAdapter folderAdapter;
	private Button bt_cancel;
	private String upload_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(Res.getLayoutID("plugin_camera_image_file"));
		PublicWay.activityList.add(this);
		mContext = this;
		
		// May be null when the extra is absent; the equals calls below are made on the literals,
		// so a null simply falls to the last branch.
		upload_photo = getIntent().getStringExtra("upload_photo");

		bt_cancel = (Button) findViewById(Res.getWidgetID("cancel"));
		bt_cancel.setOnClickListener(new CancelListener());
		GridView gridView = (GridView) findViewById(Res
				.getWidgetID("fileGridView"));
		TextView headerTitle = (TextView) findViewById(Res
				.getWidgetID("headerTitle"));
		headerTitle.setText(Res.getString("photo"));
		folderAdapter = new FolderAdapter(this);
		gridView.setAdapter(folderAdapter);
	}

	private class CancelListener implements OnClickListener {// 取消按钮的监听器
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			if("doctor".equals(upload_photo)){
				intent.setClass(mContext, ConsultDoctorActivity.class);
				startActivity(intent);
			}else if("before_write_diary".equals(upload_photo) || "after_write_diary".equals(upload_photo)){
				intent.putExtra("upload_photo", upload_photo);
				intent.setClass(mContext, WriteDiaryActivity.class);
				startActivity(intent);
			}else if("cusual_chat".equals(upload_photo)){   // 图片从闲聊页进入
				intent.setClass(mContext, CasualChatActivity.class);
				startActivity(intent);
			}
			else {
				finish();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监控/拦截/屏蔽返回键
			Intent intent = new Intent();
			if("doctor".equals(upload_photo)){
				intent.setClass(mContext, ConsultDoctorActivity.class);
				startActivity(intent);
			}else if("before_write_diary".equals(upload_photo) || "after_write_diary".equals(upload_photo)){
				intent.putExtra("upload_photo", upload_photo);
				intent.setClass(mContext, WriteDiaryActivity.class);
				startActivity(intent);
			}	else if("cusual_chat".equals(upload_photo)){   // 图片从闲聊页进入
				intent.setClass(mContext, CasualChatActivity.class);
				startActivity(intent);
			}
			// Returning true for every back press consumes the key, so the default back handling
			// never runs, and the activity is not finished here even after starting the target
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
