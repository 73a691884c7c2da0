/*
 * Builds and sends the requests an Android client makes to one HTTPS API. Most methods append a
 * path to baseUrl, fill a list of name/value form fields and pass both to HttpsPost.doHttpsPost,
 * returning the response text. The field list sits in one static slot shared by every method.
 * Paged list queries therefore run in two steps: a getExecute* method (or gethomeItem or
 * getAllFreeItem) stores the fields and returns only the URL joined with the list's text, and a
 * no-argument companion later posts whatever the slot holds. Any other call between the two steps
 * replaces the slot. Calls that carry a password run it, together with the account name, through
 * SHAUtil.shaEncode before sending.
 */
package com.fenmebex.util;

import android.graphics.Bitmap;

import com.fenmebex.util.https.HttpsPost;
import com.fenmebex.util.https.SHAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every member is static and there is no instance state, so all callers in the process share
 * baseUrl and the stored field list.
 */
public class HttpsRequestMethod {
	/**
	 * Read on each call rather than cached, so assigning a new value redirects every request built
	 * afterwards. The paths appended below have no leading slash, so this value has to end with
	 * one.
	 */
	public static String baseUrl = "https://api.clinic.example/";
	// 最近一次设置的请求参数；getExecute* 方法设置后，由对应的列表查询方法复用
	private static List<NameValuePair> nameViewPairs = null;

	/**
	 * Returns a new empty HashMap on each call, so callers can fill their own copy without
	 * affecting one another.
	 */
	public static Map<String, String> getMapByConditon() {
		return new HashMap<String, String>();
	}

