/*
 * Lists the items a user follows and lets each row's button cancel the follow. A tap stores the
 * button, and cancelAttention posts the row's id with flag 3. On code 0, cancelAttentionBack
 * changes that button's image, shows a fresh loading dialog and calls getAttentionList.
 * attentionListBack then empties and refills the shared list, makes this adapter the fragment's
 * static adapter and re-attaches it to the fragment's list view. It shows a no-data row when the
 * result is empty. The reload reads myDialog and list, so cancelAttentionBack and bindData must
 * run first.
 */
package com.fenmebex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.ItemAttentionBean;
import com.fenmebex.kangxulaile.interaction.MyItemAttentionFragment;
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

public class ItemAttentionAdapter extends CommonAdapter<ItemAttentionBean> {

	private MyDialog myDialog;
	/**
	 * This holds the button of the row tapped most recently. The cancel callback changes this
	 * button's image.
	 */
	private ImageButton attentionBtn;

	/**
	 * Set only by bindData, and cleared then refilled on each reload.
	 */
	private List<ItemAttentionBean> list;
	private Context mContext;

	public ItemAttentionAdapter(Context context, List<ItemAttentionBean> list,
			int layoutId) {
		super(context, list, layoutId);
		mContext = context;
	}

	@Override
	public void bindData(List<ItemAttentionBean> list) {
		this.list = list;
	}

	@Override
	public void convert(ViewHolder holder, final ItemAttentionBean t) {

		FilletImageView iamgeView = (FilletImageView) holder.getViews(R.id.iv_item_attention);
		ImageButton rowBtn = (ImageButton) holder.getViews(R.id.ibt_my_attention);

		// An empty image gives the default image. A value starting with "http" loads as it is. Any
		// other value is treated as a path on the server host.
		if (Utility.isStrNull(t.getSamllimg())) {
			holder.setImageResource(R.id.iv_item_attention,
					R.drawable.default_img);
		} else if (t.getSamllimg().startsWith("http")
				|| t.getSamllimg().startsWith("https")) {
			holder.setImageURI(R.id.iv_item_attention, t.getSamllimg());
		} else {
			holder.setImageURI(R.id.iv_item_attention, "http://biz.clinic-app.example/"
					+ t.getSamllimg());
		}
		// If the view still has no drawable after that, the doctor image is used instead.
		if (iamgeView.getDrawable() == null) {
			holder.setImageResource(R.id.iv_item_attention, R.drawable.doctor);
		}
		holder.setText(R.id.tv_attention_doctor, t.getTitle()).setText(
				R.id.tv_attention_hosp_address, t.getHospitalName());

		rowBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked view is stored so the response callback, which gets no view, can
				// change its image.
				attentionBtn = (ImageButton) v;
				cancelAttention(t.getId() + "");
			}
		});
	}

	/**
	 * The parameter is named userId but carries the row item's id. Flag 3 is sent with it, as in
	 * the reload request.
	 */
	public void cancelAttention(String userId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("flag", "3");
		OkHttpClientManager.postAsync("https://biz.clinic-app.example/post/cacelFocus",
				cancelAttentionBack, map);
	}

	OkHttpClientManager.ResultCallback<String> cancelAttentionBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onResponse(String response) {
			// Only code 0 counts as success. A new dialog is created each time, replacing any one
			// still shown, and stays up until the reload callback's finally block runs.
			if (OkHttpClientManager.code == 0) {
				attentionBtn.setImageResource(R.drawable.my_attention);
				if (myDialog != null) {
					myDialog.dismiss();
				}
				myDialog = new MyDialog(mContext, R.layout.view_dialog_layout,
						R.style.DialogTheme);
				myDialog.show();
				getAttentionList();
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// On failure only a toast appears; the button and the list stay unchanged.
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT)
					.show();

		}
	};

	private void getAttentionList() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("flag", "3");
		OkHttpClientManager.postAsync("https://biz.clinic-app.example"
				+ "/focus/focusProductMan", attentionListBack, map);
	}

	OkHttpClientManager.ResultCallback<List<ItemAttentionBean>> attentionListBack = new OkHttpClientManager.ResultCallback<List<ItemAttentionBean>>() {
		@Override
		public void onResponse(List<ItemAttentionBean> response) {
			// The reload refills the list this adapter and the fragment's clicks share. currentPage
			// is local and always 1 here, so the adapter is re-attached every time.
			List<String> noDataList = new ArrayList<String>();
			noDataList.add("数据添加中!");

			int currentPage = 1;
			List<ItemAttentionBean> totalInteractionList = list;
			// Clearing this empties the same list object the adapter displays, since bindData
			// stored that reference.
			totalInteractionList.clear();

			List<ItemAttentionBean> interactionList = new ArrayList<ItemAttentionBean>();

			MyItemAttentionFragment.adapter = ItemAttentionAdapter.this;
			try {
				if (interactionList.size() > 0) {
					interactionList.clear();
				}
				interactionList = response;
				totalInteractionList.addAll(interactionList);
				MyItemAttentionFragment.adapter
						.bindData(totalInteractionList);
				if (currentPage == 1) {
					MyItemAttentionFragment.lv_attention
							.setAdapter(MyItemAttentionFragment.adapter);
				}
				// An empty response leaves the list empty and shows the no-data message in the
				// list view.
				if (totalInteractionList.size() < 1) {
					Utility.initNoDataSet(
							MyItemAttentionFragment.lv_attention, mContext,
							noDataList);
				}

				MyItemAttentionFragment.adapter.notifyDataSetChanged();
				currentPage++;
			} catch (Exception e) {
				// If any step throws, the no-data message is shown instead.
				e.printStackTrace();
				//加载数据失败
				Utility.initNoDataSet(MyItemAttentionFragment.lv_attention,
						mContext,noDataList);

			} finally {
				// myDialog is non-null here because cancelAttentionBack creates it before starting
				// this reload.
				myDialog.dismiss();
			}

		}

		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT)
					.show();
			myDialog.dismiss();
		}
	};

}
