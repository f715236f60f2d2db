/*
 * Collects the URL strings the app requests, built by joining paths and query values onto three
 * base constants: SERVER for the API paths under web/, WEBUURL for HTML pages on port 8090, and
 * QINIUURL for media keys. Most endpoints are static methods that build a fresh string on each
 * call. A few are fields computed once when the class loads. Some methods return whole literals
 * that ignore the constants. No method encodes its arguments: ints appear in decimal and strings
 * appear as given, so a null string argument becomes the text "null" everywhere except in
 * getQiNiuImg.
 */
package com.zentelix.baselib.utils;

import android.text.TextUtils;

public class Urls {
    //视频封面
    public static String getVideoCover(String cover) {
        // The frame query is appended after the key unchanged, so cover "v/1.mp4" gives QINIUURL +
        // "v/1.mp4?vframe/jpg/offset/1". There is no empty check here, so an empty cover yields
        // the base URL followed by the query alone.
        return QINIUURL + cover+"?vframe/jpg/offset/1";
    }
    //七牛视频拼接
    public static String getQiNiuVideo(String video) {
        // Unlike getQiNiuImg, this does not test its input, so an empty video returns QINIUURL
        // itself and null returns it followed by "null".
        return QINIUURL + video;
    }
    //七牛图片拼接
    public static String getQiNiuImg(String img) {
        // Null or empty keys return null rather than a bare base URL, so callers must handle a
        // null result before loading it.
        if (TextUtils.isEmpty(img))return null;
        return QINIUURL + img;
    }

    //服务器地址
   public static final String SERVER = "https://app-server.example/web/";
    /**
     * WEBUURL uses plain http on port 8090 and already ends with a slash, so getPointShop and
     * getPointRule append their "web/..." paths directly to it.
     */
    public static final String WEBUURL="http://app-server.example:8090/";
    /**
     * QINIUURL ends with a slash, so the media helpers above append keys with no separator; a key
     * that starts with "/" would produce a double slash.
     */
    public static final String QINIUURL="http://img.app-server.example/";

    //获得下载app的地址
    public static String getAppDownloadLink() {
        // This is a fixed file and is not built from SERVER.
        return "https://app-server.example/app-release.apk";
    }

    //微信登录
    public static String URL_WXLOGIN(){ return "https://app-server.example/web/member/weixinLogin"; }

    //获取广告
    public static String getAdvert (){
        // Written out as a full literal on the same host and path prefix as SERVER, so editing
        // SERVER moves neither this endpoint nor getFindPowerOnAdvert.
        return "https://app-server.example/web/advert/preloadPowerOnAdvert";
    }

    //获取配置图
    public static String getFindPowerOnAdvert (){
        return "https://app-server.example/web/advert/findPowerOnAdvert";
    }

    //获取协议
    public static String getAgreement (){
        // Uses the same host and port as WEBUURL but is a literal, so it has to be edited
        // separately from that constant.
        return "http://app-server.example:8090/web/privacy/index.html";
    }

    //获得跳转对应应用市场的地址
    public static String getAppWebLink() {
        // Returns the http root of the host and is not derived from any constant.
        return "http://app-server.example/";
    }


    //首屏metch和appbanner
    public static final String URL_HOMEPAGEBANNER = SERVER + "banner/homePage";
    //旅行模块 appbanner
    public static final String URL_TRAVELPAGEBANNER = SERVER + "banner/homeTravel";

    //获取apk版本和下载地址
    public static String getAppVisionInfor() {
        // The query always carries appType=1, and no argument changes it.
        return SERVER + "versionManagement/findAppLastVersion?appType=1";
    }

    //获得旅行模块列表
    public static String getTravelPage(int page) {
        // The page number goes in as a decimal int, so page 2 gives SERVER +
        // "travel/queryTravelPage?page=2".
        return SERVER + "travel/queryTravelPage" + "?page=" + page;
    }

    //获得健康食谱文字列表
    public static String getHealthRecipeTitle() {
        return SERVER + "dailyAttendance/healthRecipeList";
    }


    //发送验证码
    public static final String URL_GETVERIFICATIONCODE = SERVER + "member/getVerificationCode";
    //验证验证码
    public static final String URL_CHECKVERIFICATIONCODE = SERVER + "member/checkVerificationCode";

    //动态
    public static String URL_DYNAMIC = SERVER + "dynamic";


    //获取指定用户信息
    public static String getMemberInforById(int id) {
        // Builds the same string as getUserDetail for the same id, so both reach one endpoint.
        return SERVER + "member/getOneById?id=" + id;
    }

    //推荐中的关注
    public static String getFollowPage(int page) {
        return SERVER + "dynamic/followPage?page=" + page;
    }

    //获取系统消息
    public static String getSystemMessage(int page) {
        return SERVER + "notice/selectPage?page=" + page;
    }

