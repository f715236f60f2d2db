/*
 * Builds the JSON request bodies for the app's authorization, social, profile, address and
 * points-exchange calls, with one static method per request. Each method fills a fresh org.json
 * JSONObject from its arguments and returns its toString(). If a JSONException is thrown, it is
 * logged through YLog and an empty string is returned instead, so callers get "" rather than an
 * exception. The methods share no state and can be called in any order. A null argument is handed
 * straight to put, and org.json's put removes the key for a null value, so that field is left out
 * of the body.
 */
package com.zentelix.baselib.component.module.auth.remote;

import com.zentelix.baselib.qiaole.entity.OrderItemDetailVo;
import com.zentelix.baselib.utils.YLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static builders and no fields, so nothing here needs an instance.
 */
public class AuthPackage {

    /**提交授权
     * mobile long
     * secretKey string*/
    public static String createGetCode(String mobile,String secretKey) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Long.parseLong makes the mobile a JSON number, not a string, so "123" is written as
            // 123. A non-numeric or null mobile throws NumberFormatException, which the
            // JSONException catch does not handle, so it reaches the caller.
            jsonObject.put("mobile", Long.parseLong(mobile));
            jsonObject.put("secretKey",secretKey);
           return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            // A caller can detect failure only by checking for an empty result, because every
            // builder in this class returns "" on a JSONException.
            return "";
        }
    }

    /**提交动态
     *  int circleId,
     *  string context,
     *  string location,
     *  string type,
     *  string url,
     *  int version
     * */
    public static String createDynamic(int circleId,String context,String location,String type,String imgUrl,int version) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circleId);
            jsonObject.put("context", context);
            jsonObject.put("location",location);
            jsonObject.put("type",type);
            // The imgUrl parameter is written under the key url.
            jsonObject.put("url",imgUrl);
            jsonObject.put("version",version);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**点赞
     *  int id
     * */
    public static String createAddPrise(int commentId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The parameter is named commentId but is sent under the key id.
            jsonObject.put("id", commentId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**收藏
     *  int tabId
     * */
    public static String createCollection(int tabId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tabId", tabId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**完善资料
     * string birthday
     * string nickname
     * number sex
     * string headUrl
     * string province
     * string city
     * */
    public static String createPrefectUserInfo(String nickName,String birthday,String sex,String httpUrl,String pro,String city) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The signature takes nickName before birthday. Each value is placed by key name, so
            // callers must follow the signature's order, not the order of these puts.
            jsonObject.put("birthday", birthday);
            jsonObject.put("nickname", nickName);
            // sex arrives as a String, so the JSON holds a quoted value rather than a number.
            jsonObject.put("sex",sex);
            jsonObject.put("headUrl",httpUrl);
            jsonObject.put("province",pro);
            jsonObject.put("city",city);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**关注多个用户
     * int[] memberIdList
     * */
    public static String createAttentionUser(Set<Integer> set) {
        // A null set returns null, while the map-based builders below return an empty string for
        // null input, so callers of the different builders must check for different values.
        if(set == null){
            return  null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // The array follows the set's iteration order, which a HashSet does not specify, so
            // {7, 3} may come out as [3,7]. Because the input is a Set, no id repeats. A null
            // element throws NullPointerException at intValue, outside the JSONException catch.
            for (Integer id:set){
                jsonArray.put(id.intValue());
            }
            jsonObject.put("memberIdList", jsonArray);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**加入圈子
     * int  circleId
     * */
    public static String createJoinCircle(int circleId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("circleId", circleId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**关注单个用户
     * int followMemberId
     * */
    public static String createAttentionMemberId(int followMemberId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("followMemberId", followMemberId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**发布评论
     * int  tabId
     * string  content
     * */
    public static String createComment(int tabId,String content) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tabId", tabId);
            jsonObject.put("content", content);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**登陆
     * string mobile
     * string code
     * */
    public static String createLogin(String mobile,String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Here mobile stays a JSON string, whereas createGetCode sends it as a number.
            jsonObject.put("mobile", mobile);
            jsonObject.put("code", code);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**反馈
     * string feedbackContent,
     * string picUrl,
     * string contactInformation
     * */
    public static String createFeedBack(String feedbackContent,String picUrl,String contactInfomation) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("feedbackContent", feedbackContent);
            jsonObject.put("picUrl", picUrl);
            jsonObject.put("contactInformation", contactInfomation);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**微信登陆
     * string nickname,
     * number sex,
     * string headUrl,
     * string province,
     * string openid,
     * string unionid*/
    public static String createWxDate(Map<String, String> map) {
        // A null map returns the same empty string as the JSONException path, so a caller cannot
        // tell the two cases apart.
        if(map == null){
            return  "";
        }
        try {
            // Reads the sign-in result map: screen_name, gender, iconurl and uid are renamed to
            // nickname, sex, headUrl and unionid, while openid and province keep their names. A
            // key missing from the map makes get return null, so that field is dropped from the
            // JSON.
            JSONObject jsonObject = new JSONObject();
            // 微信  与 友盟后台接口 xml 不一样 封装时一定要注意
            jsonObject.put("nickname", map.get("screen_name"));
            jsonObject.put("openid", map.get("openid"));
            jsonObject.put("province", map.get("province"));
            jsonObject.put("sex", map.get("gender"));
            jsonObject.put("headUrl", map.get("iconurl"));
            jsonObject.put("unionid", map.get("uid"));
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**微信绑定
     * string nickname,
     * number sex,
     * string headUrl,
     * string province,
     * string openid,
     * string unionid
     * string city
     * string mobile
     * string code*/
    public static String createWxBindMobile(Map<String, String> map,String mobile,String code) {
        if(map == null){
            return  "";
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // 微信  与 友盟后台接口 xml 不一样 封装时一定要注意
            jsonObject.put("nickname", map.get("screen_name"));
            jsonObject.put("openid", map.get("openid"));
            jsonObject.put("province", map.get("province"));
            jsonObject.put("sex", map.get("gender"));
            jsonObject.put("headUrl", map.get("iconurl"));
            jsonObject.put("unionid", map.get("uid"));
            // Repeats the createWxDate mapping, then adds the map's city plus the mobile and code
            // arguments as given, with mobile kept as a string.
            jsonObject.put("city", map.get("city"));
            jsonObject.put("mobile",mobile);
            jsonObject.put("code",code);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**完成分享任务
     * Integer type,
     * string id*/
    public static String creatShareTask(Integer type,String id) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A null type leaves the key out. id is sent as a string, not a number.
            jsonObject.put("type", type);
            jsonObject.put("id", id);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }
    /**保存收货地址
     * string province,
     * string city,
     * string area,
     * string detailAddress,
     * string isDefault,
     * string receiverName,
     * string receiverTel*/
    public static String creatSaveAddress(String receiverName,String tel,String detailAddress,String isDeafult,String province,String city,String area) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Parameters arrive as receiverName, tel, detailAddress, isDeafult, province, city,
            // area, so callers must keep that order. tel is sent as receiverTel, and isDefault is
            // sent as whatever string is passed, not as a JSON boolean.
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detailAddress", detailAddress);
            jsonObject.put("isDefault", isDeafult);
            jsonObject.put("receiverName",receiverName);
            jsonObject.put("receiverTel",tel);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**更新收货地址
     * Integer id
     * string province,
     * string city,
     * string area,
     * string detailAddress,
     * string isDefault,
     * string receiverName,
     * string receiverTel*/
    public static String creatUploadAddress(Integer addressId, String receiverName, String tel, String detailAddress, String isDeafult, String province, String city, String area) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Builds the same body as creatSaveAddress plus id from addressId. A null addressId
            // drops the id key, which leaves a body identical to a save request.
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("detailAddress", detailAddress);
            jsonObject.put("isDefault", isDeafult);
            jsonObject.put("receiverName",receiverName);
            jsonObject.put("receiverTel",tel);
            jsonObject.put("id",addressId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }

    /**提交兑换
     * Integer payIntegral
     * List<OrderItemDetailVo> itemOrderDetailVoList
     * Integer addressId*/
    public static String creatConvertGoods(Integer sumPrise, Integer addressId, List<OrderItemDetailVo> orderItemDetailList) {
        try {
            JSONObject jsonObject = new JSONObject();
            // sumPrise is sent under the key payIntegral.
            jsonObject.put("payIntegral", sumPrise);
            //转换
            JSONArray jsonArray = new JSONArray();
            // Each item becomes an object with productId and quantity, kept in list order. For
            // example, items with productId 5, quantity 2 and productId 9, quantity 1 give two
            // objects in that order. An empty list gives an empty array. A null list throws
            // NullPointerException here, outside the JSONException catch.
            for (OrderItemDetailVo orderItemDetailVo : orderItemDetailList){
                JSONObject json = new JSONObject();
                json.put("productId", orderItemDetailVo.productId);
                json.put("quantity", orderItemDetailVo.quantity);
                jsonArray.put(json);
            }
            jsonObject.put("itemOrderDetailVoList",jsonArray);
            jsonObject.put("addressId",addressId);
            return jsonObject.toString();
        } catch (JSONException e) {
            YLog.e(e);
            return "";
        }
    }



}