	/**
	 * 查询所有城市
	 * 
	 * @return
	 */
	public static String getAllCity() {
		String url = baseUrl + "queryallcitylist";
		// Replaces the shared list before posting, so any list a getExecute* method stored earlier
		// is gone once this call returns.
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询所有专业
	 * 
	 * @return
	 */
	public static String getAllItem() {
		String url = baseUrl + "profession/queryallprofession";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 首页轮播图片
	 * 
	 * @return
	 */
	public static String getHomeBannerImage(String type) {
		String url = baseUrl + "banner/query";
		nameViewPairs = new ArrayList<NameValuePair>();
		// The type argument is sent as given, with no null or empty check here.
		nameViewPairs.add(new BasicNameValuePair("type", type));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 首页的推荐商品
	 * 
	 * @return
	 */
	public static String homeItem() {
		// Posts whatever list is currently in the shared slot. It depends on gethomeItem having
		// just stored the city, area, id and paging fields for this same path.
		String url = baseUrl + "product/queryrecommend";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String gethomeItem(String city, String area, String professionId, String itemId, String pageRows, String currentPage) {
		String url = baseUrl + "product/queryrecommend";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		// Appending an empty string to a String changes nothing unless the argument is null, in
		// which case the field value becomes the text null instead of a null value.
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		// No network call happens here. The caller must follow with homeItem to get data, and must
		// do so before any other method of this class replaces the shared list.
		return url + nameViewPairs;
	}

	/**
	 * 查询套理类别列表
	 * 
	 * @return
	 */
	public static String getSetMealTypeList() {
		String url = baseUrl + "product/packagetype";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * Stores eight filter and paging fields for product/query and returns the URL followed by the
	 * list text. getAllItemByProfessionId later posts these fields.
	 */
	public static String getExecuteAllItemByProfessionId(String newCity, String area, String professionId, String itemId, String order, String pageRows, String locationes, String currentPage) {
		String url = baseUrl + "product/query";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", newCity));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		nameViewPairs.add(new BasicNameValuePair("order", order));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		// The parameter locationes goes out under the key location.
		nameViewPairs.add(new BasicNameValuePair("location", locationes));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询服务项目，根据专业id
	 * 
	 * @return
	 */
	public static String getAllItemByProfessionId() {
		// Posts the shared list to product/query. getExecuteAllItemByProfessionId,
		// getExecuteSetMeal and getAllFreeItem all store lists for this path, so the request
		// carries the fields of whichever of them ran last.
		String url = baseUrl + "product/query";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 登录功能
	 * 
	 * @param username
	 * @param userpwd
	 * @param flag
	 * @return
	 */
	public static String login(String username, String userpwd, Integer flag) {
		// flag is a boxed Integer; flag + "" turns a null into the text null rather than throwing.
		String url = baseUrl + "appLogin";

		// The hash input is the password followed by the user name in braces: user u1 with
		// password p1 gives p1{u1}. register, findPwdThree and changPwd build the same shape, and
		// they stay consistent only if all four keep it.
		String loginUser = userpwd + "{" + username + "}";
		// Only the value returned by SHAUtil.shaEncode enters the field list; the plain password
		// is not added.
		String newPwd = SHAUtil.shaEncode(loginUser);
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("password", newPwd));
		nameViewPairs.add(new BasicNameValuePair("usertype", flag + ""));
		nameViewPairs.add(new BasicNameValuePair("username", username));

		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询医生详情
	 * 
	 * @param id
	 * @param professionId
	 * @param itemid
	 * @param needPackageInfo
	 * @return
	 */
	public static String findDoctorInfo(String id, String professionId, String itemid, String needPackageInfo) {
		// Sends the doctor id with profession, item and package flag. The key here is itemid in
		// lower case, not the itemId used by the product queries.
		String url = baseUrl + "doctor/querydetailinfo";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", id));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemid", itemid));
		nameViewPairs.add(new BasicNameValuePair("needPackageInfo", needPackageInfo + ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询抢单日期
	 * 
	 * @return
	 */
	public static String findFreeDate() {
		String url = baseUrl + "discount/querydate";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param dayDate
	 * @param : @return
	 */
	public static String findFreeItemByTime(String dayDate) {
		// Posts a single dayDate field to discount/queryDiscount. findFreeItem adds typekey for
		// the same path, and findAllFreeItem reuses whatever list is stored.
		String url = baseUrl + "discount/queryDiscount";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 提供条件查找所有抢单商品
	 * 
	 * @param : @param dayDate
	 * @param : @param typekey
	 * @param : @return
	 */
	public static String getAllFreeItem(String dayDate, String typekey, String city, String area, String location) {
		// Unlike the other list builders, this one adds a field only when its argument is neither
		// null nor empty, so the stored list holds between zero and five fields.
		String url = baseUrl + "product/query";
		nameViewPairs = new ArrayList<NameValuePair>();
		if (dayDate != null && !"".equals(dayDate)) {
			nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
		}
		if (typekey != null && !"".equals(typekey)) {
			nameViewPairs.add(new BasicNameValuePair("typekey", typekey));
		}
		if (city != null && !"".equals(city)) {
			nameViewPairs.add(new BasicNameValuePair("city", city));
		}
		if (area != null && !"".equals(area)) {
			nameViewPairs.add(new BasicNameValuePair("area", area));
		}
		if (location != null && !"".equals(location)) {
			nameViewPairs.add(new BasicNameValuePair("location", location));
		}
		// If every argument is null or empty, the result is the URL followed by [] and an empty
		// list is stored. Either getAllItemByProfessionId or getAllSetMeal then posts it to
		// product/query.
		return url + nameViewPairs;
	}

	/**
	 * @param : @param dayDate
	 * @param : @param typekey
	 * @param : @return
	 */
	public static String findFreeItem(String dayDate, String typekey) {
		// Always sends both dayDate and typekey, even when either is null; getAllFreeItem is the
		// variant that drops empty values.
		String url = baseUrl + "discount/queryDiscount";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
		nameViewPairs.add(new BasicNameValuePair("typekey", typekey));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询抢单商品
	 * 
	 * @return
	 */
	public static String findAllFreeItem() {
		// Posts the shared list unchanged, so the fields sent are those left by the most recent
		// method that stored a list, such as findFreeItem or findFreeItemByTime.
		String url = baseUrl + "discount/queryDiscount";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 用户抢单成功提交的参数集合
	 * 
	 * @param productId
	 * @param currentDate
	 * @param code
	 * @return
	 */
	public static String findFreeItemSuccess(String productId, String currentDate, String code) {
		// currentDate goes out under the key dayDate, the same key the discount queries use.
		String url = baseUrl + "discount/opGetDiscount";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		nameViewPairs.add(new BasicNameValuePair("dayDate", currentDate));
		nameViewPairs.add(new BasicNameValuePair("code", code));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String testNote() {
		// Sets no fields of its own and sends the shared list as it stands.
		String url = baseUrl + "sendMessage/Msg";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 验证优惠卷,如果是满足可以先用的，那么传一个商品id
	 * 
	 * @param code
	 * @param productId
	 * @return
	 */
	public static String CheckCode(String code, String productId) {
		// code is always sent; productId is sent only when present, as decided below.
		String url = baseUrl + "grabOrderCode/checkCode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("code", code));
		// productId is added only when Utility.isStrNull returns false, so the request carries
		// either one field or two.
		if (!Utility.isStrNull(productId)) {
			nameViewPairs.add(new BasicNameValuePair("productId", productId));
		}
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 抢单卷验证
	 * 
	 * @param code
	 * @param productId
	 * @return
	 */
	public static String checkFreeCode(String code, String productId, String dayDate) {
		// Uses the same path and the same optional productId rule as CheckCode. dayDate is added
		// unconditionally after it, even when null.
		String url = baseUrl + "grabOrderCode/checkCode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("code", code));
		if (!Utility.isStrNull(productId)) {
			nameViewPairs.add(new BasicNameValuePair("productId", productId));
		}
		nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 激活卷，提供优惠码
	 * 
	 * @param code
	 * @return
	 */
	public static String checkStartCode(String code) {
		// Replaces the shared list with the single code field before posting.
		String url = baseUrl + "grabOrderCode/activate";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("code", code));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询所有有用的代金卷
	 * 
	 * @return
	 */
	public static String getAllVouchers() {
		// Adds no fields; the request carries whatever list the previous list-setting call left in
		// the shared slot.
		String url = baseUrl + "grabOrderCode/findAllVouchers";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询过期的代金卷
	 * 
	 * @return
	 */
	public static String getPastVouchers() {
		// Adds no fields either, so it posts the list left by the last method that replaced the
		// shared slot.
		String url = baseUrl + "grabOrderCode/overdue";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 验证代金卷可以抵用的钱
	 * 
	 * @param code
	 * @return
	 */
	public static String checkVouchersMoney(String productId, String code, String discountid) {
		// Sends productId, code and discountid in that order. The parameter order differs from the
		// field order: productId comes first in both, but code is the second parameter.
		String url = baseUrl + "grabOrderCode/checkCodeMoney";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		nameViewPairs.add(new BasicNameValuePair("code", code));
		nameViewPairs.add(new BasicNameValuePair("discountid", discountid));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String weChatPay(String orderId, String payType) {
		// Posts orderId and payType to the weixin path; getAlipay posts only orderId to the alipay
		// path.
		String url = baseUrl + "weixin";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		nameViewPairs.add(new BasicNameValuePair("payType", payType));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getAllDoctor(String itemId) {
		String url = baseUrl + "doctor/querydoctorbyselectproduct";
		nameViewPairs = new ArrayList<NameValuePair>();
		// The argument named itemId goes out under the key productId.
		nameViewPairs.add(new BasicNameValuePair("productId", itemId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getMyFriends(String loginname) {
		// The login name is the only field sent.
		String url = baseUrl + "getFamilyUsersByLoginName";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("loginname", loginname));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getOrderInfo(String orderId) {
		String url = baseUrl + "order/queryorderdetail";
		nameViewPairs = new ArrayList<NameValuePair>();
		// orderId is sent under the plain key id.
		nameViewPairs.add(new BasicNameValuePair("id", orderId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 用来提交订单
	 *
	 * @return
	 */
	public static String affirmOrder(String usertype, String vistorId, String schedId, String phone, String productId, int orderSource, int flag, String dealMoney, String payMoney,
			String realMoney, String giftMoney, String balance, String code) {
		// Sends thirteen fields in one post. The amounts dealMoney, payMoney, realMoney, giftMoney
		// and balance are passed as the caller's strings, with no parsing or checking here.
		String url = baseUrl + "makeOrder";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("usertype", usertype));
		nameViewPairs.add(new BasicNameValuePair("vistorId", vistorId + ""));
		// schedId goes out as scheduleId and phone as patientTelephone.
		nameViewPairs.add(new BasicNameValuePair("scheduleId", schedId + ""));
		nameViewPairs.add(new BasicNameValuePair("patientTelephone", phone));
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		// orderSource and flag are primitive ints, so appending an empty string yields their
		// decimal text (2 becomes "2") and they can never be null.
		nameViewPairs.add(new BasicNameValuePair("orderSource", orderSource + ""));
		nameViewPairs.add(new BasicNameValuePair("flag", flag + ""));
		nameViewPairs.add(new BasicNameValuePair("dealMoney", dealMoney));
		nameViewPairs.add(new BasicNameValuePair("payMoney", payMoney));
		nameViewPairs.add(new BasicNameValuePair("realMoney", realMoney));
		nameViewPairs.add(new BasicNameValuePair("giftMoney", giftMoney));
		nameViewPairs.add(new BasicNameValuePair("balance", balance));
		nameViewPairs.add(new BasicNameValuePair("code", code));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据套理类型查询所有套理
	 * 
	 * @param city
	 * @param area
	 * @param professionId
	 * @param itemId
	 * @param order
	 * @param pageRows
	 * @param specialty
	 * @param currentPage
	 * @return
	 */
	public static String getExecuteSetMealInfo(String city, String area, String professionId, String itemId, String order, String pageRows, String specialty, String currentPage) {
		// Stores filter and paging fields for product/querypackage and returns the URL plus list
		// text; getSetMealList posts them.
		String url = baseUrl + "product/querypackage";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		nameViewPairs.add(new BasicNameValuePair("order", order));
		nameViewPairs.add(new BasicNameValuePair("specialty", specialty));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有套理
	 * 
	 * @return
	 */
	public static String getSetMealList() {
		// Posts the shared list; it matches only when getExecuteSetMealInfo was the last method to
		// store one.
		String url = baseUrl + "product/querypackage";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据医院id 获取医院套理
	 * 
	 * @return
	 */
	public static String getSetMealListByHospId(String hospitalId, String itemId) {
		// Sends the hospital id and item id and replaces the shared list.
		String url = baseUrl + "product/queryhospitalproduct";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("hospitalId", hospitalId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据医院id 查询 医院的医生
	 * 
	 * @return
	 */
	public static String getDoctorListByHospId(String hospitalId) {
		// hospitalId is the only field; the path name is used exactly as spelled.
		String url = baseUrl + "doctor/querydoctorbyhospitialid";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("hospitalId", hospitalId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getSetMealInfo(String setMealID) {
		// setMealID is sent under the key packageid.
		String url = baseUrl + "product/packagedetal";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("packageid", setMealID));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询所有体检医院
	 *
	 * @param city
	 * @param area
	 * @param order
	 * @param professionId
	 * @param pageRows
	 * @param currentPage
	 * @param location
	 * @return
	 */
	public static String getExecuteHospInfo(String city, String area, String order, String professionId, String pageRows, String currentPage, String location) {
		// Stores seven fields for product/queryhospital, in a different order from
		// getExecutePhysicalHosp, which targets the same path. getHopsList and getPhysicalHospList
		// each post whichever of the two lists was stored last.
		String url = baseUrl + "product/queryhospital";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		// pageRows and currentPage are passed as they are, without the empty-string append, so a
		// null here stays null instead of becoming the text null as in the sibling methods.
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("order", order));
		nameViewPairs.add(new BasicNameValuePair("location", location));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有体检医院
	 * 
	 * @return
	 */
	public static String getHopsList() {
		// Posts the shared list to product/queryhospital without changing it.
		String url = baseUrl + "product/queryhospital";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询医生详情
	 * 
	 * @return
	 */
	public static String getDoctorItem(String doctorId, String needPackageInfo) {
		// Uses the same path as findDoctorInfo but sends only the id and needPackageInfo, omitting
		// professionId and itemid.
		String url = baseUrl + "doctor/querydetailinfo";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", doctorId));
		nameViewPairs.add(new BasicNameValuePair("needPackageInfo", needPackageInfo + ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 获取医生可以工作的时间
	 * 
	 * @param doctorId
	 * @return
	 */
	public static String getDoctorTime(String doctorId) {
		// Replaces the shared list with the doctor id and posts it.
		String url = baseUrl + "schedule/querybydoctorid";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("doctorId", doctorId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据专业和城市查询所有医生
	 * 
	 * @param newCity
	 * @param itemId
	 * @return
	 */
	public static String getExecuteAllDoctor(String newCity, String area, String itemId, String order, String pageRows, String currentPage) {
		// Stores city, item, area, sort and paging fields and returns the URL plus list text;
		// getAllDoctorList posts them.
		String url = baseUrl + "doctor/querydoctorbycityandprofession";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", newCity));
		// This path takes itemid in lower case and orderby rather than order. Copying field names
		// from the product queries would change what the request carries.
		nameViewPairs.add(new BasicNameValuePair("itemid", itemId));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("orderby", order));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有医生
	 * 
	 * @return
	 */
	public static String getAllDoctorList() {
		// Posts the list stored by getExecuteAllDoctor, provided nothing has replaced it since.
		String url = baseUrl + "doctor/querydoctorbycityandprofession";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据专业和城市查询所有体检医院
	 * 
	 * @param city
	 * @param professionId
	 * @return
	 */
	public static String getExecutePhysicalHosp(String city, String area, String professionId, String order, String pageRows, String currentPage) {
		// Stores six fields for product/queryhospital, without location. getPhysicalHospList or
		// getHopsList posts them.
		String url = baseUrl + "product/queryhospital";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("order", order));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 根据专业和城市查询体检医院
	 * 
	 * @return
	 */
	public static String getPhysicalHospList() {
		// Same path and behaviour as getHopsList; both send the most recently stored list.
		String url = baseUrl + "product/queryhospital";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据专业和城市查询所有套理
	 * 
	 * @param city
	 * @param area
	 * @param itemId
	 * @param specialty
	 * @param professionId
	 * @param order
	 * @param pageRows
	 * @param currentPage
	 * @return
	 */
	public static String getExecuteSetMeal(String city, String area, String itemId, String specialty, String professionId, String order, String pageRows, String currentPage) {
		// Stores eight fields for product/query; getAllSetMeal or getAllItemByProfessionId posts
		// them, since both use that path.
		String url = baseUrl + "product/query";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		nameViewPairs.add(new BasicNameValuePair("order", order));
		nameViewPairs.add(new BasicNameValuePair("specialty", specialty));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有套理
	 * 
	 * @return
	 */
	public static String getAllSetMeal() {
		// Posts the shared list to product/query without adding fields.
		String url = baseUrl + "product/query";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据专业和城市查询所有医院
	 * 
	 * @param city
	 * @param itemid
	 * @return
	 */
	public static String getExecuteAllHosp(String professionId, String itemid, String city, String cityChilden, String pageRows, String currentPage) {
		// Parameter order starts with professionId and itemid, unlike the city-first order of most
		// builders here.
		String url = baseUrl + "hospital/queryhospitalbycityandprofession";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemid", itemid));
		nameViewPairs.add(new BasicNameValuePair("city", city));
		// cityChilden is sent under the key area.
		nameViewPairs.add(new BasicNameValuePair("area", cityChilden));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有医院
	 * 
	 * @return
	 */
	public static String getAllHospList() {
		// Posts the list stored by getExecuteAllHosp, if nothing has replaced it since.
		String url = baseUrl + "hospital/queryhospitalbycityandprofession";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getReviewDoctor(String orderId, String curativeScore, String attitudeScore, String environmentScore, String leechcraftScore, String appraise) {
		String url = baseUrl + "review/reviewdoctor";

		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		// The score arguments go out under the keys effect, attitude, environment and leechcraft.
		nameViewPairs.add(new BasicNameValuePair("effect", curativeScore));
		nameViewPairs.add(new BasicNameValuePair("attitude", attitudeScore));
		nameViewPairs.add(new BasicNameValuePair("environment", environmentScore));
		nameViewPairs.add(new BasicNameValuePair("leechcraft", leechcraftScore));
		nameViewPairs.add(new BasicNameValuePair("appraise", appraise));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * max_id and min_id are sent as given, alongside order id and paging. getAllConsultList posts
	 * this list.
	 */
	public static String getExecuteAllConsult(String orderId, String max_id, String min_id, String pageRows, String currentPage) {
		String url = baseUrl + "userconsult/querydetaillist";

		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		nameViewPairs.add(new BasicNameValuePair("max_id", max_id));
		nameViewPairs.add(new BasicNameValuePair("min_id", min_id));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage));
		return url + nameViewPairs;
	}

	/**
	 * Adds nothing and posts the shared list to userconsult/querydetaillist.
	 */
	public static String getAllConsultList() {
		String url = baseUrl + "userconsult/querydetaillist";

		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String consultInfo(String orderId, String content, String pid) {
		// Sends order id, content and pid as three plain fields.
		String url = baseUrl + "userconsult/add";

		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		nameViewPairs.add(new BasicNameValuePair("content", content));
		nameViewPairs.add(new BasicNameValuePair("pid", pid));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 根据订单查询咨询
	 *
	 * @param orderId
	 * @return
	 */
	public static String consultByOrderId(String orderId) {
		// Posts only the order id, to the header path rather than the detail-list path used by
		// getExecuteAllConsult.
		String url = baseUrl + "userconsult/querydetailheader";

		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param code
	 * @return String
	 * @Description: 找回密码第一步： 验证验证码
	 */
	public static String findPwdOne(String code) {
		// Step one of recovery: code is sent under the key imagecode to the check path next to the
		// one getImageCode fetches from.
		String url = baseUrl + "findpwd/checkfindpwdimagecode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("imagecode", code));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * The only method here that returns a Bitmap. It goes through HttpsPost.getImage with no
	 * fields and leaves the shared list untouched.
	 */
	public static Bitmap getImageCode() {
		String url = baseUrl + "findpwd/getfindpwdimagecode";
		return HttpsPost.getImage(url);
	}

	/**
	 * @param : @param username
	 * @param userpwd
	 * @return String
	 * @Description: 找回密码第三步： 修改密码
	 */
	public static String findPwdThree(String username, String userpwd) {
		// username is sent under the key phone, and the hash input uses the same pwd{name} shape
		// as login. The name passed here must therefore be the one used at login for the two
		// hashes to agree.
		String url = baseUrl + "findpwd/changepwd";

		String loginUser = userpwd + "{" + username + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("phone", username));
		nameViewPairs.add(new BasicNameValuePair("newpassword", newPwd));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param phone
	 * @param phonecode
	 * @return String
	 * @Description: 找回密码第二步： 验证验证码
	 */
	public static String findPwdTwo(String phone, String phonecode) {
		// The phone code is sent under phoneverifycode, the same key register uses.
		String url = baseUrl + "findpwd/checkfindpwdphonecode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		nameViewPairs.add(new BasicNameValuePair("phoneverifycode", phonecode));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param phone
	 * @return String
	 * @Description: 找回密码第二步： 获取验证码
	 */
	public static String findPhoneCode(String phone) {
		// Posts only the phone number, replacing the shared list.
		String url = baseUrl + "findpwd/getfindpwdphonecode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询所有积分
	 * 
	 * @return
	 */
	public static String getExecuteAllIntegral(String pageRows, String currentPage) {
		// Stores only paging fields for inf/point/queryrecord; getAllIntegralList posts them.
		String url = baseUrl + "inf/point/queryrecord";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有积分
	 * 
	 * @return
	 */
	public static String getAllIntegralList() {
		// Posts the list stored by getExecuteAllIntegral, provided nothing has replaced it since.
		String url = baseUrl + "inf/point/queryrecord";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询评论
	 * 
	 * @param id
	 *            医院或医生id号
	 * @param commentType
	 *            评论类型（"tj"：套理评论 其他：医生评论  ）
	 * @param pageRows
	 * @param currentPage
	 * @return
	 */
	public static String getExecuteAllComment(String commentType, String id, String pageRows, String currentPage) {
		// commentType chooses the path: "tj" selects review/showhospitalreview, and any other
		// value selects review/showdoctorreview. A null commentType throws NullPointerException at
		// equals.
		String url = "";
		if (commentType.equals("tj")) {
			url = baseUrl + "review/showhospitalreview";
		} else {
			url = baseUrl + "review/showdoctorreview";
		}
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", id));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage));
		return url + nameViewPairs;
	}

	/**
	 * Stores one type field and returns the URL plus list text; nothing is posted.
	 */
	public static String getExecuteBanner(String type) {
		String url = baseUrl + "review/showhospitalreview";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("type", type));
		return url + nameViewPairs;
	}

	/**
	 * 查询所有评论
	 * 
	 * @return
	 */
	public static String getAllCommentList(String commentType) {
		// Chooses the path by the same rule as getExecuteAllComment. Pass the same commentType so
		// the stored list goes to the path it was built for.
		String url = "";
		if (commentType.equals("tj")) {
			url = baseUrl + "review/showhospitalreview";
		} else {
			url = baseUrl + "review/showdoctorreview";
		}
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询 用户自己的咨询
	 * 
	 * @param professionId
	 * @param pageRows
	 * @param currentPage
	 * @return
	 */
	public static String getExecuteMyConsult(String professionId, String ongoing, String pageRows, String currentPage) {
		// Stores profession, ongoing flag and paging for consult/queryuserlist; getMyConsultList
		// posts them.
		String url = baseUrl + "consult/queryuserlist";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId + ""));
		nameViewPairs.add(new BasicNameValuePair("ongoing", ongoing));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询 用户自己的咨询
	 * 
	 * @return
	 */
	public static String getMyConsultList() {
		// Posts the shared list as stored for consult/queryuserlist.
		String url = baseUrl + "consult/queryuserlist";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询我的积分
	 * 
	 * @return
	 */
	public static String getMyIntegral() {
		// Replaces the shared list, so any list getExecuteAllIntegral stored is lost after this
		// call.
		String url = baseUrl + "inf/point/querybrief";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("pageRows", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 删除 我的朋友
	 * 
	 * @param id
	 * @return
	 */
	public static String deleteByUserId(String id) {
		// Sends the id of the family member to remove.
		String url = baseUrl + "user/deleteuser";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", id));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 添加 我的朋友
	 * 
	 * @param id
	 * @return
	 */
	public static String addFamilyUser(String id, String name, String phone, String sex, String age) {
		// name goes out under realname; sex and age are passed as the caller's strings.
		String url = baseUrl + "addFamilyUser";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", id));
		nameViewPairs.add(new BasicNameValuePair("realname", name));
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		nameViewPairs.add(new BasicNameValuePair("sex", sex));
		nameViewPairs.add(new BasicNameValuePair("age", age));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 修改 我的朋友信息
	 * 
	 * @param id
	 * @param phone
	 * @return
	 */
	public static String modifyFamilyUser(String id, String phone) {
		// Only id and phone are sent; the other family-member fields are not part of this request.
		String url = baseUrl + "changefamilyinfo";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", id));
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询 用户自己的订单
	 * 
	 * @param ordertype
	 * @param status
	 * @param pageRows
	 * @param currentPage
	 * @return
	 */
	public static String getExecuteOrder(String ordertype, String status, String pageRows, String currentPage) {
		// Stores order type, status and paging for queryorder; getOrderList posts them.
		String url = baseUrl + "queryorder";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("ordertype", ordertype));
		nameViewPairs.add(new BasicNameValuePair("status", status));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows + ""));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage + ""));
		return url + nameViewPairs;
	}

	/**
	 * 查询 用户自己的订单
	 * 
	 * @return
	 */
	public static String getOrderList() {
		// Posts the list stored by getExecuteOrder, provided nothing has replaced it since.
		String url = baseUrl + "queryorder";
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 注册功能
	 * 
	 * @param phone
	 * @param userpwd
	 * @param usertype
	 * @param registerType
	 * @param code
	 * @param channelId
	 * @return
	 */
	public static String register(String phone, String userpwd, String usertype, String registerType, String code, String channelId) {
		// Sends six fields, with the password replaced by its SHAUtil.shaEncode value.
		String url = baseUrl + "appRegister";

		// phone serves as the account name in the hash input: phone 100 with password p1 gives
		// p1{100}, the same shape login builds from its username.
		String loginUser = userpwd + "{" + phone + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("usertype", usertype));
		nameViewPairs.add(new BasicNameValuePair("registertype", registerType));
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		nameViewPairs.add(new BasicNameValuePair("password", newPwd));
		nameViewPairs.add(new BasicNameValuePair("phoneverifycode", code));
		nameViewPairs.add(new BasicNameValuePair("channelId", channelId));

		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String getRegisterCode(String phone) {
		// Posts only the phone number to the registration code path.
		String url = baseUrl + "register/getregistercode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 退出登录
	 */
	public static String exitLogin() {
		// Posts a fresh list rather than the stored one, so logging out also clears any pending
		// getExecute* fields.
		String url = baseUrl + "applogout";

		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 修改密码
	 * 
	 * @return
	 */
	public static String changPwd(String username, String oldpwd, String newpwd) {
		String url = baseUrl + "changepwd/change";

		nameViewPairs = new ArrayList<NameValuePair>();
		// Both passwords are hashed with the same username, each as pwd{username}, so the old
		// value matches what login would send for that user and password.
		String oldPassword = SHAUtil.shaEncode(oldpwd + "{" + username + "}");
		nameViewPairs.add(new BasicNameValuePair("oldpassword", oldPassword));
		String newPassword = SHAUtil.shaEncode(newpwd + "{" + username + "}");
		nameViewPairs.add(new BasicNameValuePair("newpassword", newPassword));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 意见反馈
	 * 
	 * @param feedback
	 * @param addcontent
	 * @param phoneoremail
	 * @return
	 */
	public static String feedBack(String feedback, String addcontent, String phoneoremail) {
		// feedback goes out as type, addcontent as advice and phoneoremail as contact.
		String url = baseUrl + "inf/advice/add";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("type", feedback));
		nameViewPairs.add(new BasicNameValuePair("advice", addcontent));
		nameViewPairs.add(new BasicNameValuePair("contact", phoneoremail));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 获取医院可以工作的时间
	 * 
	 * @param hospId
	 * @return
	 */
	public static String getPhysicalTime(String hospId) {
		// hospId is sent under the key hospitalId, mirroring getDoctorTime for doctors.
		String url = baseUrl + "schedule/querybyhospitalid";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("hospitalId", hospId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 支付宝
	 * 
	 * @param orderId
	 * @return
	 */
	public static String getAlipay(String orderId) {
		// Only orderId is sent; unlike weChatPay there is no payType.
		String url = baseUrl + "alipay";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @return String
	 * @Description: 获取抢单列表
	 */
	public static String getFreeItemList() {
		// Replaces the shared list before posting to discount/queryusergiftcode.
		String url = baseUrl + "discount/queryusergiftcode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param hospId
	 * @param : @return
	 * @return String
	 * @Description: 根据id 查询医院
	 */
	public static String getHosptial(String hospId) {
		// hospId goes out under the plain key id.
		String url = baseUrl + "hospital/querybyid";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id", hospId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	public static String test() {
		// Replaces the shared list and posts to sendStamps.
		String url = baseUrl + "sendStamps";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * 查询
	 * 
	 * @param : @param searchKey
	 * @param : @param searchType
	 * @param : @param city
	 * @param : @param area
	 * @param : @param pageRows
	 * @param : @param currentPage
	 * @param : @param professionId
	 * @param : @param itemId
	 * @param : @return
	 * @return String
	 */
	public static String getSearchAllItem(String searchKey, String searchType, String city, String area, String pageRows, String currentPage, String professionId, String itemId) {
		// Unlike the other paged queries, this one posts at once rather than storing fields for a
		// later call. All eight fields are sent even when null.
		String url = baseUrl + "search/search";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("searchKey", searchKey));
		nameViewPairs.add(new BasicNameValuePair("searchType", searchType));
		nameViewPairs.add(new BasicNameValuePair("city", city));
		nameViewPairs.add(new BasicNameValuePair("area", area));
		nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage", currentPage));
		nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
		nameViewPairs.add(new BasicNameValuePair("itemId", itemId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param hospId
	 * @param : @return
	 * @return String
	 * @Description: 查询医院图片
	 */
	public static String getHosptialImageView(String hospId) {
		// hospId goes out under hospitalId, as in getPhysicalTime.
		String url = baseUrl + "hospital/queryhospitalimage";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("hospitalId", hospId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	/**
	 * @param : @param productId
	 * @param : @return
	 * @return String
	 * @Description: 查询商品图片
	 */
	public static String getItemImageView(String productId) {
		// Sends productId and replaces the shared list, as every method that builds its own fields
		// does.
		String url = baseUrl + "product/queryproductimage";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
}