    //获取自己收到的赞
    public static String getMinePriseForMe(int page) {
        return SERVER + "member/receivedPraise?page=" + page;
    }

    //获取指定动态详情
    public static String getDynamicDetailById(int dynamicId) {
        return SERVER + "dynamic/getOneById?id=" + dynamicId;
    }

    //私人定制根据type查询视频
    public static String getPunchVideo(String secondtye) {
        // The type string is appended as given, so a space or "&" inside it changes the query
        // instead of being sent as data.
        return SERVER + "dailyAttendance/punchVideo?type=" + secondtye;
    }

    //开始打卡接口
    public static String getStartCard() {
        return SERVER + "dailyAttendance/startPunchVideo";
    }

    //根据二级标题分组也就是具体的栏目从而获得列表
    //这个接口与之前私人定制获取各个栏目标签的接口不是一个
    public static String getSchoolLessonByType(String type, int page) {
        // The query order is page, then type: page 1 with type "abc" gives SERVER +
        // "dailyAttendance/coursesVideo?page=1&type=abc".
        return SERVER + "dailyAttendance/coursesVideo?page=" + page + "&type=" + type;
    }

    //获取积分任务列表
    public static String getPonitTaskList() {
        return SERVER + "integralTask/queryIntegralTask";
    }

    //推荐列表
    public static String getRecommendContent(int page,String keyword) {
        // keyword is sent as the context parameter without encoding, so a null value becomes
        // "null". versionType=3 is also sent by getCricleDynamic and getUserDynamicById.
        return SERVER + "dynamic/homePage?page=" + page+"&context="+keyword+"&versionType=3";
    }

    //每日签到
    public static String getSign() {
        return SERVER + "member/checkInDaily";
    }

    //更新完善个人信息
    public static String URL_PREFECT_USER_INFOR = SERVER + "member/updateMemberInfo";

    //点赞接口
    public static String URL_SCHOOL_PRISE = SERVER + "dailyAttendance/addPraise";
    //取消点赞接口
    public static String URL_SCHOOL_CANCEL_PRISE = SERVER + "dailyAttendance/canclePraise";
    //收藏接口
    public static String URL_SCHOOL_COLLECT = SERVER + "collection/addCollection";

    //取消收藏接口
    public static String URL_SCHOOL_CANCEL_COLLECT = SERVER + "collection/cancelCollection";
    //查询上课打卡评论接口

    public static String getSchoolDetailById(int tabId) {
        // tabId is the only parameter; no page is sent, unlike most list URLs here.
        return SERVER + "comment/queryDailyAttCommentList?tabId=" + tabId;
    }

    //查询热门列表的视频
    public static final String URL_SCHOOL_HOT_VIDEO = SERVER + "dailyAttendance/hotVideo";

    //动态点赞
    public static String getDynamicPrise() {
        // This URL and getDynamicCancelPrise carry no id, so whatever identifies the item has to
        // be supplied by the caller's request rather than the URL.
        return SERVER + "dynamic/addPraise";
    }

    //动态取消点赞
    public static String getDynamicCancelPrise() {
        return SERVER + "dynamic/canclePraise";
    }

    //查询单个动态详情
    public static String URL_SCHOOL_DETAIL_BY_ID = SERVER + "dailyAttendance/getOneById";

    //查询所有圈子列表
    public static final String URL_ALLCRICLELIST = SERVER + "circle/list";

    //查询指定圈子首页列表
    public static String getCricleDetailById(int circleId) {
        return SERVER + "circle/getOneById?id=" + circleId;
    }

    //查询关注用户列表
    public static String getAttentionList(int memberId) {
        // Sends the member id as memberId, while getFansList sends the same value under
        // followMemberId; the two differ only in path and key.
        return SERVER + "memberFollow/queryMemberFollowByMemberId?memberId=" + memberId;
    }

    //查询用户粉丝列表
    public static String getFansList(int memberId) {
        return SERVER + "memberFollow/queryMemberFollowByfollowMemberId?followMemberId=" + memberId;
    }

    //发送评论
    public static String getSendComment() {
        return SERVER + "comment/saveDynamicComment";
    }

    //发送上课打卡评论
    public static String getSendSchoolDetailComment() {
        return SERVER + "comment/saveDailyAttComment";
    }

    //获得动态详情列表
    public static String getCricleDynamic(int cricleId, int page) {
        // The query key is spelled cicleId as written, so cricleId 5 with page 1 gives
        // "...queryDynamicPageByCicleId?cicleId=5&page=1&versionType=3".
        return SERVER + "dynamic/queryDynamicPageByCicleId?cicleId=" + cricleId + "&page=" + page+"&versionType=3";
    }

    //获得积分商品列表
    public static String getPonitGoodsList(int page) {
        return SERVER + "productInfo/queryProductPage?page=" + page;
    }

