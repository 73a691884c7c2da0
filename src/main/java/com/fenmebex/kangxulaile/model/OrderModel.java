/*
 * Parses two list responses, orders and consultations, each from a "data" array into beans. Each
 * entry is read field by field. A missing or mistyped required field throws; the shared catch
 * prints it, and the method returns the entries already added, so one bad entry also drops every
 * entry after it. Optional keys are checked with isNull first and are then either left unset or
 * given a default.
 */
package com.fenmebex.kangxulaile.model;

import com.fenmebex.kangxulaile.bean.ConsultBean;
import com.fenmebex.kangxulaile.bean.OrderBean;
import com.fenmebex.kangxulaile.bean.Permission;
import com.fenmebex.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderModel {

	public static List<OrderBean> getOrderList(String json) {
		List<OrderBean> orderList = new ArrayList<OrderBean>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray dataArr = obj.getJSONArray("data");
			if (orderList.size() > 0) {
				orderList.clear();
			}
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject dataobj = dataArr.getJSONObject(i);
				OrderBean order = new OrderBean();
				order.setId(dataobj.getInt("id"));
				order.setDiscountprice(dataobj.getDouble("discountprice"));
				order.setPatient(dataobj.getString("patient"));
				// Both times are read as raw longs and stored unchanged on the bean below.
				long createTime = dataobj.getLong("createtime");
				long treatmenttime = dataobj.getLong("treatmenttime");
				order.setHospitalName(dataobj.getString("hospitalName"));
				order.setOrderNo(dataobj.getString("orderNo"));
				order.setTypeKey(dataobj.getString("typeKey"));
				order.setProductName(dataobj.getString("productName"));
				order.setHospitalAddr(dataobj.getString("hospitalAddr"));

				order.setPayMoney(dataobj.getDouble("dealMoney"));
				order.setPayMoney(dataobj.getDouble("payMoney"));
				order.setHospitalTelephone(dataobj
						.getString("hospitalTelephone"));
				// A null or absent giftMoney becomes 0.00 instead of throwing, so orders without a
				// gift still parse.
				if (dataobj.isNull("giftMoney")) {
					order.setGiftMoney(0.00);
				} else {
					order.setGiftMoney(dataobj.getDouble("giftMoney"));
				}
				order.setDealMoney(dataobj.getDouble("dealMoney"));
				// Codes 0 through 7 each map to one label, and any other code leaves the label
				// unset. The checks are independent, so only the matching one sets the label.
				int status = dataobj.getInt("status");
				if (status == 1) {
					order.setOrderStats("待确认");
				}
				if (status == 2) {
					order.setOrderStats("待就医");
				}
				if (status == 4) {
					order.setOrderStats("待评价");
				}
				if (status == 0) {
					order.setOrderStats("待付款");
				}
				if (status == 3) {
					order.setOrderStats("就医中");
				}
				if (status == 6) {
					order.setOrderStats("退款中");//退款中
				}
				if (status == 5) {
					order.setOrderStats("已评价");
				}
				if (status == 7) {
					order.setOrderStats("退款完成");//退款完成
				}
				order.setDoctorName(dataobj.getString("doctorName"));
				order.setDiscountprice(dataobj.getDouble("discountprice"));
				order.setCreatetime(createTime);
				order.setTreatmenttime(treatmenttime);
				// The permission object itself is required, but each flag inside it is copied only
				// when present. Absent flags keep the value a new Permission starts with.
				JSONObject permission = dataobj.getJSONObject("permission");
				Permission permissionBean = new Permission();
				if(!permission.isNull("ask"))
				permissionBean.setAsk(permission.getBoolean("ask"));
				if(!permission.isNull("cancel"))
				permissionBean.setCancel(permission.getBoolean("cancel"));
				if(!permission.isNull("reviewDoctor"))
				permissionBean.setReviewDoctor(permission.getBoolean("reviewDoctor"));
				if(!permission.isNull("reviewHospital"))
				permissionBean.setReviewHospital(permission.getBoolean("reviewHospital"));
				if(!permission.isNull("uploadReport"))
				permissionBean.setUploadReport(permission.getBoolean("uploadReport"));
				if(!permission.isNull("reviewDoctorComplete"))
				permissionBean.setReviewDoctorComplete(permission.getBoolean("reviewDoctorComplete"));
				if(!permission.isNull("reviewHospitalComplete"))
				permissionBean.setReviewHospitalComplete(permission.getBoolean("reviewHospitalComplete"));
				order.setPermission(permissionBean);
				orderList.add(order);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderList;
	}

	public static List<ConsultBean> getConsultList(String json) {
		List<ConsultBean> consultList =  new ArrayList<ConsultBean>();
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray dataArr = obj.getJSONArray("data");
			if (consultList.size() > 0) {
				consultList.clear();
			}
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject dataobj = dataArr.getJSONObject(i);
				ConsultBean consult = new ConsultBean();
				// Only id, createtime and doctorname are optional here; productname, hospitalname
				// and orderId must be present.
				if (!dataobj.isNull("id")) {
					consult.setId(dataobj.getInt("id"));
				}				
				consult.setTitle(dataobj.getString("productname"));
				consult.setHosptial(dataobj.getString("hospitalname"));
				if (!dataobj.isNull("createtime")) {
					// The createtime long is converted by Utility.getTimeByMsec, and the result is
					// stored as the consult's time.
					consult.setTime(Utility.getTimeByMsec(dataobj
							.getLong("createtime")));
				}
				
				if (!dataobj.isNull("doctorname")) {
					consult.setDoctorName(dataobj
							.getString("doctorname"));
				}
				if (!dataobj.isNull("doctorname")) {
					consult.setDoctorName(dataobj
							.getString("doctorname"));
				}
				// orderId is read last, so a consult that lacks it is never added to the list.
				consult.setOrderId(dataobj.getInt("orderId"));
				consultList.add(consult);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return consultList;
	}
}
