/*
 * Lists followed doctors, each row with an unfollow button. A tap posts an unfollow request for
 * that doctor. On success the button image changes, a dialog opens, and the full follow list is
 * fetched again. That list is refilled into the shared list, then bound and redrawn through the
 * static fields of MyDoctorAttentionFragment. The attentionBtn and myDialog fields carry state
 * from the click through both async callbacks, so the steps must run in that order.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.DoctorBean;
import com.fenmebex.kangxulaile.interaction.MyDoctorAttentionFragment;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.FilletImageView;
import com.fenmebex.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorAttentionAdapter extends CommonAdapter<DoctorBean> {

	/**
	 * Set by bindData. The reload callback clears and refills it before its try block, so bindData
	 * must have run before any unfollow succeeds.
	 */
	private List<DoctorBean> list;
	/**
	 * Holds the button of the row last drawn or, after a tap, of the tapped row. The unfollow
	 * callback changes its image.
	 */
	private ImageButton attentionBtn;
	private Context mContext;
	/**
	 * Opened after a successful unfollow and closed when the list reload ends, whether it succeeds
	 * or fails.
	 */
	private MyDialog myDialog;

	public DoctorAttentionAdapter(Context context, List<DoctorBean> datas, int layoutId) {
		super(context, datas, layoutId);
		mContext = context;
	}

	@Override
	public void bindData(List<DoctorBean> list) {
		this.list = list;
	}

	@Override
	public void convert(ViewHolder holder, final DoctorBean t) {
		FilletImageView iamgeView = (FilletImageView) holder.getViews(R.id.iv_attention_doctor);
		// Each convert overwrites this field; a click sets it to the tapped row's button, so
		// cancelAttentionBack changes that row's button.
		attentionBtn = (ImageButton) holder.getViews(R.id.ibt_my_attention);

		if(Utility.isStrNull(t.getFace())) {
			holder.setImageResource(R.id.iv_attention_doctor, R.drawable.doctor);
		}else {
			// Any face starting with "http", which includes https, is used as is. Other values get
			// the fixed host prepended.
			if((t.getFace()).startsWith("http")||(t.getFace()).startsWith("https")){
				holder.setImageURI(R.id.iv_attention_doctor, t.getFace());
			}else {
				holder.setImageURI(R.id.iv_attention_doctor, "http://api.host.example/"+t.getFace());
			}
		}
		// If no drawable is in place after that, the default doctor image is used.
		if(iamgeView.getDrawable()==null){
			holder.setImageResource(R.id.iv_attention_doctor, R.drawable.doctor);
		}

		holder.setText(R.id.tv_attention_doctor, t.getDoctorname())
				.setText(R.id.tv_attention_position, t.getProfessionTitle())
		.setText(R.id.tv_attention_hosp_address, t.getHospitaladdress());

		// Each convert sets a new listener, so a tap uses the bean last bound to that row.
		attentionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Points attentionBtn at the tapped button, so the callback updates this row
				// rather than the last one drawn.
				attentionBtn = (ImageButton) v;
				cancelAttention(t.getId()+"");
			}
		});
	}

	/**
	 * @方法名：cancelAttention
	 * @描述：取消关注医生
	 */
	public void cancelAttention(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("flag", "2");
		// The result arrives in cancelAttentionBack.
		OkHttpClientManager.postAsync("https://api.host.example/post/cacelFocus", cancelAttentionBack, map);
	}

	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onResponse(String response) {
			// Success is judged by the static OkHttpClientManager.code, not by the response body.
			// Any other code leaves the button and the list as they were.
			if(OkHttpClientManager.code==0) {
				attentionBtn.setImageResource(R.drawable.my_attention);
				// Closes any dialog left from an earlier unfollow before a new one replaces the
				// field.
				if (myDialog != null) {
					myDialog.dismiss();
				}
				myDialog = new MyDialog(mContext, R.layout.view_dialog_layout, R.style.DialogTheme);
				myDialog.show();

				// Reloads the whole list so the unfollowed doctor drops out.
				getAttentionList();
			}
		}
	};

	/**
	 * @方法名：getAttentionList
	 * @描述：获取关注医生列表
	 */
	private void getAttentionList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", "2");
		OkHttpClientManager.postAsync("https://api.host.example/focus/focusDoctorMan", attentionListBack, map);
	}


	OkHttpClientManager.ResultCallback<List<DoctorBean>> attentionListBack = new OkHttpClientManager.ResultCallback<List<DoctorBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT).show();
			// Closes the dialog that the unfollow callback opened.
			myDialog.dismiss();
		}

		@Override
		public void onResponse(List<DoctorBean> response) {

			// pager is set to 1 on every response, so the adapter is set on the list view each
			// time.
			int pager=1;
			List<String> noDataList=new ArrayList<String>();
			noDataList.add("数据添加中!");
			// The reload refills the list this adapter and the fragment's clicks share.
			List<DoctorBean> totalInteractionList = list;
			// The list is cleared before the try block, so a failure below leaves it empty and
			// shows the no-data view.
			totalInteractionList.clear();
			List<DoctorBean> interactionList = new ArrayList<DoctorBean>();
			// Registers this adapter in the fragment's static field so the calls below reach it.
			MyDoctorAttentionFragment.adapter = DoctorAttentionAdapter.this;

			try {
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				// Takes the response as the new list and copies its items into the shared list. A
				// null response throws in addAll and is caught below.
				interactionList = response;
				totalInteractionList.addAll(interactionList);
				MyDoctorAttentionFragment.adapter.bindData(totalInteractionList);

				if (pager == 1) {
					MyDoctorAttentionFragment.lv_attention.setAdapter(MyDoctorAttentionFragment.adapter);
				}

				// An empty result shows the no-data text in place of rows.
				if (totalInteractionList != null && totalInteractionList.size() < 1) {
					Utility.initNoDataSet(MyDoctorAttentionFragment.lv_attention, mContext, noDataList);
				}
				MyDoctorAttentionFragment.adapter.notifyDataSetChanged();
			}catch (Exception e){
				e.printStackTrace();
				Utility.initNoDataSet(MyDoctorAttentionFragment.lv_attention,mContext,noDataList);
			}finally {
				pager++;
				myDialog.dismiss();
			}
		}
	};


}
