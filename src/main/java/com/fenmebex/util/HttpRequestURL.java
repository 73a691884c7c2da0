/*
 * Holds the addresses of the server endpoints the app calls, as public string constants with no
 * methods and no state. Each value repeats the same scheme and host in full, so moving to another
 * server means editing every line. Several names hold an identical address. Java copies
 * compile-time constants like these into each class that reads them, so after changing a value,
 * those classes must be recompiled too.
 */
package com.fenmebex.util;

/**
 * Only static constants are declared here, so the class is used by name and never needs an
 * instance.
 */
public class HttpRequestURL {
	// 首页链接地址
	// 根据条件搜索更多信息
	public static final String findHospListURL = "https://api.clinic-app.example/hospital/queryhospitalbycityandprofession";
	/**
	 * Differs from findHospListURL above only in the doctor path segment; both filter by city and
	 * profession.
	 */
	public static final String findDoctorListURL = "https://api.clinic-app.example/doctor/querydoctorbycityandprofession";
	// 全科项目页面
	// 根据条件证件更多信息
	public static final String searchItemListURL = "https://api.clinic-app.example/search/search";
	/**
	 * Holds exactly the same address as freeItemURL below, so both names reach one product query
	 * endpoint.
	 */
	public static final String itemListURL = "https://api.clinic-app.example/product/query";
	/**
	 * Selects doctors by a chosen product, unlike findDoctorListURL, which filters by city and
	 * profession.
	 */
	public static final String doctorList = "https://api.clinic-app.example/doctor/querydoctorbyselectproduct";
	/**
	 * One of three constants with the same hospital-by-id address; hospInfoURL and hospInfo hold
	 * the other two copies.
	 */
	public static final String getHopsInfoById = "https://api.clinic-app.example/hospital/querybyid";
	/**
	 * Same address as allCityURL below, and as both city constants in HttpURL.
	 */
	public static final String sendCityURL = "https://api.clinic-app.example/queryallcitylist";
	// 享受跳转到医院的所有项目的接口调用
	public static final String physicalHospListURL = "https://api.clinic-app.example/product/queryhospital";
	// 根据医院查询排班
	public final static String physical = "https://api.clinic-app.example/schedule/querybyhospitalid";
	// 首页
	public static final String allCityURL = "https://api.clinic-app.example/queryallcitylist";
	// 合作医院
	public static final String hospInfoURL = "https://api.clinic-app.example/hospital/querybyid";

	// 首页的轮播图
	public static final String getBannerURL = "https://api.clinic-app.example/banner/query";

	// 查询属于医院下的所有项目接口
	public static final String getAllItemByHospURL = "https://api.clinic-app.example/product/queryhospitalproduct";
	/**
	 * Identical to getAllItemByHospURL directly above; a change to one has to be made to the other
	 * to keep them equal.
	 */
	public static final String itemListByHospURL = "https://api.clinic-app.example/product/queryhospitalproduct";

	// 查看更多（首页，洁牙，免费）接口调用
	public static final String homeItemURL = "https://api.clinic-app.example/product/queryrecommend";
	// 每日的免费项目
	public static final String freeItemURL = "https://api.clinic-app.example/product/query";

	// 查询洁牙疗程
	public static final String queryToothwashURL = "https://api.clinic-app.example/product/queryGift";

	// 获取本周现场放票的时间以及是否有数据
	public static final String robItemDateURL = "https://api.clinic-app.example/discount/querydate";

