/*
 * Binds each followed user to a row showing an avatar, a nickname and an unfollow button. The
 * avatar comes from the face URL, or from the sex field when there is no face. Clicking the button
 * posts the user id to the cancel-focus endpoint. On a success code of 0, the callback changes the
 * button image, shows a dialog and requests the follow list again. The list callback then builds a
 * new adapter, stores it in MyAttentionFragment's static adapter, attaches it to that fragment's
 * static list view, and dismisses the dialog.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.AttentionBean;
import com.fenmebex.kangxulaile.interaction.MyAttentionFragment;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AttentionAdapter extends CommonAdapter<AttentionBean> {

	private Context mContext;
	/**
	 * Shown after a successful cancel and dismissed when the refreshed list arrives or fails; any
	 * dialog already open is dismissed before it is replaced.
	 */
	private MyDialog myDialog;
	private List<AttentionBean> list;
	/**
	 * Reassigned on every convert call and again on click, so it holds the most recently bound or
	 * clicked button, which the cancel callback updates.
	 */
	private ImageButton attentionBtn;
	public AttentionAdapter(Context context, List<AttentionBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void bindData(List<AttentionBean> list) {
		this.list = list;
	}

	@Override
	public void convert(ViewHolder holder, final AttentionBean t) {

		final ImageView iamgeView = holder.getViews(R.id.iv_attention_my);
		attentionBtn = holder.getViews(R.id.ibt_my_attention);
		// With no face, 男 picks the male drawable, 女 the female one, and any other non-empty sex
		// the male one; an empty sex falls to the check below.
		if(Utility.isStrNull(t.getFace())){
			if(!Utility.isStrNull(t.getSex())){
				 if("男".equals(t.getSex())){
					holder.setImageResource(R.id.iv_attention_my, R.drawable.male);
				} else if("女".equals(t.getSex())){
					holder.setImageResource(R.id.iv_attention_my, R.drawable.female);
				}else{
					holder.setImageResource(R.id.iv_attention_my, R.drawable.male);
				}
			}
		}else{
			// Face values starting with http are used as given; anything else is treated as a path
			// on the API host.
			if(t.getFace().startsWith("http") || t.getFace().startsWith("https")) {
				holder.setImageURI(R.id.iv_attention_my,
						t.getFace());
			}else {
				// 相对路径补全为完整地址
				holder.setImageURI(R.id.iv_attention_my,
						"http://api.healthapp.example/"+ t.getFace());
			}

		}
		// Falls back to the male avatar when no drawable is set yet or when both face and sex are
		// empty.
		if(iamgeView.getDrawable() == null
				|| (Utility.isStrNull(t.getFace()) && Utility.isStrNull(t.getSex()))){
			holder.setImageResource(R.id.iv_attention_my, R.drawable.male);
		}
		holder.setText(R.id.tv_attention_my,t.getNickname());
		attentionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records the clicked button so the cancel callback changes that row rather than
				// the last one bound.
				attentionBtn = (ImageButton) v;
				cancelAttention(t.getId() + "");
			}
		});



	}
	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>(){
		@Override
		public void onResponse(String response) {
			// Only a status code of 0 counts as success; any other code leaves the button, dialog
			// and list untouched.
			if(OkHttpClientManager.code == 0){

				attentionBtn.setImageResource(R.drawable.my_attention);
				if (myDialog != null) {
					myDialog.dismiss();
				}
				myDialog = new MyDialog(mContext,
						R.layout.view_dialog_layout,R.style.DialogTheme);
				myDialog.show();
				// Reloads the whole follow list so the unfollowed user disappears.
				getAttentionList();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}


	};
	public void cancelAttention(String userId) {

		Map<String, String> map = new HashMap<>();
		map.put("userId",userId);
		// The form sends the target userId plus flag 1.
		map.put("flag","1");
		OkHttpClientManager
				.postAsync(
						"https://api.healthapp.example/post/cacelFocus",
						cancelAttentionBack, map);
	}
	OkHttpClientManager.ResultCallback<List<AttentionBean>> attentionListBack = new OkHttpClientManager.ResultCallback<List<AttentionBean>>(){
		@Override
		public void onResponse(List<AttentionBean> response) {
			final List<String> noDataList = new ArrayList<>();
			noDataList.add("数据添加中!");
			int currentPage = 1;// 当前页

			List<AttentionBean> totalInteractionList;//所有的关注数据
			List<AttentionBean> interactionList;//每页的关注数据
			totalInteractionList = new ArrayList<>();
			interactionList = new ArrayList<>();
			// A new adapter over an empty list replaces the fragment's shared adapter before the
			// response is copied into it.
			MyAttentionFragment.adapter = new AttentionAdapter(mContext, totalInteractionList,
					R.layout.adapter_my_attention);
			try {
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				interactionList = response;
				totalInteractionList.addAll(interactionList);
				MyAttentionFragment.adapter.bindData(totalInteractionList);
				// currentPage is set to 1 just above, so the list view is always given the new
				// adapter here.
				if(currentPage == 1){
					MyAttentionFragment.lv_attention.setAdapter(MyAttentionFragment.adapter);
				}
				// An empty response shows the no-data view on the list.
				if (totalInteractionList.size() < 1) {
					Utility.initNoDataSet(MyAttentionFragment.lv_attention, mContext, noDataList);
				}
				MyAttentionFragment.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				Utility.initNoDataSet(MyAttentionFragment.lv_attention, mContext, noDataList);
			} finally {
				currentPage++;
				// Dismisses the dialog opened by this adapter's cancel callback.
				myDialog.dismiss();
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
			myDialog.dismiss();
		}
	};
	private void getAttentionList() {

		Map<String, String> map = new HashMap<>();
		map.put("flag", "1");
		OkHttpClientManager.postAsync("https://api.healthapp.example/focus/focusUserMan",
				attentionListBack, map);
	}
}
