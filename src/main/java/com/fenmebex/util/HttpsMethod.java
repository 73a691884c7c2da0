/*
 * Builds form parameters for a remote HTTPS API. Most methods send them at once through
 * HttpsPost.doHttpsPost and return the string it gives back. Every address is baseUrl followed by
 * a relative path. Most methods replace the shared static list nameViewPairs with new pairs and
 * post it. The getExecuteXxx methods, gethomeItem and getAllFreeItem store the list and return the
 * address joined with the list's text, sending nothing. The no-argument methods that build no
 * pairs post whatever list was stored last, so any call in between that rebuilds the list changes
 * what they send.
 */
package com.fenmebex.util;

import android.graphics.Bitmap;

import com.fenmebex.util.https.HttpsPost;
import com.fenmebex.util.https.SHAUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * All members are static, so no instance is created. The only state shared between calls is
 * baseUrl and the nameViewPairs list.
 */
public class HttpsMethod {
	/**
	 * Public and not final, so it can be reassigned. Each method reads it only when called, so a
	 * new value affects later calls only. Every path added after it has no leading slash, so the
	 * value must end with "/"; for example, baseUrl plus "banner/query" gives ".../banner/query".
	 */
	public static String baseUrl = "https://api.health-service.example/";
	// getExecuteXxx methods store their parameters here; the matching no-argument
	// methods post to the same address with whatever was stored last.
	private static List<NameValuePair> nameViewPairs = null;
	
    
    /**
     * 去得我们都在哪些地方
     * @return
     */
    public static String getAllCity() {
		String url = baseUrl + "queryallcitylist";
		// Assigning a new list here discards anything a getExecuteXxx method stored. A no-argument
		// list call made after this one posts these pairs instead.
		nameViewPairs = new ArrayList<NameValuePair>();
		// The request carries one pair whose name and value are both empty, not an empty list.
		// getAllItem, getSetMealTypeList, findFreeDate, exitLogin and getFreeItemList build the
		// same single pair.
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     * 获取所有的专业
     * @return
     */
    public static String getAllItem() {
        String url = baseUrl + "profession/queryallprofession";
        nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("", ""));
        return  HttpsPost.doHttpsPost(url, nameViewPairs);
    }
    
    /**
     * 获取该广告位图片信息
     * @param type
     * @return
     */
    public static String getHomeBannerImage(String type) {
		String url = baseUrl + "banner/query";
		nameViewPairs = new ArrayList<NameValuePair>();
		// The type argument goes into the pair unchanged, with no null or empty check, and is sent
		// under the key type.
		nameViewPairs.add(new BasicNameValuePair("type", type));
		return  HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     * 获取也是商家推荐的商品
     * @return
     */
    public static String homeItem() {
        // Builds no pairs and posts nameViewPairs as it stands, to product/queryrecommend. Right
        // after gethomeItem, that is gethomeItem's six filter pairs. If no method has assigned the
        // list yet, it is still null and that null is what gets passed to doHttpsPost.
        String url = baseUrl+"product/queryrecommend";
        return HttpsPost.doHttpsPost(url, nameViewPairs);
    }
    
    /**
     * 获得商家推荐列表
     * @param city
     * @param area
     * @param professionId
     * @param itemId
     * @param pageRows
     * @param currentPage
     * @return
     */
   public static String gethomeItem(String city, String area,String professionId, String itemId,String pageRows,String currentPage){
	   String url = baseUrl+"product/queryrecommend";
       nameViewPairs = new ArrayList<NameValuePair>();
       nameViewPairs.add(new BasicNameValuePair("city",city));
       nameViewPairs.add(new BasicNameValuePair("area",area));
       nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
       nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
       // Adding "" to a String changes nothing except that a null argument becomes the text
       // "null". With pageRows null, the pair sent is pageRows=null as literal text, not an absent
       // value.
       nameViewPairs.add(new BasicNameValuePair("pageRows", pageRows+""));
       nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
       // Sends nothing and returns the address followed by the list's toString text. The request
       // is made later by homeItem, which posts to the same address with this stored list.
       return url + nameViewPairs;
   }
    
    /**
     * 体检套餐的分类信息
     * @return
     */
    public static String getSetMealTypeList( ) {
        String url = baseUrl + "product/packagetype";
        nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("", ""));
        return HttpsPost.doHttpsPost(url, nameViewPairs);
    }
    