    //获得我的兑换记录
    public static String getMineConvert(int page) {
        return SERVER + "order/queryOrderPage?page=" + page;
    }

    //积分商城兑换商品，下订单
    public static String getConvertGoods() {
        return SERVER + "order/createIntegralOrder";
    }

    //获得积分明细
    public static String getIntegralDetail(int page) {
        return SERVER + "integralDetail/queryIntegralDetailPage?page=" + page;
    }

    //查询关注用户的动态
    public static String getUserDynamicById(int memberId, int page) {
        // Puts page before memberId, the reverse of the argument order: memberId 7 with page 2
        // gives "...?page=2&memberId=7&versionType=3".
        return SERVER + "dynamic/queryDynamicPageByMemberId?page=" + page + "&memberId=" + memberId+"&versionType=3";

    }

    //查询健康食谱视频
    public static String getHealthRecipeList(int page, String reciepeTab) {
        // The tab argument is sent under the key secondType, not type as in getPunchVideo.
        return SERVER + "dailyAttendance/healthRecipeVideo?page=" + page + "&secondType=" + reciepeTab;
    }

    //加入圈子
    public static String getJoinCricle() {
        return SERVER + "circle/joinCircle";
    }

    //推荐关注
    public static String getSuggesteFollow() {
        return SERVER + "member/suggesteFollow";
    }

    //用户收藏列表
    public static String getMemberCollection(int page) {
        return SERVER + "collection/queryMemberCollection?page=" + page;
    }

    //用户圈子列表
    public static String getMemberAttentionCircle(int member) {
        return SERVER + "memberCircle/queryMemberCircleListByMemberId?memberId=" + member;
    }

    //获得用户个人主页信息
    public static String getUserDetail(int userId) {
        return SERVER + "member/getOneById?id=" + userId;
    }

    //查询我的评论
    public static String getQueryMemberComment(int page) {
        return SERVER + "comment/queryMemberComment?page=" + page;
    }

    //登录获得用户信息
    public static String getMember() {
        return SERVER + "member/memberInfo";
    }

    //关注用户
    public static String getAttentionMember() {
        return SERVER + "memberFollow";
    }

    //取消关注用户
    public static String getCancelAttentionMember() {
        return SERVER + "memberFollow/cancelMemberFollow";
    }

    //退出圈子
    public static String getCancelJoinCircle() {
        return SERVER + "circle/cancelJoinCircle";
    }

    //意见反馈
    public static String getFeedBack() {
        return SERVER + "memberFeedback";
    }

    //获得二维码
    public static String getTwoCode() {
        return SERVER + "memberInvitation/createInvitationCode";
    }

    //注销账号
    public static String getCancelAccount() {
        return SERVER + "member/cancelAccount";
    }

    //通过二维码关注用户
    public static String getOneKeyAttentionUser() {
        return SERVER + "member/followMemberBatch";
    }

    //分享的时候获取积分
    public static String getShareTask() {
        return SERVER + "integralTask/integralTaskShare";
    }

    //抽奖获得幸运券
    public static String getDisplayLottery() {
        return SERVER + "integralTask/displayLottery";
    }

    //积分商城页面
    public static String getPointShop() {
        // Built on WEBUURL, so the page is fetched over http from port 8090, whereas the SERVER
        // endpoints use https.
        return WEBUURL + "web/pointShop/index.html";
    }

    //积分规则页面
    public static String getPointRule() {
        return WEBUURL + "web/pointRule/index.html";
    }

    //获得dialog，也就是跳转的链接
    public static String getDialog() {
        return SERVER + "popupWindow/show";
    }

    //获得活动列表
    public static String getActivityList(int page) {
        return SERVER + "activity/queryActivityPage?page=" + page;
    }


    //绑定手机号
    public static String getBindMobile() {
        return SERVER + "member/bindMobile";
    }

    //保存地址
    public static String getSaveAddress() {
        return SERVER + "addressManage/saveAddress";
    }

    //更新地址
    public static String getUploadAdds() {
        return SERVER + "addressManage/updateAddress";
    }

    //获得我的地址接口
    public static String getMineAddsList(Integer id) {
        return SERVER + "addressManage/addressList";
    }

    //删除地址
    public static String getDelAddress() {
        return SERVER + "addressManage/deleteAddress";
    }

    //设置默认地址
    public static String getDefaultAdds() {
        return SERVER + "addressManage/defaultAddress";
    }


    //登出
    public static String getLoginOut() {
        return SERVER + "member/logout";
    }

    //删动态
    public static String getDelDynamic() {
        return SERVER+"dynamic/deleteDynamic";
    }

    //获取七牛token
  public static String   getTokenForQiNiu=SERVER+"qiniu/getToken";
}
