/*
 * Binds each order in the user's appointment list to a row: hospital, status, number, item, time,
 * doctor and price. It then shows only the action buttons that the order's permission object
 * allows. Each button's listener captures its own OrderBean, so a click acts on the order of the
 * row clicked. Paying, consulting, reviewing and uploading open other screens. Cancelling runs a
 * confirm dialog; cancelOrder posts the request, cancelBack passes the result code to the handlers
 * Handler, and that handler reopens the order list on code 0 or shows a failure toast.
 */
package com.fenmebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.Consult;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.home.OrderPayActivity;
import com.fenmebex.kangxulaile.my.CommentActivity;
import com.fenmebex.kangxulaile.my.ConsultActivity;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;
import com.fenmebex.kangxulaile.my.TiJianCommentActivity;
import com.fenmebex.kangxulaile.uploads.PhotoAlbumActivity;
import com.fenmebex.util.CommonAdapter;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.ToastUtil;
import com.fenmebex.util.Utility;
import com.fenmebex.util.ViewAnimation;
import com.fenmebex.util.ViewHolder;
import com.fenmebex.util.okhttp.OkHttpClientManager;
import com.fenmebex.view.CustomDialog_two;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约的Adapter
 */
public class OrderAdapter extends CommonAdapter<OrderBean> {

	private Context context;
	/**
	 * These fields hold the buttons of the row bound last; each convert call overwrites them, and
	 * the click listeners use the clicked view instead.
	 */
	private Button commentBtn,consultBtn,goToPay;//评价\咨询\立即支付按钮
	private Button cancelBtn,uploadBtn;//取消/上传报告按钮
	private List<OrderBean> list;

	private PreferenceUitl mPreferenceUitl = null;//获取本地偏好设置文件


	/**
	 * The context must be an Activity, because the click listeners and the cancel handler cast it
	 * to Activity for overridePendingTransition and the network check.
	 */
	public OrderAdapter(Context context, List<OrderBean> mDatas, int layoutId) {
		super(context, mDatas, layoutId);
		this.context = context;
		
		mPreferenceUitl = PreferenceUitl.getInstance(context);
		
	}


	@Override
	public void bindData(List<OrderBean> data) {
		this.list = data;
	}

