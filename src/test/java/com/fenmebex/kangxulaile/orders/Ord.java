package com.fenmebex.kangxulaile.orders;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenmebex.kangxulaile.AppRun;
import com.fenmebex.kangxulaile.R;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.my.OrderListFragmentActivity;
import com.fenmebex.util.PreferenceUitl;
import com.fenmebex.util.okhttp.OkHttpClientManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Test helpers for the order screens: the server's orders, an unpaid order made as the confirm screen makes it, rows of the order tabs. */
class Ord {

	static JSONObject order(Object id) {
		return StubServer.byId("orders", id);
	}

	/** Posts makeOrder with the session, as OrderAffirmActivity does: the 超声波洗牙 of doctor 李明 tomorrow at 9:00, for the user. */
	static int makeOrder(int userId) {
		final OrderBean[] made = new OrderBean[1];
		Map<String, String> m = new HashMap<String, String>();
		m.put("usertype", "4");
		m.put("vistorId", userId + "");
		m.put("scheduleId", "1");
		m.put("patientTelephone", "13800138000");
		m.put("productId", "1");
		m.put("orderSource", "1");
		m.put("flag", "0");
		OkHttpClientManager.postAsync("https://api.booking-service.example/makeOrder", new OkHttpClientManager.ResultCallback<OrderBean>() {
			public void onError(com.squareup.okhttp.Request request, Exception e) {
			}

			public void onResponse(OrderBean response) {
				made[0] = response;
			}
		}, m);
		AppRun.waitFor(() -> made[0] != null, 10000);
		return made[0].getId();
	}

	/** Cancels an order as the row's 取消订单 does. */
	static void cancel(int id) {
		final boolean[] done = new boolean[1];
		Map<String, String> m = new HashMap<String, String>();
		m.put("id", id + "");
		OkHttpClientManager.postAsync("https://api.clinic.example/order/cancel", new OkHttpClientManager.ResultCallback<String>() {
			public void onError(com.squareup.okhttp.Request request, Exception e) {
			}

			public void onResponse(String response) {
				done[0] = true;
			}
		}, m);
		AppRun.waitFor(() -> done[0], 10000);
	}

	/** Opens my orders as the me tab does, on the tab its order_status pref names (-1 全部, 0 待付款, 2 待就医, 4 待评价). */
	static OrderListFragmentActivity open(int orderStatus) {
		PreferenceUitl.getInstance(RuntimeEnvironment.getApplication()).saveInt("order_status", orderStatus);
		return AppRun.start(OrderListFragmentActivity.class);
	}

	/** The order list of tab i of the order screen. */
	@SuppressWarnings("unchecked")
	static ListView tab(OrderListFragmentActivity a, int i) throws Exception {
		Field f = OrderListFragmentActivity.class.getDeclaredField("fragmentsList");
		f.setAccessible(true);
		Fragment fragment = ((List<Fragment>) f.get(a)).get(i);
		// the pager builds its pages at its first layout, on a frame of the main looper
		AppRun.waitFor(() -> {
			com.fenmebex.kangxulaile.account.AccountTestSupport.idleFor(20);
			return fragment.getView() != null;
		}, 10000);
		return (ListView) fragment.getView().findViewById(R.id.order_listView);
	}

	/** Waits for the row showing that order number and returns its position. */
	static int row(final ListView list, final String orderNo) {
		final int[] at = { -1 };
		AppRun.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
				if (list.getAdapter().getItem(i) instanceof OrderBean && orderNo.equals(((OrderBean) list.getAdapter().getItem(i)).getOrderNo()))
					at[0] = i;
			return at[0] >= 0;
		}, 10000);
		return at[0];
	}
}