	// 查询和风采页面的接口一样
	public static final String freeItemList = "https://api.clinic-app.example/discount/queryDiscount";
	/**
	 * Same address as getOrderList further down.
	 */
	public final static String queryOrder = "https://api.clinic-app.example/queryorder";
	// 获取所有分类接口
	public static final String allItemURL = "https://api.clinic-app.example/profession/queryallprofession";
	// 获取所有的套餐类型
	public static final String getAllSetMeal = "https://api.clinic-app.example/product/packagetype";
	// 套餐详情
	public static final String setMealInfo = "https://api.clinic-app.example/product/packagedetal";
	/**
	 * Same address as setMealInfo directly above.
	 */
	public static final String getSetMealInfo = "https://api.clinic-app.example/product/packagedetal";
	/**
	 * Third copy of the hospital-by-id address, equal to getHopsInfoById and hospInfoURL.
	 */
	public static final String hospInfo = "https://api.clinic-app.example/hospital/querybyid";
	public static final String hospImage = "https://api.clinic-app.example/hospital/queryhospitalimage";
	public final static String getDoctorByIdURL = "https://api.clinic-app.example/doctor/querydetailinfo";// 获取某一个医生的信息
	/**
	 * Same address as getAllConsultList further down.
	 */
	public final static String userConsult = "https://api.clinic-app.example/userconsult/querydetaillist";// 查看用户的咨询
	/**
	 * Write endpoint for consultations; the two constants above it only read them.
	 */
	public final static String sendConsult = "https://api.clinic-app.example/userconsult/add";
	/**
	 * HttpURL declares a constant with the same name and value.
	 */
	public final static String schedulingDateURL = "https://api.clinic-app.example/schedule/querybydoctorid"; // 医生对应的排班日期

	// 首页的接口
	public static final String sendHomeBannerURL = "https://api.clinic-app.example/banner/query";
	/**
	 * Differs from queryToothwashURL only in the path segment.
	 */
	public static final String specialSaleURL = "https://api.clinic-app.example/product/queryByGift";
	// 更新密码
	public static final String foundPwdTwo = "https://api.clinic-app.example/findpwd/checkfindpwdphonecode";// 修改密码第二步
	public static final String modifyAccount = "https://api.clinic-app.example/changeuserinfo";// 修改用户信息
	public static final String modifyFamily = "https://api.clinic-app.example/changefamilyinfo";// 修改家庭用户信息
	// 提现接口
	public static final String getWithdrawAccountURL = "https://api.clinic-app.example/withdraw/findAccount";
	/**
	 * The withdraw constants from getWithdrawAccountURL to queryWithdrawURL share one path prefix
	 * and differ only in the last segment.
	 */
	public static final String boundWithdrawAccountURL = "https://api.clinic-app.example/withdraw/bound";
	public static final String withdrawBalanceURL = "https://api.clinic-app.example/withdraw/apply";
	public static final String getInviteRecord = "https://api.clinic-app.example/withdraw/myBound";
	/**
	 * The path ends in myMoney and belongs to the same withdraw prefix as the lines above.
	 */
	public static final String queryWithdrawURL = "https://api.clinic-app.example/withdraw/myMoney";
	public static final String changPwd = "https://api.clinic-app.example/changepwd/change";// 修改密码
	public static final String myConsult = "https://api.clinic-app.example/consult/queryuserlist";// 获取我的咨询列表
	/**
	 * Holds the same address as getRegisterCode below, so both names request a code from one
	 * endpoint.
	 */
	public static final String getCheckCode = "https://api.clinic-app.example/register/getregistercode";// 获取注册验证码
	public static final String checkImageCode = "https://api.clinic-app.example/findpwd/checkfindpwdimagecode";// 验证码是否正确,取得登录注册页面获得的图片验证码进行验证
	public static final String foundPwdThree = "https://api.clinic-app.example/findpwd/changepwd";// 修改密码提交新密码
	/**
	 * Identical to getCheckCode above.
	 */
	public static final String getRegisterCode = "https://api.clinic-app.example/register/getregistercode";// 获取注册验证码
	public static final String consultById = "https://api.clinic-app.example/userconsult/querydetailheader";// 通过主菜单ID获取用户咨询的信息
	/**
	 * Differs from flashSaleURL and specialSaleURL only in the path segment.
	 */
	public static final String activityURL = "https://api.clinic-app.example/product/queryActivity";// 获取现场放票信息