	@Override
	public void convert(ViewHolder holder,final OrderBean t) {
		holder.setText(R.id.order_hosptialText, t.getHospitalName());// 医院名字
		// Codes "0", "1" and "2" map to unused, used and expired. Any other value is shown as it
		// comes, such as "待付款", which also decides below whether the pay button appears.
		if ("2".equals(t.getOrderStats())) {
			holder.setText(R.id.order_statsText, "已过期");// 订单状态
		}else if ("1".equals(t.getOrderStats())) {
			holder.setText(R.id.order_statsText, "已使用");// 订单状态
		}else if ("0".equals(t.getOrderStats())) {
			holder.setText(R.id.order_statsText, "未使用");// 订单状态
		}else {
			holder.setText(R.id.order_statsText, t.getOrderStats());// 订单状态
		}

		holder.setText(R.id.tv_orderno, t.getOrderNo()+"");//订单号
		holder.setText(R.id.itemText, t.getProductName()).setText(R.id.godoctortimeText, Utility.getTimeByTime(t.getTreatmenttime()));// 预约项目和时间
		//医生名字
		if ((t.getDoctorName()!=null) && (!(t.getDoctorName()).equals("null"))) {
			holder.setText(R.id.doctor_nameText, t.getDoctorName());// 医生名字
		}else{
			holder.setText(R.id.doctor_nameText, "无");// 医生名字
		}
		//预约价格
		if (0.0 == t.getDealMoney() || 0.0==t.getDealMoney()) {
			holder.setText(R.id.order_price, "免费");
		}else{
			double orderPrice = t.getOriginalprice();
			holder.setText(R.id.order_price,"¥"+orderPrice);// 价格
		}

		cancelBtn = (Button) holder.getViews(R.id.cancelBtn);
		commentBtn = (Button) holder.getViews(R.id.commentBtn);
		
		uploadBtn= (Button) holder.getViews(R.id.uploadBtn);
		consultBtn = (Button) holder.getViews(R.id.consultBtn);
		goToPay = (Button) holder.getViews(R.id.but_pay);

		// Rows are recycled, so all five buttons are hidden first; without this, a button shown
		// for an earlier order would stay visible on a row whose order lacks that permission. With
		// a null permission they all stay hidden.
		cancelBtn.setVisibility(View.GONE);
		commentBtn.setVisibility(View.GONE);
		uploadBtn.setVisibility(View.GONE);
		consultBtn.setVisibility(View.GONE);
		goToPay.setVisibility(View.GONE);

		//当权限不为空时，解析订单的权限字段
		if (t.getPermission()!=null) {

			//鉴定订单状态 若为待付款 ， 可进行立即支付操作
			if("待付款".equals(t.getOrderStats())){ 
				goToPay.setVisibility(View.VISIBLE);
				goToPay.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						ViewAnimation.toVisibleAnim(v);

                       Intent intent = new Intent(context, OrderPayActivity.class);
                       Bundle bundle=new Bundle();
                       bundle.putSerializable("order", t);	
                       
                       // Besides the bundle extra, the order is saved under "order" and
                       // "order_flag" is set to 1 in preferences, so it can also be read from
                       // there after this screen.
                       PreferenceUitl.saveObject(context, "order", t);
                       
                       mPreferenceUitl.saveInt("order_flag", 1);
                       
                       intent.putExtras(bundle);
                       
                       
                       context.startActivity(intent);
                       
       				 ((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                        
					}			


				});

			}else{
				goToPay.setVisibility(View.GONE);
			}



            //咨询
			if (t.getPermission().getAsk()) {
				
				consultBtn.setVisibility(View.VISIBLE);
				consultBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						ViewAnimation.toVisibleAnim(v);
						
						// ConsultActivity receives a Consult built from the product name, order id
						// and doctor name rather than the whole order.
						Consult consult=new Consult();
						consult.setProductname(t.getProductName());
						consult.setOrderId(t.getId());//订单号传递
						consult.setDoctorname(t.getDoctorName());
						Intent intent = new Intent(context, ConsultActivity.class);
						intent.putExtra("consult", consult);
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
						
					}

				});

			}


            //取消订单
			if (t.getPermission().getCancel()) {

				cancelBtn.setVisibility(View.VISIBLE);
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Cancelling needs confirmation: the negative button only dismisses the
						// dialog, and the positive one checks the network before calling
						// cancelOrder with the order id as text.
						CustomDialog_two.Builder customBuilder = new CustomDialog_two.Builder(
								context);
						customBuilder.setTitle("温馨提示");
						customBuilder.setMessage("是否取消订单？").setNegativeButton(
								"取消", new DialogInterface.OnClickListener() {
									@Override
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
										if (Utility.isNetworkAvailable((Activity) context)) {
											cancelOrder(t.getId()+"");
										} else {
											ToastUtil.makeText(context, "您现在网络不佳，请确认是否联网!");
										}
									}
								});

						CustomDialog_two dialog = customBuilder.create();
						dialog.show();
						// Tapping outside the dialog closes it without cancelling the order.
						dialog.setCanceledOnTouchOutside(true);

					}
				});		

			}


            //评论订单
				if (t.getPermission().getReviewHospital()) {
				
				// When both hospital and doctor reviews are allowed, the next block sets a second
				// listener on the same button, and that listener replaces this one. Either way, a
				// doctor review goes to CommentActivity.
				commentBtn.setVisibility(View.VISIBLE);
				commentBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A doctor review goes to CommentActivity, a hospital-only review to
						// TiJianCommentActivity.
						if (t.getPermission().getReviewDoctor()) {

							ViewAnimation.toVisibleAnim(v);

							Intent intent = new Intent(context, CommentActivity.class);
							intent.putExtra("orderId",t.getId()+"");	
							context.startActivity(intent);

							((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);

						}else{
							//进入TiJianCommentActivity
							Intent intent = new Intent(context, TiJianCommentActivity.class);
							intent.putExtra("orderId",t.getId()+"");	
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
						}
					}					

				});
				
			}	


				//评论订单
				if (t.getPermission().getReviewDoctor()) {
				
				commentBtn.setVisibility(View.VISIBLE);
				commentBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The permission is read again at click time, so it follows the captured
						// order's current state.
						if (t.getPermission().getReviewDoctor()) {

							ViewAnimation.toVisibleAnim(v);

							Intent intent = new Intent(context, CommentActivity.class);
							intent.putExtra("orderId",t.getId()+"");	
							context.startActivity(intent);

							((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);

						}else{
							//进入TiJianCommentActivity
							Intent intent = new Intent(context, TiJianCommentActivity.class);
							intent.putExtra("orderId",t.getId()+"");	
							context.startActivity(intent);
							((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
						}
					}					

				});
				
			}	
            //上传报告	
			if (t.getPermission().getUploadReport()) {

				uploadBtn.setVisibility(View.VISIBLE);
				uploadBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewAnimation.toVisibleAnim(v);

						Intent intent = new Intent(context, PhotoAlbumActivity.class);
						// The order id is stored in preferences under "orderId" and is also passed
						// as an intent extra to PhotoAlbumActivity.
						mPreferenceUitl.saveString("orderId", t.getId()+"");
						intent.putExtra("orderId",t.getId()+"");	
						context.startActivity(intent);
						((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
					}


				});

			}


		}

			
		}
			
	//取消订单

	private void cancelOrder(String id) {
		// The request body has a single "id" field, and postAsync delivers the outcome to
		// cancelBack.
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		String url = "https://api.clinic.example/order/cancel";
		OkHttpClientManager.postAsync(url, cancelBack, map);
	}

	OkHttpClientManager.ResultCallback<String> cancelBack = new OkHttpClientManager.ResultCallback<String>() {
		@Override
		public void onResponse(String response) {
			// The response string is ignored. The code and message come from OkHttpClientManager's
			// static code and message fields and are sent through the handler, whose handleMessage
			// changes the screen.
			Message message = handlers.obtainMessage();
			message.what =OkHttpClientManager.code;
			message.obj = OkHttpClientManager.message;
			handlers.sendMessage(message);
		}

		@Override
		public void onError(Request request, Exception error) {
			// On failure, only the request's text is shown in a short toast, and the handler is
			// not reached.
			Toast.makeText(context, request.toString(), Toast.LENGTH_SHORT)
					.show();
		}

	};

	/** 取消订单回调处理 */
	Handler handlers = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A code of 0 counts as success and reopens the order list screen; any other code
			// shows a failure toast.
			int code = msg.what;
			if (code == 0) {
				Intent intent = new Intent(context, OrderListFragmentActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_in);
			} else {
				ToastUtil.makeText(context, "系统繁忙，取消失败！");
			}
		}
	};

}
