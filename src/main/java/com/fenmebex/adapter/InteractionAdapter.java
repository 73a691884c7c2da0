/*
 * Renders a list of forum posts and lets the viewer delete their own. convert fills each row and
 * sets the delete button's visibility from the static user ids of five screens. It also wires the
 * image grid to open a full-screen viewer. Confirming a delete stores the post in delPost and
 * calls delPostMessage; delReplyMessageBack then removes the post locally and calls
 * getInteractionList. The itemBack callback rebuilds the matching fragment's static adapter and
 * lists. Both callbacks read delPost and the shared customDialog, and the fragments' static paging
 * fields are reset and advanced here.
 */
package com.fenmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.app.MyApplication;
import com.fenmebex.kangxulaile.bean.InteractionBean;
import com.fenmebex.kangxulaile.home.ZoomImageActivity;
import com.fenmebex.kangxulaile.interaction.BegBeautyFragment;
import com.fenmebex.kangxulaile.interaction.LookToothFragment;
import com.fenmebex.kangxulaile.interaction.PregnancyAccrueFragment;
import com.fenmebex.kangxulaile.my.MeFragment;
import com.fenmebex.kangxulaile.my.MyActivity;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.FaceUtil;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewHolder;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_two;
import com.fenmebex.view.MyDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds one post per row: avatar, title, counts, an image grid, and a delete button shown for the
 * viewer's own posts. After a delete it reloads the first page of the deleted post's category.
 */
public class InteractionAdapter extends CommonAdapter<InteractionBean> {

	/**
	 * Set only through bindData, and delReplyMessageBack removes the deleted post from it, so
	 * bindData must have been called before a delete completes.
	 */
	private List<InteractionBean> datas;
	/**
	 * This is an instance field overwritten on every convert call, so it holds the category of the
	 * row bound most recently. getInteractionList and itemBack fall back to it only when the
	 * deleted post's category is none of the three.
	 */
	int flag = 1;// 帖子分类（1:看牙，2:术美，3:孕生）
	private MyDialog customDialog;
	/**
	 * The post whose delete is in flight. It is set just before delPostMessage, and both network
	 * callbacks read it to choose which entry to remove and which category to reload.
	 */
	private InteractionBean delPost;

	public InteractionAdapter(Context context, List<InteractionBean> datas,
			int layoutId) {
		super(context, datas, layoutId);
		// Built once per adapter. It is shown while the list reloads after a delete and dismissed
		// in itemBack's finally blocks or its onError.
		customDialog = new MyDialog(context, R.layout.view_dialog_layout,
				R.style.DialogTheme);
	}

	@Override
	public void bindData(List<InteractionBean> list) {
		this.datas = list;
	}