	public static final String versionURL = "https://api.clinic-app.example/version/querynewestversion";// 检测版本
	public static final String myRelatives = "https://api.clinic-app.example/getFamilyUsersByLoginName";// 获取我的亲友
	public static final String feedBack = "https://api.clinic-app.example/inf/advice/add";// 意见反馈
	public static final String getIntegerDetail = "https://api.clinic-app.example/inf/point/queryrecord";// 积分详情
	/**
	 * Pairs with attention below; both sit under the post path, while attentionURL,
	 * doctorAttentionURL and itemAttentionURL sit under the focus path.
	 */
	public static final String cancelAttention = "https://api.clinic-app.example/post/cacelFocus";// 取消关注
	public static final String getInteger = "https://api.clinic-app.example/inf/point/querybrief";// 获取我的积分
	public static final String attention = "https://api.clinic-app.example/post/focus";// 关注
	public static final String getSharCode = "https://api.clinic-app.example/createReferralCode";// 生成推荐码
	public static final String shareURL = "https://api.clinic-app.example/share/queryById";// 获取分享信息
	/**
	 * Same address as queryOrder above. HttpRequestParams has a method named getOrderList, but
	 * that is a separate member.
	 */
	public static final String getOrderList = "https://api.clinic-app.example/queryorder";// 我的订单
	public static final String aliPay = "https://api.clinic-app.example/alipay";// 支付宝支付
	public static final String wxPay = "https://api.clinic-app.example/weixin";// 微信支付
	/**
	 * Same address as the physical constant above, and as getPhysicalDate in HttpURL.
	 */
	public static final String getPhysicalDate = "https://api.clinic-app.example/schedule/querybyhospitalid";// 获取排班时间段
	public static final String submitOrder = "https://api.clinic-app.example/makeOrder";// 提交订单  
	public static final String addRelatives = "https://api.clinic-app.example/addFamilyUser";// 添加亲友
	public static final String delRelatives = "https://api.clinic-app.example/user/deleteuser"; // 删除亲友
	public static final String orderInfo = "https://api.clinic-app.example/order/queryorderdetail";// 订单详情
	public static final String getFreeItem = "https://api.clinic-app.example/discount/queryusergiftcode";// 获取免费项目流水号
	/**
	 * One of three names for the same check-code address, along with checkCode and checkFreeCode.
	 */
	public static final String checkCodeURL = "https://api.clinic-app.example/grabOrderCode/checkCode";
	public static final String getVouchersList = "https://api.clinic-app.example/grabOrderCode/findAllVouchers";
	/**
	 * attentionURL, doctorAttentionURL and itemAttentionURL differ only in the last path segment.
	 */
	public static final String attentionURL = "https://api.clinic-app.example/focus/focusUserMan";
	public static final String doctorAttentionURL = "https://api.clinic-app.example/focus/focusDoctorMan";
	public static final String itemAttentionURL = "https://api.clinic-app.example/focus/focusProductMan";// 我关注的项目
	/**
	 * Both interactionURL and postListURL sit under the post path but name different operations.
	 */
	public static final String interactionURL = "https://api.clinic-app.example/post/postList";// 互动信息
	public static final String postListURL = "https://api.clinic-app.example/post/postMessage";// 攻略列表
	public static final String issuePostURL = "https://api.clinic-app.example/post/myPost";// 我参与的帖子
	/**
	 * Sits under the repliesMessage path, like userReplyMessageURL and replyMessage, not under the
	 * post path used by issuePostURL.
	 */
	public static final String replyPostURL = "https://api.clinic-app.example/repliesMessage/myReply";// 我回复的
	public static final String interactionInfo = "https://api.clinic-app.example/post/postDetail";// 互动详情
	public static final String doctorReplyMessageURL = "https://api.clinic-app.example/post/doctorMessage";// 医生回帖
	public static final String userReplyMessageURL = "https://api.clinic-app.example/repliesMessage/myMessage";// 用户回帖信息
	/**
	 * Upload endpoint under the order path, separate from the order query constants above.
	 */
	public static final String actionUrl = "https://api.clinic-app.example/order/uploadmedicalreport";// 上传医疗资料