    /**
     * 全部项目列表，支持专业筛选
     * @param city
     * @param area
     * @param professionId
     * @param itemId
     * @param order
     * @param pageRows
     * @param locationes
     * @param currentPage
     * @return
     */
    public static String getExecuteAllItemByProfessionId( String city, String area,String professionId,
    								String itemId,String order,String pageRows,String locationes,String currentPage) {
        String url = baseUrl + "product/query";
        nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("city",city));
        nameViewPairs.add(new BasicNameValuePair("area",area));
        nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
        nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
        nameViewPairs.add(new BasicNameValuePair("order",order));
        nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
        // The argument locationes is sent under the key location. Keys are the literal strings
        // written here, so renaming a parameter never changes what is sent.
        nameViewPairs.add(new BasicNameValuePair("location",locationes));
        nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
        // Only stores the eight pairs and returns the address plus the list text.
        // getAllItemByProfessionId posts them to product/query, as long as no other call replaces
        // the list first.
        return url+nameViewPairs;
    }
  
    //用上一次设置的参数查询项目列表
    public static String getAllItemByProfessionId(){
        String url = baseUrl+"product/query";
        // Depends on call order: getExecuteAllItemByProfessionId must be the last method that
        // assigned nameViewPairs. getExecuteSetMeal and getAllFreeItem also store lists that this
        // same address would receive.
        return HttpsPost.doHttpsPost(url, nameViewPairs);
    }
    
    /**
	 * 登录接口
	 * @param username
	 * @param userpwd
	 * @param flag 用户类型
	 * @return String
	 */
	public static String login(String username,String userpwd,Integer flag) {
		String url = baseUrl + "appLogin";
		// Salts the password with the user name in braces before hashing. Username "user1" and
		// password "pw" give "pw{user1}", and SHAUtil.shaEncode of that string is the value sent.
		// register, findPwdThree and changPwd build the same shape, so the hashes agree only when
		// the same name string is used.
		String loginUser = userpwd + "{" + username + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		nameViewPairs = new ArrayList<NameValuePair>();
        // Only the hash goes out under password; the plain password is never added to the list.
        nameViewPairs.add(new BasicNameValuePair("password", newPwd));//{}加密数据
        // flag is an Integer. Concatenating it with "" turns a null flag into the text "null"
        // instead of throwing.
        nameViewPairs.add(new BasicNameValuePair("usertype", flag + ""));
        nameViewPairs.add(new BasicNameValuePair("username", username));//phone number
        return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
	 * 通过医生id查询医生 
	 * @param id 
	 * @return String
	 */
	public static String findDoctorInfo(String id,String professionId,String itemid,String needPackageInfo) {
		String url = baseUrl + "doctor/querydetailinfo";
		 nameViewPairs = new ArrayList<NameValuePair>();
	     // The doctor id goes under key id and the item under lower-case itemid. These keys differ
	     // from the itemId used by the product queries.
	     nameViewPairs.add(new BasicNameValuePair("id", id));
	     nameViewPairs.add(new BasicNameValuePair("professionId", professionId));
	     nameViewPairs.add(new BasicNameValuePair("itemid", itemid));
	     // needPackageInfo is already a String, so adding "" only maps a null to the text "null".
	     nameViewPairs.add(new BasicNameValuePair("needPackageInfo", needPackageInfo + ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
     
    /**
	   * 查询有免费项目的日期列表
	   * @return String
	 */
	public static String findFreeDate() {
		String url = baseUrl + "discount/querydate";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("", ""));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
	
	/**
	 * 按日期查询当日优惠项目
	 * @param dayDate
	 * @return
	 */
	public static String findFreeItemByTime(String dayDate) {
		String url = baseUrl + "discount/queryDiscount";
		nameViewPairs = new ArrayList<NameValuePair>();
		// Sends the date unchanged as dayDate, with no format check. findFreeItem posts to the
		// same address with a typekey pair added.
		nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    /**
     * 全部免费项目列表，空参数不传
     * @param dayDate
     * @param typekey
     * @param city
     * @param area
     * @param location
     * @return
     */
    public static String getAllFreeItem(String dayDate,String typekey,String city, String area,String location) {
        String url = baseUrl + "product/query";
        nameViewPairs = new ArrayList<NameValuePair>();
        // Each value is added only when it is neither null nor empty, so a missing filter sends no
        // pair at all. For example, (null, "", "c1", null, null) leaves a list holding only
        // city=c1, and all five missing leaves an empty list.
        if(dayDate != null && !"".equals(dayDate)){
	    	nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate)); 
        }
        if(typekey != null && !"".equals(typekey)){
	    	nameViewPairs.add(new BasicNameValuePair("typekey", typekey)); 
        }
        if(city != null && !"".equals(city)){
	    	nameViewPairs.add(new BasicNameValuePair("city", city)); 	
        }
        if(area != null && !"".equals(area)){
	    	nameViewPairs.add(new BasicNameValuePair("area", area)); 	
        }
        if(location != null && !"".equals(location)){
	    	nameViewPairs.add(new BasicNameValuePair("location", location)); 	
        }
       // Sends nothing; it returns the product/query address joined with the list text. Whichever
       // no-argument method runs next posts these pairs to its own address.
       return url + nameViewPairs;
    }
    public static String findFreeItem(String dayDate,String typeKey) {
			String url = baseUrl + "discount/queryDiscount";
			nameViewPairs = new ArrayList<NameValuePair>();
			nameViewPairs.add(new BasicNameValuePair("dayDate", dayDate));
			// Unlike getAllFreeItem, both dayDate and typekey are added even when null or empty.
			nameViewPairs.add(new BasicNameValuePair("typekey", typeKey));
			return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    
    public static String findAllFreeItem() {
		String url = baseUrl + "discount/queryDiscount";
		// Builds no pairs and posts the last stored nameViewPairs to discount/queryDiscount,
		// whichever method stored them.
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
	
    
    /**
	 * 领取免费项目
	 * @param productId
	 * @param currentDate
	 * @param code
	 * @return
	 */
	public static String findFreeItemSuccess(String productId,String currentDate,String code) {
		String url = baseUrl + "discount/opGetDiscount";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		// The currentDate argument is sent under the key dayDate, the same key the discount
		// queries use.
		nameViewPairs.add(new BasicNameValuePair("dayDate", currentDate));
		nameViewPairs.add(new BasicNameValuePair("code", code));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
     
    
    /**
	   * 查询项目下的所有医生
	   * @param itemId 项目id
	   * @return String
	 */
	public static String getAllDoctor(String itemId) {
		String url = baseUrl + "doctor/querydoctorbyselectproduct";
		 nameViewPairs = new ArrayList<NameValuePair>();
	     // The itemId argument is sent under the key productId.
	     nameViewPairs.add(new BasicNameValuePair("productId", itemId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

	
	/**
	 * 领券:获取亲友列表
	 * @param loginname
	 * @return
	 */
	public static String getMyFriends(String loginname) {
		String url = baseUrl + "getFamilyUsersByLoginName";
		nameViewPairs = new ArrayList<NameValuePair>();
		// Posts a single loginname pair; the login name is not taken from any stored session state
		// here.
		nameViewPairs.add(new BasicNameValuePair("loginname", loginname));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
	
	//查找订单信息
	public static String getOrderInfo(String orderId) {
		String url = baseUrl+"order/queryorderdetail";
		nameViewPairs = new ArrayList<NameValuePair>();
	    // The order id is sent under the key id.
	    nameViewPairs.add(new BasicNameValuePair("id",orderId));
	    return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
	
	//领券：生成订单 
	public static String affirmOrder(String usertype, String vistorId, String schedId, String phone, String productId, String orderSource) {
		String url = baseUrl + "makeOrder";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("usertype", usertype));
		nameViewPairs.add(new BasicNameValuePair("vistorId", vistorId+""));
		// schedId is sent as scheduleId and phone as patientTelephone. The +"" on these String
		// arguments only turns a null into the text "null".
		nameViewPairs.add(new BasicNameValuePair("scheduleId", schedId + ""));
		nameViewPairs.add(new BasicNameValuePair("patientTelephone", phone));
		nameViewPairs.add(new BasicNameValuePair("productId", productId));
		nameViewPairs.add(new BasicNameValuePair("orderSource", orderSource + ""));
		
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     *筛选体检套餐列表，支持多条件组合
     * @param city
     * @param area
     * @param professionId
     * @param itemId
     * @param order
     * @param pageRows
     * @param currentPage
     * @return
     */
    public static String getExecuteSetMealInfo( String city, String area,String professionId,
    								String itemId,String order,String pageRows,String specialty,String currentPage) {
        String url = baseUrl + "product/querypackage";
        nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("city",city));
        nameViewPairs.add(new BasicNameValuePair("area",area));
        nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
        nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
        nameViewPairs.add(new BasicNameValuePair("order",order));
        nameViewPairs.add(new BasicNameValuePair("specialty",specialty));
        nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
        nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
        // Stores eight pairs, including specialty, for product/querypackage and sends nothing.
        // getSetMealList, which posts to that address, is the call that sends them.
        return url+nameViewPairs;
    }
    
    //查询所有体检套餐
    public static String getSetMealList() {
    	String url = baseUrl + "product/querypackage";
    	// Builds no pairs, so the result depends on getExecuteSetMealInfo having been the last
    	// method to assign nameViewPairs.
    	return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
		  * 查询医院项目部分体检及口腔套餐
		  * @param hospitalId 医院id
		  * @param itemId 专业大项id
		  * @return String
		  */
  	 public static String getSetMealListByHospId(String hospitalId,String itemId) {
  		String url = baseUrl + "product/queryhospitalproduct";
  		nameViewPairs = new ArrayList<NameValuePair>();
  	    nameViewPairs.add(new BasicNameValuePair("hospitalId",hospitalId));
  	    nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
  		// Posts immediately and overwrites the shared list, which clears any pending getExecuteXxx
  		// parameters.
  		return HttpsPost.doHttpsPost(url, nameViewPairs);
  	}
     
    
    /**
     * 查询医院下的所有医生
     * @param hospitalId 医院id 
     * @return String
     */
   public static String getDoctorListByHospId(String hospitalId) {
		String url = baseUrl + "doctor/querydoctorbyhospitialid";
		nameViewPairs = new ArrayList<NameValuePair>();
	    // Sends one hospitalId pair and posts at once.
	    nameViewPairs.add(new BasicNameValuePair("hospitalId",hospitalId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    //查询某一条体检套餐数据
    public static String getSetMealInfo(String setMealID) {
    	String url = baseUrl + "product/packagedetal";
    	nameViewPairs = new ArrayList<NameValuePair>();
        // The argument setMealID is sent under the lower-case key packageid.
        nameViewPairs.add(new BasicNameValuePair("packageid",setMealID));
    	return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     * 筛选医院列表，支持多条件搜索
     * @param city
     * @param area
     * @param order
     * @param professionId
     * @param pageRows
     * @param currentPage
     * @param location
     * @return
     */
    public static String getExecuteHospInfo(String city,String area,String order, String professionId,String pageRows,String currentPage,String location) {
        String url = baseUrl + "product/queryhospital";
        nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("city",city));
        nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
        // pageRows and currentPage are added without +"". A null here stays a null value, whereas
        // in the sibling methods it would become the text "null".
        nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows));
        nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage));
        nameViewPairs.add(new BasicNameValuePair("area",area));
        nameViewPairs.add(new BasicNameValuePair("order",order));
        nameViewPairs.add(new BasicNameValuePair("location",location));
        // getHopsList and getPhysicalHospList both post to product/queryhospital, so either one
        // sends this stored list.
        return url+nameViewPairs;
    }
    
    //获取所有医院
    public static String getHopsList() {
    	String url = baseUrl + "product/queryhospital";
    	// Builds no pairs; it sends whatever getExecuteHospInfo or getExecutePhysicalHosp stored
    	// last.
    	return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    
    //去获得医生的类别
    public static String getDoctorItem(String doctorId,String needPackageInfo) {
    	// Same address as findDoctorInfo, but only id and needPackageInfo are sent, with no
    	// professionId or itemid pairs.
    	String url = baseUrl + "doctor/querydetailinfo";
    	nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("id",doctorId));
        nameViewPairs.add(new BasicNameValuePair("needPackageInfo", needPackageInfo + ""));	
    	return HttpsPost.doHttpsPost(url, nameViewPairs);
	}

    /**
     * 通过医生id查询医生排班
     * @param doctorId 
     * @return String
     */
    public static String getDoctorTime(String doctorId) {
    	String url = baseUrl + "schedule/querybydoctorid";
    	nameViewPairs = new ArrayList<NameValuePair>();
        // Sends one doctorId pair and posts at once.
        nameViewPairs.add(new BasicNameValuePair("doctorId",doctorId));
    	return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
	   * 筛选医生列表，按城市和项目
	   */
    public static String getExecuteAllDoctor(String city,String area,String itemId, String order,String pageRows,String currentPage) {
    	String url = baseUrl + "doctor/querydoctorbycityandprofession";
    	nameViewPairs = new ArrayList<NameValuePair>();
        nameViewPairs.add(new BasicNameValuePair("city",city));
        // The keys are lower-case itemid and orderby, not the itemId and order used by the product
        // queries.
        nameViewPairs.add(new BasicNameValuePair("itemid",itemId));
        nameViewPairs.add(new BasicNameValuePair("area",area));
        nameViewPairs.add(new BasicNameValuePair("orderby",order));
        nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
        nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
    	// Stores six pairs and sends nothing. getAllDoctorList posts them to
    	// doctor/querydoctorbycityandprofession.
    	return url+nameViewPairs;
    }
   
   //用上一次设置的参数查询医生列表
   public static String getAllDoctorList(){
       String url = baseUrl+"doctor/querydoctorbycityandprofession";
       // Builds no pairs, so getExecuteAllDoctor must be the last method to have assigned
       // nameViewPairs.
       return HttpsPost.doHttpsPost(url, nameViewPairs);
   }
    
    
    
    /**
     * 筛选体检医院列表
     * @param city
     * @param area
     * @param professionId
     * @param order
     * @param pageRows
     * @param currentPage
     * @return
     */
   public static String getExecutePhysicalHosp(String city,String area,String professionId, String order,String pageRows,String currentPage) {
   		// Same address as getExecuteHospInfo, but no location pair is added, and pageRows and
   		// currentPage go through +"", so a null becomes "null".
   		String url = baseUrl + "product/queryhospital";
   		 nameViewPairs = new ArrayList<NameValuePair>();
         nameViewPairs.add(new BasicNameValuePair("city",city));
         nameViewPairs.add(new BasicNameValuePair("area",area));
         nameViewPairs.add(new BasicNameValuePair("order",order));
         nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
         nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
         nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
         // Sends nothing. getPhysicalHospList or getHopsList posts the stored pairs.
         return url+nameViewPairs;
   }
    
    //体检专业获取所有的医院列表
    public static String getPhysicalHospList() {
        String url = baseUrl+"product/queryhospital";
        // Builds no pairs and posts the last stored list to product/queryhospital.
        return HttpsPost.doHttpsPost(url, nameViewPairs);
    }

    /**
     * 查询项目下的所有体检及口腔套餐
     * @param city
     * @param area
     * @param itemId
     * @param specialty-口腔id
     * @param professionId 
     * @param order-排序条件
     * @param pageRows-条数
     * @param currentPage-第几页
     * @return String
     */
   public static String getExecuteSetMeal(String city,String area,String itemId, String specialty,String professionId,String order,String pageRows,String currentPage) {
	   String url = baseUrl + "product/query";
	   nameViewPairs = new ArrayList<NameValuePair>();
       nameViewPairs.add(new BasicNameValuePair("city",city));
       nameViewPairs.add(new BasicNameValuePair("area",area));
       nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
       nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
       nameViewPairs.add(new BasicNameValuePair("order",order));
       nameViewPairs.add(new BasicNameValuePair("specialty",specialty));
       nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
       nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
       // Stores pairs for product/query and sends nothing. getAllSetMeal and
       // getAllItemByProfessionId both post to that address.
       return url+nameViewPairs;
   }
    
   /**
	   * 用上一次设置的参数查询体检和口腔套餐
	   * @return String
	 */
   public static String getAllSetMeal() {
	   String url = baseUrl + "product/query";
	   // Builds no pairs, so it sends whatever list was stored last. That may be from
	   // getExecuteSetMeal or from getExecuteAllItemByProfessionId, since both use this address.
	   return HttpsPost.doHttpsPost(url, nameViewPairs);
   }
    
   /**
    * 查询医院列表 后面两个参数是分页信息
    * @param professionId
    * @param itemid
    * @param city
    * @param cityChilden
    * @param pageRows
    * @param currentPage
    * @return
    */
   public static String getExecuteAllHosp(String professionId,String itemid,String city,
		   									String cityChilden,String pageRows,String currentPage) {
	   String url = baseUrl + "hospital/queryhospitalbycityandprofession";
	   nameViewPairs = new ArrayList<NameValuePair>();
       nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
       nameViewPairs.add(new BasicNameValuePair("itemid",itemid));
       nameViewPairs.add(new BasicNameValuePair("city",city));
       // The argument cityChilden is sent under the key area; itemid is lower case.
       nameViewPairs.add(new BasicNameValuePair("area",cityChilden));
       nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
       nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
       // Stores six pairs and sends nothing. getAllHospList posts them to
       // hospital/queryhospitalbycityandprofession.
       return url+nameViewPairs;
   }
    
   //用上一次设置的参数查询医院列表
   public static String getAllHospList(){
       String url = baseUrl+"hospital/queryhospitalbycityandprofession";
       // Builds no pairs, so getExecuteAllHosp must be the last method to have assigned
       // nameViewPairs.
       return HttpsPost.doHttpsPost(url, nameViewPairs);
   }

    /**
     * 给订单评价
     * @param orderId 订单id
     * @param curativeScore 疗效分数
     * @param attitudeScore 态度分数
     * @param environmentScore 环境分数
     * @param leechcraftScore 医技分数
     * @param appraise 评论
     * @return String
     */
   public static String getReviewDoctor(String orderId,String curativeScore,String attitudeScore,
								String environmentScore,String leechcraftScore,String appraise) {
	   String url = baseUrl + "review/reviewdoctor";
	   nameViewPairs = new ArrayList<NameValuePair>();
       nameViewPairs.add(new BasicNameValuePair("orderId",orderId));
       // The scores go out under effect, attitude, environment and leechcraft. They are the
       // caller's strings, passed with no range or number check here.
       nameViewPairs.add(new BasicNameValuePair("effect",curativeScore));
       nameViewPairs.add(new BasicNameValuePair("attitude",attitudeScore));
       nameViewPairs.add(new BasicNameValuePair("environment",environmentScore));
       nameViewPairs.add(new BasicNameValuePair("leechcraft",leechcraftScore));
       nameViewPairs.add(new BasicNameValuePair("appraise",appraise));
       return HttpsPost.doHttpsPost(url, nameViewPairs);
   }
    
   /**
	   *通过订单id查询所有咨询内容
	   * @param orderId 订单id
	   * @param max_id 下拉刷新时最大id
	   * @param min_id 加载更多时最小id
	   * @param pageRows 显示多少条
	   * @param currentPage 第几页
	   * @return String
	 */
   public static String getExecuteAllConsult(String orderId,String max_id,String min_id,String pageRows,String currentPage) {
	   String url = baseUrl + "userconsult/querydetaillist";
	   nameViewPairs = new ArrayList<NameValuePair>();
       nameViewPairs.add(new BasicNameValuePair("orderId",orderId));
       // Both max_id and min_id are added every time, even when one is null or empty. No
       // conditional skipping happens here, unlike getAllFreeItem.
       nameViewPairs.add(new BasicNameValuePair("max_id",max_id));
       nameViewPairs.add(new BasicNameValuePair("min_id",min_id));
       nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows));
       nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage));
       // Stores five pairs and sends nothing. getAllConsultList posts them to
       // userconsult/querydetaillist.
       return url+nameViewPairs;
   }
    
   /**
    * 用上一次设置的参数查询咨询内容
    * @return String
    */
  public static String getAllConsultList (){
      String url = baseUrl+"userconsult/querydetaillist";
      // Builds no pairs, so getExecuteAllConsult must be the last method to have assigned
      // nameViewPairs.
      return HttpsPost.doHttpsPost(url, nameViewPairs);
  }
    
    
   /**
    * 咨询：添加一条咨询内容
    * @param orderId 订单id
    * @param content
    * @param pid
    * @return String
    */
    public static String consultInfo(String orderId, String content, String pid) {
		String url = baseUrl + "userconsult/add";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		nameViewPairs.add(new BasicNameValuePair("content", content));
		// pid is sent unchanged, including when null or empty.
		nameViewPairs.add(new BasicNameValuePair("pid", pid));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     * 
     * 通过orderId查询咨询头部信息
     * @param orderId 
     * @return String
     */
   public static String consultByOrderId(String orderId) {
		String url = baseUrl + "userconsult/querydetailheader";
		nameViewPairs = new ArrayList<NameValuePair>();
		// Sends one orderId pair and posts at once.
		nameViewPairs.add(new BasicNameValuePair("orderId", orderId));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	} 
    
    
    /**
	 * 找回密码 :判断图片是否正确
	 * @param code
	 * @return String
	 */
	public static String findPwdOne(String code) {
		String url = baseUrl + "findpwd/checkfindpwdimagecode";
		nameViewPairs = new ArrayList<NameValuePair>();
        // The code argument is sent under the key imagecode.
        nameViewPairs.add(new BasicNameValuePair("imagecode", code));
        return HttpsPost.doHttpsPost(url,nameViewPairs);
	}
    //获得图片验证码 
    public static Bitmap getImageCode() {	
    	String url = baseUrl + "findpwd/getfindpwdimagecode";
    	// Does not touch nameViewPairs. It returns the Bitmap that HttpsPost.getImage gives for
    	// this address, so a stored list survives this call.
    	return HttpsPost.getImage(url);
    }
    
    
    /**
	 * 找回密码 :修改密码
	 * @param username
	 * @param userpwd
	 * @return String
	 */
	public static String findPwdThree(String username,String userpwd) {
		String url = baseUrl + "findpwd/changepwd";
		// Uses the same salt shape as login, password then the name in braces. A password set here
		// matches a later login only if login gets the same username string.
		String loginUser = userpwd + "{" + username + "}";
		String newPwd = SHAUtil.shaEncode(loginUser);
		nameViewPairs = new ArrayList<NameValuePair>();
		// The username string is sent under the key phone, so the salt and the phone pair carry
		// one value.
		nameViewPairs.add(new BasicNameValuePair("phone", username));
		nameViewPairs.add(new BasicNameValuePair("newpassword", newPwd));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
     
    
    /**
	 * 找回密码 : 判断手机验证码是否正确
	 * @param phone
	 * @param phonecode
	 * @return String
	 */
	public static String findPwdTwo(String phone,String phonecode) {
		String url = baseUrl + "findpwd/checkfindpwdphonecode";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		// phonecode is sent under the key phoneverifycode, the same key register uses.
		nameViewPairs.add(new BasicNameValuePair("phoneverifycode", phonecode));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
     
    
    /**
	 * 找回密码 :发送手机验证码
	 * @param phone
	 * @return String
	 */
	public static String findPhoneCode(String phone) {
		String url = baseUrl + "findpwd/getfindpwdphonecode";
		nameViewPairs = new ArrayList<NameValuePair>();
		// Sends one phone pair and posts at once.
		nameViewPairs.add(new BasicNameValuePair("phone", phone));
		return HttpsPost.doHttpsPost(url, nameViewPairs);
	}
    
    /**
     * 个人积分明细
     * @param pageRows
     * @param currentPage
     * @return
     */
    public static String getExecuteAllIntegral( String pageRows,String currentPage) {
		 String url = baseUrl + "inf/point/queryrecord";
		 nameViewPairs = new ArrayList<NameValuePair>();
		 // Neither value goes through +"", so a null stays a null value in the pair.
		 nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows));
		 nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage));
		 // Stores two pairs and sends nothing. getAllIntegralList posts them to
		 // inf/point/queryrecord.
		 return url+nameViewPairs; 
    }
    
    //用上一次设置的参数查询积分明细
    public static String getAllIntegralList() {
        String url = baseUrl+"inf/point/queryrecord";
        // Builds no pairs, so getExecuteAllIntegral must be the last method to have assigned
        // nameViewPairs.
        return HttpsPost.doHttpsPost(url, nameViewPairs);
    }
     
    
    /**
	   * 所有的评论 
	   * @param commentType tj 医院评论，其他 医生评论
	   * @param id 医院或医生id
	   * @param pageRows
	   * @param currentPage
	   * @return String
	 */
    public static String getExecuteAllComment(String commentType,String id, String pageRows,String currentPage) {
    	String url;
		// Calling equals on commentType throws NullPointerException when it is null. Only the
		// exact string "tj" selects the hospital review address; any other value, "TJ" included,
		// selects the doctor one.
		if(commentType.equals("tj")){
		 url = baseUrl + "review/showhospitalreview";
		}else{
		  url = baseUrl + "review/showdoctorreview";
		}
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("id",id));
		nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows));
		nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage));
		// Sends nothing. getAllCommentList must be given the same commentType so that it posts to
		// the same address as this one.
		return url+nameViewPairs; 
    }
    
    /**
     * 获取banner图片
     * @param type
     * @return
     */
    public static String getExecuteBanner(String type) {
    	// The returned string joins a single type pair with review/showhospitalreview, the same
    	// address getExecuteAllComment uses for "tj".
    	String url = baseUrl + "review/showhospitalreview";
		nameViewPairs = new ArrayList<NameValuePair>();
		nameViewPairs.add(new BasicNameValuePair("type", type));
		return url+nameViewPairs; 
    }

    /**
	   * 所有的评论
	   * @param commentType tj 医院评论，其他 医生评论
	   * @return String
	 */
  	 public static String getAllCommentList(String commentType) {
  		 String url;
  		 // commentType only chooses the address, with the same rule and null behaviour as
  		 // getExecuteAllComment. The pairs sent are whatever was stored last.
  		 if(commentType.equals("tj")){
  			 url = baseUrl + "review/showhospitalreview";
  		 }else{
  			 url = baseUrl + "review/showdoctorreview";
  		 }
  		return HttpsPost.doHttpsPost(url, nameViewPairs);
  	 }
    
     /**
      * 列出个人的咨询列表
      * @param professionId
      * @param ongoing
      * @param pageRows 显示多少条
      * @param currentPage 加载第几页
      * @return
      */
  	 public static String getExecuteMyConsult(String professionId,String ongoing,String pageRows,String currentPage){
  		 String url = baseUrl + "consult/queryuserlist";
  		 nameViewPairs = new ArrayList<NameValuePair>();
  		 // professionId is already a String, so +"" only turns a null into "null". ongoing has no
  		 // such conversion.
  		 nameViewPairs.add(new BasicNameValuePair("professionId", professionId + ""));
       	 nameViewPairs.add(new BasicNameValuePair("ongoing", ongoing));
         nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
         nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
         // Stores four pairs and sends nothing. getMyConsultList posts them to
         // consult/queryuserlist.
         return url+nameViewPairs;
  	 }
     
     //用上一次设置的参数查询咨询列表
     public static String getMyConsultList(){
         String url = baseUrl+"consult/queryuserlist";
         // Builds no pairs, so getExecuteMyConsult must be the last method to have assigned
         // nameViewPairs.
         return HttpsPost.doHttpsPost(url, nameViewPairs);
     }
     
     /**
	   * 查看个人积分数和最近的使用情况
	   * @return String
	 */
 	 public static String getMyIntegral(){
 		 String url = baseUrl + "inf/point/querybrief";
 		 nameViewPairs = new ArrayList<NameValuePair>();
 		 // The only pair is pageRows with an empty value.
 		 nameViewPairs.add(new BasicNameValuePair("pageRows", ""));
 		 return HttpsPost.doHttpsPost(url, nameViewPairs);
 	 } 
    
     
     /**
      * 根据家庭成员id删除账户
      * @param id 家庭成员id
      * @return
      */
     public static String deleteByUserId(String id){
  		String url = baseUrl + "user/deleteuser";
		nameViewPairs = new ArrayList<NameValuePair>();
  		// Sends one id pair and posts at once.
  		nameViewPairs.add(new BasicNameValuePair("id", id));
  	    return HttpsPost.doHttpsPost(url, nameViewPairs);
     }
     
    /**
     * 添加一些家庭成员
     * @param name
     * @param phone
     * @param sex
     * @param age
     * @return
     */
     public static String addFamilyUser(String id, String name, String phone, String sex, String age) {
 		String url = baseUrl + "addFamilyUser";
 		nameViewPairs = new ArrayList<NameValuePair>();
 		nameViewPairs.add(new BasicNameValuePair("id", id));
 		// The name argument is sent under the key realname. sex and age are passed as the caller's
 		// strings with no check.
 		nameViewPairs.add(new BasicNameValuePair("realname", name));
 		nameViewPairs.add(new BasicNameValuePair("phone", phone));
 		nameViewPairs.add(new BasicNameValuePair("sex", sex));
 		nameViewPairs.add(new BasicNameValuePair("age", age));
 		return HttpsPost.doHttpsPost(url, nameViewPairs);
 	} 
     
     /**
	   * 修改家庭成员信息
	   * @param id 家庭成员id
	   * @param phone
	   * @return String
	 */
	 public static String modifyFamilyUser(String id,String phone) {
		 String url = baseUrl + "changefamilyinfo";
		 nameViewPairs = new ArrayList<NameValuePair>();
		 nameViewPairs.add(new BasicNameValuePair("id", id));
		 // Sends only id and phone, so no other member field goes with this request.
		 nameViewPairs.add(new BasicNameValuePair("phone", phone));
		 return HttpsPost.doHttpsPost(url, nameViewPairs);
	 } 
     
     
     /**
	   * 获取个人订单  
	   * @param ordertype 订单类型
	   * @param status 订单状态
	   * @param pageRows
	   * @param currentPage
	   * @return String
	 */
	 public static String getExecuteOrder(String ordertype,String status,String pageRows,String currentPage) {
		 String url = baseUrl + "queryorder";
		 nameViewPairs = new ArrayList<NameValuePair>();
		 nameViewPairs.add(new BasicNameValuePair("ordertype", ordertype));
		 // The status argument is sent under the key statuslist, unchanged.
		 nameViewPairs.add(new BasicNameValuePair("statuslist", status));
		 nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows+""));
		 nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage+""));
		 // Stores four pairs and sends nothing. getOrderList posts them to queryorder.
		 return url+nameViewPairs;
	 }
	 
	//用上一次设置的参数查询订单列表
     public static String getOrderList(){
         String url = baseUrl+"queryorder";
         // Builds no pairs, so getExecuteOrder must be the last method to have assigned
         // nameViewPairs.
         return HttpsPost.doHttpsPost(url, nameViewPairs);
     }
     
     
     /**
      * 用户注册接口
      * @param phone
      * @param userpwd
      * @param usertype
      * @param registerType
      * @param code
      * @return
      */
     public static String register(String phone,String userpwd,String usertype,String registerType,String code) {
 		String url = baseUrl + "appRegister";
 		// Salts with the phone number, where login uses its username argument. Login reproduces
 		// this hash only when that username is the same phone string.
 		String loginUser = userpwd + "{" + phone + "}";
 		String newPwd = SHAUtil.shaEncode(loginUser);
 		nameViewPairs = new ArrayList<NameValuePair>();
 		nameViewPairs.add(new BasicNameValuePair("usertype", usertype));
 		nameViewPairs.add(new BasicNameValuePair("registertype", registerType));
 		nameViewPairs.add(new BasicNameValuePair("phone", phone));
 		nameViewPairs.add(new BasicNameValuePair("password", newPwd));
 		nameViewPairs.add(new BasicNameValuePair("phoneverifycode", code));
 		return HttpsPost.doHttpsPost(url, nameViewPairs);
 	} 
     
     /**
 	   * 获取注册验证码
	   * @param phone  注册手机号 
	   * @return String
	 */
     public static String getRegisterCode(String phone) {
 		String url = baseUrl + "register/getregistercode";
 		nameViewPairs = new ArrayList<NameValuePair>();
 		// Sends one phone pair and posts at once.
 		nameViewPairs.add(new BasicNameValuePair("phone", phone));
 		return HttpsPost.doHttpsPost(url, nameViewPairs);
 	 } 
    
     //退出登录
     public static String exitLogin() {
 		String url = baseUrl + "applogout";
 		nameViewPairs = new ArrayList<NameValuePair>();
 		// Sends the single empty-named pair and also replaces any list a getExecuteXxx method
 		// stored.
 		nameViewPairs.add(new BasicNameValuePair("", ""));
 		return HttpsPost.doHttpsPost(url, nameViewPairs);
 	}
     
    /**
     * 修改密码
     * @param username
     * @param oldpwd
     * @param newpwd
     * @return
     */
     public static String changPwd(String username, String oldpwd, String newpwd) {
  		String url = baseUrl + "changepwd/change";
  		nameViewPairs = new ArrayList<NameValuePair>();
  		// Both passwords are salted with the same username, for example "old{user1}" and
  		// "new{user1}". Only the two hashes are sent; the username is not added as a pair.
  		String oldPassword = SHAUtil.shaEncode(oldpwd+"{"+username+"}");
  		nameViewPairs.add(new BasicNameValuePair("oldpassword", oldPassword));
  		String newPassword = SHAUtil.shaEncode(newpwd+"{"+username+"}");
  		nameViewPairs.add(new BasicNameValuePair("newpassword", newPassword));
  		return HttpsPost.doHttpsPost(url, nameViewPairs);
 	} 
  
     /**
      * 意见反馈接口
      * @param feedback 反馈类型
      * @param addcontent 反馈的内容
      * @param phoneoremail 手机和邮箱
      * @return
      */
		 public static String feedBack(String feedback, String addcontent,String phoneoremail) {
	 		String url = baseUrl + "inf/advice/add";
	 		nameViewPairs = new ArrayList<NameValuePair>();
	 		// The arguments go out under the keys type, advice and contact, not under their
	 		// parameter names.
	 		nameViewPairs.add(new BasicNameValuePair("type", feedback));
	 		nameViewPairs.add(new BasicNameValuePair("advice", addcontent));
	 		nameViewPairs.add(new BasicNameValuePair("contact", phoneoremail));
	 		return HttpsPost.doHttpsPost(url, nameViewPairs);
	 	} 
		 
	 	/**
		  * 查询医院下的所有排班
		  * @param hospId 医院id 
		  * @return String
		 */
		 public static String getPhysicalTime(String hospId) {
		 		String url = baseUrl + "schedule/querybyhospitalid";
		 		 nameViewPairs = new ArrayList<NameValuePair>();
		 	     // hospId is sent under the key hospitalId.
		 	     nameViewPairs.add(new BasicNameValuePair("hospitalId", hospId));
		 		return HttpsPost.doHttpsPost(url, nameViewPairs);
	     }
	 	 
    //获取优惠券列表
      public static String getFreeItemList() {
  		String url = baseUrl + "discount/queryusergiftcode";
  		 nameViewPairs = new ArrayList<NameValuePair>();
  	     // Sends the single empty-named pair and posts at once.
  	     nameViewPairs.add(new BasicNameValuePair("", ""));
  		return HttpsPost.doHttpsPost(url, nameViewPairs);
     }
     
      
      //通过id获取医院
      public static String getHosptial(String hospId) {
    		String url = baseUrl + "hospital/querybyid";
    		 nameViewPairs = new ArrayList<NameValuePair>();
    	     // hospId is sent under the key id, unlike the image query, which uses hospitalId.
    	     nameViewPairs.add(new BasicNameValuePair("id", hospId));
    		return HttpsPost.doHttpsPost(url, nameViewPairs);
       }
      
      
	 	 /**
		  * 搜索页  
		  * @param searchKey 
		  * @param searchType 
		  * @param city 
		  * @param area 
		  * @param pageRows 
		  * @param currentPage 
		  * @param professionId 
		  * @param itemId 
		  * @return String
		 */
	 	 public static String getSearchAllItem(String searchKey,String searchType, String city,String area,
	 			 							String pageRows, String currentPage,String professionId,String itemId) {
			 String url = baseUrl + "search/search";
		     nameViewPairs = new ArrayList<NameValuePair>();
		     nameViewPairs.add(new BasicNameValuePair("searchKey",searchKey));
		     nameViewPairs.add(new BasicNameValuePair("searchType",searchType));
		     nameViewPairs.add(new BasicNameValuePair("city",city));
		     nameViewPairs.add(new BasicNameValuePair("area",area));
		     nameViewPairs.add(new BasicNameValuePair("pageRows",pageRows));
		     nameViewPairs.add(new BasicNameValuePair("currentPage",currentPage));
		     nameViewPairs.add(new BasicNameValuePair("professionId",professionId));
		     nameViewPairs.add(new BasicNameValuePair("itemId",itemId));
		     // Posts immediately, unlike the other paged list methods, so no later no-argument
		     // call is needed. It still overwrites the shared list.
		     return HttpsPost.doHttpsPost(url,nameViewPairs);
	     } 
	 	 
	 	 
	 	 /**
		  * 查询医院图片
		  * @param hospId
		  * @return String
		 */
  	 public static String getHosptialImageView(String hospId) {
  		String url = baseUrl + "hospital/queryhospitalimage";
  		 nameViewPairs = new ArrayList<NameValuePair>();
  	     // hospId is sent under the key hospitalId and posted at once.
  	     nameViewPairs.add(new BasicNameValuePair("hospitalId", hospId));
  		 return HttpsPost.doHttpsPost(url, nameViewPairs);
    }
	 	 
    /**
	  * 查询项目图片
	  * @param productId
	  * @return String
	 */
 	 public static String getItemImageView(String productId) {
 		String url = baseUrl + "product/queryproductimage";
 		 nameViewPairs = new ArrayList<NameValuePair>();
 	     // Sends one productId pair and posts at once. Like every posting method that builds
 	     // pairs, it leaves this list in nameViewPairs for any later no-argument call.
 	     nameViewPairs.add(new BasicNameValuePair("productId", productId));
 		 return HttpsPost.doHttpsPost(url, nameViewPairs);
   }
}