	@Override
	public void convert(ViewHolder holder, final InteractionBean t) {

		// With no avatar URL the default depends on sex: "女" gets female, anything else, empty
		// included, male.
		if (Utility.isStrNull(t.getFaceImage())) {
			if ("女".equals(t.getSex())) {
				holder.setImageResource(R.id.iv_face, R.drawable.female);
			} else {
				holder.setImageResource(R.id.iv_face, R.drawable.male);
			}
		} else {
			// Relative paths get the server host prefixed. Anything starting with "http", https
			// included, is loaded as it is.
			if (!t.getFaceImage().startsWith("http")
					&& !t.getFaceImage().startsWith("https")) {
				holder.setImageURI(R.id.iv_face, "http://biz.clinic-app.example/"
						+ t.getFaceImage());
			} else {
				holder.setImageURI(R.id.iv_face, t.getFaceImage());
			}
		}

		String nickName = t.getUserName();
		String lookNum = t.getVisitNum();
		int commentNum = t.getCommentNum();
		if (commentNum == 0) {
			commentNum = 0;
		}
		// An empty visit count shows "0", and an empty nickname shows the guest label.
		if (Utility.isStrNull(lookNum)) {
			lookNum = "0";
		}
		if (Utility.isStrNull(nickName)) {
			nickName = "游客";
		}

		TextView tv_content = (TextView) holder.getViews(R.id.tv_content);
		String content = t.getPostContent();
		// The length test uses the trimmed text but the cut uses the raw text. A 150-character
		// post keeps its first 99 characters plus "…", 100 in all.
		if (content.trim().length() > 100) {
			content = content.substring(0, 99) + "…";
		}
		tv_content.setText(FaceUtil.handler(tv_content, content, mContext));

		final TextView tv_del = (TextView) holder.getViews(R.id.tv_del_post);

		holder.setText(R.id.tv_title, t.getPostName())
				.setText(R.id.tv_nickName, nickName)
				.setText(R.id.tv_createtime, t.getMiddTimeStr())
				.setText(R.id.tv_comment, t.getCommentNum() + "")
				.setText(R.id.tv_look, lookNum)
				.setText(R.id.tv_comment, commentNum + "");

		// The grid gets a transparent selector further down (ColorDrawable(0)), so tapped cells
		// show no highlight.
		GridView gridView = (GridView) holder.getViews(R.id.gv_interaction);

		// A label outside the three leaves flag at the value from the previous row bound, or at 1
		// for the first.
		if ("看牙".equals(t.getFlagStr())) {
			flag = 1;
		} else if ("术美".equals(t.getFlagStr())) {
			flag = 2;
		} else if ("孕生".equals(t.getFlagStr())) {
			flag = 3;
		}
		// 判断删除按钮是否显示
		if (LookToothFragment.id > 0) {
			// This block and the four after it each act only when that screen's id is positive,
			// and the last one that acts wins. The button shows if the row's author equals that id
			// and hides otherwise. With every id at 0 or below, the button keeps whatever
			// visibility its view already had.
			if (t.getUserId() == LookToothFragment.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		if (MyActivity.id > 0) {
			if (t.getUserId() == MyActivity.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		if (MeFragment.id > 0) {
			if (t.getUserId() == MeFragment.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		if (BegBeautyFragment.id > 0) {
			if (t.getUserId() == BegBeautyFragment.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		if (PregnancyAccrueFragment.id > 0) {
			if (t.getUserId() == PregnancyAccrueFragment.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		if (LookToothFragment.id > 0) {
			if (t.getUserId() == LookToothFragment.id) {
				tv_del.setVisibility(View.VISIBLE);
				tv_del.setFocusable(true);
			} else {
				tv_del.setVisibility(View.GONE);
				tv_del.setFocusable(false);
			}
		}
		// A new listener is set on every bind, so a recycled row's button acts on the post bound
		// now.
		tv_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog is built on each tap. Cancel only dismisses it, and
				// tapping outside also closes it.
				CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(
						mContext);
				customBuilder.setTitle("温馨提示");
				customBuilder
						.setMessage("确认删除该帖子？")
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
				customBuilder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// The network check casts mContext to Activity, so the adapter
								// must be created with an Activity context. With no network it
								// shows a toast and sends nothing.
								if (!Utility
										.isNetworkAvailable((Activity) mContext)) {
									ToastUtil.makeText(mContext,
											"您现在网络不佳，请确认是否联网!");
									return;
								}
								// delPost must be set before the request, because the callbacks
								// that run after it read it.
								delPost = t;
								delPostMessage(t.getId() + "");
							}
						});
				CustomDialog_two dialog = customBuilder.create();
				dialog.show();
				dialog.setCanceledOnTouchOutside(true);
			}
		});

		// 适配图片
		gridView.setSelector(new ColorDrawable(0));

		// The grid shows only when the post has at least one image URL. A null or empty list hides
		// it.
		if (t.getList1() != null) {
			if (t.getList1().size() > 0) {
				gridView.setVisibility(View.VISIBLE);
				gridView.setAdapter(new ImageAdapter(MyApplication
						.getAppContext(), t.getList1()));
			} else {
				gridView.setVisibility(View.GONE);
			}
		} else {
			gridView.setVisibility(View.GONE);
		}
		// 触发图片点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 定义字符串数组转化list集合数据
				String[] hospUrl = new String[t.getList1().size()];

				// All of the post's URLs are copied for the viewer under the key "hospUrl". The
				// clicked position is not passed on.
				for (int i = 0; i < t.getList1().size(); i++) {
					hospUrl[i] = t.getList1().get(i);
				}

				// 图片点击开启图片查看器
				Intent intent = new Intent(mContext, ZoomImageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putStringArray("hospUrl", hospUrl);
				intent.putExtras(bundle);
				// The slide transition that follows also casts mContext to Activity.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}

	/**
	 * Sends the post id as a form parameter. The result arrives in delReplyMessageBack.
	 */
	public void delPostMessage(String postId) {
		OkHttpClientManager.Param[] params = new OkHttpClientManager.Param[] { new OkHttpClientManager.Param(
				"postId", postId) };
		OkHttpClientManager.postAsync(
				"https://biz.clinic-app.example/post/deletePost",
				delReplyMessageBack, params);
	}

	OkHttpClientManager.ResultCallback<String> delReplyMessageBack = new OkHttpClientManager.ResultCallback<String>() {

		@Override
		public void onError(Request request, Exception e) {
			// On failure only the request's text is toasted, and the list is left as it was.
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onResponse(String response) {
			// Success is read from the static OkHttpClientManager.code, not from the response
			// body. Code 0 drops the post from this list (my posts too), then reloads page 1 of
			// the forum category.
			if (OkHttpClientManager.code == 0) {
				datas.remove(delPost);
				notifyDataSetChanged();
				customDialog.show();
				getInteractionList();
			}
		}
	};

	/**
	 * All three categories' pages are reset to 1 first, so this always fetches page 1 of the
	 * deleted post's category. pageRows comes from LookToothFragment whatever the category is.
	 */
	private void getInteractionList() {
		// postFlag never returns a value outside 1 to 3, because the field it falls back on is
		// only ever set to those values. So exactly one currentPage entry is added, and its value
		// is 1.
		int flag = postFlag(delPost);
		// 传递参数
		Map<String, String> map = new HashMap<String, String>();
		LookToothFragment.currentPage = 1;
		BegBeautyFragment.currentPage = 1;
		PregnancyAccrueFragment.currentPage = 1;
		map.put("flag", flag + "");
		map.put("pageRows", LookToothFragment.pageRows + "");
		if (flag == 1) {
			map.put("currentPage", LookToothFragment.currentPage + "");
		}
		if (flag == 2) {
			map.put("currentPage", BegBeautyFragment.currentPage + "");
		} else if (flag == 3) {
			map.put("currentPage", PregnancyAccrueFragment.currentPage + "");
		}

		OkHttpClientManager
				.postAsync("https://biz.clinic-app.example/post/postList", itemBack, map);
	}

	private int postFlag(InteractionBean p) {
		if ("看牙".equals(p.getFlagStr())) {
			return 1;
		} else if ("术美".equals(p.getFlagStr())) {
			return 2;
		} else if ("孕生".equals(p.getFlagStr())) {
			return 3;
		}
		return flag;
	}

	OkHttpClientManager.ResultCallback<List<InteractionBean>> itemBack = new OkHttpClientManager.ResultCallback<List<InteractionBean>>() {
		@Override
		public void onError(Request request, Exception e) {
			Toast.makeText(mContext, request.toString(), Toast.LENGTH_SHORT)
					.show();
			if (customDialog.isShowing()) {
				customDialog.dismiss();
			}
		}

		@Override
		public void onResponse(List<InteractionBean> response) {
			// Each branch swaps in a new adapter over the fragment's existing totalInteractionList
			// and empties both lists. It then fills the total list with response and makes
			// interactionList the response object itself.
			int flag = postFlag(delPost);
			if (flag == 1) {
				LookToothFragment.adapter = new InteractionAdapter(mContext,
						LookToothFragment.totalInteractionList,
						R.layout.adapter_look_tooth);
				try {
					if (LookToothFragment.totalInteractionList.size() > 0) {
						LookToothFragment.totalInteractionList.clear();
					}
					if (LookToothFragment.interactionList.size() > 0) {
						LookToothFragment.interactionList.clear();
					}

					LookToothFragment.totalInteractionList.addAll(response);
					LookToothFragment.interactionList = response;
					LookToothFragment.adapter
							.bindData(LookToothFragment.totalInteractionList);
					// 默认显示第一页需要设置
					if (LookToothFragment.currentPage == 1) {
						LookToothFragment.lookToothListView
								.setAdapter(LookToothFragment.adapter);
					}

					LookToothFragment.adapter.notifyDataSetChanged();
					// getInteractionList reset currentPage to 1, so the adapter was re-attached
					// above, and the page now ends at 2.
					LookToothFragment.currentPage++;
				} catch (Exception e) {
					// Exceptions are only printed. The finally block below closes the loading
					// dialog either way.
					e.printStackTrace();
				} finally {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			} else if (flag == 2) {
				// Same steps as the first branch, for category 2. It uses the same
				// adapter_look_tooth row layout.
				BegBeautyFragment.adapter = new InteractionAdapter(mContext,
						BegBeautyFragment.totalInteractionList,
						R.layout.adapter_look_tooth);
				try {
					if (BegBeautyFragment.totalInteractionList.size() > 0) {
						BegBeautyFragment.totalInteractionList.clear();
					}
					if (BegBeautyFragment.interactionList.size() > 0) {
						BegBeautyFragment.interactionList.clear();
					}

					BegBeautyFragment.totalInteractionList.addAll(response);
					BegBeautyFragment.interactionList = response;
					BegBeautyFragment.adapter
							.bindData(BegBeautyFragment.totalInteractionList);

					if (BegBeautyFragment.currentPage == 1) {
						BegBeautyFragment.lookToothListView
								.setAdapter(BegBeautyFragment.adapter);
					}

					BegBeautyFragment.adapter.notifyDataSetChanged();
					BegBeautyFragment.currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			} else if (flag == 3) {
				// Same steps again, for category 3.
				PregnancyAccrueFragment.adapter = new InteractionAdapter(
						mContext,
						PregnancyAccrueFragment.totalInteractionList,
						R.layout.adapter_look_tooth);
				try {
					if (PregnancyAccrueFragment.totalInteractionList.size() > 0) {
						PregnancyAccrueFragment.totalInteractionList.clear();
					}
					if (PregnancyAccrueFragment.interactionList.size() > 0) {
						PregnancyAccrueFragment.interactionList.clear();
					}

					PregnancyAccrueFragment.totalInteractionList.addAll(response);
					PregnancyAccrueFragment.interactionList = response;
					PregnancyAccrueFragment.adapter
							.bindData(PregnancyAccrueFragment.totalInteractionList);

					// 默认显示第一页需要设置
					if (PregnancyAccrueFragment.currentPage == 1) {
						PregnancyAccrueFragment.lookToothListView
								.setAdapter(PregnancyAccrueFragment.adapter);
					}

					PregnancyAccrueFragment.adapter.notifyDataSetChanged();
					PregnancyAccrueFragment.currentPage++;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (customDialog.isShowing()) {
						customDialog.dismiss();
					}
				}
			}
		}

	};
}