	public static final String commentUrl = "https://api.clinic-app.example/review/reviewdoctor";// 评论医生
	public static final String commentHosp = "https://api.clinic-app.example/review/reviewhospital";// 评论医院

	/**
	 * pastVouchers, activateVouchers and checkVouchers share the grabOrderCode prefix with
	 * checkCodeURL and getVouchersList.
	 */
	public static final String pastVouchers = "https://api.clinic-app.example/grabOrderCode/overdue";
	public static final String activateVouchers = "https://api.clinic-app.example/grabOrderCode/activate";
	public static final String checkVouchers = "https://api.clinic-app.example/grabOrderCode/checkCodeMoney";
	public static final String addPost = "https://api.clinic-app.example/post/addPost";
	/**
	 * Sits under the discount path, alongside freeItemList and getFreeItem.
	 */
	public static final String freeSuccess = "https://api.clinic-app.example/discount/opGetDiscount";
	/**
	 * Differs from unPhotoChatURL further down only by a trailing digit in the path, so mixing up
	 * the two still reaches a valid endpoint, just a different one.
	 */
	public static final String casualChatURL = "https://api.clinic-app.example/post/addPostSay";
	// 获取首页现场放票的信息
	public static final String flashSaleURL = "https://api.clinic-app.example/product/queryByMidd";
	/**
	 * 获取项目一般信息
	 */
	public static final String itemImage = "https://api.clinic-app.example/product/queryproductimage";
	/**
	 * 健康信息相关接口
	 */
	public static final String healthListURL = "https://api.clinic-app.example/information/querybytype";
	/**
	 * Same address as checkCodeURL above and checkFreeCode below.
	 */
	public static final String checkCode = "https://api.clinic-app.example/grabOrderCode/checkCode";
	public static final String cancelOrder = "https://api.clinic-app.example/order/cancel";// 取消订单
	/**
	 * Same address as userConsult above.
	 */
	public static final String getAllConsultList = "https://api.clinic-app.example/userconsult/querydetaillist";// 查看用户的咨询
	/**
	 * Third name for the check-code address, after checkCodeURL and checkCode.
	 */
	public static final String checkFreeCode = "https://api.clinic-app.example/grabOrderCode/checkCode";// 检验免费项目的流水号

	public static final String exitLogin = "https://api.clinic-app.example/applogout";// 退出登录
	// 添加到回复的接口【攻略和心情】
	public static final String replyMessage = "https://api.clinic-app.example/repliesMessage/addRepliesMessage";

	// 无图聊天对应的接口
	public static final String unPhotoChatURL = "https://api.clinic-app.example/post/addPostSay1";
	// 这是登录
	public static final String login = "https://api.clinic-app.example/appLogin";
	// 这是注册
	public static final String register = "https://api.clinic-app.example/appRegister";
	// 赞 使用
	public static final String praiseURL = "https://api.clinic-app.example/post/thumbUp";
	// 关注使用
	public static final String foucsPostURL = "https://api.clinic-app.example/focus/focusManCount";
	// 用于删除回复的接口【攻略和快乐】
	public static final String delReplyURL = "https://api.clinic-app.example/repliesMessage/deleteReplies";
	// 用于删除自己发的帖子的接口
	public static final String delPostURL = "https://api.clinic-app.example/post/deletePost";
	// 忘记密码
	public static final String getImageCode = "https://api.clinic-app.example/findpwd/getfindpwdimagecode";// 获取找回密码的图片验证码
	/**
	 * Shares the findpwd path prefix with getImageCode, checkImageCode, foundPwdTwo and
	 * foundPwdThree.
	 */
	public static final String getPhoneCode = "https://api.clinic-app.example/findpwd/getfindpwdphonecode";// 获取手机验证码
}
